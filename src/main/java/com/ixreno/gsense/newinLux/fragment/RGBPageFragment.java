/*
 * Drives a page that sets all lights to one color: a color picker sets rgbUtil's last color, a
 * 0–255 seek bar picks the value passed to rgbUtil.getColor, and six preset buttons each pick a
 * stored resource color at full progress. Each resulting color is shown through MainActivity and
 * sent to the lights through LightsUtils. Drag updates are throttled to one send per 500 ms, with
 * a final send when the drag ends. onCreate registers the fragment with MainActivity, and a
 * broadcast posts a message to the main-thread handler, which refreshes the light view from
 * TempCacheDevices and LightsUtils.
 */
package com.ixreno.gsense.newinLux.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixreno.gsense.newinLux.R;
import com.ixreno.gsense.newinLux.activity.MainActivity;
import com.ixreno.gsense.newinLux.ble.LightsUtils;
import com.ixreno.gsense.newinLux.intface.OnLightColorChangeListener;
import com.ixreno.gsense.newinLux.service.TempCacheDevices;
import com.ixreno.gsense.newinLux.utils.DensityUtil;
import com.ixreno.gsense.newinLux.utils.ImageUtils;
import com.ixreno.gsense.newinLux.utils.LinearGradientUtil2;
import com.ixreno.gsense.newinLux.utils.SeekBarUtils;
import com.ixreno.gsense.newinLux.view.MyCheckedButton;
import com.ixreno.gsense.newinLux.view.MyColorPickerView;
import com.ixreno.gsense.newinLux.view.MyLightView;

import java.util.ArrayList;
import java.util.List;

public class RGBPageFragment extends Fragment implements OnLightColorChangeListener, OnDisButtonCheckedListener {
    public static final String TAG = RGBPageFragment.class.getSimpleName();
    /**
     * Marker the broadcast receiver puts in a message; handleMessage runs upLightStatus only for
     * this value and ignores any other.
     */
    public static final int LIGHT_UPDATA = 101;

    @BindView(R.id.rgbseekbar)
    SeekBar rgbseekbar;


    /**
     * Starts with black and red and 255; setLastColor replaces the last color when a preset or
     * picker color is chosen, and getColor(progress) gives the color sent for a seek bar position.
     */
    private LinearGradientUtil2 rgbUtil = new LinearGradientUtil2(new int[]{Color.BLACK, Color.RED}, 255);


    @BindView(R.id.rgblight)
    MyLightView rgblight;

