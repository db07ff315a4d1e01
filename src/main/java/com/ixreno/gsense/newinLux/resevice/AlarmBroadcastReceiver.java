/*
 * Handles the alarm broadcast. When the action is "rbq.alarmAction", it reloads the stored alarms,
 * looks up the one named by the "alarmKey" extra, and hands it to InLuxHelper to execute. A
 * missing key or an unknown alarm ends the work without any action.
 */
package com.ixreno.gsense.newinLux.resevice;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.ixreno.gsense.newinLux.bean.Alarm;
import com.ixreno.gsense.newinLux.service.InLuxHelper;
import com.ixreno.gsense.newinLux.utils.AlarmUtils;

/**
 * 闹钟广播接收器
 */
public class AlarmBroadcastReceiver extends BroadcastReceiver {

    private static final String TAG = "AlarmBroadcastReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        // Any exception in this block, including one from a null action, is caught and only
        // printed, so the broadcast ends quietly.
        try{
            if(intent.getAction().equals("rbq.alarmAction")){
                Log.i(TAG,"收到定时通知");
                String alarmKey = intent.getStringExtra("alarmKey");
                if(alarmKey!=null){
                    // read(context) runs before getAlarms() so the lookup uses the alarms read in
                    // this receive.
                    AlarmUtils.getInstance().read(context);
                    Alarm alarm = AlarmUtils.getInstance().getAlarms().get(alarmKey);
                    if(alarm!=null){
                        InLuxHelper.getInstance().executeHandler(alarm);
                    }
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
