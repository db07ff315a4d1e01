/*
 * Supplies one shared, lazily built list of settings entries, each pairing a string resource with
 * the activity it opens, in the fixed order device connection, language, then timing.
 */
package com.ixreno.gsense.newinLux.utils;

import com.ixreno.gsense.newinLux.R;
import com.ixreno.gsense.newinLux.activity.DeviceConnectActivity;
import com.ixreno.gsense.newinLux.activity.LanguageSettingActivity;
import com.ixreno.gsense.newinLux.activity.OnAlarmClockActivity;
import com.ixreno.gsense.newinLux.bean.SettingItem;

import java.util.ArrayList;

public class SettingItemUtils {
    public static final String TAG = "SettingItemUtils";

    private static SettingItemUtils instance;

    public static SettingItemUtils getInstance() {
        if (instance == null) {
            instance = new SettingItemUtils();
        }
        return instance;
    }

    ArrayList<SettingItem> items = new ArrayList<>();

    /**
     * Fills only while the list is empty, so every call returns the same three entries; if a
     * caller clears the returned list, the next call rebuilds it.
     */
    public ArrayList<SettingItem> getSettingItems() {
        if (items.isEmpty()) {
            SettingItem one = new SettingItem(-1, R.string.Device_Connent, DeviceConnectActivity.class);
            SettingItem tow = new SettingItem(-1, R.string.Language_Setting, LanguageSettingActivity.class);
            SettingItem three = new SettingItem(-1, R.string.Timing_Settings, OnAlarmClockActivity.class);
            items.add(one);
            items.add(tow);
            items.add(three);
        }
        return items;
    }

}
