/*
 * Thin wrappers over android.util.Log at info and debug level, sharing one tag for filtering.
 */
package com.ixreno.gsense.newinLux.utils;

import android.util.Log;

/**
 * 日志工具：所有日志都用同一个 TAG 输出。
 */
public class RBQLog {
    public static final String TAG = "RBQLog";

    public static void i(String msg) {
        Log.i(TAG, msg);
    }

    public static void d(String msg) {
        Log.d(TAG, msg);
    }
}
