package com.ixreno.gsense.newinLux.intface;

/**
 * 头部灯管颜色改变监听
 */
public interface OnLightColorChangeListener {

    /**
     * 颜色发生改变
     * @param color
     */
    void setLightColor(int color);

    /**
     * 开关状态发生改变
     * @param isOn 状态
     */
    void setLightStatus(boolean isOn);
}
