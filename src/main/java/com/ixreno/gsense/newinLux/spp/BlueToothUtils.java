/*
 * Singleton holding one BlueToothCalllBack. OpenBlueTooth calls its onOpenBlueTooth when one is
 * set and does nothing otherwise. Setting a new callback replaces the previous one.
 */
package com.ixreno.gsense.newinLux.spp;

public class BlueToothUtils {
    private static BlueToothUtils instance;
    private BlueToothCalllBack calllBack;

    public void setCalllBack(BlueToothCalllBack calllBack) {
        this.calllBack = calllBack;
    }

    private BlueToothUtils(){

    }
    public static BlueToothUtils getInstance(){
        if (instance == null){
            instance = new BlueToothUtils();
        }
        return instance;
    }

    public void OpenBlueTooth() {
        if (calllBack == null) return;
        calllBack.onOpenBlueTooth();
    }
}
