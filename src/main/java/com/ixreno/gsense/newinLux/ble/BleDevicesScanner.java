/*
 * Process-wide BLE scanner that uses the legacy BluetoothAdapter.startLeScan API. start() records
 * the context and posts this Runnable to a Handler. run() then builds the scan callback once,
 * starts the scan and notifies every registered status listener. stop() cancels a pending run,
 * stops the scan and notifies the listeners again. Both start and stop do nothing unless
 * ScannerModeSwitchUtils reports BLE mode. Scan hits go to the single BleScanCallback, and
 * bleDeviceFilter is a separate helper for checking advertisement content.
 */
package com.ixreno.gsense.newinLux.ble;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.ixreno.gsense.newinLux.service.ScannerModeSwitchUtils;
import com.ixreno.gsense.newinLux.utils.Strings;

import java.util.ArrayList;

public class BleDevicesScanner implements Runnable {

    private static final String TAG = BleDevicesScanner.class.getSimpleName();


    private BluetoothAdapter.LeScanCallback mLeScanCallback;
    /**
     * Written only inside the synchronized start/stop, and read by run() on the handler's thread.
     */
    private boolean isStart = false;
    /**
     * new Handler() binds to the Looper of the thread that first builds the instance, so that
     * thread must have a Looper.
     */
    private Handler handler = new Handler();
    private Context mContext;
    private BleScanCallback callback;

    /**
     * Status listeners, kept in registration order; registerScaneStatusChanage refuses duplicates.
     */
    private ArrayList<BleScaneStatusChanage> scaneStatusChanages = new ArrayList<>();

    public void setCallback(BleScanCallback callback) {
        this.callback = callback;
    }

    /**
     * 御用过滤器
     */
    private  final String[] filters = new String[]{"GSENSE", "LIGHTING"};

    public void registerScaneStatusChanage(BleScaneStatusChanage bleScaneStatusChanage){
        if(! scaneStatusChanages.contains( bleScaneStatusChanage ))
            scaneStatusChanages.add(bleScaneStatusChanage);
    }

    public void unRegisterScaneStatusChanage(BleScaneStatusChanage bleScaneStatusChanage){
        if( scaneStatusChanages.contains( bleScaneStatusChanage ))
            scaneStatusChanages.remove(bleScaneStatusChanage);
    }


    private static BleDevicesScanner instance = null;

    /**
     * Lazy creation without a lock, so the first call is expected on a single thread.
     */
    public static BleDevicesScanner getInstance(){
        if (instance == null){
            instance = new BleDevicesScanner();
        }
        return instance;
    }


    public boolean isStart(){
        return  isStart;
    }

    public interface BleScanCallback{
        void onScan(BluetoothDevice device, int rssi, byte[] scanRecord);
    }


    /**
     * Setting isStart before posting makes a second start() a no-op. The scan itself starts later,
     * in run().
     */
    public synchronized  void start(Context context){

        if (isStart)
            return;
        if(!ScannerModeSwitchUtils.getInstance().isBle())
            return;

        isStart = true;
        mContext = context;
        handler.post(this);
    }

    /**
     * removeCallbacks drops a run() that was posted but has not executed yet. If stopLeScan or a
     * listener throws, the exception is only logged, and the remaining listeners are not notified.
     */
    public synchronized  void stop(Context context){
        if (!isStart)
            return;
        if(!ScannerModeSwitchUtils.getInstance().isBle())
            return;

        isStart = false;
        handler.removeCallbacks(this);

        try {
            BluetoothAdapter  adapter =  LeBluetooth.getInstance().getAdapter(context);
            if(mLeScanCallback != null && adapter != null) adapter.stopLeScan(mLeScanCallback);
            for(int i=0; i< scaneStatusChanages.size(); i++){
                scaneStatusChanages.get(i).onScaneStop(TAG);
            }

        }catch (Exception e){
            Log.i(TAG, "蓝牙停止异常");
        }

        Log.i(TAG, "停止扫描");
    }

    @Override
    public void run() {
        // Re-checks isStart so that a run() reaching the handler after stop() does not start
        // scanning.
        if(isStart){
            Log.i(TAG, "开始扫描");
            // The callback is created once and reused, so stopLeScan gets the same instance that
            // startLeScan registered.
            if(mLeScanCallback == null ){
                mLeScanCallback = new BluetoothAdapter.LeScanCallback() {
                    @Override
                    public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
                        // callback is read at hit time, so setCallback can swap receivers while a
                        // scan is running.
                        if ( callback != null) {
                            callback.onScan(device, rssi, scanRecord);
                        }
                    }
                };
            }
            BluetoothAdapter adapter =  LeBluetooth.getInstance().getAdapter(mContext);
            // When the adapter is null, no scan starts and no listener hears about it, yet isStart
            // stays true until stop().
            if(adapter != null) {
                adapter.startLeScan(mLeScanCallback);
                // 系统扫描开始，执行回调
                for(int i=0; i< scaneStatusChanages.size(); i++){
                    scaneStatusChanages.get(i).onScaneStart(TAG);
                }
            }

        }
    }

    /**
     * 屏蔽 PlayControl 信号，只保留广播内容匹配过滤器的设备
     */
    public synchronized  BluetoothDevice bleDeviceFilter(BluetoothDevice device, int rssi, byte[] scanRecord){
        // The PlayControlDemo check runs before upper-casing, so it matches that exact case only.
        // The remaining text is upper-cased, then searched for any filter. For example, a record
        // containing "gsense" becomes "GSENSE" and returns the device. Any exception is printed
        // and the method returns null.
        try{
            String record = Strings.bytesToString(scanRecord);
            if( record.contains("PlayControlDemo")){
                return null;
            }
            record = record.toUpperCase();  // 统一大写
            for(int i=0; i< filters.length; i++){
                if(record.contains(filters[i])){
                    return device;
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return null;
    }


}
