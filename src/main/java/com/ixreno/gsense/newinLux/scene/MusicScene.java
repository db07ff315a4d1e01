/*
 * Switches music rhythm on for all lights through LightsUtils when started and off when stopped.
 * Unlike the other scenes, it schedules no Handler loop, and run only defers to the superclass.
 */
package com.ixreno.gsense.newinLux.scene;

import android.util.Log;

import com.ixreno.gsense.newinLux.ble.LightsUtils;

/**
 * 全部律动
 */
public class MusicScene extends SceneObject {
    public MusicScene(int id, int iconRes, String title) {
        super(id, iconRes, title);
    }

    @Override
    protected void startScene() {
        LightsUtils.getInstance().OnAllMusic();
        Log.i(TAG,"全部开启律动");
    }

    @Override
    public void run() {
        super.run();
    }

    @Override
    protected void stopScene() {
        LightsUtils.getInstance().OffAllMusic();
        Log.i(TAG,"全部关闭律动");
    }
}
