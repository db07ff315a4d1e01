package com.ixreno.gsense.newinLux.spp;

import android.bluetooth.BluetoothDevice;
import android.util.Log;

import java.lang.reflect.Method;

/**
 * Bond, PIN and pairing helpers for a BluetoothDevice. The methods that API 18 hides are called
 * through reflection; any failure is logged and reported as false.
 */
public class DeviceUtils {

    public static final String TAG = DeviceUtils.class.getSimpleName();
    private static DeviceUtils instance;

    private DeviceUtils() {
    }

    public static DeviceUtils getInstance() {
        if (instance == null) instance = new DeviceUtils();
        return instance;
    }

    /**
     * 设置配对密码
     */
    public boolean setPin(BluetoothDevice device, String pin) {
        return call(device, "setPin", new Class<?>[]{byte[].class}, (Object) pin.getBytes());
    }

    /**
     * 取消配对输入框
     */
    public boolean cancelPairingUserInput(BluetoothDevice device) {
        return call(device, "cancelPairingUserInput", new Class<?>[0]);
    }

    /**
     * 发起配对
     */
    public boolean createBond(BluetoothDevice device) {
        return call(device, "createBond", new Class<?>[0]);
    }

    /**
     * 解除配对
     */
    public boolean removeBond(BluetoothDevice device) {
        return call(device, "removeBond", new Class<?>[0]);
    }

    public boolean isBonding(BluetoothDevice device) {
        return device.getBondState() == BluetoothDevice.BOND_BONDING;
    }

    public boolean isBonded(BluetoothDevice device) {
        return device.getBondState() == BluetoothDevice.BOND_BONDED;
    }

    /**
     * 设备是否已连接（任一链路）
     */
    public boolean isConnected(BluetoothDevice device) {
        return call(device, "isConnected", new Class<?>[0]);
    }

    /**
     * Calls a method that the platform hides; a failure is logged and reported as false.
     */
    private boolean call(BluetoothDevice device, String name, Class<?>[] types, Object... args) {
        try {
            Method m = device.getClass().getMethod(name, types);
            return (Boolean) m.invoke(device, args);
        } catch (Exception e) {
            Log.e(TAG, name + " error:" + e.toString());
            return false;
        }
    }
}
