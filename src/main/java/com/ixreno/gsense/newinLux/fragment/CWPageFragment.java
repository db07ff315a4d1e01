/*
 * Shows the cool/warm white page: a colour-temperature slider, a brightness slider, a light on/off
 * indicator and a grid of preset modes, and turns each change into cool (C) and warm (W) levels
 * sent to every light through LightsUtils. Slider moves and preset taps also tell the hosting
 * MainActivity the shown colour, the on/off state, and that the scene and checked button have
 * changed. The brightness bar's gradient ends in the colour picked on the temperature bar, so the
 * temperature progress must be read before the brightness colour. A broadcast received on the
 * activity is passed to a main-looper Handler, which refreshes the indicator from TempCacheDevices
 * and LightsUtils. Every call to MainActivity is skipped when the fragment is not attached to one.
 */
package com.ixreno.gsense.newinLux.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnItemClick;

import com.ixreno.gsense.newinLux.R;
import com.ixreno.gsense.newinLux.activity.MainActivity;
import com.ixreno.gsense.newinLux.bean.BarColor;
import com.ixreno.gsense.newinLux.bean.CWMode;
import com.ixreno.gsense.newinLux.ble.LightsUtils;
import com.ixreno.gsense.newinLux.intface.OnLightColorChangeListener;
import com.ixreno.gsense.newinLux.service.TempCacheDevices;
import com.ixreno.gsense.newinLux.utils.DensityUtil;
import com.ixreno.gsense.newinLux.utils.ImageUtils;
import com.ixreno.gsense.newinLux.utils.LinearGradientUtil2;
import com.ixreno.gsense.newinLux.utils.SeekBarUtils;
import com.ixreno.gsense.newinLux.view.MyLightView;

import java.util.ArrayList;

public class CWPageFragment extends Fragment implements OnLightColorChangeListener,OnDisButtonCheckedListener{


