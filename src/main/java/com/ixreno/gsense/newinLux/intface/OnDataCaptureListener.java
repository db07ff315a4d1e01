package com.ixreno.gsense.newinLux.intface;

/**
 * 返回音频频谱信号幅度信息
 */
public interface OnDataCaptureListener {

    /**
     * 返回频谱音频幅度
     * @param fft
     */
    void onDataCapture(int[] fft);
}
