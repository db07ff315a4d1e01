/*
 * Contract for turning a scanned device, its RSSI and raw scan record into a result of type E.
 */
package com.ixreno.gsense.newinLux.service;

import android.bluetooth.BluetoothDevice;

public interface AdvertiseDataFilter<E extends BluetoothDevice> {
    E filter(BluetoothDevice device, int rssi, byte[] scanRecord);
}
