package com.ixreno.gsense.newinLux.intface;

/**
 * 传感器监听
 */
public interface OnSensorListener {
    /**
     * 传感器发生变化
     */
    void onSensorChanged();
}
