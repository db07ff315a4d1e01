/*
 * Holds the two-byte command codes for the serial link and builds full frames from them:
 * generateCommand puts a code first and the Light's SVRGBCW bytes after it, and both sendCommand
 * overloads pass the frame to the SendCommandThread singleton. The getters return the shared
 * static arrays themselves, so a caller that changes one changes it for every later command.
 */
package com.ixreno.gsense.newinLux.command;

import android.util.Log;

import com.ixreno.gsense.newinLux.bean.Light;
import com.ixreno.gsense.newinLux.spp.SendCommandThread;
import com.ixreno.gsense.newinLux.utils.BytesUtils;

public class SppCommand {

    private static final String TAG =SppCommand.class.getSimpleName();

    /**
     * 发送灯具状态指令
     */
    private static final byte[] spp_states = new byte[]{0x01,0x01};

    /**
     * 调节RGBCW值
     */
    private static final byte[] spp_sendlight = new byte[]{0x02,0x01};
    /**
     * 获得RGBCW值
     */
    private static final byte[] spp_getlight = new byte[]{0x02,0x02};
    /**
     * 获得本身APP信息
     */
    private static final byte[] spp_getapp = new byte[]{0x02,0x03};

    /**
     * 音乐模式开启
     */
    private static final byte[] spp_music_on = new byte[]{0x03,0x01};

    /**
     * 音乐模式关闭
     */
    private static final byte[] spp_music_off= new byte[]{0x03,0x02};

    public static byte[] getSpp_states() {
        return spp_states;
    }

    public static byte[] getSpp_sendlight() {
        return spp_sendlight;
    }

    public static byte[] getSpp_getlight() {
        return spp_getlight;
    }

    public static byte[] getSpp_getapp() {
        return spp_getapp;
    }

    public static byte[] getSpp_music_on() {
        return spp_music_on;
    }

    public static byte[] getSpp_music_off() {
        return spp_music_off;
    }

    private static byte[] generateCommand(byte[] types,Light light){
        //指令类型在前，灯光参数在后
        int tl = types.length;
        byte[] bytes = light.getSVRGBCWByBytes();
        int bl = bytes.length;
        // Example: a two-byte code with a ten-byte light array gives a 12-byte command, with the
        // code in slots 0-1 and the light bytes in slots 2-11.
        byte[] command = new byte[tl + bl];

        System.arraycopy(types,0,command,0,tl);
        System.arraycopy(bytes,0,command,tl,bl);
        Log.i(TAG, "generateCommand: "+BytesUtils.bytes2int(command));
        return command;
    }

    /**
     * 指令，跟光的参数
     */
    public static void sendCommand(byte[] types,Light light){
        byte[] command = generateCommand(types, light);
        SendCommandThread.getInstance().sendCommand(command);
    }

    /**
     * 发送指令
     */
    public static void sendCommand(byte[] command){
        // Sends the bytes exactly as given, with no light data appended.
        SendCommandThread.getInstance().sendCommand(command);
    }
}
