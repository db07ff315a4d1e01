/*
 * Singleton holding one ServiceStartCaback. start calls its onServiceCreate when one is set and
 * does nothing otherwise. A later setCalllBack replaces the earlier callback, and passing null
 * clears it.
 */
package com.ixreno.gsense.newinLux.service;

public class ServiceBackUtils {
    private static ServiceBackUtils instance;

    public void setCalllBack(ServiceStartCaback calllBack) {
        this.calllBack = calllBack;
    }

    private ServiceStartCaback calllBack;
    private ServiceBackUtils(){}
    public static ServiceBackUtils getInstance(){
        if (instance == null)
            instance = new ServiceBackUtils();
        return instance;
    }

    public void start() {
        if (calllBack == null) return;
        calllBack.onServiceCreate();
    }
}
