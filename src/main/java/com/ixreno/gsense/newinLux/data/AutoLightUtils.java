/*
 * Keeps an in-memory list of stored lamp records that mirrors the AutoConnLight table. Each save,
 * update or delete goes to the database through DbUtils and then reloads the whole list, so
 * initAllM must have run, directly or through one of those writes, before getAutoConnLights or
 * getAutoConnLightByMac see any rows.
 */
package com.ixreno.gsense.newinLux.data;

import android.content.Context;

import com.ixreno.gsense.newinLux.bean.AutoConnLight;
import com.ixreno.gsense.newinLux.db.DBhelper;
import com.ixreno.gsense.newinLux.db.DbUtils;

import java.util.ArrayList;

public class AutoLightUtils {
    /**
     * 曾经连接过的蓝牙设备
     */
    private ArrayList<AutoConnLight> autoConnLights = null;
    private AutoLightUtils() {
        autoConnLights = new ArrayList<>();
    }
    private static AutoLightUtils instance=null;
    public static AutoLightUtils getInstance() {
        if (instance==null){
            instance=new AutoLightUtils();
        }
        return instance;
    }
    public void initAllM(Context context){
        //从数据库重新加载
        if (!autoConnLights.isEmpty()){
            autoConnLights.clear();
        }
        autoConnLights.addAll(DbUtils.getAllStorageLightInformations(DBhelper.getDBhelper(context).getDatabase()));
    }

    public ArrayList<AutoConnLight> getAutoConnLights() {
        // Returns the live list itself, which the next reload clears and refills in place.
        return autoConnLights;
    }

    public void RefreshStorage(Context context){
        initAllM(context);
    }
    /**
     * Linear scan in list order, which is ascending id as loaded; returns the first match or null
     * when none matches.
     */
    public AutoConnLight getAutoConnLightByMac(String mac){
        for (int i = 0; i < autoConnLights.size(); i++) {
            AutoConnLight autoConnLight = autoConnLights.get(i);
            if (autoConnLight.getMac().equals(mac)){
                return autoConnLight;
            }
        }
        return null;
    }
    public void SaveLightInformation(Context context,AutoConnLight autoConnLight){
        DbUtils.insertStorageLightInformation(DBhelper.getDBhelper(context).getDatabase(),autoConnLight);
        RefreshStorage(context);
    }
    public void UpLightInformation(Context context ,AutoConnLight light){
        DbUtils.upDataStorageLightInformationByMac(DBhelper.getDBhelper(context).getDatabase(),light);
        RefreshStorage(context);
    }
    public void deleteStorageLightInformationByMac(Context context, String mac){
        DbUtils.deleteStorageLightInformationByMac(DBhelper.getDBhelper(context).getDatabase(), mac);
        RefreshStorage(context);
    }
}
