/*
 * Provides one shared, lazily built list of the four tab items in fixed order: RGB, CW, music,
 * scene.
 */
package com.ixreno.gsense.newinLux.utils;

import com.ixreno.gsense.newinLux.bean.TabItem;

import java.util.ArrayList;

public class TabItemUtils {

    private static TabItemUtils instance;

    public static TabItemUtils getInstance() {
        if (instance == null) {
            instance = new TabItemUtils();
        }
        return instance;
    }

    ArrayList<TabItem> items = new ArrayList<TabItem>();

    /**
     * Filled only while empty, so every call returns the same list object with the same four
     * entries.
     */
    public ArrayList<TabItem> getTabs() {
        if (items.isEmpty()) {
            items.add(TabItem.RGB_ITEM);
            items.add(TabItem.CW_ITEM);
            items.add(TabItem.MUSIC_ITEM);
            items.add(TabItem.SCENE_ITEM);
        }
        return items;
    }

}
