/*
 * Plain data holder for one settings row: an image id, a title id and the BaseActivity subclass
 * tied to that row, each readable and replaceable through getters and setters.
 */
package com.ixreno.gsense.newinLux.bean;

import android.support.annotation.Nullable;

import com.ixreno.gsense.newinLux.activity.BaseActivity;

public class SettingItem {
    public static  final int defaultimageid = -1;

    int imageid;
    int titleid;

    Class<? extends BaseActivity > compatActivityClass;

    /**
     * Stores all three values as given, with no checks, so the activity class may be null.
     */
    public SettingItem(@Nullable int imageid, int titleid, Class<? extends BaseActivity > compatActivityClass) {
        this.imageid = imageid;
        this.titleid = titleid;
        this.compatActivityClass = compatActivityClass;
    }

    public int getImageid() {
        return imageid;
    }

    public void setImageid(int imageid) {
        this.imageid = imageid;
    }

    public int getTitleid() {
        return titleid;
    }

    public void setTitleid(int titleid) {
        this.titleid = titleid;
    }

    public Class<? extends BaseActivity> getCompatActivityClass() {
        return compatActivityClass;
    }

    public void setCompatActivityClass(Class<? extends BaseActivity> compatActivityClass) {
        this.compatActivityClass = compatActivityClass;
    }
}
