/*
 * Flashes all lights through the seven colours of the array. Each colour is shown for 3000 ms and
 * followed by 2000 ms off. The same self-reposting Handler loop drives it: startScene begins the
 * loop and stopScene cancels it.
 */
package com.ixreno.gsense.newinLux.scene;

import android.graphics.Color;
import android.os.Handler;
import android.util.Log;

import com.ixreno.gsense.newinLux.ble.LightsUtils;

/**
 * 七彩高频
 */
public class ColorfulFlashesScene extends SceneObject {
    private int[] colors = {Color.RED,0xFFFF7F00,Color.YELLOW,Color.GREEN,Color.CYAN,Color.BLUE,0xFF8B00FF};
    private int step = 0;//步伐
    private Handler handler = new Handler();
    private static final int defaltdelayTime = 3000;//默认延时
    private static final int offdelayTime = 2000;//熄灭延时
    private int currentdelaytime = defaltdelayTime;
    /**
     * i advances only on the on-steps, so the off-steps skip no colour. For example, step 0 shows
     * colours[0], step 1 is off, step 2 shows colours[1], and so on until step 12 shows
     * colours[6], step 13 is off and step 14 shows colours[0] again.
     */
    private int i=0;//颜色标记
    public ColorfulFlashesScene(int id, int iconRes, String title) {
        super(id, iconRes, title);
    }

    @Override
    protected synchronized void startScene() {
        Log.i(TAG,"开启七彩呼吸");
        handler.post(this);
    }

    @Override
    protected synchronized void stopScene() {
        Log.i(TAG,"关闭七彩呼吸");
        handler.removeCallbacks(this);
    }

    @Override
    public void run() {
        super.run();
        try {
            // step and i wrap independently. Resetting step at 100 does not restart the colour
            // sequence.
            if(step>=100){
                step = 0;
            }
            if(step%2==0){
                // i is checked before indexing, so after colours[6] the next on-step reads
                // colours[0] instead of going out of range.
                if(i>=colors.length) {
                    i = 0;
                }
                int color = colors[i];
                LightsUtils.getInstance().sendAllCommandByColor(color);
                i++;
                currentdelaytime = defaltdelayTime;
            }else if(step%2==1){
                LightsUtils.getInstance().OffAllLight();
                currentdelaytime = offdelayTime;
            }
            step++;
        }catch (Exception e){
            e.printStackTrace();
        }
        // The repost comes after the try, so an exception during a send does not stop the
        // flashing.
        handler.postDelayed(ColorfulFlashesScene.this,currentdelaytime);
    }
}
