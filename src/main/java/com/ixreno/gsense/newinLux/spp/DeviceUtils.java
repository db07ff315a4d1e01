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
        boolean result = false;
        try {
            Method m = device.getClass().getMethod("setPin", byte[].class);
            result = (Boolean) m.invoke(device, pin.getBytes());
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, "setPin error:" + e.toString());
        }
        return result;
    }

    /**
     * 取消配对输入框
     */
    public boolean cancelPairingUserInput(BluetoothDevice device) {
        boolean result = false;
        try {
            Method m = device.getClass().getMethod("cancelPairingUserInput");
            result = (Boolean) m.invoke(device);
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, "cancelPairingUserInput error:" + e.toString());
        }
        return result;
    }

    /**
     * 发起配对
     */
    public boolean createBond(BluetoothDevice device) {
        boolean result = false;
        try {
            Method m = device.getClass().getMethod("createBond");
            result = (Boolean) m.invoke(device);
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, "createBond error:" + e.toString());
        }
        return result;
    }

    /**
     * 解除配对
     */
    public boolean removeBond(BluetoothDevice device) {
        boolean result = false;
        try {
            Method m = device.getClass().getMethod("removeBond");
            result = (Boolean) m.invoke(device);
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, "removeBond error:" + e.toString());
        }
        return result;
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
        boolean result = false;
        try {
            Method m = device.getClass().getMethod("isConnected");
            result = (Boolean) m.invoke(device);
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, "isConnected error:" + e.toString());
        }
        return result;
    }
}
