/*
 * Exercises the alarm receiver through the shadow AlarmManager. A test switches a timer on from
 * the timer screen, then fire() finds the pending alarm whose intent carries the matching alarmKey
 * and sends its PendingIntent as the system would. Light timers switch the connected BleLight, and
 * clock alarms start AlarmDialogActivity, which rings and vibrates and then snoozes or cancels.
 * scheduled, firedIntent, nextStarted and openTimerScreen come from OnAlarmClockActivityTest.
 * AlarmUtils is a singleton whose alarm map and static wake lock field outlive a test, so setUp
 * clears both before launching.
 */
package com.ixreno.gsense.newinLux.resevice;

import static com.ixreno.gsense.newinLux.AppLauncher.click;
import static com.ixreno.gsense.newinLux.activity.OnAlarmClockActivityTest.firedIntent;
import static com.ixreno.gsense.newinLux.activity.OnAlarmClockActivityTest.nextStarted;
import static com.ixreno.gsense.newinLux.activity.OnAlarmClockActivityTest.openTimerScreen;
import static com.ixreno.gsense.newinLux.activity.OnAlarmClockActivityTest.scheduled;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.PowerManager;
import android.os.Vibrator;

import com.ixreno.gsense.newinLux.AppLauncher;
import com.ixreno.gsense.newinLux.R;
import com.ixreno.gsense.newinLux.activity.AlarmDialogActivity;
import com.ixreno.gsense.newinLux.activity.OnAlarmClockActivity;
import com.ixreno.gsense.newinLux.ble.LightsUtils;
import com.ixreno.gsense.newinLux.utils.AlarmUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import standin.BleLight;

@RunWith(RobolectricTestRunner.class)
public class AlarmBroadcastReceiverTest {
    /**
     * Counts up across tests so each test's light gets its own address.
     */
    private static int address;
    private AppLauncher app;
    private BleLight light;

    /** First run with one light connected; it starts lit. */
    @Before
    public void launchWithALight() {
        // Empties the singleton's alarm map so that keys switched on by an earlier test do not
        // stay on.
        AlarmUtils.getInstance().getAlarms().clear();
        // No screen lock left from an earlier test's dialogs.
        ReflectionHelpers.setStaticField(AlarmUtils.class, "mWakelock", null);
        app = AppLauncher.launch();
        light = new BleLight(String.format("C0:FF:EE:07:00:%02X", ++address));
        LightsUtils.getInstance().Connect(app.main.get(), light.getDevice());
        // Gives the connection 100 ms of simulated time to finish before the lit check.
        AppLauncher.idle(Duration.ofMillis(100));
        assertTrue(light.isOn());
    }

    @After
    public void stopService() {
        // Destroying the service and clearing the ready-queue cache keep this test's light out of
        // the next test.
        app.service.destroy();
        LightsUtils.getInstance().clearReadyqueueCache();
    }

    /** What the AlarmManager does when the alarm of this key is due. */
    private static void fire(String key) throws Exception {
        // Matches on the alarmKey extra of the intent the alarm would deliver; the first match
        // wins, so only one of two alarms with the same key fires.
        for (ScheduledAlarm alarm : scheduled()) {
            if (key.equals(firedIntent(alarm).getStringExtra("alarmKey"))) {
                // send runs the PendingIntent, and the zero idle delivers the broadcast it posts
                // before the caller checks results.
                alarm.operation.send();
                AppLauncher.idle(Duration.ZERO);
                return;
            }
        }
        // Fails the test when nothing was scheduled under the key, for example when a switch
        // registered no alarm.
        throw new AssertionError("nothing scheduled for " + key);
    }

    private static void broadcast(Intent intent) {
        // Sends straight to the receiver, bypassing the AlarmManager, so any extras can be tried.
        AppLauncher.application().sendBroadcast(intent);
        AppLauncher.idle(Duration.ZERO);
    }

    @Test
    public void lightTimersTurnTheLightsOffAndOn() throws Exception {
        // Switching light_switch on is expected to schedule both offLightKey and onLightKey.
        click(openTimerScreen(app.main.get()).findViewById(R.id.light_switch));
        fire("offLightKey");
        assertFalse(light.isOn());
        fire("onLightKey");
        assertTrue(light.isOn());
    }

    @Test
    public void alarmOpensTheDialogWhoseSnoozeRingsInFiveMinutesAndCancelClearsIt() throws Exception {
        // The phone's default alarm sound, as the host has it.
        Uri alert = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM);
        // Registers a 60 000 ms length for that sound so the shadow media player can load and play
        // it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app.main.get(), alert), new ShadowMediaPlayer.MediaInfo(60_000, 0));
        List<MediaPlayer> players = new ArrayList<>();
        // Collects every player created from here on; the dialog's player is taken as the last
        // one.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));

