/*
 * Enum of the four home-page tabs. Each constant pairs two drawable resource ids, one for the
 * normal state and one for the checked state, with the Fragment class shown for that tab. Enum
 * constants are single shared instances for the whole process. Any setter call therefore changes
 * that tab for every caller that holds it, not just for one screen.
 */
package com.ixreno.gsense.newinLux.bean;

import android.support.v4.app.Fragment;

import com.ixreno.gsense.newinLux.R;
import com.ixreno.gsense.newinLux.fragment.CWPageFragment;
import com.ixreno.gsense.newinLux.fragment.MusicPageFragment;
import com.ixreno.gsense.newinLux.fragment.OnScenePageFragment;
import com.ixreno.gsense.newinLux.fragment.RGBPageFragment;

/**
 * 主页tab实体
 */
public enum TabItem {
    /**
     * Declaration order fixes values() and ordinal(): RGB is 0, CW is 1, MUSIC is 2 and SCENE is
     * 3.
     */
    RGB_ITEM(R.drawable.light,R.drawable.lightpressed, RGBPageFragment.class),
    CW_ITEM(R.drawable.cw_nor,R.drawable.cw_down, CWPageFragment.class),
    MUSIC_ITEM(R.drawable.music,R.drawable.musicpressed, MusicPageFragment.class),
    SCENE_ITEM(R.drawable.scene_nor,R.drawable.scene_drow, OnScenePageFragment.class);

    /**
     * The enum's constructor fills these fields, and the setters below can overwrite them at
     * runtime.
     */
    int normal_id,checked_id;
    Class<? extends Fragment > fragmentClass;
    TabItem(int normal_id, int checked_id, Class<? extends Fragment > fragmentClass) {
        this.normal_id = normal_id;
        this.checked_id = checked_id;
        this.fragmentClass = fragmentClass;
    }

    public Class<? extends Fragment> getFragmentClass() {
        return fragmentClass;
    }

    /**
     * Replaces the fragment class on the shared constant, so later lookups of this tab get the new
     * class.
     */
    public void setFragmentClass(Class<? extends Fragment> fragmentClass) {
        this.fragmentClass = fragmentClass;
    }

    public int getNormal_id() {
        return normal_id;
    }

    public void setNormal_id(int normal_id) {
        this.normal_id = normal_id;
    }

    public int getChecked_id() {
        return checked_id;
    }

    public void setChecked_id(int checked_id) {
        this.checked_id = checked_id;
    }
}
