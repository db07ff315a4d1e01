/*
 * A Handler that holds the context it was built with, both weakly and as a plain field read once
 * at construction; it adds no message handling.
 */
package com.ixreno.gsense.newinLux.utils;

import android.content.Context;
import android.os.Handler;

import java.lang.ref.WeakReference;

public class MyHandler extends Handler {
    WeakReference<Context> mActivityReference;
    Context hContext;
    public MyHandler(Context context) {
        mActivityReference= new WeakReference<Context>(context);
        hContext=mActivityReference.get();
    }
}
