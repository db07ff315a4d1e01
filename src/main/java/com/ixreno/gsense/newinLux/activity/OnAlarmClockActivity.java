/*
 * Shows and edits five alarms kept in AlarmUtils' shared map under the keys onLightKey,
 * offLightKey, alarm1Key, alarm2Key and alarm3Key. onCreate calls AlarmUtils read, fills each
 * row's time, weekdays and switch, and then registers for change notices; after that, any change
 * redraws everything through onAlarmChange. Tapping a row opens ChooseTimeActivity with that row's
 * key. Flipping a switch updates the alarm's on flag, saves the map, and then schedules or cancels
 * the alarm. One light switch drives the on-light and off-light alarms together, while each
 * numbered alarm has its own switch.
 */
package com.ixreno.gsense.newinLux.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import com.ixreno.gsense.newinLux.R;
import com.ixreno.gsense.newinLux.bean.Alarm;
import com.ixreno.gsense.newinLux.intface.OnAlarmChangeListener;
import com.ixreno.gsense.newinLux.utils.AlarmHelper;
import com.ixreno.gsense.newinLux.utils.AlarmUtils;
import com.ixreno.gsense.newinLux.utils.AppManager;

public class OnAlarmClockActivity extends BaseActivity implements OnAlarmChangeListener {

    @BindView(R.id.light_switch)
    Switch light_switch;
    @BindView(R.id.alarm1)
    Switch alarm1;
    @BindView(R.id.alarm2)
    Switch alarm2;
    @BindView(R.id.alarm3)
    Switch alarm3;

    @BindView(R.id.light_on_time)
    TextView light_on_time_text;
    @BindView(R.id.light_off_time)
    TextView light_off_time_text;
    @BindView(R.id.alarm1_time)
    TextView alarm1_time_text;
    @BindView(R.id.alarm2_time)
    TextView alarm2_time_text;
    @BindView(R.id.alarm3_time)
    TextView alarm3_time_text;

    @BindView(R.id.lightOnWeeks)
    TextView lightOnWeeks;
    @BindView(R.id.lightOffWeeks)
    TextView lightOffWeeks;
    @BindView(R.id.weeks1)
    TextView weeks1;
    @BindView(R.id.weeks2)
    TextView weeks2;
    @BindView(R.id.weeks3)
    TextView weeks3;

    @OnClick({
            2131230785,
            2131230878,
            2131230876,
            2131230904,
            2131230906,
            2131230761,
            2131230767,
            2131230773,
    })
    public void onClick(View view) {
        // Each time row starts ChooseTimeActivity and passes that alarm's map key in the extra
        // alarmKey. The back area closes the activity through AppManager, and any other id does
        // nothing.
        switch (view.getId()) {
            case R.id.light_on_layout:
                Intent intent = new Intent();
                intent.setClass(OnAlarmClockActivity.this, ChooseTimeActivity.class);
                intent.putExtra("alarmKey", "onLightKey");
                startActivity(intent);
                break;
            case R.id.light_off_layout:
                Intent intent1 = new Intent();
                intent1.setClass(OnAlarmClockActivity.this, ChooseTimeActivity.class);
                intent1.putExtra("alarmKey", "offLightKey");
                startActivity(intent1);
                break;
            case R.id.alarm1_layout:
                Intent intent2 = new Intent();
                intent2.setClass(OnAlarmClockActivity.this, ChooseTimeActivity.class);
                intent2.putExtra("alarmKey", "alarm1Key");
                startActivity(intent2);
                break;
            case R.id.alarm2_layout:
                Intent intent3 = new Intent();
                intent3.setClass(OnAlarmClockActivity.this, ChooseTimeActivity.class);
                intent3.putExtra("alarmKey", "alarm2Key");
                startActivity(intent3);
                break;
            case R.id.alarm3_layout:
                Intent intent4 = new Intent();
                intent4.setClass(OnAlarmClockActivity.this, ChooseTimeActivity.class);
                intent4.putExtra("alarmKey", "alarm3Key");
                startActivity(intent4);
                break;
            case R.id.back_layout:
                goBack();
                break;

            default:
                break;
        }
    }