        click(openTimerScreen(app.main.get()).findViewById(R.id.alarm1));
        fire("alarm1Key");
        // The receiver starts the dialog, so its intent is taken from the started-activity queue
        // and the activity is built by hand.
        Intent shown = nextStarted();
        assertEquals("alarm1Key", shown.getStringExtra("alarmKey"));
        AlarmDialogActivity dialog = Robolectric.buildActivity(AlarmDialogActivity.class, shown).setup().get();
        MediaPlayer ring = players.get(players.size() - 1);
        assertTrue(ring.isPlaying() && ring.isLooping());
        assertTrue(shadowOf((Vibrator) dialog.getSystemService(Context.VIBRATOR_SERVICE)).isVibrating());
        // Wall-clock bounds around the snooze press: the snooze must fall 300 000 ms (five
        // minutes) after some moment between this reading and the check.
        long before = System.currentTimeMillis();
        click(dialog.findViewById(R.id.pausebutton));
        assertTrue(dialog.isFinishing());
        ScheduledAlarm snooze = null;
        // Interval 0 tells the one-shot snooze apart from the repeating alarms; if there are
        // several one-shot alarms, the last one wins.
        for (ScheduledAlarm alarm : scheduled()) if (alarm.interval == 0) snooze = alarm;
        assertEquals("alarm1Key", firedIntent(snooze).getStringExtra("alarmKey"));
        assertTrue(snooze.triggerAtTime >= before + 300_000 && snooze.triggerAtTime <= System.currentTimeMillis() + 300_000);

        snooze.operation.send();
        AppLauncher.idle(Duration.ZERO);
        dialog = Robolectric.buildActivity(AlarmDialogActivity.class, nextStarted()).setup().get();
        click(dialog.findViewById(R.id.cancelbutton));
        assertTrue(dialog.isFinishing());
        // After cancel, no repeating alarm may remain; one-shot ones with interval 0 may.
        for (ScheduledAlarm alarm : scheduled()) assertEquals(0, alarm.interval);
    }

    /** Alarm 3 and alarm 1 snoozed: both snoozes stay pending and each rings its own alarm. */
    @Test
    public void twoSnoozedAlarmsEachRingAgain() throws Exception {
        OnAlarmClockActivity timers = openTimerScreen(app.main.get());
        click(timers.findViewById(R.id.alarm3));
        click(timers.findViewById(R.id.alarm1));
        // Each alarm fires and is snoozed in turn, which leaves two one-shot snoozes.
        for (String key : new String[] {"alarm3Key", "alarm1Key"}) {
            fire(key);
            click(Robolectric.buildActivity(AlarmDialogActivity.class, nextStarted()).setup().get().findViewById(R.id.pausebutton));
        }
        List<String> rung = new ArrayList<>();
        for (ScheduledAlarm alarm : scheduled()) {
            // Skips repeating alarms, so only the snoozes are sent.
            if (alarm.interval != 0) continue;
            alarm.operation.send();
            AppLauncher.idle(Duration.ZERO);
            rung.add(nextStarted().getStringExtra("alarmKey"));
        }
        // Sorted because the shadow's alarm order need not match the order of snoozing.
        Collections.sort(rung);
        assertEquals(Arrays.asList("alarm1Key", "alarm3Key"), rung);
    }

    /** Alarm 3 and alarm 1 ring at once and are answered: when both dialogs pause, the screen lock is let go. */
    @Test
    public void twoRingingDialogsLetTheScreenLockGo() throws Exception {
        OnAlarmClockActivity timers = openTimerScreen(app.main.get());
        click(timers.findViewById(R.id.alarm3));
        click(timers.findViewById(R.id.alarm1));
        List<ActivityController<AlarmDialogActivity>> dialogs = new ArrayList<>();
        for (String key : new String[] {"alarm3Key", "alarm1Key"}) {
            fire(key);
            // Both dialogs are set up and left open, so both want the screen lock at once.
            dialogs.add(Robolectric.buildActivity(AlarmDialogActivity.class, nextStarted()).setup());
        }
        // The most recent wake lock created; the test relies on both dialogs sharing it.
        PowerManager.WakeLock lock = ShadowPowerManager.getLatestWakeLock();
        assertTrue(lock.isHeld());
        for (ActivityController<AlarmDialogActivity> dialog : dialogs) {
            click(dialog.get().findViewById(R.id.cancelbutton));
            // The rest of each dialog's lifecycle runs here; the lock is checked only after both
            // have gone through pause.
            dialog.pause().stop().destroy();
        }
        assertFalse(lock.isHeld());
    }

    /** Unknown or missing keys and alarms switched off are ignored: no light change, no dialog. */
    @Test
    public void unknownMissingOrSwitchedOffAlarmsAreIgnored() {
        openTimerScreen(app.main.get());
        // Four cases: an unknown key, no key, and two known keys whose alarms are off because
        // nothing was switched on.
        broadcast(new Intent(AlarmUtils.ALARM_ACTION).putExtra("alarmKey", "alarm9Key"));
        broadcast(new Intent(AlarmUtils.ALARM_ACTION));
        broadcast(new Intent(AlarmUtils.ALARM_ACTION).putExtra("alarmKey", "offLightKey"));
        broadcast(new Intent(AlarmUtils.ALARM_ACTION).putExtra("alarmKey", "alarm1Key"));
        assertTrue(light.isOn());
        // Null means none of the four broadcasts started an activity.
        assertNull(nextStarted());
    }

    /** A timer saved in an earlier run still runs though the timer screen was not opened since. */
    @Test
    public void savedTimerRunsAfterARestart() {
        // Loads the saved alarms, switches one on and saves it, then empties memory so that the
        // receiver must read storage itself.
        AlarmUtils.getInstance().read(app.main.get());
        AlarmUtils.getInstance().getAlarms().get("offLightKey").setAlarmOn(true);
        AlarmUtils.getInstance().save(app.main.get());
        AlarmUtils.getInstance().getAlarms().clear();
        broadcast(new Intent(AlarmUtils.ALARM_ACTION).putExtra("alarmKey", "offLightKey"));
        assertFalse(light.isOn());
    }
}
