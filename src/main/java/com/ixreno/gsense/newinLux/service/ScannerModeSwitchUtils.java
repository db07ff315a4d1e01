/*
 * Process-wide singleton that records the current scan mode (none, BLE or SPP), whether BLE
 * devices are connected automatically, and an auto-scan flag. The mode and connection-mode
 * accessors are synchronized; the auto-scan flag accessors are not.
 */
package com.ixreno.gsense.newinLux.service;

import android.util.Log;

public class ScannerModeSwitchUtils {
    private int scannerMode = BlueToothNo;//当前扫描的模式
    private static final String TAG = ScannerModeSwitchUtils.class.getSimpleName();
    public static final int BlueToothNo = 0;//未连接
    public static final int BlueTooth4 = 1;//扫描的模式是BLE
    public static final int BlueTooth2 = 2;//当前扫描的模式是SPP
    private static ScannerModeSwitchUtils instance;
    public static final int AUTO_CONN = 1;
    public static final int UNAUTO_CONN = 0;
    private int connMode = UNAUTO_CONN;
    private boolean isAutoScanBlu = false;
    private ScannerModeSwitchUtils(){}

    public static ScannerModeSwitchUtils getInstance() {
        if (instance == null) {
            instance = new ScannerModeSwitchUtils();
        }
        return instance;
    }
    public boolean isAutoScanBlu() {
        return isAutoScanBlu;
    }

    public void setAutoScanBlu(boolean autoScanBlu) {
        isAutoScanBlu = autoScanBlu;
    }

    public synchronized boolean isBlu() {
        return scannerMode == BlueTooth2;
    }
    public synchronized boolean isBle() {
        return scannerMode == BlueTooth4;
    }

    public synchronized int getScannerMode() {
        return scannerMode;
    }

    /**
     * Setting the mode it already holds returns before logging, so the log shows only real
     * switches. Any int is stored as given, including values other than the three constants.
     */
    public synchronized void setScannerMode(int scannerMode) {
        if (this.scannerMode == scannerMode) return;
        Log.i(TAG, "切换扫描模式" + scannerMode);
        this.scannerMode = scannerMode;
    }

    public synchronized boolean isAutoConnBle() {
        return connMode == AUTO_CONN;
    }

    /**
     * The boolean is stored as AUTO_CONN or UNAUTO_CONN, and isAutoConnBle maps it back.
     */
    public synchronized void setAutoConnBle(boolean autoConnBle) {
        int mode = autoConnBle ? AUTO_CONN : UNAUTO_CONN;
        if (this.connMode == mode) return;
        connMode = mode;
    }
}
