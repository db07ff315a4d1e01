/*
 * Sends lamp commands over a BLE GATT connection: the music methods and sendMusicValue write to
 * CHARACTERISTIC_1 of SERVICE_3, while sendLightCommand packs a Light into a ten-byte frame
 * written to CHARACTERISTIC_2. The music on and off commands reuse the two-byte arrays from
 * SppCommand, and every method also calls InLuxHelper.sendNotify.
 */
package com.ixreno.gsense.newinLux.command;

import android.bluetooth.BluetoothGatt;
import android.util.Log;

import com.ixreno.gsense.newinLux.bean.Light;
import com.ixreno.gsense.newinLux.data.UuidInfo;
import com.ixreno.gsense.newinLux.service.InLuxHelper;

public class BleCommand {

    private static final String TAG = BleCommand.class.getSimpleName();

    //音乐模式开启
    public static void OnMusic(BluetoothGatt gatt) {
        Log.i(TAG, "");
        // The same two bytes the serial path uses for music on, here sent as a GATT write; the
        // shared SppCommand array is passed as it is.
        byte[] bytes = SppCommand.getSpp_music_on();
        GattUtils.Write(gatt, UuidInfo.SERVICE_3_UUID.getValue(), UuidInfo.CHARACTERISTIC_1_UUID.getValue(), bytes);
        InLuxHelper.getInstance().sendNotify();
    }

    //音乐模式关闭
    public static void OffMusic(BluetoothGatt gatt) {
        Log.i(TAG, "");
        byte[] bytes = SppCommand.getSpp_music_off();
        GattUtils.Write(gatt, UuidInfo.SERVICE_3_UUID.getValue(), UuidInfo.CHARACTERISTIC_1_UUID.getValue(), bytes);
        InLuxHelper.getInstance().sendNotify();
    }

    public static void sendMusicValue(BluetoothGatt gatt, int position) {
        byte[] bytes = {};
        GattUtils.Write(gatt, UuidInfo.SERVICE_3_UUID.getValue(), UuidInfo.CHARACTERISTIC_1_UUID.getValue(), bytes);
        InLuxHelper.getInstance().sendNotify();
    }

    //发送命令
    public static void sendLightCommand(BluetoothGatt gatt, Light light) {
        // Five pairs in the order G, C, B, R, W, each intensity (getIntS*) before its value; the
        // cast keeps only the low eight bits, so 300 is sent as 44 and 255 as byte -1.
        byte[] bytes = {
                (byte) light.getIntSG(),
                (byte) light.getgValue(),
                (byte) light.getIntSC(),
                (byte) light.getcValue(),
                (byte) light.getIntSB(),
                (byte) light.getbValue(),
                (byte) light.getIntSR(),
                (byte) light.getrValue(),
                (byte) light.getIntSW(),
                (byte) light.getwValue()
        };
        Log.i(TAG, "" + light.getgValue() + "" + light.getSG() + "" + light.getcValue() + "" + light.getSC() + "" + light.getbValue() + "" + light.getSB() + "" + light.getrValue() + "" + light.getSR() + "" + light.getwValue() + "" + light.getSW());
        // Unlike the music methods, sendNotify runs here before the write is queued.
        InLuxHelper.getInstance().sendNotify();
        GattUtils.Write(gatt, UuidInfo.SERVICE_3_UUID.getValue(), UuidInfo.CHARACTERISTIC_2_UUID.getValue(), bytes);
    }
}
