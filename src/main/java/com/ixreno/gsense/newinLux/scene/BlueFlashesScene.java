/*
 * Flashes every light blue on and off in a Handler loop. startScene posts this Runnable, each run
 * sends one command and reposts itself, and stopScene removes the pending post to end the loop.
 * The lights stay blue for 3000 ms and then off for 2000 ms.
 */
package com.ixreno.gsense.newinLux.scene;

import android.graphics.Color;
import android.os.Handler;
import android.util.Log;

import com.ixreno.gsense.newinLux.ble.LightsUtils;

/**
 * 蓝色呼吸
 */
public class BlueFlashesScene extends SceneObject {

    /**
     * Even steps send blue and odd steps switch the lights off. The reset to 0 at 100 keeps the
     * parity, because 100 is even.
     */
    private int step = 0;//步伐
    private int color = Color.BLUE;//color
    private Handler handler = new Handler();
    private static final int defaltdelayTime = 3000;//默认延时
    private static final int offdelayTime = 2000;//熄灭延时
    private int currentdelaytime = defaltdelayTime;

    public BlueFlashesScene(int id, int iconRes, String title) {
        super(id, iconRes, title);
    }

    @Override
    protected synchronized void startScene() {
        Log.i(TAG,"开启红色呼吸");
        handler.post(this);
    }

    @Override
    protected synchronized void stopScene() {
        Log.i(TAG,"关闭红色呼吸");
        handler.removeCallbacks(this);
    }

    @Override
    public void run() {
        super.run();
        try {
            if(step>=100){
                step = 0;
            }
            if(step%2==0){
                LightsUtils.getInstance().sendAllCommandByColor(color);
                currentdelaytime = defaltdelayTime;
            }else if(step%2==1){
                LightsUtils.getInstance().OffAllLight();
                currentdelaytime = offdelayTime;
            }
            step++;
        }catch (Exception e){
            e.printStackTrace();
        }
        // The repost sits outside the try, so a failed send still keeps the loop running.
        handler.postDelayed(BlueFlashesScene.this,currentdelaytime);
    }
}
