/*
 * Singleton wrapper around classic Bluetooth discovery. It starts and cancels adapter discovery,
 * fans start and stop events out to BlueScaneStatusChanage listeners, and keeps a device only when
 * its name contains a filter token. Both discovery calls consult isStart together with the mode
 * from ScannerModeSwitchUtils and the adapter's isDiscovering state.
 */
package com.ixreno.gsense.newinLux.spp;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.text.TextUtils;

import com.ixreno.gsense.newinLux.ble.LeBluetooth;
import com.ixreno.gsense.newinLux.service.ScannerModeSwitchUtils;

import java.util.ArrayList;

/**
 * 经典蓝牙
 */
public class BlueDevicesScanner {
    private static final String TAG = BlueDevicesScanner.class.getSimpleName();
    private boolean isStart = false;
    private static BlueDevicesScanner instance;
    private boolean autoCancel = false;
    /**
     * The tokens are upper case because device names are upper-cased before matching.
     */
    private String[] filters = {"MUSIC", "GSENSE", "ANSUN", "MS-60", "OUDIER"};
    private ArrayList<BlueScaneStatusChanage> scaneStatusChanages
            = new ArrayList<>();

    private BlueDevicesScanner() {

    }

    /**
     * 注册监听经典蓝牙的扫描情况
     */
    public void registerScaneStatusChanage(BlueScaneStatusChanage callback) {
        if (scaneStatusChanages.contains(callback)) return;
        scaneStatusChanages.add(callback);
    }

    /**
     * 取消监听经典蓝牙的扫描情况
     */
    public void unRegisterScaneStatusChanage(BlueScaneStatusChanage callback) {
        scaneStatusChanages.remove(callback);
    }

    /**
     * 经典蓝牙开始扫描
     */
    public void onDiscoverStart(String info) {
        // The try wraps the whole loop, so an exception from one listener stops every listener
        // after it from being called.
        try {
            for (int i = 0; i < scaneStatusChanages.size(); i++) {
                scaneStatusChanages.get(i).onDiscoveringStart(info);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 经典蓝牙结束扫描
     */
    public void onDiscoverStop(String info) {
        try {
            for (int i = 0; i < scaneStatusChanages.size(); i++) {
                scaneStatusChanages.get(i).onDiscoveringStop(info);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean isAutoCancel() {
        return autoCancel;
    }

    public BlueDevicesScanner setAutoCancel(boolean autoCancel) {
        if (this.autoCancel == autoCancel) return this;
        this.autoCancel = autoCancel;
        return this;
    }

    public static BlueDevicesScanner getInstance() {
        if (instance == null) instance = new BlueDevicesScanner();
        return instance;
    }

    public boolean isStart() {
        return isStart;
    }

    /**
     * Returns early only when isStart is false and either the mode is not SPP or discovery is
     * already running. With isStart already true, it calls startDiscovery again whatever the mode.
     * Example: isStart false in mode BlueTooth4 makes no call, while isStart false in BlueTooth2
     * with no discovery running starts discovery and sets isStart to true.
     */
    public void startDiscovery(Context context) {
        if (!isStart &&
                (!ScannerModeSwitchUtils.getInstance().isBlu()
                        || isDiscovering(context))) return;
        BluetoothAdapter adapter = LeBluetooth.getInstance().getAdapter(context);
        if (adapter == null) return;
        isStart = true;
        adapter.startDiscovery();
    }

    /**
     * Mirrors startDiscovery: with isStart false, it cancels only in SPP mode while the adapter is
     * discovering.
     */
    public void cancelDiscovery(Context context) {
        if (!isStart &&
                (!ScannerModeSwitchUtils.getInstance().isBlu()
                        || !isDiscovering(context))) return;
        BluetoothAdapter adapter = LeBluetooth.getInstance().getAdapter(context);
        if (adapter == null) return;
        isStart = false;
        adapter.cancelDiscovery();
    }

    public boolean isDiscovering(Context context) {
        // The support check here is isSupportBle; when it fails, the method reports false.
        boolean isSupportBle = LeBluetooth.getInstance().isSupportBle(context);
        if (!isSupportBle) return false;
        BluetoothAdapter adapter = LeBluetooth.getInstance().getAdapter(context);
        if (adapter == null) return false;
        return adapter.isDiscovering();
    }

    /**
     * A blank name returns null. Otherwise the name is upper-cased and checked against each token
     * in order, so "My Gsense Lamp" matches "GSENSE". Any exception is printed and the device is
     * rejected.
     */
    public synchronized BluetoothDevice BluetoothDeviceFilter(BluetoothDevice remote) {
        try {
            if (TextUtils.isEmpty(remote.getName())) return null;
            for (String f : filters) {
                if (remote.getName().toUpperCase().contains(f)) {
                    return remote;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