    @OnCheckedChanged({2131230880, 2131230908, 2131230759, 2131230765, 2131230771})
    public void onCheckedChanged(CompoundButton view, boolean isChecked) {
        // The light switch turns both light alarms on or off together; each numbered switch
        // affects only its own alarm.
        switch (view.getId()) {
            case R.id.light_switch:
                // get returns null for a missing key, and a null alarm would fail on the next
                // call, so every key used here must be in the map.
                Alarm onLightAlarm = AlarmUtils.getInstance().getAlarms().get("onLightKey");
                onLightAlarm.setAlarmOn(isChecked);
                Alarm offLightAlarm = AlarmUtils.getInstance().getAlarms().get("offLightKey");
                offLightAlarm.setAlarmOn(isChecked);
                // The map is saved first. Then the alarms are scheduled through setAlarm when the
                // switch is checked, or removed through cancelAlarm when it is unchecked.
                AlarmUtils.getInstance().save(mContext);
                if(isChecked) {
                    AlarmUtils.getInstance().setAlarm(mContext, onLightAlarm);
                    AlarmUtils.getInstance().setAlarm(mContext, offLightAlarm);
                }else {
                    AlarmUtils.getInstance().cancelAlarm(mContext, onLightAlarm);
                    AlarmUtils.getInstance().cancelAlarm(mContext, offLightAlarm);
                }
                break;
            case R.id.alarm1:
                Alarm alarm1Item = AlarmUtils.getInstance().getAlarms().get("alarm1Key");
                alarm1Item.setAlarmOn(isChecked);
                AlarmUtils.getInstance().save(mContext);
                if(isChecked) {
                    AlarmUtils.getInstance().setAlarm(mContext, alarm1Item);
                }else{
                    AlarmUtils.getInstance().cancelAlarm(mContext, alarm1Item);
                }
                break;
            case R.id.alarm2:
                Alarm alarm2Item = AlarmUtils.getInstance().getAlarms().get("alarm2Key");
                alarm2Item.setAlarmOn(isChecked);
                AlarmUtils.getInstance().save(mContext);
                if(isChecked) {
                    AlarmUtils.getInstance().setAlarm(mContext, alarm2Item);
                }else{
                    AlarmUtils.getInstance().cancelAlarm(mContext, alarm2Item);
                }
                break;
            case R.id.alarm3:
                Alarm alarm3Item = AlarmUtils.getInstance().getAlarms().get("alarm3Key");
                alarm3Item.setAlarmOn(isChecked);
                AlarmUtils.getInstance().save(mContext);
                if(isChecked) {
                    AlarmUtils.getInstance().setAlarm(mContext, alarm3Item);
                }else{
                    AlarmUtils.getInstance().cancelAlarm(mContext, alarm3Item);
                }
                break;

            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.alarmclock);
        ButterKnife.bind(this);
        // read must come before initViewDates, which looks up all five alarms by key and calls
        // methods on each one.
        AlarmUtils.getInstance().read(mContext);
        initViewDates();
        // Registered after the first fill; later changes come back through onAlarmChange.
        AlarmUtils.getInstance().registerAlarmChangeListener(this);
    }

    /**
     * Binding has already attached the checked-change handlers. So any setChecked here that
     * changes a switch's state also runs onCheckedChanged, which saves that alarm and sets or
     * cancels it again.
     */
    private void initViewDates(){
        Alarm onLightAlarm = AlarmUtils.getInstance().getAlarms().get("onLightKey");
        light_on_time_text.setText(onLightAlarm.getHourMinute());
        lightOnWeeks.setText(AlarmHelper.getInstance().getWeeksBySelectedDay(mContext,onLightAlarm));

        Alarm offLightAlarm = AlarmUtils.getInstance().getAlarms().get("offLightKey");
        light_off_time_text.setText(offLightAlarm.getHourMinute());
        lightOffWeeks.setText(AlarmHelper.getInstance().getWeeksBySelectedDay(mContext,offLightAlarm));

        // The light switch shows on only when both light alarms are on. For example, on true and
        // off false shows it off.
        light_switch.setChecked(onLightAlarm.isAlarmOn() && offLightAlarm.isAlarmOn());

        Alarm alarm1Item = AlarmUtils.getInstance().getAlarms().get("alarm1Key");
        alarm1_time_text.setText(alarm1Item.getHourMinute());
        alarm1.setChecked(alarm1Item.isAlarmOn());
        weeks1.setText(AlarmHelper.getInstance().getWeeksBySelectedDay(mContext,alarm1Item));

        Alarm alarm2Item = AlarmUtils.getInstance().getAlarms().get("alarm2Key");
        alarm2_time_text.setText(alarm2Item.getHourMinute());
        alarm2.setChecked(alarm2Item.isAlarmOn());
        weeks2.setText(AlarmHelper.getInstance().getWeeksBySelectedDay(mContext,alarm2Item));

        Alarm alarm3Item = AlarmUtils.getInstance().getAlarms().get("alarm3Key");
        alarm3_time_text.setText(alarm3Item.getHourMinute());
        alarm3.setChecked(alarm3Item.isAlarmOn());
        weeks3.setText(AlarmHelper.getInstance().getWeeksBySelectedDay(mContext,alarm3Item));

    }

    /**
     * 返回
     */
    private void goBack() {
        AppManager.getInstance().killActivity(this);
    }

    @Override
    public void onAlarmChange() {
        // Redraws every row, switches included, from the shared map.
        initViewDates();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate.
        AlarmUtils.getInstance().unRegisterAlarmChangeListener(this);
    }
}