    /**
     * Bound to the main looper so upLightStatus touches views on the UI thread.
     */
    Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == LIGHT_UPDATA) {
                upLightStatus();
            }
        }
    };

    @BindView(R.id.connectLayout)
    LinearLayout connectLayout;

    @BindViews({R.id.rgbmode0, R.id.rgbmode1, R.id.rgbmode2, R.id.rgbmode3, R.id.rgbmode4, R.id.rgbmode5})
    List<MyCheckedButton> checkedButtons;

    /**
     * Static, so the checked state of the six presets is shared by every instance of this fragment
     * and outlives a recreated view; entries follow the rgbmode0 to rgbmode5 order.
     */
    private static ArrayList<CheckButtonStatus> statuses = new ArrayList<>();

    /**
     * Holds a preset's view id, whether it is checked, and a color resource id (not a color value)
     * that ClickEvent resolves through the activity's resources.
     */
    static class CheckButtonStatus {
        private int id;
        private boolean checked;
        private int color;

        CheckButtonStatus(int id, boolean checked, int color) {
            this.id = id;
            this.checked = checked;
            this.color = color;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public boolean isChecked() {
            return checked;
        }

        public void setChecked(boolean checked) {
            this.checked = checked;
        }

        public int getColor() {
            return color;
        }

        public void setColor(int color) {
            this.color = color;
        }
    }


    @OnClick(R.id.connectLayout)
    public void onClick1(View view) {
        // Does nothing when the fragment is detached, so a late click cannot reach the drawer.
        MainActivity mainActivity = (MainActivity) getActivity();
        if (mainActivity == null)
            return;
        mainActivity.toggleDrawerLayout();
    }


    @OnClick({R.id.rgbmode0, R.id.rgbmode1, R.id.rgbmode2, R.id.rgbmode3, R.id.rgbmode4, R.id.rgbmode5})
    public void onClick(View view) {
        ClickEvent(view);
    }

    private void initCheckedButtonStatuses() {
        // Fills the list only when it is empty, so repeated onCreate calls add no duplicates; all
        // six presets start unchecked.
        if (statuses.isEmpty()) {
            CheckButtonStatus item0 = new CheckButtonStatus(R.id.rgbmode0, false, R.color.rgbmode0);
            CheckButtonStatus item1 = new CheckButtonStatus(R.id.rgbmode1, false, R.color.rgbmode1);
            CheckButtonStatus item2 = new CheckButtonStatus(R.id.rgbmode2, false, R.color.rgbmode2);
            CheckButtonStatus item3 = new CheckButtonStatus(R.id.rgbmode3, false, R.color.rgbmode3);
            CheckButtonStatus item4 = new CheckButtonStatus(R.id.rgbmode4, false, R.color.rgbmode4);
            CheckButtonStatus item5 = new CheckButtonStatus(R.id.rgbmode5, false, R.color.rgbmode5);

            statuses.add(item0);
            statuses.add(item1);
            statuses.add(item2);
            statuses.add(item3);
            statuses.add(item4);
            statuses.add(item5);
        }
    }

    /**
     * Copies the cached color into the light view unless the cache reports no color, then matches
     * the view's on state to whether all lights are on; the isStatus checks skip setting a state
     * the view already has.
     */
    private void upLightStatus() {
        if (getMainActivity() != null && !TempCacheDevices.getInstance().isEmptyColor()) {
            if (rgblight != null)
                rgblight.setColor(TempCacheDevices.getInstance().getLightColor());
        }

        if (LightsUtils.getInstance().isAllOn()) {
            Log.i(TAG, "灯全开");

            if (rgblight != null && !rgblight.isStatus())
                rgblight.setStatus(true);

        } else {
            Log.i(TAG, "全部关");

            if (rgblight != null && rgblight.isStatus())
                rgblight.setStatus(false);

        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must run before any click so ClickEvent and disCheckedButton have entries to walk.
        initCheckedButtonStatuses();

        // The receiver is registered on the activity, so onDestroy has to unregister it from that
        // same activity.
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.ixreno.gsense.rbq.LIGHT_CHANAGE_ACTION");
        MainActivity mainActivity = getMainActivity();
        if (mainActivity != null) {
            mainActivity.registerReceiver(LightChanageBroadcastRevicer, filter);
            // Lets MainActivity call back setLightColor, setLightStatus and disCheckedButton on
            // this fragment.
            mainActivity.setRgbpage_lightStateInterface(this);
            mainActivity.setRgbpage_On_disButtonCheckedListener(this);
        }


    }


    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.rgbpagefragment, container, false);
        ButterKnife.bind(this, v);

        FragmentActivity activity = getActivity();
        // Thumb scaled to a 40 dp square; with no activity the default thumb stays.
        if (activity != null)
            rgbseekbar.setThumb(ImageUtils.getDrawableForSize(activity, R.drawable.thumb, DensityUtil.dip2px(activity, 40), DensityUtil.dip2px(activity, 40)));
        rgbseekbar.setThumbOffset(0);
        // Range 0–255 matches the 255 given to rgbUtil; the bar starts at the top of that range.
        rgbseekbar.setMax(255);
        rgbseekbar.setProgress(255);
        // The gradient is drawn again on each layout pass until drawSeekbar reports success, and
        // then the listener removes itself.
        rgbseekbar.getViewTreeObserver().addOnGlobalLayoutListener(rgbseekbarGlobalLayoutListener);
        rgbseekbar.setOnSeekBarChangeListener(colorBarChanagedListener);

        MyColorPickerView colorPickerView = (MyColorPickerView) v.findViewById(R.id.ColorPickerView);
        colorPickerView.setmListener(colorChangedListener);//设置颜色监听

        rgblight.setOnMyClickListener(lightclicklistener);//点击灯的监听
        upLightStatus();

        return v;
    }

    /**
     * Linear search of the bound buttons; returns null when no button has the id.
     */
    private MyCheckedButton getMyCheckedButtonById(int id) {
        for (int i = 0; i < checkedButtons.size(); i++) {
            if (checkedButtons.get(i).getId() == id) {
                return checkedButtons.get(i);
            }
        }
        return null;
    }

    private void onValueChange(int color) {
        LightsUtils.getInstance().sendAllCommandByColor(color);

    }

    /**
     * Progress 0 reports the lights off; any value from 1 to 255 reports them on.
     */
    private void chanageLightStatus() {
        if (rgbseekbar.getProgress() == 0) {
            NotifyLightStatusChanage(false);
        } else
            NotifyLightStatusChanage(true);
    }

    private MainActivity getMainActivity() {
        FragmentActivity activity = getActivity();
        if (activity instanceof MainActivity) {
            return (MainActivity) activity;
        }
        return null;
    }

    /**
     * Each Notify helper forwards to MainActivity and does nothing when the fragment is detached
     * or hosted by another activity.
     */
    private void NotifyLightColorChanage(int color) {
        MainActivity activity = getMainActivity();
        if (activity != null) {
            activity.NotifyLightColorChanage(color);
        }
    }

    private void NotifyLightStatusChanage(boolean isOn) {
        MainActivity activity = getMainActivity();
        if (activity != null) {
            activity.NotifyLightStatusChanage(isOn);
        }
    }

    private void NotifydisCheckedButton() {
        MainActivity activity = getMainActivity();
        if (activity != null) {
            activity.disCheckedButton();
        }
    }

    private void NotifyScenceChanage() {
        MainActivity activity = getMainActivity();
        if (activity != null) {
            activity.NotifySceneStatusChanage();
        }
    }

    /**
     * Walks every preset, checking the clicked one and unchecking the rest so at most one stays
     * checked. Example: clicking rgbmode2 checks that entry, resolves R.color.rgbmode2 into a
     * color, makes it rgbUtil's last color, redraws the bar, moves progress to 255 and sends
     * getColor(255) to the lights.
     */
    private void ClickEvent(View view) {
        NotifyLightStatusChanage(true);
        NotifyScenceChanage();
        for (int i = 0; i < statuses.size(); i++) {
            CheckButtonStatus status = statuses.get(i);
            if (status.getId() == view.getId()) {
                status.setChecked(true);
                MyCheckedButton checkedButton = getMyCheckedButtonById(status.getId());
                if (checkedButton != null)
                    checkedButton.setChecked(status.isChecked());

                FragmentActivity activity = getActivity();
                // Returning here leaves the entries after this one unvisited, so their checked
                // state is not cleared.
                if (activity == null)
                    return;

                int color = activity.getResources().getColor(status.getColor());
                rgbUtil.setLastColor(color);
                SeekBarUtils.drawSeekbar(getActivity(), rgbseekbar, rgbUtil.getColors());
                //设置最大值
                rgbseekbar.setProgress(rgbseekbar.getMax());
                // Moving progress to max can also fire onProgressChanged when the value changed;
                // this send happens anyway, without the throttle.
                int nowcolor = rgbUtil.getColor(rgbseekbar.getProgress());
                NotifyLightColorChanage(nowcolor);
                LightsUtils.getInstance().sendAllCommandByColor(nowcolor);


            } else {
                status.setChecked(false);
                MyCheckedButton checkedButton = getMyCheckedButtonById(status.getId());
                if (checkedButton != null)
                    checkedButton.setChecked(status.isChecked());
            }
        }
    }

    /**
     * preTime is the throttle clock for these callbacks and is reset when a drag starts.
     */
    private MyColorPickerView.OnColorChangedListener colorChangedListener = new MyColorPickerView.OnColorChangedListener() {
        private int delayTime = 500;
        private long preTime;

        @Override
        public void onStartColorChanaged() {
            // Choosing a free color clears any checked preset through MainActivity.
            NotifydisCheckedButton();
            NotifyScenceChanage();
            preTime = System.currentTimeMillis();
        }

        @Override
        public void onColorChanged(int color) {
            // The bar is redrawn and the display updated on every move, but the lights get the
            // color at most once per delayTime. Example: drag starts at 1000 ms, a move at 1300 is
            // not sent (300 < 500), a move at 1600 is sent (600 ≥ 500) and preTime becomes 1600.
            rgbUtil.setLastColor(color);
            SeekBarUtils.drawSeekbar(getActivity(), rgbseekbar, rgbUtil.getColors());
            int progress = rgbseekbar.getProgress();
            int colors = rgbUtil.getColor(progress);
            NotifyLightColorChanage(colors);
            long nowTime = System.currentTimeMillis();
            if (nowTime - preTime >= delayTime) {
                preTime = nowTime;
                onValueChange(colors);

            }
        }

        @Override
        public void onEndColorChanaged(int color) {
            rgbUtil.setLastColor(color);
            SeekBarUtils.drawSeekbar(getActivity(), rgbseekbar, rgbUtil.getColors());
            int progress = rgbseekbar.getProgress();
            int colors = rgbUtil.getColor(progress);
            NotifyLightColorChanage(colors);
            // Sent every time so the final color reaches the lights even when the last moves were
            // throttled.
            onValueChange(colors);
        }
    };

    /**
     * Same 500 ms throttle as the color picker, with its own preTime.
     */
    private SeekBar.OnSeekBarChangeListener colorBarChanagedListener = new SeekBar.OnSeekBarChangeListener() {
        private int delayTime = 500;
        private long preTime;

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            long nowTime = System.currentTimeMillis();
            // On state and display follow every progress change, including changes set from code
            // such as ClickEvent's move to max.
            int color = rgbUtil.getColor(seekBar.getProgress());
            chanageLightStatus();
            NotifyLightColorChanage(color);
            if (nowTime - preTime >= delayTime) {
                preTime = nowTime;
                onValueChange(color);

            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            NotifyScenceChanage();
            preTime = System.currentTimeMillis();
            int color = rgbUtil.getColor(seekBar.getProgress());
            chanageLightStatus();
            NotifyLightColorChanage(color);
            // The first touch is sent at once and opens the throttle window.
            onValueChange(color);
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            int color = rgbUtil.getColor(seekBar.getProgress());
            chanageLightStatus();
            // Final send on release so the resting position reaches the lights whatever the
            // throttle skipped.
            onValueChange(color);
        }
    };


    private ViewTreeObserver.OnGlobalLayoutListener rgbseekbarGlobalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {

        @Override
        public void onGlobalLayout() {
            boolean bRet = SeekBarUtils.drawSeekbar(getActivity(), rgbseekbar, rgbUtil.getColors());
            if (bRet) {
                rgbseekbar.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        }

    };

    private BroadcastReceiver LightChanageBroadcastRevicer = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            String action = intent.getAction();

            // A null action is skipped; the message defers upLightStatus to the main looper's
            // queue instead of running it inside onReceive.
            if (action != null && action.equals("com.ixreno.gsense.rbq.LIGHT_CHANAGE_ACTION")) {
                Message msg = handler.obtainMessage();
                msg.what = LIGHT_UPDATA;
                msg.sendToTarget();
            }
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        MainActivity mainActivity = getMainActivity();
        // Skipped when the fragment is not attached to a MainActivity.
        if (mainActivity != null)
            mainActivity.unregisterReceiver(LightChanageBroadcastRevicer);
    }

    @Override
    public void setLightColor(int color) {
        rgblight.setColor(color);

    }

    @Override
    public void setLightStatus(boolean isOn) {
        rgblight.setStatus(isOn);

    }

    @Override
    public void disCheckedButton() {
        for (int i = 0; i < statuses.size(); i++) {
            CheckButtonStatus status = statuses.get(i);
            if (status.isChecked()) {
                status.setChecked(false);
                MyCheckedButton checkedButton = getMyCheckedButtonById(status.getId());
                if (checkedButton != null)
                    checkedButton.setChecked(status.isChecked());
            }
        }
    }


    /**
     * The status argument is not used: when LightsUtils reports all lights off every light is
     * turned on, otherwise every light is turned off.
     */
    private MyLightView.onMyLightClickListener lightclicklistener = new MyLightView.onMyLightClickListener() {
        @Override
        public void onClick(View view, boolean status) {
            NotifyScenceChanage();
            if (LightsUtils.getInstance().isAllOFF()) {
                Log.i(TAG, "打开全部");
                LightsUtils.getInstance().OnAllLight();

            } else {
                Log.i(TAG, "关闭全部");
                LightsUtils.getInstance().OffAllLight();

            }
        }
    };
}
