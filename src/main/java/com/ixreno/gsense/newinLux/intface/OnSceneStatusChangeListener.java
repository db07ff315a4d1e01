package com.ixreno.gsense.newinLux.intface;

/**
 * 主页设备状态改变监听
 */
public interface OnSceneStatusChangeListener {

    /**
     * 取消所用场景的选中状态
     */
    void disAllChecked();
}
