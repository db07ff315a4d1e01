/*
 * Cycles all lights through red, green and blue, sending the next colour every 3000 ms with no off
 * phase in between. startScene posts this Runnable, each run reposts itself, and stopScene removes
 * the pending post.
 */
package com.ixreno.gsense.newinLux.scene;

import android.graphics.Color;
import android.os.Handler;
import android.util.Log;

import com.ixreno.gsense.newinLux.ble.LightsUtils;

/**
 * 三色渐变
 */
public class RGBScene extends SceneObject {
    private int[] colors = {Color.RED,Color.GREEN,Color.BLUE};
    private int i = 0;//颜色标记
    private Handler handler = new Handler();
    private static final int delayTime = 3000;
    public RGBScene(int id, int iconRes, String title) {
        super(id, iconRes, title);
    }

    @Override
    protected synchronized void startScene() {
        Log.i(TAG,"开启三色渐变");
        handler.post(this);
    }

    @Override
    protected synchronized void stopScene() {
        Log.i(TAG,"关闭三色渐变");
        handler.removeCallbacks(this);
    }

    @Override
    public void run() {
        super.run();
        try {
            // i runs 0, 1, 2 and then resets, so the fourth run sends red again.
            if(i>=colors.length){
                i = 0;
            }
            int color = colors[i];
            LightsUtils.getInstance().sendAllCommandByColor(color);
            i++;
        }catch (Exception e){
            e.printStackTrace();
        }
        // The repost comes after the try, so an exception in the send does not stop the cycle.
        handler.postDelayed(RGBScene.this, delayTime);
    }
}
