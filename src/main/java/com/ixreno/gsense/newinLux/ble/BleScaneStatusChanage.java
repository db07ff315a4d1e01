/*
 * Listener pair fired when a scan starts or stops, with the sender's tag.
 */
package com.ixreno.gsense.newinLux.ble;

/**
 * 扫描状态起停监听
 */

public interface BleScaneStatusChanage {

    void onScaneStop(String TAG);
    void onScaneStart(String TAG);
}
