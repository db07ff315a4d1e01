/*
 * Logs Bluetooth events: the adapter switching on or off, bond-state changes of a device, and the
 * start of discovery. The discovery-finished and device-found actions are matched but do nothing.
 * The bond branch reads the device from the EXTRA_DEVICE parcelable, and it logs only while
 * ScannerModeSwitchUtils reports isBlu() as true.
 */
package com.ixreno.gsense.newinLux.resevice;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.ixreno.gsense.newinLux.service.ScannerModeSwitchUtils;

/**
 * 蓝牙状态改变接收
 */
public class BlueBroadcastReceiver extends BroadcastReceiver {
    private static final String TAG = "BlueBroadcastReceiver";
    @Override
    public void onReceive(Context context, Intent intent) {
        if(intent.getAction().equals(BluetoothAdapter.ACTION_STATE_CHANGED)){
            // -1 is the default when EXTRA_STATE is absent. It matches neither STATE_ON nor
            // STATE_OFF, so nothing is logged, just as for the turning-on and turning-off
            // transition states.
            int  blueState=intent.getIntExtra(BluetoothAdapter.EXTRA_STATE,-1);
            if(blueState== BluetoothAdapter.STATE_ON){
                Log.i(TAG,"蓝牙已经打开");
            }else if (blueState==BluetoothAdapter.STATE_OFF){
                Log.i(TAG,"蓝牙设备已关闭");
            }
        }else if(intent.getAction().equals(BluetoothDevice.ACTION_BOND_STATE_CHANGED)){
            Log.i(TAG,"-------------------蓝牙配对状态发生变化-----------------");
            // Bond changes are logged only in the mode that isBlu() reports; otherwise this
            // broadcast is ignored.
            if(ScannerModeSwitchUtils.getInstance().isBlu()){
                BluetoothDevice  device= (BluetoothDevice) intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                // The device's current bond state is compared against the three known states; any
                // other value logs nothing.
                if(device.getBondState()==BluetoothDevice.BOND_NONE){
                    Log.i(TAG,"-------蓝牙设备"+device.getAddress()+"断开配对-------");
                }else if(device.getBondState()==BluetoothDevice.BOND_BONDED){
                    Log.i(TAG,"-------蓝牙设备"+device.getAddress()+"配对成功-------");
                }else if(device.getBondState()==BluetoothDevice.BOND_BONDING){
                    Log.i(TAG,"-------蓝牙设备"+device.getAddress()+"正在配对-------");
                }
            }
        }else if(intent.getAction().equals(BluetoothAdapter.ACTION_DISCOVERY_STARTED)) {
            Log.i(TAG, "onReceive: 开始搜索设备");
        }else if(intent.getAction().equals(BluetoothAdapter.ACTION_DISCOVERY_FINISHED)){

        }else if(intent.getAction().equals(BluetoothDevice.ACTION_FOUND)){
        }
    }
}
