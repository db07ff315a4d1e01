/*
 * Application subclass that stores itself in the static This in onCreate and starts ARouter there.
 * It keeps a static stack of open activities and the current main menu id and fragment class,
 * which default to rgb_menu and NetMusicFragment. getInstance returns null until onCreate has run.
 * exit closes the database helper, finishes every tracked activity and kills the process.
 */
package com.ixreno.gsense.newinLux.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Process;
import android.support.v4.app.Fragment;
import android.util.Log;

import com.alibaba.android.arouter.launcher.ARouter;
import com.ixreno.gsense.newinLux.R;
import com.ixreno.gsense.newinLux.db.DBhelper;
import com.ixreno.gsense.newinLux.fragment.NetMusicFragment;

import java.util.Iterator;
import java.util.Stack;

public class AppManager extends Application {
    public static final String TAG =  AppManager.class.getSimpleName();
    /**
     * Set in onCreate; getInstance and killAllActivity read it.
     */
    public static AppManager This;

    /**
     * These defaults are the starting values of main_id and fragmentClass on each instance.
     */
    private static final int default_main_id = R.id.rgb_menu;
    private static Class<? extends Fragment> default_fragmentClass = NetMusicFragment.class;
    private int main_id = default_main_id;

    private Class<? extends Fragment> fragmentClass = default_fragmentClass;

    public Class<? extends Fragment> getFragmentClass() {
        return fragmentClass;
    }

    public void setFragmentClass(Class<? extends Fragment> fragmentClass) {
        this.fragmentClass = fragmentClass;

    }

    public int getMain_id() {
        return main_id;
    }

    public void setMain_id(int main_id) {
        this.main_id = main_id;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Log.i(TAG, "onCreate: 应用程序创建");
        This = this;
        ARouter.init(this);
    }
    @Override
    public void onTerminate() {
        super.onTerminate();
        Log.i(TAG, "onTerminate: 应用程序终止");
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        Log.i(TAG, "onLowMemory: 应用程序低内存");
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        Log.i(TAG, "onTrimMemory: 程序内存清理");
    }
    // 堆栈式管理
    public static Stack<Activity> mActivityStack = new Stack<Activity>();
    public AppManager() {

    }

    public static AppManager getInstance() {
        return This;
    }

    public Stack<Activity> getActivityStack() {
        return mActivityStack;
    }

    public void addActivity(Activity activity) {
        // Activities are tracked only when they push themselves here; the kill methods and
        // killAllActivity pop or remove them.
        mActivityStack.push(activity);
    }

    public void killActivity(Activity activity) {
        // The activity is finished even if it was not in the stack.
        mActivityStack.remove(activity);
        activity.finish();
    }

    public void killActivity(Class<?> cls) {
        // The iterator's remove allows removal during the walk. Every instance of exactly this
        // class is finished; subclasses do not match.
        Iterator<Activity> iterator = mActivityStack.iterator();
        while (iterator.hasNext()) {
            Activity activity = iterator.next();
            if (activity.getClass().equals(cls)) {
                iterator.remove();
                activity.finish();
            }
        }
    }

    public Activity getTopActivity() {
        // peek throws EmptyStackException on an empty stack, and so does killTopActivity.
        return mActivityStack.peek();
    }

    public void killTopActivity() {
        killActivity(getTopActivity());
    }

    // 清除应用栈
    public void killAllActivity() {
        // The database is closed first. This relies on This, so onCreate must have run.
        DBhelper.getDBhelper(AppManager.This).Close();
        while (!mActivityStack.isEmpty()) {
            // Popping finishes the newest activity first and empties the stack.
            Activity activity = mActivityStack.pop();
            activity.finish();
            System.out.println(activity.getClass().getSimpleName()
                    + "is finishing...");
        }
    }
    public void exit(Context context) {
        killAllActivity();
        // Every tracked activity is finished first, then the process ends itself.
        Process.killProcess(Process.myPid());
        java.lang.System.exit(0);
        ActivityManager activityMgr = (ActivityManager) context
                .getSystemService(ACTIVITY_SERVICE);
        activityMgr.killBackgroundProcesses(context.getPackageName());
    }


}
