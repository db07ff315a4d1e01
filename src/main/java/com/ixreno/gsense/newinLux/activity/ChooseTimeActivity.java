/*
 * Edits the time and repeat days of an existing alarm named by the "alarmKey" intent extra. On
 * create it labels seven day toggles from a string array and loads the alarm's hour, minute and
 * day bitmask into the controls. Submit packs the checked days into a bitmask and writes it,
 * together with the chosen time, into the Alarm held by AlarmUtils. It then saves, re-schedules
 * the alarm if it is on, notifies listeners and closes. Cancel only closes.
 */
package com.ixreno.gsense.newinLux.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TimePicker;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixreno.gsense.newinLux.R;
import com.ixreno.gsense.newinLux.bean.Alarm;
import com.ixreno.gsense.newinLux.utils.AlarmUtils;
import com.ixreno.gsense.newinLux.utils.AppManager;
import com.ixreno.gsense.newinLux.view.MyCheckedButton1;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

public  class ChooseTimeActivity extends BaseActivity {

	@BindView(R.id.timePicker)
	TimePicker timePicker;
	/**
	 * List order follows the ids, but each button's bit comes from its getFlag value, not its list
	 * position.
	 */
	@BindViews({R.id.weekDay1, R.id.weekDay2, R.id.weekDay3, R.id.weekDay4, R.id.weekDay5, R.id.weekDay6, R.id.weekDay7})
	List<MyCheckedButton1> weekDays;
	private String alarmKey =null;
	@OnClick({R.id.weekDay1, R.id.weekDay2, R.id.weekDay3, R.id.weekDay4, R.id.weekDay5,R.id.weekDay6,R.id.weekDay7})
	public void onClick(View v) {
		for(int i=0;i<weekDays.size();i++)
		{
			MyCheckedButton1 weekDay=weekDays.get(i);
			if(v.getId()==weekDay.getId())
			{
				weekDay.toggle();
				break;
			}
		}
	}

	@OnClick({R.id.Cancel, R.id.Submit})
	public void onClick1(View v) {
		switch (v.getId()) {
			case R.id.Cancel:
				AppManager.getInstance().killActivity(this);
				break;
			case R.id.Submit:
				int resultTag=0;
				for(int i=0;i<weekDays.size();i++)
				{
					MyCheckedButton1 weekDay=weekDays.get(i);
					// Flag n sets bit n-1; for example, checked buttons with flags 1 and 3 give
					// 0b101 = 5.
					resultTag|=(weekDay.isChecked()?1:0)<<(weekDay.getFlag() - 1);
				}
				Log.i(TAG, "resultTag:" + resultTag);
				// If the key maps to no alarm, the time and days are not stored, but save and
				// notify still run.
				Alarm alarm=AlarmUtils.getInstance().getAlarms().get(alarmKey);
				if(alarm!=null)
					alarm.setSelectedDay(resultTag);
				// Today's date with the picked hour and minute, and seconds set to zero;
				// milliseconds keep the current value.
				Calendar cal = Calendar.getInstance();
				cal.setTime(new Date());
				cal.set(Calendar.HOUR_OF_DAY, timePicker.getCurrentHour());
				cal.set(Calendar.MINUTE, timePicker.getCurrentMinute());
				cal.set(Calendar.SECOND, 0);
				if(alarm!=null)
					alarm.setAlarmDate(cal.getTime());
				AlarmUtils.getInstance().save(mContext);
				if(alarm!=null&&alarm.isAlarmOn())
					AlarmUtils.getInstance().setAlarm(mContext,alarm);
				AlarmUtils.getInstance().NotifyAlarmChange();
				AppManager.getInstance().killActivity(this);
				break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.choosetime);
		ButterKnife.bind(this);
		alarmKey = getIntent().getStringExtra("alarmKey");
		// Stops the picker's inner fields from taking focus.
		timePicker.setDescendantFocusability(TimePicker.FOCUS_BLOCK_DESCENDANTS);
		initWeekDaysCheckedStatus();
	}

	private void initWeekDaysCheckedStatus() {
		String[] weekDayText= mContext.getResources().getStringArray(R.array.weekdays);
		// Labels are applied only when the array length equals the button count; otherwise no
		// button is relabelled.
		for(int i=0;i<weekDayText.length&&i<weekDays.size()&&weekDayText.length==weekDays.size();i++)
		{
			weekDays.get(i).setText(weekDayText[i]);
		}
		if(alarmKey!=null)
		{
			Alarm alarm=AlarmUtils.getInstance().getAlarms().get(alarmKey);
			// Needs the key to map to a stored alarm; the hour and minute are read in local time.
			timePicker.setCurrentHour(alarm.getAlarmDate().getHours());
			timePicker.setCurrentMinute(alarm.getAlarmDate().getMinutes());
            for(int i=0;i<weekDays.size();i++)
            {
            	MyCheckedButton1 button=weekDays.get(i);
            	// For example, selectedDay 5 with flag 3 gives 5 & 4, which is non-zero, so the
            	// button is checked.
            	boolean isCheck = (alarm.getSelectedDay() & (1 << (button.getFlag() - 1))) != 0;
				Log.i(TAG,"button:"+button.getFlag()+(isCheck ? "选中" : "未选中"));
				button.setChecked(isCheck);
            }
		}
	}
}
