/*
 * Runs one Robolectric test that launches the app through AppLauncher and prints what it sees:
 * whether the splash activity is finishing, the main activity's class, the selected tab's resource
 * entry name and each visible fragment. main lets the test run without an IDE runner; it prints
 * each failure's trace and exits with 1 on failure or 0 on success.
 */
package com.ixreno.gsense.newinLux;

import android.support.v4.app.Fragment;

import com.ixreno.gsense.newinLux.activity.MainActivity;
import com.ixreno.gsense.newinLux.utils.AppManager;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.RobolectricTestRunner;

/**
 * The app's start under Robolectric (see README): from StartActivity to the main screen, then it
 * prints what the main screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(AppStart.class);
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() {
        AppLauncher app = AppLauncher.launch();
        MainActivity main = app.main.get();
        System.out.println("StartActivity finished: " + app.start.get().isFinishing());
        System.out.println("Main screen: " + main.getClass().getSimpleName());
        // The selected tab is kept in the AppManager singleton as a view id, and
        // getResourceEntryName turns that id into its name.
        int tab = AppManager.getInstance().getMain_id();
        System.out.println("Selected tab: " + main.getResources().getResourceEntryName(tab));
        for (Fragment page : main.getSupportFragmentManager().getFragments()) {
            if (page.isVisible()) System.out.println("Page shown: " + page.getClass().getSimpleName());
        }
    }
}
