package com.ixreno.gsense.newinLux.bean;

/**
 * 静态变量
 */
public class FinalData {



    //启动的Action
    public static class Start{
        //启动的Action
        public static final String nofirst="nofirst";
    }
    //灯的改变
    public static class LightChanage{
        /**灯的颜色改变Action**/
        public static final String LIGHT_CHANAGE_ACTION="com.ixreno.gsense.rbq.LIGHT_CHANAGE_ACTION";

    }

}
