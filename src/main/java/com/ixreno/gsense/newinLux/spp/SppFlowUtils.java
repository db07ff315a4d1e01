/*
 * Drives the Bluetooth serial-port flow from bonding to parsed replies. The single instance
 * registers itself with ConnSocketThread and ReadCommandThread on the first getInstance call, so
 * that call must come before those threads report events. A bond starts the socket connect thread.
 * A finished connection adds a Light and sends the states query. Reply 01 02 stores five presence
 * bytes and requests the light values. Reply 02 03 stores ten value and state bytes.
 */
package com.ixreno.gsense.newinLux.spp;

import android.bluetooth.BluetoothDevice;
import android.util.Log;

import com.ixreno.gsense.newinLux.bean.Light;
import com.ixreno.gsense.newinLux.ble.LightsUtils;
import com.ixreno.gsense.newinLux.command.SppCommand;

//主流程clasess
public class SppFlowUtils implements SppFlow.BondCallBack,
        SppFlow.SocketCallBack,
        SppFlow.A2dpCallBack,ReadCommandThread.onDataCallBack{
    private static SppFlowUtils instance = null;

    private SppFlowUtils() {
    }

    /**
     * The first call creates the instance and wires it in as the socket and read callback; until
     * then this class gets no socket or data events.
     */
    public static SppFlowUtils getInstance() {
        if (instance == null) {
            instance = new SppFlowUtils();
            ConnSocketThread.getInstance().setSocketCallBack(instance);
            ReadCommandThread.getInstance().setDataCallBack(instance);
        }
        return instance;
    }

    private static final String TAG = SppFlowUtils.class.getSimpleName();

    @Override
    public void onBonding(BluetoothDevice device) {

    }

    @Override
    public void onBonded(BluetoothDevice device) {

        Log.i(TAG, "onBonded事件执行");
        // If the bonded device is already the connected one, the event is only logged. If another
        // device is connected, or none is, the connect thread is pointed at this device and
        // started.
        if(ConnSocketThread.getInstance().isConned())
        {
            if(ConnSocketThread.getInstance().isCurrentDevice(device))
            {
                Log.i(TAG, "onBonded: 设备已连接，是否断开"+";需要断开的设备的mac为:"+device.getAddress());
            }
            else
            {
                ConnSocketThread.getInstance().setDevice(device)
                        .Start();
            }
        }
        else {
            ConnSocketThread.getInstance().setDevice(device)
                    .Start();
        }

    }

    @Override
    public void onSocketConnStart(BluetoothDevice device) {
    }

    @Override
    public void onSocketConnFinish(BluetoothDevice device) {
        // A finish event without a live socket is ignored, so a Light is added and the states
        // query sent only when the connection holds.
        if (!ConnSocketThread.getInstance().isConned()) return;
        Light light = new Light(device);
        LightsUtils.getInstance().addLight(light,TAG+"onSocketConnFinish");
        SppCommand.sendCommand(SppCommand.getSpp_states());

    }

    @Override
    public void onSocketConnError(BluetoothDevice device) {

    }

    @Override
    public void onSocketCreateError(BluetoothDevice device) {

    }

    @Override
    public void onBondNone(BluetoothDevice device) {
        Log.i(TAG, "设备断开响应事件执行");
        // When the bond is removed, the socket thread is stopped.
        ConnSocketThread.getInstance().Stop();
    }

    @Override
    public void onA2dpStart(BluetoothDevice device) {

    }

    @Override
    public void onA2dpFinish(BluetoothDevice device) {

    }

    @Override
    public void onA2dpError(BluetoothDevice device) {

    }

    @Override
    public void onDataRead(byte[] buffer)
    {
        try {
            // Each frame starts with a command byte and a sub-command byte, so anything under two
            // bytes cannot be routed and is dropped.
            if (buffer == null || buffer.length < 2)
                return;
            int ret1 = buffer[0] & 0xff;
            switch (ret1) {
                case 0x01: {
                    int ret2 = buffer[1] & 0xff;
                    switch (ret2) {
                        case 0x02: {
                            Log.i(TAG, "返回5路灯的有无");
                            byte[] tempBuf = new byte[5];
                            // Bytes 2 to 6 are copied, so a 01 02 frame needs at least 7 bytes; a
                            // shorter one makes arraycopy throw, and the catch below handles it.
                            System.arraycopy(buffer, 2, tempBuf, 0, 5);
                            LightsUtils.getInstance().setAllBytesRGBCW(tempBuf);
                            // This is the second step of the exchange: once presence is known, ask
                            // for the light values.
                            SppCommand.sendCommand(SppCommand.getSpp_getlight());
                        }
                        break;
                    }
                }
                break;
                case 0x02: {
                    int ret2 = buffer[1] & 0xff;
                    switch (ret2) {
                        case 0x03://获取到5路灯相关数值
                        {
                            Log.i(TAG, "获取到5路灯的值和状态");
                            byte[] tempBuf = new byte[10];
                            // A 02 03 frame needs at least 12 bytes: the 2-byte header plus 10
                            // data bytes.
                            System.arraycopy(buffer, 2, tempBuf, 0, 10);
                            LightsUtils.getInstance().setAllSVRGBCWBytes(tempBuf);
                        }
                        break;
                    }
                }
                break;
                case 0x03: {
                    int ret2 = buffer[1] & 0xff;
                    switch (ret2) {
                        // A 03 03 frame is accepted but changes nothing.
                        case 0x03: {

                        }
                        break;
                    }
                }
                break;
            }
        }catch (Exception e){
            // Any parse failure is printed and logged, and the frame is dropped without touching
            // light state.
            e.printStackTrace();
            Log.i(TAG, "解析数据时出现异常");

        }
    }
}
