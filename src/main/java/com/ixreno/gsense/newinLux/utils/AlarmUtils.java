/*
 * Holds the alarms in a map keyed by identifier, saves and loads it by Java serialization under
 * the app's files directory, and schedules each alarm with AlarmManager as weekly repeating
 * broadcasts, one per selected weekday. read should run before the map is used; when nothing is
 * loaded it fills five default alarms that are off. Static helpers play the alarm sound, vibrate
 * and hold a wake lock while an alarm rings. Listeners hear of changes only when NotifyAlarmChange
 * is called.
 */
package com.ixreno.gsense.newinLux.utils;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.PowerManager;
import android.os.Vibrator;
import android.util.Log;

import com.ixreno.gsense.newinLux.bean.Alarm;
import com.ixreno.gsense.newinLux.intface.OnAlarmChangeListener;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

public class AlarmUtils {
    private static AlarmUtils instance = null;
    /**
     * FileName is the subfolder under the app files directory; the lower-case fileName further
     * down is the file inside it.
     */
    public static final String FileName = "inLux";
    private static final String TAG = AlarmUtils.class.getSimpleName();
    /**
     * Every scheduled PendingIntent uses this action. ALARM_KEY carries the alarm identifier and
     * ALARM_ID the per-day request code for the receiver.
     */
    public static final String ALARM_ACTION = "rbq.alarmAction";
    public static final String ALARM_KEY = "alarmKey";
    public static final String ALARM_ID = "id";
    /**
     * These five keys are both the map keys and the identifiers given to the default alarms.
     */
    public static final String onLightKey = "onLightKey";
    public static final String offLightKey = "offLightKey";
    public static final String alarm1Key = "alarm1Key";
    public static final String alarm2Key = "alarm2Key";
    public static final String alarm3Key = "alarm3Key";
    /**
     * A listener registered twice is stored only once, because of the contains check.
     */
    private ArrayList<OnAlarmChangeListener> callbacks = new ArrayList<>();
    private static final String fileName = "alarm.gs";
    private HashMap<String, Alarm> alarms;

    public static AlarmUtils getInstance() {
        if (instance == null) {
            instance = new AlarmUtils();
        }
        return instance;
    }

    private AlarmUtils() {
        alarms = new HashMap<>();
    }

    public  void registerAlarmChangeListener(OnAlarmChangeListener callback) {
        if (!callbacks.contains(callback)) {
            callbacks.add(callback);
        }
    }

    public  void unRegisterAlarmChangeListener(OnAlarmChangeListener callback) {
        if (callbacks.contains(callback)) {
            callbacks.remove(callback);
        }
    }

