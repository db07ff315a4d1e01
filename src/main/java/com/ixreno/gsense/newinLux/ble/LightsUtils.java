/*
 * Keeps the app-wide light state in one lazily made instance: scanned devices, lights still
 * connecting, connected lights with their GATTs, and devices without the light service. Connect
 * starts a GATT whose callbacks either promote the light into lights and gatts through
 * onLightRead, or end the attempt through connFail or onNoCompanyLight. onDisconnected drops every
 * entry kept for an address. Changes are followed by sendNotify, apart from
 * simpleRemoveAllGattAndLight. Commands for all lights choose BLE or SPP per light by whether
 * gatts holds its address.
 */
package com.ixreno.gsense.newinLux.ble;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.util.Log;

import com.ixreno.gsense.newinLux.bean.AutoConnLight;
import com.ixreno.gsense.newinLux.bean.Light;
import com.ixreno.gsense.newinLux.bean.LightStates;
import com.ixreno.gsense.newinLux.command.BleCommand;
import com.ixreno.gsense.newinLux.command.GattUtils;
import com.ixreno.gsense.newinLux.command.SppCommand;
import com.ixreno.gsense.newinLux.data.AutoLightUtils;
import com.ixreno.gsense.newinLux.data.UuidInfo;
import com.ixreno.gsense.newinLux.service.InLuxHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.UUID;

/**
 * 灯具管理：扫描到的设备（就绪队列）、正在连接的灯、已连接的灯及其GATT，以及发往全部灯的指令。
 * A BLE light is connected in four steps: connectGatt, service discovery, a read of
 * CHARACTERISTIC_0 (five channel bytes, Light.setRGBCW) and a read of CHARACTERISTIC_3 (ten
 * switch/value bytes, Light.setSVRGBCWByBytes). Only then is it a connected light. A connected
 * light without a GATT is an SPP light, and its commands go through SppCommand.
 */
public class LightsUtils {

    private static final String TAG = LightsUtils.class.getSimpleName();
    /**
     * 最多连接的灯数
     */
    public static final int MAX_LIGHTS = 6;

    private static LightsUtils instance;

    /**
     * 就绪队列：扫描到的设备，设备列表显示的内容
     */
    private ArrayList<BluetoothDevice> readyqueue_cache = new ArrayList<>();
    /**
     * 已连接的灯
     */
    private ArrayList<Light> lights = new ArrayList<>();
    /**
     * 已连接的BLE灯的GATT，按MAC
     */
    private HashMap<String, BluetoothGatt> gatts = new HashMap<>();
    /**
     * 正在连接的灯，按MAC；读到灯的回复前先存在这里
     */
    private HashMap<String, Light> conningLights = new HashMap<>();
    /**
     * GATTs of lights still connecting, by MAC. They move to gatts together with the light when
     * the second read succeeds, so a failure or shutdown can still close them.
     */
    private HashMap<String, BluetoothGatt> conningGatts = new HashMap<>();
    /**
     * 没有灯服务的设备（非本公司的灯）
     */
    private HashSet<String> noCompanyLights = new HashSet<>();
    /**
     * Application context taken by Connect; rememberLight uses it, and it is only reached after a
     * Connect.
     */
    private Context mContext;

    private LightsUtils() {
    }

    /**
     * Synchronized on the class so that two threads cannot each create an instance.
     */
    public static synchronized LightsUtils getInstance() {
        if (instance == null) {
            instance = new LightsUtils();
        }
        return instance;
    }

