/*
 * Splash screen: it fades its root layout in and, once the fade ends, moves to the main screen.
 * onCreate sets the layout, binds the views, and starts the animation. The end callback reads the
 * "nofirst" preference and passes it to Skip, which starts MainActivity and then calls AppManager
 * to kill this activity.
 */
package com.ixreno.gsense.newinLux.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixreno.gsense.newinLux.R;
import com.ixreno.gsense.newinLux.utils.AppManager;
import com.ixreno.gsense.newinLux.utils.PreferencesUtils;

public class StartActivity extends BaseActivity {

    @BindView(R.id.startlayout)
    RelativeLayout startlayout;

   @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.start);

        ButterKnife.bind(this);

        // Alpha goes from 0.4 to fully opaque over 1000 ms, so the main screen opens about one
        // second after launch.
        AlphaAnimation aa = new AlphaAnimation(0.4f, 1.0f);
        aa.setDuration(1000);
        startlayout.startAnimation(aa);
        aa.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // "nofirst" reads as false when it has never been stored.
                Log.i(TAG, "是否为第一次启动:" + PreferencesUtils.getBoolean(mContext, "nofirst", false));
                Skip(PreferencesUtils.getBoolean(mContext, "nofirst", false));
            }
        });
    }

    /**
     * Starts MainActivity first and only then calls killActivity for this class, so the new screen
     * is already launched when the splash is removed.
     */
    private void Skip(boolean nofirst) {
        Intent mIntent = new Intent();

            mIntent.setClass(mContext, MainActivity.class);
            startActivity(mIntent);

        AppManager.getInstance().killActivity(StartActivity.class);
    }
}
