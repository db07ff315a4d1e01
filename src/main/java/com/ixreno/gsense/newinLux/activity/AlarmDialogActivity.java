/*
 * Shows the ringing-alarm screen over the lock screen and plays sound and vibration while it is
 * resumed. It resolves the alarm by one of four paths: the snooze button, the cancel button, any
 * key press, or a 70-second timeout. Each path removes the pending timeout, looks up the Alarm in
 * AlarmUtils' map by the "alarmKey" extra, asks AlarmUtils to delay, cancel or reset it, then
 * closes the activity through AppManager. The wake lock is released in onPause, while sound and
 * vibration stop in onDestroy.
 */
package com.ixreno.gsense.newinLux.activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.Toast;

import com.ixreno.gsense.newinLux.R;
import com.ixreno.gsense.newinLux.bean.Alarm;
import com.ixreno.gsense.newinLux.utils.AlarmUtils;
import com.ixreno.gsense.newinLux.utils.AppManager;

public class AlarmDialogActivity extends BaseActivity implements View.OnClickListener, Runnable {
	/**
	 * Main-thread handler; the activity itself is the posted timeout Runnable, so
	 * removeCallbacks(this) cancels the timeout.
	 */
	private Handler handler = new Handler();
	private String alarmKey =null;
	private int alarmId=0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
				| WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
				| WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
				| WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD );
		setContentView(R.layout.alarmdialogactivity);
		Button pausebutton = findViewById(R.id.pausebutton);
		Button cancelbutton = findViewById(R.id.cancelbutton);
		pausebutton.setOnClickListener(this);
		cancelbutton.setOnClickListener(this);
		try {
			alarmKey = getIntent().getStringExtra("alarmKey");
			// Defaults to 0 when the extra is absent; it is handed to delayAlarm on snooze or
			// timeout.
			alarmId=getIntent().getIntExtra("id",0);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.cancelbutton:
				cancelClick();
				break;
			case R.id.pausebutton:
				pauseClick();
				break;
		}
	}

	private void pauseClick() {
		try {
			// Remove the timeout first so run() cannot delay the same alarm a second time after
			// this snooze.
			handler.removeCallbacks(this);
			if(alarmKey!=null)
			{
				Alarm alarm=AlarmUtils.getInstance().getAlarms().get(alarmKey);
				AlarmUtils.getInstance().delayAlarm(mContext,alarm,alarmId);
			}
			Toast.makeText(mContext,R.string.Alarm_Clock_Toase, Toast.LENGTH_LONG).show();
			AppManager.getInstance().killActivity(this);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	private void cancelClick() {
		handler.removeCallbacks(this);
		if(alarmKey!=null)
		{
			Alarm alarm=AlarmUtils.getInstance().getAlarms().get(alarmKey);
			AlarmUtils.getInstance().cancelAlarm(mContext,alarm);
		}
		AppManager.getInstance().killActivity(this);
	}

	@Override
	public void run() {
		if(alarmKey!=null)
		{
			Alarm alarm=AlarmUtils.getInstance().getAlarms().get(alarmKey);
			AlarmUtils.getInstance().delayAlarm(mContext,alarm,alarmId);
		}
		AppManager.getInstance().killActivity(this);
	}

	@Override
	protected void onResume() {
		super.onResume();

		AlarmUtils.acquireWakeLock(this);
		AlarmUtils.startVibrator(mContext);
		AlarmUtils.playAlarm(mContext);

		// 70000 ms is 70 seconds without a button press before run() snoozes the alarm.
		handler.postDelayed(this, 70000);
	}

	@Override
	protected void onPause() {
		super.onPause();
		AlarmUtils.releaseWakeLock();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		handler.removeCallbacks(this);
		AlarmUtils.stopAlarm();
		AlarmUtils.stopVibrator();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		handler.removeCallbacks(this);
		if(alarmKey!=null)
		{
			Alarm alarm=AlarmUtils.getInstance().getAlarms().get(alarmKey);
			AlarmUtils.getInstance().setAlarm(mContext,alarm);
		}
		AppManager.getInstance().killActivity(this);
		return super.onKeyDown(keyCode, event);
	}
	
}
