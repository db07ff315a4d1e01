/*
 * Accepts a device only when its scan record, converted by Strings.bytesToString, begins with
 * "GSENSE"; in every other case filter returns null. Instances come only from create, because the
 * constructor is private.
 */
package com.ixreno.gsense.newinLux.service;

import android.bluetooth.BluetoothDevice;

import com.ixreno.gsense.newinLux.utils.Strings;

public final class DefaultAdvertiseDataFilter implements AdvertiseDataFilter<BluetoothDevice> {

    private DefaultAdvertiseDataFilter() {
    }

    public static DefaultAdvertiseDataFilter create() {
        return new DefaultAdvertiseDataFilter();
    }

    @Override
    public BluetoothDevice filter(BluetoothDevice device, int rssi, byte[] scanRecord) {
        if (Strings.bytesToString(scanRecord).startsWith("GSENSE")) {
            return device;
        }
        return null;
    }
}
