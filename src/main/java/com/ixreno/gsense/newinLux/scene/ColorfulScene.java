/*
 * Cycles all lights through the seven colours of the array, sending one colour every 3000 ms with
 * no off phase. startScene posts this Runnable, each run reposts itself, and stopScene removes the
 * pending post.
 */
package com.ixreno.gsense.newinLux.scene;

import android.graphics.Color;
import android.os.Handler;
import android.util.Log;

import com.ixreno.gsense.newinLux.ble.LightsUtils;

/**
 * 七彩渐变
 */
public class ColorfulScene extends SceneObject {
    private int[] colors = {Color.RED,0xFFFF7F00,Color.YELLOW,Color.GREEN,Color.CYAN,Color.BLUE,0xFF8B00FF};
    private int i = 0;//颜色标记
    /**
     * new Handler() binds to the Looper of the thread that constructs the scene, so each run
     * executes on that thread.
     */
    private Handler handler = new Handler();
    private static final int delayTime = 3000;
    public ColorfulScene(int id, int iconRes, String title) {
        super(id, iconRes, title);
    }

    @Override
    protected synchronized void startScene() {
        Log.i(TAG,"开启七彩渐变");
        handler.post(this);
    }

    @Override
    protected synchronized void stopScene() {
        Log.i(TAG,"关闭七彩渐变");
        handler.removeCallbacks(this);
    }

    @Override
    public void run() {
        super.run();
        try {
            // i wraps to 0 after index 6, so the eighth run sends colours[0] again.
            if(i>=colors.length){
                i = 0;
            }
            int color = colors[i];
            LightsUtils.getInstance().sendAllCommandByColor(color);
            i++;
        }catch (Exception e){
            e.printStackTrace();
        }
        // The repost comes after the try, so a failed send does not end the cycle.
        handler.postDelayed(ColorfulScene.this, delayTime);
    }
}
