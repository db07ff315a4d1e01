/*
 * Exercises the timer screen. It covers the defaults on first run, how ChooseTimeActivity writes a
 * time and weekdays back to a row and to storage, how day sets are labelled, the light switch
 * scheduling both light timers, and weekly alarms for each chosen weekday. Before each test the
 * default zone becomes UTC, the alarm map is emptied, the app is launched and the timer screen is
 * opened from the drawer. After each test the service is stopped and the zone restored. The static
 * helpers read Robolectric's records of started activities and AlarmManager entries, and choose
 * drives the chooser to change a row's settings.
 */
package com.ixreno.gsense.newinLux.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static com.ixreno.gsense.newinLux.AppLauncher.click;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.widget.Switch;
import android.widget.TextView;

import com.ixreno.gsense.newinLux.AppLauncher;
import com.ixreno.gsense.newinLux.R;
import com.ixreno.gsense.newinLux.bean.Alarm;
import com.ixreno.gsense.newinLux.utils.AlarmUtils;
import com.ixreno.gsense.newinLux.view.MyCheckedButton1;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class OnAlarmClockActivityTest {
    private AppLauncher app;
    private OnAlarmClockActivity timers;
    /**
     * Captured when the test object is built, before launch replaces the default, so stopService
     * can restore it.
     */
    private final TimeZone zone = TimeZone.getDefault();

    /** First run: nothing saved. Days are counted in whole days, so a zone without clock changes. */
    @Before
    public void launch() {
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        AlarmUtils.getInstance().getAlarms().clear();
        app = AppLauncher.launch();
        timers = openTimerScreen(app.main.get());
    }

    @After
    public void stopService() {
        app.service.destroy();
        TimeZone.setDefault(zone);
    }

    /** The drawer's third entry opens the timer screen. */
    public static OnAlarmClockActivity openTimerScreen(MainActivity main) {
        // The row view is null; only the position picks the drawer entry.
        main.settingList.performItemClick(null, 2, 2);
        return Robolectric.buildActivity(OnAlarmClockActivity.class, nextStarted()).setup().get();
    }

    public static Intent nextStarted() {
        return shadowOf(AppLauncher.application()).getNextStartedActivity();
    }

    private String text(int id) {
        return ((TextView) timers.findViewById(id)).getText().toString();
    }

    public static List<ScheduledAlarm> scheduled() {
        AlarmManager manager = (AlarmManager) AppLauncher.application().getSystemService(Context.ALARM_SERVICE);
        return shadowOf(manager).getScheduledAlarms();
    }

    public static Intent firedIntent(ScheduledAlarm alarm) {
        return shadowOf(alarm.operation).getSavedIntent();
    }

    /** Opens the chooser from a row, sets the time and the days (bit 0 Monday) and submits. */
    private void choose(int row, int hour, int minute, int days) {
        click(timers.findViewById(row));
        ChooseTimeActivity chooser = Robolectric.buildActivity(ChooseTimeActivity.class, nextStarted()).setup().get();
        chooser.timePicker.setHour(hour);
        chooser.timePicker.setMinute(minute);
        for (MyCheckedButton1 day : chooser.weekDays) {
            // getFlag is 1-based, so flag f tests bit f-1, and a day is clicked only when its
            // state differs from the wanted one; for example 0x05 has bits 0 and 2 set, so only
            // Monday and Wednesday end up checked.
            if (day.isChecked() != ((days >> (day.getFlag() - 1) & 1) == 1)) click(day);
        }
        click(chooser.findViewById(R.id.Submit));
        // A finishing chooser shows that Submit accepted the choice and closed it.
        assertTrue(chooser.isFinishing());
    }

    @Test
    public void rowsShowDefaultsAndTheChooserSavesTimeAndDays() {
        // Light on, light off and the three alarms in row order.
        assertEquals("07:30 23:00 06:30 07:00 07:30", text(R.id.light_on_time) + " " + text(R.id.light_off_time)
                + " " + text(R.id.alarm1_time) + " " + text(R.id.alarm2_time) + " " + text(R.id.alarm3_time));
        for (int id : new int[]{R.id.lightOnWeeks, R.id.lightOffWeeks, R.id.weeks1, R.id.weeks2, R.id.weeks3}) {
            assertEquals("Every day", text(id));
        }
        for (int id : new int[]{R.id.light_switch, R.id.alarm1, R.id.alarm2, R.id.alarm3}) {
            assertFalse(((Switch) timers.findViewById(id)).isChecked());
        }

        click(timers.findViewById(R.id.alarm1_layout));
        Intent open = nextStarted();
        // The row tells the chooser which alarm to edit through the "alarmKey" extra.
        assertEquals("alarm1Key", open.getStringExtra("alarmKey"));
        ChooseTimeActivity chooser = Robolectric.buildActivity(ChooseTimeActivity.class, open).setup().get();
        // The chooser opens with the row's current values: 06:30 and all seven days.
        assertEquals(6, (int) chooser.timePicker.getCurrentHour());
        assertEquals(30, (int) chooser.timePicker.getCurrentMinute());
        for (MyCheckedButton1 day : chooser.weekDays) assertTrue(day.isChecked());

        chooser.timePicker.setHour(8);
        chooser.timePicker.setMinute(15);
        // Unchecking indices 5 and 6 leaves Monday to Friday, shown as "Working days".
        click(chooser.weekDays.get(5));
        click(chooser.weekDays.get(6));
        click(chooser.findViewById(R.id.Submit));
        assertEquals("08:15", text(R.id.alarm1_time));
        assertEquals("Working days", text(R.id.weeks1));

        // Clearing and then reading from storage proves that the choice was persisted, not just
        // kept in memory.
        AlarmUtils.getInstance().getAlarms().clear();
        AlarmUtils.getInstance().read(timers);
        Alarm saved = AlarmUtils.getInstance().getAlarms().get("alarm1Key");
        assertEquals("08:15", saved.getHourMinute());
        // 0x1f is bits 0 to 4, Monday to Friday.
        assertEquals(0x1f, saved.getSelectedDay());
    }

    @Test
    public void daysShowAsWeekendOrByName() {
        // 0x60 is bits 5 and 6, Saturday and Sunday, which are labelled "Weekend".
        choose(R.id.light_on_layout, 7, 30, 0x60);
        choose(R.id.light_off_layout, 23, 0, 0x05);
        assertEquals("Weekend", text(R.id.lightOnWeeks));
        // trim drops the spacing that the label adds around the day names.
        assertEquals("Mon Wed", text(R.id.lightOffWeeks).trim());
    }

    @Test
    public void lightSwitchSchedulesBothTimersAndOffCancelsThem() {
        // Both light timers default to every day, so switching on schedules 7 on alarms plus 7 off
        // alarms, 14 in all.
        click(timers.findViewById(R.id.light_switch));
        List<ScheduledAlarm> alarms = scheduled();
        assertEquals(14, alarms.size());
        int on = 0;
        for (ScheduledAlarm alarm : alarms) {
            assertEquals("rbq.alarmAction", firedIntent(alarm).getAction());
            if ("onLightKey".equals(firedIntent(alarm).getStringExtra("alarmKey"))) on++;
        }
        assertEquals(7, on);
        assertTrue(AlarmUtils.getInstance().getAlarms().get("offLightKey").isAlarmOn());

        click(timers.findViewById(R.id.light_switch));
        // Switching off cancels all 14.
        assertEquals(0, scheduled().size());
    }

    /**
     * Each chosen weekday (bit 0 Monday) rings once a week at the chosen time within the next
     * seven days, also for a time chosen days ago or already past today; dropped days are cancelled.
     */
    @Test
    public void eachChosenDayRingsWeeklyAtItsTime() {
        long now = System.currentTimeMillis();
        Calendar chosen = Calendar.getInstance();
        // One minute ago, so today's occurrence has already passed and must move forward a week.
        chosen.add(Calendar.MINUTE, -1);
        int hour = chosen.get(Calendar.HOUR_OF_DAY), minute = chosen.get(Calendar.MINUTE);
        // Dating the alarm three days back checks that an old stored date is still moved into the
        // coming week.
        chosen.add(Calendar.DAY_OF_MONTH, -3);
        AlarmUtils.getInstance().getAlarms().get("alarm1Key").setAlarmDate(chosen.getTime());

        click(timers.findViewById(R.id.alarm1));
        assertEquals(7, scheduled().size());
        for (ScheduledAlarm alarm : scheduled()) {
            Calendar ring = Calendar.getInstance();
            ring.setTimeInMillis(alarm.triggerAtTime);
            // Every trigger lies in the next seven days and repeats weekly.
            assertTrue(alarm.triggerAtTime > now && alarm.triggerAtTime <= now + AlarmManager.INTERVAL_DAY * 7);
            assertEquals(AlarmManager.INTERVAL_DAY * 7, alarm.interval);
            // The "id" extra is 300 plus the Calendar day of week, so an id of 302 rings on a
            // Monday.
            assertEquals(firedIntent(alarm).getIntExtra("id", 0) - 300, ring.get(Calendar.DAY_OF_WEEK));
            // Compares minutes of the day, so hour and minute must both match the chosen time.
            assertEquals(hour * 60 + minute, ring.get(Calendar.HOUR_OF_DAY) * 60 + ring.get(Calendar.MINUTE));
        }

        // Moving to Monday–Friday must cancel the Saturday and Sunday alarms, which leaves five.
        choose(R.id.alarm1_layout, hour, minute, 0x1f);
        List<Integer> days = new ArrayList<>();
        for (ScheduledAlarm alarm : scheduled()) days.add(firedIntent(alarm).getIntExtra("id", 0) - 300);
        days.sort(null);
        // Calendar numbers Sunday as 1, so these are 2 to 6.
        assertEquals(List.of(Calendar.MONDAY, Calendar.TUESDAY, Calendar.WEDNESDAY, Calendar.THURSDAY, Calendar.FRIDAY), days);
    }
}