    public void NotifyAlarmChange() {
        // Listeners are called by index; an exception in one is printed and the others are still
        // called.
        for (int i = 0; i < callbacks.size(); i++) {
            try {
                callbacks.get(i).onAlarmChange();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    public HashMap<String, Alarm> getAlarms() {
        // The live map is returned, so a caller's changes are what save writes next.
        return alarms;
    }

    public void save(Context context) {
        ObjectOutputStream objectOutputStream = null;
        try {
            // The path is <filesDir>/inLux/alarm.gs. Missing folders and the file are created
            // first.
            File file = new File(context.getFilesDir().getAbsolutePath() + "/" + FileName, fileName);
            if (!file.getParentFile().exists())
                file.getParentFile().mkdirs();
            if (!file.exists())
                file.createNewFile();
            objectOutputStream = new ObjectOutputStream(new FileOutputStream(file));
            // The whole map is written, replacing the file. Failures are printed, and the caller
            // is not told.
            objectOutputStream.writeObject(alarms);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (objectOutputStream != null) {
                try {
                    objectOutputStream.close();
                } catch (IOException e) {
                }
            }
        }
    }

    public void read(Context context) {
        File file = new File(context.getFilesDir().getAbsolutePath() + "/" + FileName, fileName);
        if (file.exists()) {
            ObjectInputStream objectInputStream = null;
            try {
                objectInputStream = new ObjectInputStream(new FileInputStream(file));
                // A successful read replaces the map entirely. On any exception the map held
                // before stays.
                alarms = (HashMap<String, Alarm>) objectInputStream.readObject();
            } catch (Exception e) {
                Log.i(TAG, "read:发生异常");
            } finally {
                if (objectInputStream != null) {
                    try {
                        objectInputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        // A null read result is turned into an empty map, so the code below and callers never see
        // null.
        if (alarms == null) {
            alarms = new HashMap<>();
        }
        // An empty map gets five defaults: ids 100 to 500, all off and selected for every day
        // (0x7f), at 7:30, 23:00, 6:30, 7:00 and 7:30 today. One calendar is reused, so only hour
        // and minute change, and seconds and milliseconds are taken from now.
        if (alarms.isEmpty()) {
            Calendar calendar = Calendar.getInstance();
            // Ids are 100 apart so the +1 to +7 weekday offsets added in setAlarm never collide
            // between alarms.
            Alarm fistAlarm = new Alarm(100);
            calendar.set(Calendar.HOUR_OF_DAY, 7);
            calendar.set(Calendar.MINUTE, 30);
            fistAlarm.setAlarmDate(calendar.getTime());
            fistAlarm.setIdentifier(onLightKey);
            fistAlarm.setAlarmOn(false);
            fistAlarm.setSelectedDay(0x7f);
            Alarm secondAlarm = new Alarm(200);
            calendar.set(Calendar.HOUR_OF_DAY, 23);
            calendar.set(Calendar.MINUTE, 0);
            secondAlarm.setAlarmDate(calendar.getTime());
            secondAlarm.setIdentifier(offLightKey);
            secondAlarm.setAlarmOn(false);
            secondAlarm.setSelectedDay(0x7f);
            //闹钟
            Alarm thirdAlarm = new Alarm(300);
            calendar.set(Calendar.HOUR_OF_DAY, 6);
            calendar.set(Calendar.MINUTE, 30);
            thirdAlarm.setAlarmDate(calendar.getTime());
            thirdAlarm.setIdentifier(alarm1Key);
            thirdAlarm.setAlarmOn(false);
            thirdAlarm.setSelectedDay(0x7f);
            //闹钟
            Alarm fourthAlarm = new Alarm(400);
            calendar.set(Calendar.HOUR_OF_DAY, 7);
            calendar.set(Calendar.MINUTE, 0);
            fourthAlarm.setAlarmDate(calendar.getTime());
            fourthAlarm.setIdentifier(alarm2Key);
            fourthAlarm.setAlarmOn(false);
            fourthAlarm.setSelectedDay(0x7f);
            //闹钟
            Alarm fifthAlarm = new Alarm(500);
            calendar.set(Calendar.HOUR_OF_DAY, 7);
            calendar.set(Calendar.MINUTE, 30);
            fifthAlarm.setAlarmDate(calendar.getTime());
            fifthAlarm.setIdentifier(alarm3Key);
            fifthAlarm.setAlarmOn(false);
            fifthAlarm.setSelectedDay(0x7f);
            //把所有闹钟都加载
            alarms.put(onLightKey, fistAlarm);
            alarms.put(offLightKey, secondAlarm);
            alarms.put(alarm1Key, thirdAlarm);
            alarms.put(alarm2Key, fourthAlarm);
            alarms.put(alarm3Key, fifthAlarm);
        }
    }

    //为某个定时注册一个闹钟，如果是重复定时，那就要注册7个
    public void setAlarm(final Context context, Alarm alarm) {
        Log.i(TAG, "setAlarm: 设置定时");
        long curTimeMills = System.currentTimeMillis();
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(curTimeMills);
        final int curDay = calendar.get(Calendar.DAY_OF_WEEK);
        Log.i(TAG, "<闹钟>当前日期为:" + curDay);
        Calendar alarmCalendar = Calendar.getInstance();
        alarmCalendar.setTime(alarm.getAlarmDate());
        // Only the date is overwritten, so the alarm keeps its own time of day but is moved to
        // today. This makes the day offset below the only difference from now.
        alarmCalendar.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        final long alarmTimeMills = alarmCalendar.getTimeInMillis();
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        //注册一个星期的闹钟
        for (int i = 0; i < 7; i++) {
            //第i位对应星期值i+2，最后一位对应周日(1)
            boolean selected = (1 << i & alarm.getSelectedDay()) != 0;
            // For i = 0 to 5 this gives Calendar days 2 to 7 (Monday to Saturday); i = 6 gives 1
            // (Sunday).
            final int selectDay = (i + 2) < 8 ? (i + 2) : 1;
            //id加上星期值，为7天各提供一个id
            final int taskId = alarm.getId() + selectDay;
            if (selected) {
                int delayDay = 0;
                // Example: today is Thursday (5). Monday (2) gives 2 - 5 + 7 = 4 days, and
                // Saturday (7) gives 2 days.
                if (curDay > selectDay) {
                    //要考虑下星期的情况
                    delayDay = selectDay - curDay + 7;
                } else {
                    delayDay = selectDay - curDay;
                }
                // A slot for today whose time has already passed is moved to next week. The most
                // added is 7 × 86,400,000 = 604,800,000 ms, which still fits the int product.
                if (delayDay == 0 && alarmTimeMills < curTimeMills) {
                    //今天的时间已过，推到下周
                    delayDay = 7;
                }
                //加多少天后的闹钟开始响
                final long startMills = alarmTimeMills + delayDay * 24 * 3600 * 1000;
                Log.i(TAG, "selectDay[" + selectDay + "]delayDay:" + delayDay);
                // The request code taskId keeps the seven day slots apart. FLAG_CANCEL_CURRENT
                // replaces an earlier PendingIntent with the same code, so calling setAlarm again
                // reschedules instead of stacking.
                Intent alarmIntent = new Intent(ALARM_ACTION);
                alarmIntent.putExtra(ALARM_KEY, alarm.getIdentifier());
                alarmIntent.putExtra(ALARM_ID, taskId);
                //一周一次就是周一到周日，依次注册
                alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, startMills,
                        AlarmManager.INTERVAL_DAY * 7, PendingIntent.getBroadcast(context, taskId, alarmIntent, PendingIntent.FLAG_CANCEL_CURRENT));
            } else {
                // For an unselected day, a PendingIntent with the same action and request code is
                // built and handed to cancel, which clears any earlier schedule in that slot.
                Intent alarmIntent = new Intent(ALARM_ACTION);
                alarmIntent.putExtra(ALARM_KEY, alarm.getIdentifier());
                PendingIntent pendingIntent = PendingIntent.getBroadcast(context, taskId, alarmIntent, PendingIntent.FLAG_CANCEL_CURRENT);
                if (pendingIntent != null) {
                    alarmManager.cancel(pendingIntent);
                }
            }
        }
    }

    public void cancelAlarm(Context context, Alarm alarm) {
        // The request codes id+1 to id+7 cover every value selectDay can take in setAlarm, so all
        // seven day slots are cancelled.
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent alarmIntent = new Intent(ALARM_ACTION);
        alarmIntent.putExtra(ALARM_KEY, alarm.getIdentifier());
        //取消一个星期的闹钟
        for (int i = 1; i <= 7; i++) {
            //id加上星期值，为7天各提供一个id
            final int taskId = alarm.getId() + i;
            PendingIntent pendingIntent = PendingIntent.getBroadcast(context, taskId, alarmIntent, PendingIntent.FLAG_CANCEL_CURRENT);
            if (pendingIntent != null) {
                alarmManager.cancel(pendingIntent);
            }
        }
    }

    //延迟5分钟
    public void delayAlarm(final Context context, Alarm alarm, final int alarmId) {
        // This is a one-shot alarm 300,000 ms (five minutes) from now. It reuses the fired alarm's
        // id as request code and extra, so the receiver sees the same identifier and id.
        long delayMills = System.currentTimeMillis() + 5 * 60 * 1000;
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent alarmIntent = new Intent(ALARM_ACTION);
        alarmIntent.putExtra(ALARM_KEY, alarm.getIdentifier());
        alarmIntent.putExtra(ALARM_ID, alarmId);
        alarmManager.set(AlarmManager.RTC_WAKEUP, delayMills,
                PendingIntent.getBroadcast(context, alarmId, alarmIntent, PendingIntent.FLAG_CANCEL_CURRENT));
    }

    /**
     * One player is shared. playAlarm creates it on first use with the default alarm sound on
     * loop, and stopAlarm releases it and sets it to null, so the next play starts fresh.
     */
    private static MediaPlayer mediaPlayer;

    //播放响铃声音
    public static void playAlarm(Context context) {
        try {
            if (mediaPlayer == null) {
                Uri alert = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM);
                // MediaPlayer.create returns null if the sound cannot be loaded; setLooping then
                // throws, and the catch below absorbs it.
                mediaPlayer = MediaPlayer.create(context, alert);
                mediaPlayer.setLooping(true);
            }
            if (!mediaPlayer.isPlaying())
                mediaPlayer.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //播放停止
    public static void stopAlarm() {
        if (mediaPlayer == null)
            return;
        if (mediaPlayer.isPlaying()) {
            mediaPlayer.stop();
        }
        mediaPlayer.release();
        mediaPlayer = null;
    }

    //振动器
    private static Vibrator mVibrator = null;

    public static void startVibrator(Context context) {
        if (mVibrator == null) {
            mVibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        }
        Log.i(TAG, "是否存在震动硬件: " + mVibrator.hasVibrator());
        if (mVibrator.hasVibrator()) {
            // The pattern waits 500 ms, vibrates 1000 ms, pauses 500 ms and vibrates 1000 ms.
            // Repeat index 0 loops it until stopVibrator cancels.
            long[] pattern = {500, 1000, 500, 1000};
            mVibrator.vibrate(pattern, 0);
        }
    }

    public static void stopVibrator() {
        if (mVibrator != null && mVibrator.hasVibrator()) {
            mVibrator.cancel();
        }
    }

    private static PowerManager.WakeLock mWakelock = null;

    public static void acquireWakeLock(Context context) {
        if (mWakelock == null) {
            PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
            // This lock turns the screen on dimmed when acquired, and is tagged with the caller's
            // class name. acquire has no timeout, so it stays held until releaseWakeLock.
            mWakelock = pm.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK
                    | PowerManager.ACQUIRE_CAUSES_WAKEUP, context.getClass().getCanonicalName());
        }
        mWakelock.acquire();
    }

    public static void releaseWakeLock() {
        if (mWakelock != null && mWakelock.isHeld()) {
            // The lock counts its acquires; the field is cleared once the last one is released,
            // so the next acquire builds a fresh lock.
            mWakelock.release();
            if (!mWakelock.isHeld())
                mWakelock = null;
        }
    }
}
