/*
 * Sends a six-byte test frame through SendCommandThread every three seconds on its own thread,
 * with a counter as the first byte. Start and Stop use the isStart flag so repeated calls do
 * nothing.
 */
package com.ixreno.gsense.newinLux.spp;

import android.util.Log;

public class TestThread implements Runnable{
    /**
     * The tag is ReadCommandThread's name, so this thread's log lines appear under that tag.
     */
    private static final String TAG = ReadCommandThread.class.getSimpleName();
    private static TestThread instance = null;
    private TestThread(){}
    private boolean isStart = false;
    public static TestThread getInstance(){
        if(instance==null){
            instance = new TestThread();
        }
        return instance;
    }
    private Thread thread;
    public synchronized void Start() {
        if (isStart)
            return;
        // The thread field survives Stop, so a restart interrupts any old thread before creating a
        // new one.
        if (thread != null) {
            thread.interrupt();
            thread = null;
        }
        isStart = true;
        if (thread == null) {
            thread = new Thread(this);
            thread.start();
            Log.i(TAG, "ReciverCommandThread开始执行");
        }
    }

    public synchronized void Stop() {

        if (!isStart)
            return;
        isStart = false;
        if (thread != null) {
            // The interrupt makes the sleep in run throw, and the catch there returns, which ends
            // the loop.
            thread.interrupt();
        }
        Log.i(TAG, "ReciverCommandThread停止执行");
    }
    @Override
    public void run() {
        int temp=0;
        while (true){
            // The counter goes 1, 2, … 255, then 0: at 255 the increment gives 256, which resets
            // it to 0, and the cast to byte keeps it in one byte.
            temp++;
            if(temp>255){
                temp=0;
            }
            try{
                byte[] buffer = new byte[]{(byte)temp, 0x22, 0x33, 0x44, 0x55, 0x66};
                SendCommandThread.getInstance().sendCommand(buffer);
                Thread.sleep(3000);
            }catch (Exception e){
                e.printStackTrace();
                return;
            }

        }

    }
}
