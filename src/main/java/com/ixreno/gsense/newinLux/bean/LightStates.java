package com.ixreno.gsense.newinLux.bean;

/*
* 当前灯的状态
* */
public class LightStates {
    /*
    *   点灯的模式
    *   * 0x00 ：未点亮
    *   * 0x01 ："RGB"点灯
    *   * 0x02 ："RGBCW"点灯
    *   * 0x03 ："CW"点灯
    *   * 0x04 ："C"点灯
    *   * 0x05 ："W"点灯
    *   * 0x06 ："RGBC"点灯
    *   * 0x07 ："RGBW"点灯
   * */
    //0无 1，rgb，3，cw，6，rgbc，7，rgbw，2，rgbcw，4，c，5,w
    public  final static int STATE_NIL = 0;
    /**
     * These state numbers differ from the TYPE numbers below. As a state RGBCW is 2 and CW is 3.
     */
    public  final static int STATE_RGB = 1;
    public  final static int STATE_RGBC =6;
    public  final static int STATE_RGBW = 7;
    public  final static int STATE_RGBCW = 2;
    public  final static int STATE_C = 4;
    public  final static int STATE_W = 5;
    public  final static int STATE_CW = 3;

    //灯的类型：0无 1，rgb，2，cw，3，rgbcw，4，c，5,w，6，rgbc，7，rgbw
    public  final static int TYPE_NIL = 0;
    /**
     * These type numbers differ from the STATE numbers above. As a type RGBCW is 3 and CW is 2. A
     * state must never be compared with a type.
     */
    public  final static int TYPE_RGB = 1;
    public  final static int TYPE_RGBC = 6;
    public  final static int TYPE_RGBW = 7;
    public  final static int TYPE_RGBCW = 3;
    public  final static int TYPE_C = 4;
    public  final static int TYPE_W = 5;
    public  final static int TYPE_CW = 2;
    
}
