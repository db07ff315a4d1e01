/*
 * Singleton first-level cache of discovered devices: a FIFO queue without duplicates, read and
 * emptied through the package-private poll, isEmpty and clear, plus a found flag and a stored
 * light colour. Queue access is synchronized on the instance.
 */
package com.ixreno.gsense.newinLux.service;

import android.bluetooth.BluetoothDevice;
import android.util.Log;

import java.util.LinkedList;
import java.util.Queue;

public class TempCacheDevices {
    private static final String TAG = TempCacheDevices.class.getSimpleName();
    private static TempCacheDevices instance;

    private Queue<BluetoothDevice> cachedevices = new LinkedList<>();
    /**
     * Set by addDeviceToCache even when the device is a duplicate; clear does not reset it.
     */
    private volatile boolean isFinds = false;
    /**
     * -1 means no colour has been set, which is what isEmptyColor tests.
     */
    private int lightColor = -1;

    private TempCacheDevices() {

    }

    public static TempCacheDevices getInstance() {
        if (instance == null) instance = new TempCacheDevices();
        return instance;
    }

    public synchronized void addDeviceToCache(BluetoothDevice device) {
        isFinds = true;
        if (cachedevices.contains(device)) return;
        cachedevices.add(device);
        Log.i(TAG, "添加进一级缓存的设备名称为: " + device.getName());
    }

    synchronized void clear() {
        if (cachedevices.isEmpty()) return;
        cachedevices.clear();
    }

    synchronized BluetoothDevice poll() {
        return cachedevices.poll();
    }

    synchronized boolean isEmpty() {
        return cachedevices.isEmpty();
    }

    public boolean isFinds() {
        return isFinds;
    }

    public int getLightColor() {
        return lightColor;
    }

    public void setLightColor(int lightColor) {
        this.lightColor = lightColor;
    }

    public boolean isEmptyColor() {
        return lightColor == -1;
    }

}
