package com.ixreno.gsense.newinLux.intface;

/**
 * 闹钟变化监听
 */
public interface OnAlarmChangeListener {

    /**
     * 闹钟状态发生变化
     */
    void onAlarmChange();
}
