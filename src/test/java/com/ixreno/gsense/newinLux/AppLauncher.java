package com.ixreno.gsense.newinLux;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.ixreno.gsense.newinLux.activity.MainActivity;
import com.ixreno.gsense.newinLux.bean.AutoConnLight;
import com.ixreno.gsense.newinLux.ble.LightsUtils;
import com.ixreno.gsense.newinLux.data.AutoLightUtils;
import com.ixreno.gsense.newinLux.activity.StartActivity;
import com.ixreno.gsense.newinLux.service.InLuxService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;

import java.time.Duration;
import java.util.ArrayList;

/**
 * The host's part of a start under Robolectric: it builds the launcher, lets the splash finish,
 * then builds the activity and the service that the app asked for.
 */
public class AppLauncher {
    public ActivityController<StartActivity> start;
    public ActivityController<MainActivity> main;
    public ServiceController<InLuxService> service;

    public static AppLauncher launch() {
        AppLauncher app = new AppLauncher();
        grantRequestedPermissions();
        app.start = Robolectric.buildActivity(StartActivity.class).setup();
        idle(Duration.ofMillis(1500));
        Intent next = shadowOf(application()).getNextStartedActivity();
        app.main = Robolectric.buildActivity(MainActivity.class, next).setup();
        Intent service = shadowOf(application()).getNextStartedService();
        app.service = Robolectric.buildService(InLuxService.class, service).create().startCommand(0, 1);
        idle(Duration.ZERO);
        return app;
    }

    /**
     * The end of a run: the service goes, and with it what the app's singletons and database keep
     * from one start to the next (found devices, remembered lights).
     */
    public void close() {
        service.destroy();
        LightsUtils.getInstance().clearReadyqueueCache();
        for (AutoConnLight light : new ArrayList<>(AutoLightUtils.getInstance().getAutoConnLights())) {
            AutoLightUtils.getInstance().deleteStorageLightInformationByMac(application(), light.getMac());
        }
    }

    /**
     * What the installer does: the permissions that the manifest asks for are granted.
     */
    public static void grantRequestedPermissions() {
        try {
            PackageInfo info = application().getPackageManager().getPackageInfo(application().getPackageName(), PackageManager.GET_PERMISSIONS);
            shadowOf(application()).grantPermissions(info.requestedPermissions);
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    public static Application application() {
        return RuntimeEnvironment.getApplication();
    }

    /** A tap on the view; Butter Knife's debounced listeners take the next one once the looper ran. */
    public static void click(View view) {
        view.performClick();
        idle(Duration.ZERO);
    }

    /** A finger down at the first point (x, y), moving through the middle ones, up at the last. */
    public static void touch(View view, float... xy) {
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i < xy.length; i += 2) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == xy.length - 2 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            view.dispatchTouchEvent(MotionEvent.obtain(t, t, action, xy[i], xy[i + 1], 0));
        }
        idle(Duration.ZERO);
    }

    public static void idle(Duration duration) {
        shadowOf(Looper.getMainLooper()).idleFor(duration);
    }
}
