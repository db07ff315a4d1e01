/*
 * Persists which light mode is active as a string under one preference key, read and written
 * through PreferencesUtils; when nothing has been saved yet, multiple-light mode is reported.
 */
package com.ixreno.gsense.newinLux.utils;

import android.content.Context;

public class ModeManager {
    public static final String SingleLightMode="SingleLightMode";
    public static final String MultipleLightMode="MultipleLightMode";
    public static final String modekey="lightmode";
    public static final String defaultmode=MultipleLightMode;

    public static String getCurrentMode(Context context) {
        return PreferencesUtils.getString(context,modekey,defaultmode);
    }

    public static void setMode(Context context, String value) {
        PreferencesUtils.putString(context,modekey,value);
    }

    /**
     * Uses an exact string match, so a stored value other than MultipleLightMode, such as any
     * string passed to setMode, counts as not multiple.
     */
    public static Boolean isMultipleLightMode(Context context) {
        return PreferencesUtils.getString(context,modekey,defaultmode).equals(MultipleLightMode);
    }
}