    @BindView(R.id.cwseekbar)
    SeekBar cwseekbar;
    @BindView(R.id.brightnessseekbar)
    SeekBar brightnessseekbar;
    @BindView(R.id.cwlight)
    MyLightView cwlight;
    @BindView(R.id.cw_mode_gridview)
    GridView cw_mode_gridview;
    /**
     * Preset C/W pairs shown in the grid; filled by initModes and read by both the adapter and
     * onItemClick by position.
     */
    private ArrayList<CWMode> modes=new ArrayList<>();
    /**
     * Gradient over the temperature bar's 0..255 progress; getColor(progress) gives the colour at
     * that point.
     */
    private LinearGradientUtil2 cwUtil=new LinearGradientUtil2(new BarColor().getCWBarColor(),255);
    /**
     * Gradient for the brightness bar; its last colour is replaced by the current temperature
     * colour before each redraw.
     */
    private LinearGradientUtil2 brightnessUtil=new LinearGradientUtil2(new BarColor().getBrightnessBarColor(),255);
    public static final int LIGHT_UPDATA = 105;// 灯光状态更新
    ModesAdapter adapter;
    /**
     * Bound to the main looper so the indicator refresh queued by the broadcast receiver runs on
     * the UI thread.
     */
    Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case LIGHT_UPDATA:
                    upLightStatus();
                    break;
            }
        }
    };
    /**
     * Tapping the light toggles every light: if all are off they are switched on, otherwise
     * (including when only some are on) all are switched off.
     */
    private MyLightView.onMyLightClickListener lightclicklistener=new MyLightView.onMyLightClickListener() {
        @Override
        public void onClick(View v, boolean isStatus) {
            NotifyScenceChanage();
            if(LightsUtils.getInstance().isAllOFF())
                LightsUtils.getInstance().OnAllLight();
            else
                LightsUtils.getInstance().OffAllLight();
        }
    };
    /**
     * Applies a preset: the temperature progress is C's share of C+W scaled to the bar's max, and
     * brightness is C+W capped at the max. For natural (200,55) the sum is 255, giving temperature
     * 200 and brightness 255; for sun (235,225) the sum is 460, giving temperature 235*255/460 =
     * 130 and brightness capped at 255. The preset's own C/W values, not the slider-derived ones,
     * are then sent to the lights.
     */
    @OnItemClick(R.id.cw_mode_gridview)
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        NotifyDisCheckedButton();
        NotifyScenceChanage();
        int c=modes.get(position).getC();
        int w=modes.get(position).getW();
        int sum=c+w;
        int progress=0;
        // A zero sum would divide by zero, so it puts the temperature slider at its maximum
        // instead.
        if(sum==0)
            progress=cwseekbar.getMax();
        else
            progress=c*cwseekbar.getMax()/sum;
        // Keeps the computed progress from going past the bar's maximum.
        progress=progress>cwseekbar.getMax()?cwseekbar.getMax():progress;
        cwseekbar.setProgress(progress);
        int brporgress=sum>brightnessseekbar.getMax()?brightnessseekbar.getMax():sum;
        brightnessseekbar.setProgress(brporgress);
        NotifyLightColorChanage(getColorByCW(c,w));
        LightsUtils.getInstance().sendAllCommandByCW(c,w);
    }
    /**
     * Tapping the connect area opens or closes MainActivity's drawer; other hosts ignore it.
     */
    @OnClick(R.id.connectLayout)
    public void onClick(View view) {
        FragmentActivity fragmentActivity=getActivity();
        if(fragmentActivity instanceof MainActivity) {
            ((MainActivity) fragmentActivity).toggleDrawerLayout();
        }
    }

    /**
     * Paints the temperature bar once it has a size; drawSeekbar returns false until it can draw,
     * so the listener stays to retry on later layout passes and is removed after the first
     * success.
     */
    private ViewTreeObserver.OnGlobalLayoutListener cwGlobalLayoutListener=new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            boolean drawStatus=SeekBarUtils.drawSeekbar(getActivity(),cwseekbar,cwUtil.getColors());
            if(drawStatus){ //绘制完成后 将监听移除
                cwseekbar.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        }
    };
    /**
     * Paints the brightness bar with a gradient ending in the colour at the current temperature
     * progress, removing itself once drawing succeeds, as with the temperature bar.
     */
    private ViewTreeObserver.OnGlobalLayoutListener brightnessGlobalLayoutListener=new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            int color=cwUtil.getColor(cwseekbar.getProgress());
            brightnessUtil.setLastColor(color);
            boolean drawStatus= SeekBarUtils.drawSeekbar(getActivity(),brightnessseekbar,brightnessUtil.getColors());//绘制亮度条
            if(drawStatus){
                brightnessseekbar.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        }
    };
    // 色温调节的监听
    private SeekBar.OnSeekBarChangeListener cwchangeListener=new SeekBar.OnSeekBarChangeListener() {
        // Time of the last command sent during a drag, used to limit sends to one per delayTime
        // milliseconds.
        private long preTime;
        private int delayTime=200;
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            long curTime=System.currentTimeMillis();
            int color=cwUtil.getColor(progress);
            brightnessUtil.setLastColor(color);
            SeekBarUtils.drawSeekbar(getActivity(),brightnessseekbar,brightnessUtil.getColors());
            int actualColor=brightnessUtil.getColor(brightnessseekbar.getProgress());
            NotifyLightColorChanage(actualColor);
            if(curTime-preTime>=delayTime) {
                preTime = curTime;
                onValueChange();
            }
        }
        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            // Starting a drag clears the other screen's checked button and scene, then sends at
            // once without the time check.
            NotifyDisCheckedButton();
            NotifyScenceChanage();
            int color=cwUtil.getColor(seekBar.getProgress());
            brightnessUtil.setLastColor(color);
            SeekBarUtils.drawSeekbar(getActivity(),brightnessseekbar,brightnessUtil.getColors());
            int actualColor=brightnessUtil.getColor(brightnessseekbar.getProgress());
            NotifyLightColorChanage(actualColor);
            onValueChange();
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            int color=cwUtil.getColor(seekBar.getProgress());
            brightnessUtil.setLastColor(color);
            SeekBarUtils.drawSeekbar(getActivity(),brightnessseekbar,brightnessUtil.getColors());
            int actualColor=brightnessUtil.getColor(brightnessseekbar.getProgress());
            NotifyLightColorChanage(actualColor);
            onValueChange();
        }
    };
    // 亮度调节的监听
    private SeekBar.OnSeekBarChangeListener brightnesschangeListener=new SeekBar.OnSeekBarChangeListener() {
        private long preTime;
        private int delayTime=200;
        // Same 200 ms limit as the temperature bar; the on/off state is reported on every move,
        // with zero brightness meaning off.
        @Override
        public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
            long curTime=System.currentTimeMillis();
            chanageLightStatus();
            int actualColor=brightnessUtil.getColor(seekBar.getProgress());
            NotifyLightColorChanage(actualColor);
            if(curTime-preTime>=delayTime) {
                preTime = curTime;
                onValueChange();
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            NotifyDisCheckedButton();
            NotifyScenceChanage();
            chanageLightStatus();
            int actualColor=brightnessUtil.getColor(seekBar.getProgress());
            NotifyLightColorChanage(actualColor);
            onValueChange();
        }

        // Release always sends the final brightness, bypassing the time limit.
        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            chanageLightStatus();
            int actualColor=brightnessUtil.getColor(seekBar.getProgress());
            NotifyLightColorChanage(actualColor);
            onValueChange();
        }
    };
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
       initModes();
        MainActivity activity=getMainActivity();
        if(activity!=null) {
            IntentFilter filter = new IntentFilter();
            filter.addAction("com.ixreno.gsense.rbq.LIGHT_CHANAGE_ACTION");
            activity.registerReceiver(LightChanageBroadcastRevicer, filter);
            activity.setCwpage_lightStateInterface(this);
            activity.setCwpage_On_disButtonCheckedListener(this);
            adapter=new ModesAdapter(activity);
        }
    }

    @Override
    public void onDestroy() {
        // Unregisters from the same activity the receiver was registered on in onCreate.
        super.onDestroy();
        MainActivity activity=getMainActivity();
        if(activity!=null)
            activity.unregisterReceiver(LightChanageBroadcastRevicer);
    }

    /**
     * Rebuilds the five presets as (C, W, title) pairs; when the host is not MainActivity the list
     * is left empty and the grid shows nothing.
     */
    private void initModes() {
        if(!modes.isEmpty())
            modes.clear();
        MainActivity mainActivity=getMainActivity();
        if(mainActivity==null)
            return ;
        CWMode Xiaoye=new CWMode(25,0,mainActivity.getText(R.string.xiaoyedeng).toString());
        CWMode coldWhite=new CWMode(255,0,mainActivity.getText(R.string.coldWhite).toString());
        CWMode natural=new CWMode(200,55,mainActivity.getText(R.string.natural_Light).toString());
        CWMode sun=new CWMode(235,225,mainActivity.getText(R.string.sunLight).toString());
        CWMode sunset=new CWMode(30,225,mainActivity.getText(R.string.sunSet).toString());
        modes.add(Xiaoye);
        modes.add(coldWhite);
        modes.add(natural);
        modes.add(sun);
        modes.add(sunset);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Both bars get a 40dp thumb, a range of 0..255 and a zero thumb offset; temperature
        // starts at 0 and brightness at 255 before the listeners are attached.
        View view=inflater.inflate(R.layout.cwpagefragment,container,false);
        ButterKnife.bind(this,view);
        cwseekbar.setThumb(ImageUtils.getDrawableForSize(getActivity(),R.drawable.thumb, DensityUtil.dip2px(getActivity(),40),DensityUtil.dip2px(getActivity(),40)));//设置cwseekbar的滑块的背景
        cwseekbar.setThumbOffset(0);
        cwseekbar.setMax(255);
        cwseekbar.setProgress(0);
        cwseekbar.getViewTreeObserver().addOnGlobalLayoutListener(cwGlobalLayoutListener);
        cwseekbar.setOnSeekBarChangeListener(cwchangeListener);

        brightnessseekbar.setThumb(ImageUtils.getDrawableForSize(getActivity(),R.drawable.thumb, DensityUtil.dip2px(getActivity(),40),DensityUtil.dip2px(getActivity(),40)));//设置brightnessseekbar的滑块的背景
        brightnessseekbar.setThumbOffset(0);
        brightnessseekbar.setMax(255);
        brightnessseekbar.setProgress(255);
        brightnessseekbar.getViewTreeObserver().addOnGlobalLayoutListener(brightnessGlobalLayoutListener);
        brightnessseekbar.setOnSeekBarChangeListener(brightnesschangeListener);

        cwlight.setOnMyClickListener(lightclicklistener);

        // The adapter is null when onCreate ran without a MainActivity host, in which case the
        // grid gets no adapter.
        if(adapter!=null)
            cw_mode_gridview.setAdapter(adapter);
        // Syncs the indicator with the current light state as soon as the views are bound.
        upLightStatus();
        return view;
    }
    /**
     * Sets the indicator colour from the cached light colour when one is cached, then shows it as
     * on only when LightsUtils reports every light on; changes are made only when the state
     * differs.
     */
    private void upLightStatus() {
        if(getMainActivity()!=null&&!TempCacheDevices.getInstance().isEmptyColor())
            if (cwlight != null)
                cwlight.setColor(TempCacheDevices.getInstance().getLightColor());

        if(LightsUtils.getInstance().isAllOn()){// 全在开
            if(cwlight!=null&&!cwlight.isStatus())
                cwlight.setStatus(true);
        }else{
            if(cwlight!=null&&cwlight.isStatus())
                cwlight.setStatus(false);
        }
    }

    /**
     * 亮度为0时通知灯关闭，否则通知灯打开
     */
    private void chanageLightStatus() {
        int percent=brightnessseekbar.getProgress();
        if(percent==0) {
            NotifyLightStatusChanage(false);
        }else
            NotifyLightStatusChanage(true);
    }

    /**
     * 根据亮度和色温的seekBar进度，发送冷白和暖白的值
     */
    private void onValueChange() {
        // Splits brightness between the two channels by the temperature position. With brightness
        // 255 and temperature 200 this sends C=200, W=55; with brightness 128 and temperature 64
        // it sends C=128*64/255=32 and W=128*191/255=95, integer division rounding both down.
        int allprogress=brightnessseekbar.getProgress();
        int Clight=allprogress*cwseekbar.getProgress()/brightnessseekbar.getMax();
        int Wlight=allprogress*(cwseekbar.getMax()-cwseekbar.getProgress())/brightnessseekbar.getMax();
        LightsUtils.getInstance().sendAllCommandByCW(Clight,Wlight);
    }
    /**
     * 灯光状态变化的广播
     */
    private BroadcastReceiver LightChanageBroadcastRevicer = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action=intent.getAction();
            // Reacts only to the light-change action it registered for; the refresh is queued on
            // the handler rather than done here.
            if(action!=null&&action.equals("com.ixreno.gsense.rbq.LIGHT_CHANAGE_ACTION")) {
                Message msg = handler.obtainMessage();
                msg.what =LIGHT_UPDATA;
                msg.sendToTarget();
            }
        }
    };
    /**
     * Returns null when the fragment is detached or hosted by another activity, so every Notify
     * helper below does nothing in those cases.
     */
    private MainActivity getMainActivity(){
        FragmentActivity fragmentActivity= getActivity();
        if(fragmentActivity instanceof MainActivity){
            return (MainActivity) fragmentActivity;
        }
        return null;
    }

    /**
     * 通知界面，当前应用的颜色
     */
    private void NotifyLightColorChanage(int color){
        MainActivity mainActivity=getMainActivity();
        if(mainActivity!=null)
            mainActivity.NotifyLightColorChanage(color);
    }
    /**
     * 通知界面，亮度滚动条控制灯的持续开或关
     */
    private void NotifyLightStatusChanage(boolean onOrOff){
        MainActivity mainActivity=getMainActivity();
        if(mainActivity!=null)
            mainActivity.NotifyLightStatusChanage(onOrOff);
    }

    /**
     * 通知界面，取消当前已选中的按钮
     */
    private void NotifyDisCheckedButton(){
        MainActivity mainActivity=getMainActivity();
        if(mainActivity!=null)
            mainActivity.disCheckedButton();
    }

    /**
     * 通知界面，改变当前灯光场景
     */
    private void NotifyScenceChanage(){
        MainActivity mainActivity=getMainActivity();
        if(mainActivity!=null)
            mainActivity.NotifySceneStatusChanage();
    }

    /**
     * Lists the presets in the grid, each cell a colour swatch from getColorByCW and the preset's
     * title; convertView's tag holds the looked-up TextViews so reused cells skip findViewById.
     */
    class ModesAdapter extends BaseAdapter{

        LayoutInflater layoutInflater;
        public ModesAdapter(Context context){
            this.layoutInflater=LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return modes.size();
        }

        @Override
        public Object getItem(int position) {
            return modes.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Position doubles as the id, since the presets have no other key.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHandler viewHandler;
            if(convertView==null){
                viewHandler=new ViewHandler();
                convertView=layoutInflater.inflate(R.layout.cwmodeitem,parent,false);
                viewHandler.showColor=(TextView)convertView.findViewById(R.id.showcolor);
                viewHandler.cw_title=(TextView)convertView.findViewById(R.id.cw_title);
                convertView.setTag(viewHandler);
            }else{
                viewHandler=(ViewHandler)convertView.getTag();
            }
            viewHandler.showColor.setBackgroundColor(getColorByCW(modes.get(position).getC(),modes.get(position).getW()));
            viewHandler.cw_title.setText(modes.get(position).getTitle());
            return convertView;
        }
        class ViewHandler{
            TextView showColor,cw_title;
        }
    }

    /**
     *
     * @param c 冷白
     * @param w 暖白
     * @return 根据C W值，返回对应的颜色
     */
    protected int getColorByCW(int c,int w){
        // Fresh gradients are built on each call so the fragment's shared cwUtil and
        // brightnessUtil keep their current last colour.
        int[] cwColor=new BarColor().getCWBarColor();
        int[] brColor=new BarColor().getBrightnessBarColor();
        LinearGradientUtil2 cwUtilTemp=new LinearGradientUtil2(cwColor,cwseekbar.getMax());
        LinearGradientUtil2 brightnessTemplutil=new LinearGradientUtil2(brColor,brightnessseekbar.getMax());
        int sumCW=c+w;
        // Returns the brightness gradient's first colour for 0/0, which also avoids dividing by a
        // zero sum below.
        if(c==0&&w==0)
            return brColor[0];
        // Picks the temperature colour at C's share of the range, e.g. 200*255/255 = 200 for
        // natural (200,55), puts it as the brightness gradient's last colour, and then reads that
        // gradient at C+W.
        int color=cwUtilTemp.getColor(c*cwseekbar.getMax()/sumCW);
        brColor[brColor.length-1]=color;
        return brightnessTemplutil.getColor(sumCW);
    }

    /**
     * 调节当前的灯颜色
     * @param color
     */
    @Override
    public void setLightColor(int color) {
        // Called by MainActivity through the interface registered in onCreate, to show a colour
        // chosen elsewhere.
        cwlight.setColor(color);
    }
    @Override
    public void setLightStatus(boolean isStatus) {
        cwlight.setStatus(isStatus);
    }

    /**
     * 点击了其它按钮
     */
    @Override
    public void disCheckedButton() {
        //其它界面的按钮 已取消选择
    }

}
