/*
 * Obtains the system A2DP profile proxy and drives it by reflection to read connection states,
 * list connected devices, connect, disconnect and check playback. getProfileProxy only sends the
 * request. The proxy arrives later in onServiceConnected, which stores it with its profile id and
 * forwards it to the registered listeners. Until then, and after onServiceDisconnected, each query
 * returns its fallback: -1, an empty list or false. Reflection failures are printed and turned
 * into the same fallbacks.
 */
package com.ixreno.gsense.newinLux.spp;

import android.bluetooth.BluetoothA2dp;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.util.Log;

import com.ixreno.gsense.newinLux.ble.LeBluetooth;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class A2dpUtils implements BluetoothProfile.ServiceListener {

    public static final String TAG = A2dpUtils.class.getSimpleName();
    /**
     * -1 means no proxy has been delivered; it is set together with mProxy in the two service
     * callbacks.
     */
    private int mProfile = -1;
    private BluetoothProfile mProxy = null;
    private static A2dpUtils instance;

    private A2dpUtils() {
    }

    public static A2dpUtils getInstance() {
        if (instance == null) instance = new A2dpUtils();
        return instance;
    }

    /**
     * Duplicate registrations are ignored, and notifications go out in registration order.
     */
    private ArrayList<OnA2dpServiceConnStatedListener> listeners = new ArrayList<>();

    public void registerA2dpServiceConnStatedListener(OnA2dpServiceConnStatedListener listener) {
        if (listeners.contains(listener)) return;
        listeners.add(listener);
    }

    public void unRegisterA2dpServiceConnStatedListener(OnA2dpServiceConnStatedListener listener) {
        listeners.remove(listener);
    }

    public void getProfileProxy(Context context) {
        if (!LeBluetooth.getInstance().isSupportBlu(context)) return;
        Log.i(TAG, "mProfile:" + mProfile + ";mProxy==null:" + (mProxy == null));
        // Only a proxy that has already been delivered blocks a new request. Calls made while a
        // request is still pending pass this check and request again.
        if (mProfile != -1 || mProxy != null) return;
        try {
            BluetoothAdapter adapter = LeBluetooth.getInstance().getAdapter(context);
            if (adapter == null) return;
            adapter.getProfileProxy(context, this, BluetoothProfile.A2DP);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean isGetedA2dpService() {
        return mProxy != null;
    }

    /**
     * getDeclaredMethod looks only at methods declared by the proxy's runtime class, not inherited
     * ones. If lookup or invoke fails, state stays at -1, the same value as the unsupported case.
     */
    public int getConnectionState(Context context, BluetoothDevice device) {
        if (!LeBluetooth.getInstance().isSupportBlu(context)
                || mProxy == null
                || mProfile == -1) {
            return -1;
        }
        int state = -1;
        try {
            BluetoothA2dp a2dp = (BluetoothA2dp) mProxy;
            Method method
                    = a2dp.getClass().getDeclaredMethod("getConnectionState", BluetoothDevice.class);
            state = (int) method.invoke(a2dp, device);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return state;
    }

    /**
     * Always returns a new list, empty when no proxy is held or reflection fails. Devices are
     * copied one at a time, so the ones already added are kept if the loop throws partway through.
     */
    public ArrayList<BluetoothDevice> getConnedDevices() {
        ArrayList<BluetoothDevice> devices = new ArrayList<>();
        if (mProxy == null || mProfile == -1) return devices;
        try {
            BluetoothA2dp a2dp = (BluetoothA2dp) mProxy;
            Method method
                    = a2dp.getClass().getDeclaredMethod("getConnectedDevices");
            List<BluetoothDevice> connectedDevices
                    = (List<BluetoothDevice>) method.invoke(a2dp);
            Log.i(TAG, "A2dp连接的设备的个数为: " + connectedDevices.size());
            for (int i = 0; i < connectedDevices.size(); i++) {
                BluetoothDevice device = connectedDevices.get(i);
                Log.i(TAG, "A2dp连接的设备" + i + "的名称：" + device.getName());
                devices.add(device);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return devices;
    }

    //这个方法只是判断A2dp是否已经连接了设备
    //可以不用判断类别，
    public boolean isHasA2dpConnDevice(Context context) {
        ArrayList<BluetoothDevice> connedDevices = getConnedDevices();
        return !connedDevices.isEmpty();
    }

    /**
     * contains relies on BluetoothDevice.equals, which compares addresses, so a matching device
     * counts even when it is a different object from the one in the proxy's list.
     */
    public boolean isA2dpDevice(Context context, BluetoothDevice device) {
        ArrayList<BluetoothDevice> devices = getConnedDevices();
        if (devices.contains(device)) return true;
        return false;
    }

    /**
     * device must not be null, because getAddress is called before the try; a null would throw out
     * of the method instead of returning false. The result is the boolean from the proxy's public
     * connect method, or false if lookup or invocation fails.
     */
    public boolean ConnectA2dp(BluetoothDevice device) {
        boolean result = false;
        if (mProxy == null || mProfile == -1) return result;
        Log.i(TAG, "a2dpConnect: " + device.getAddress());
        try {
            BluetoothA2dp a2dp = (BluetoothA2dp) mProxy;
            Class c = a2dp.getClass();
            Log.i(TAG, "use reflect to connect a2dp");
            Method m = c.getMethod("connect", new Class[]{
                    BluetoothDevice.class
            });
            result = ((Boolean) m.invoke(a2dp, (device)));
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, "error:" + e.toString());
        }
        return result;
    }

    /**
     * Unlike ConnectA2dp, this also checks Bluetooth support first. The disconnected message is
     * logged whenever invoke returns, whatever its boolean result is.
     */
    public boolean disA2dpConnect(Context context, BluetoothDevice device) {
        if (!LeBluetooth.getInstance().isSupportBlu(context)
                || mProxy == null
                || mProfile == -1) {
            return false;
        }
        boolean result = false;
        try {
            BluetoothA2dp a2dp = (BluetoothA2dp) mProxy;
            Class c = a2dp.getClass();
            Log.i(TAG, "use reflect to connect a2dp");

            Method m = c.getMethod("disconnect", new Class[]{
                    BluetoothDevice.class
            });
            result = ((Boolean) m.invoke(a2dp, device));
            Log.i(TAG, "蓝牙音频已断开");
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, "error:" + e.toString());
        }
        return result;
    }

    /**
     * Looked up with getMethod, so public methods are found; any failure leaves the result false.
     */
    public boolean isA2dpPlaying(BluetoothDevice device) {
        if (mProxy == null || mProfile == -1) return false;
        boolean isA2playing = false;
        try {
            BluetoothA2dp a2dp = (BluetoothA2dp) mProxy;
            Method method
                    = a2dp.getClass().getMethod("isA2dpPlaying", BluetoothDevice.class);
            isA2playing = (Boolean) method.invoke(a2dp, device);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isA2playing;
    }

    /**
     * The proxy is stored before listeners are notified, so they can already query this class
     * inside their callback; null entries in the list are skipped.
     */
    @Override
    public void onServiceConnected(int profile, BluetoothProfile proxy) {
        Log.i(TAG, "A2dp--onServiceConnected");
        mProxy = proxy;
        mProfile = profile;
        if (listeners.isEmpty()) return;
        for (int i = 0; i < listeners.size(); i++) {
            OnA2dpServiceConnStatedListener listener = listeners.get(i);
            if (listener == null) continue;
            listener.onA2dpServiceConnected(profile, proxy);
        }
    }

    @Override
    public void onServiceDisconnected(int profile) {
        Log.i(TAG, "A2dp--onServiceDisconnected");
        // Clearing both fields allows getProfileProxy to request the proxy again, whether or not
        // a listener is registered.
        mProxy = null;
        mProfile = -1;
        if (listeners.isEmpty()) return;
        for (int i = 0; i < listeners.size(); i++) {
            OnA2dpServiceConnStatedListener listener = listeners.get(i);
            if (listener == null) continue;
            listener.onA2dpServiceDisconnected(profile);
        }
    }

    public interface OnA2dpServiceConnStatedListener {
        void onA2dpServiceConnected(int profile, BluetoothProfile proxy);

        void onA2dpServiceDisconnected(int profile);
    }
}