    /**
     * One callback object serves every GATT opened here; each method tells lights apart by the
     * device address.
     */
    private BluetoothGattCallback gattCallback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            Log.i(TAG, "onConnectionStateChange: " + gatt.getDevice().getAddress() + " status:" + status + " newState:" + newState);
            if (newState == BluetoothProfile.STATE_CONNECTED) {
                // If discoverServices returns false no discovery result will arrive, so the
                // attempt is ended here instead of waiting forever.
                if (!gatt.discoverServices()) connFail(gatt);
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                onDisconnected(gatt);
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            // A device without SERVICE_3 is recorded in noCompanyLights and also taken out of the
            // ready queue.
            if (gatt.getService(UuidInfo.SERVICE_3_UUID.getValue()) == null) {
                onNoCompanyLight(gatt);
            } else if (!GattUtils.Read(gatt, UuidInfo.SERVICE_3_UUID.getValue(), UuidInfo.CHARACTERISTIC_0_UUID.getValue())) {
                connFail(gatt);
            }
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            // The read status is not checked here; a value that Light's setter refuses ends the
            // attempt in onLightRead.
            onLightRead(gatt, characteristic.getUuid(), characteristic.getValue());
        }
    };

    /**
     * 连接单个BLE设备，最多6个灯
     */
    public synchronized void Connect(Context context, BluetoothDevice device) {
        // With six lights already connected the call returns at once: no entry, no GATT and no
        // notify.
        if (lights.size() >= MAX_LIGHTS) return;
        mContext = context.getApplicationContext();
        String address = device.getAddress();
        Log.i(TAG, "Connect: " + address);
        // The entry is made before connectGatt because callbacks may arrive before it returns, and
        // onLightRead ignores addresses that are not in conningLights.
        conningLights.put(address, new Light(device));
        BluetoothGatt gatt = device.connectGatt(mContext, false, gattCallback);
        // The callbacks may already have ended the attempt, so the GATT is kept only while it is
        // still connecting.
        if (gatt == null) {
            // No GATT means no callback will ever remove the entry, which would otherwise leave
            // isConning true.
            conningLights.remove(address);
        } else if (conningLights.containsKey(address)) {
            conningGatts.put(address, gatt);
        }
        sendNotify();
    }

    /**
     * 读到灯的回复：先是五路有无，再是五路开关与数值
     */
    private synchronized void onLightRead(BluetoothGatt gatt, UUID uuid, byte[] value) {
        String address = gatt.getDevice().getAddress();
        Light light = conningLights.get(address);
        // Reads for an address that is not connecting, such as a light already promoted, are
        // ignored.
        if (light == null) return;
        if (UuidInfo.CHARACTERISTIC_0_UUID.getValue().equals(uuid)) {
            // CHARACTERISTIC_3 is read only after CHARACTERISTIC_0 is accepted. A refused value
            // and a read that fails to start both end the attempt.
            if (!light.setRGBCW(value)
                    || !GattUtils.Read(gatt, UuidInfo.SERVICE_3_UUID.getValue(), UuidInfo.CHARACTERISTIC_3_UUID.getValue())) {
                connFail(gatt);
            }
        } else if (UuidInfo.CHARACTERISTIC_3_UUID.getValue().equals(uuid)) {
            if (!light.setSVRGBCWByBytes(value)) {
                connFail(gatt);
                return;
            }
            // Promotion moves the light and its GATT together, so from here on a non-null
            // gatts.get(address) marks the light as BLE.
            light.FirstInitLSRGBCW();
            conningLights.remove(address);
            conningGatts.remove(address);
            lights.add(light);
            gatts.put(address, gatt);
            Log.i(TAG, "灯已连接: " + light);
            rememberLight(address);
            sendNotify();
        }
    }

    /**
     * 记入数据库，auto_conn为1时服务会自动重连
     */
    private void rememberLight(String mac) {
        // A new MAC gets a row with an empty name and auto_conn 1. A stored row is written back
        // only when its flag is not 1, so reconnecting a remembered light writes nothing.
        AutoConnLight autoConnLight = AutoLightUtils.getInstance().getAutoConnLightByMac(mac);
        if (autoConnLight == null) {
            AutoLightUtils.getInstance().SaveLightInformation(mContext, new AutoConnLight("", mac, 1));
        } else if (autoConnLight.getAuto_conn() != 1) {
            autoConnLight.setAuto_conn(1);
            AutoLightUtils.getInstance().UpLightInformation(mContext, autoConnLight);
        }
    }

    /**
     * Ends a failed attempt but leaves the device in the ready queue, unlike onNoCompanyLight.
     */
    private synchronized void connFail(BluetoothGatt gatt) {
        String address = gatt.getDevice().getAddress();
        Log.i(TAG, "连接失败: " + address);
        conningLights.remove(address);
        conningGatts.remove(address);
        closeGatt(gatt);
        sendNotify();
    }

    private synchronized void onNoCompanyLight(BluetoothGatt gatt) {
        BluetoothDevice device = gatt.getDevice();
        Log.i(TAG, "不是本公司的灯: " + device.getAddress());
        noCompanyLights.add(device.getAddress());
        readyqueue_cache.remove(device);
        conningLights.remove(device.getAddress());
        conningGatts.remove(device.getAddress());
        closeGatt(gatt);
        sendNotify();
    }

    /**
     * Clears the address from every map, whether the light was connecting or connected. When no
     * light matches, remove(null) changes nothing, because only non-null lights are ever added.
     * Only close is called because the link is already down.
     */
    private synchronized void onDisconnected(BluetoothGatt gatt) {
        String address = gatt.getDevice().getAddress();
        Log.i(TAG, "断开连接: " + address);
        conningLights.remove(address);
        conningGatts.remove(address);
        gatts.remove(address);
        lights.remove(getLightByAddress(address));
        gatt.close();
        sendNotify();
    }

    /**
     * The entries are removed before this is called, so the disconnect callback finds nothing
     * left to remove.
     */
    private void closeGatt(BluetoothGatt gatt) {
        gatt.disconnect();
        gatt.close();
    }

    /**
     * Every change is announced through InLuxHelper; this class keeps no listeners of its own.
     */
    private void sendNotify() {
        InLuxHelper.getInstance().sendNotify();
    }

    /**
     * SPP的灯（没有GATT）加入已连接的灯；同一地址的旧灯被替换
     */
    public synchronized void addLight(Light light, String tag) {
        // remove relies on Light.equals to find the earlier entry, and the new light is then
        // appended at the end of the list.
        Log.i(TAG, tag + " addLight: " + light.getAddress());
        lights.remove(light);
        lights.add(light);
        sendNotify();
    }

    /**
     * 断开并移除该设备的灯和GATT
     */
    public synchronized void removeLightAndGattByDevice(BluetoothDevice device) {
        String address = device.getAddress();
        lights.remove(getLightByAddress(address));
        // The GATT leaves gatts before it is closed, so a later disconnect callback finds nothing
        // left. A light without a GATT is only removed from lights.
        BluetoothGatt gatt = gatts.remove(address);
        if (gatt != null) closeGatt(gatt);
        sendNotify();
    }

    /**
     * 服务退出时关闭全部GATT并清空灯，不发通知
     */
    public synchronized void simpleRemoveAllGattAndLight() {
        // GATTs are copied out, all maps are cleared and only then are the GATTs closed, so any
        // callback during the closes sees empty state. noCompanyLights and the ready queue are
        // kept.
        ArrayList<BluetoothGatt> all = new ArrayList<>(gatts.values());
        all.addAll(conningGatts.values());
        gatts.clear();
        conningGatts.clear();
        conningLights.clear();
        lights.clear();
        for (int i = 0; i < all.size(); i++) {
            closeGatt(all.get(i));
        }
    }

    /**
     * Linear search by address; it returns null when no connected light has it, and callers pass
     * that straight to lights.remove.
     */
    public synchronized Light getLightByAddress(String address) {
        for (int i = 0; i < lights.size(); i++) {
            if (lights.get(i).getAddress().equals(address)) {
                return lights.get(i);
            }
        }
        return null;
    }

    public synchronized int getLightSize() {
        return lights.size();
    }

    public synchronized boolean isConnedByDevice(BluetoothDevice device) {
        return getLightByAddress(device.getAddress()) != null;
    }

    public synchronized boolean isConningByDevice(BluetoothDevice device) {
        return conningLights.containsKey(device.getAddress());
    }

    /**
     * 是否有灯正在连接
     */
    public synchronized boolean isConning() {
        return !conningLights.isEmpty();
    }

    public synchronized boolean isNoCompanyLight(BluetoothDevice device) {
        return noCompanyLights.contains(device.getAddress());
    }

    /**
     * True only when there is at least one light and every light is lit.
     */
    public synchronized boolean isAllOn() {
        if (lights.isEmpty()) return false;
        for (int i = 0; i < lights.size(); i++) {
            // Any state other than STATE_NIL counts as lit. With one light lit and one at
            // STATE_NIL, both isAllOn and isAllOFF return false.
            if (lights.get(i).getState() == LightStates.STATE_NIL) return false;
        }
        return true;
    }

    /**
     * True when no light is lit, also when there is none.
     */
    public synchronized boolean isAllOFF() {
        for (int i = 0; i < lights.size(); i++) {
            if (lights.get(i).getState() != LightStates.STATE_NIL) return false;
        }
        return true;
    }

    /**
     * 发送指令到单个灯：有GATT走BLE，否则走SPP
     */
    private void sendLightCommand(Light light) {
        // The SPP path sends a notify after each command; the BLE path sends none here.
        BluetoothGatt gatt = gatts.get(light.getAddress());
        if (gatt != null) {
            BleCommand.sendLightCommand(gatt, light);
        } else {
            SppCommand.sendCommand(SppCommand.getSpp_sendlight(), light);
            sendNotify();
        }
    }

    /**
     * 彩光：RGB开，冷暖关
     */
    public synchronized void sendAllCommandByColor(int color) {
        for (int i = 0; i < lights.size(); i++) {
            Light light = lights.get(i);
            // The five switches are in R, G, B, C, W order, matching the call in
            // sendAllCommandByCW.
            light.setSRGBCW(true, true, true, false, false);
            light.setColor(color);
            sendLightCommand(light);
        }
    }

    /**
     * 白光：冷暖开，RGB关
     */
    public synchronized void sendAllCommandByCW(int c, int w) {
        for (int i = 0; i < lights.size(); i++) {
            Light light = lights.get(i);
            light.setSRGBCW(false, false, false, true, true);
            light.setVCW(c, w);
            sendLightCommand(light);
        }
    }

    public synchronized void OnAllLight() {
        for (int i = 0; i < lights.size(); i++) {
            Light light = lights.get(i);
            // Each light's state is changed first and then sent, so the command carries the new
            // state.
            light.On();
            sendLightCommand(light);
        }
    }

    public synchronized void OffAllLight() {
        for (int i = 0; i < lights.size(); i++) {
            Light light = lights.get(i);
            light.Off();
            sendLightCommand(light);
        }
    }

    public synchronized void OnAllMusic() {
        sendAllMusic(true);
    }

    public synchronized void OffAllMusic() {
        sendAllMusic(false);
    }

    /**
     * 音乐模式开关：有GATT走BLE，否则走SPP
     */
    private void sendAllMusic(boolean on) {
        for (int i = 0; i < lights.size(); i++) {
            BluetoothGatt gatt = gatts.get(lights.get(i).getAddress());
            // The SPP command carries no light, so with two SPP lights the same command and notify
            // go out twice.
            if (gatt == null) {
                SppCommand.sendCommand(on ? SppCommand.getSpp_music_on() : SppCommand.getSpp_music_off());
                sendNotify();
            } else if (on) {
                BleCommand.OnMusic(gatt);
            } else {
                BleCommand.OffMusic(gatt);
            }
        }
    }

    /**
     * SPP灯回复的五路有无，给没有GATT的灯
     */
    public synchronized void setAllBytesRGBCW(byte[] data) {
        for (int i = 0; i < lights.size(); i++) {
            Light light = lights.get(i);
            // The bytes carry no address, so they are applied to every light without a GATT; BLE
            // lights keep what their own reads gave.
            if (gatts.get(light.getAddress()) == null) light.setRGBCW(data);
        }
        sendNotify();
    }

    /**
     * SPP灯回复的五路开关与数值，给没有GATT的灯
     */
    public synchronized void setAllSVRGBCWBytes(byte[] data) {
        for (int i = 0; i < lights.size(); i++) {
            Light light = lights.get(i);
            if (gatts.get(light.getAddress()) == null) {
                light.setSVRGBCWByBytes(data);
                // Same order as BLE promotion: the values are set first, then FirstInitLSRGBCW
                // runs.
                light.FirstInitLSRGBCW();
            }
        }
        sendNotify();
    }

    /**
     * 就绪队列，设备列表直接读取
     */
    public ArrayList<BluetoothDevice> getReadyqueue_cache() {
        // Returns the list itself rather than a copy, so the device list sees every change at
        // once.
        return readyqueue_cache;
    }

    public synchronized BluetoothDevice getCatchDevice(int position) {
        // position must lie within the queue; ArrayList.get throws IndexOutOfBoundsException
        // otherwise.
        return readyqueue_cache.get(position);
    }

    public synchronized BluetoothDevice getDeviceByAddress(String address) {
        for (int i = 0; i < readyqueue_cache.size(); i++) {
            if (readyqueue_cache.get(i).getAddress().equals(address)) {
                return readyqueue_cache.get(i);
            }
        }
        return null;
    }

    public synchronized boolean isCacheLight(BluetoothDevice device) {
        return readyqueue_cache.contains(device);
    }

    public synchronized void addDeviceToReadyQueueCache(BluetoothDevice device) {
        // BluetoothDevice equality compares addresses, so a device seen again in a later scan is
        // not added twice and sends no notify.
        if (readyqueue_cache.contains(device)) return;
        readyqueue_cache.add(device);
        sendNotify();
    }

    public synchronized void removeDeviceToQueueCacheByDevice(BluetoothDevice device) {
        readyqueue_cache.remove(device);
        sendNotify();
    }

    public synchronized void clearReadyqueueCache() {
        readyqueue_cache.clear();
        sendNotify();
    }

    /**
     * 清空没有连接的设备，保留已连接和正在连接的
     */
    public synchronized void clearAllNoConnDevices() {
        // Walks backwards so that remove(i) does not shift entries still to be checked. Example:
        // with A connected and B and C idle, i=2 removes C, i=1 removes B and i=0 keeps A.
        for (int i = readyqueue_cache.size() - 1; i >= 0; i--) {
            BluetoothDevice device = readyqueue_cache.get(i);
            if (!isConnedByDevice(device) && !isConningByDevice(device)) {
                readyqueue_cache.remove(i);
            }
        }
        sendNotify();
    }
}
