/*
 * A stand-in for a BLE light, not a rebuild of the device. It rides on Robolectric's Bluetooth
 * shadows: while not connected it advertises its name to the app's LE scans once a second, it
 * takes the GATT connection, serves the light service (SERVICE_3) with its channels
 * (CHARACTERISTIC_0) and its current state (CHARACTERISTIC_3), and applies the 10-byte commands
 * [SG,VG,SC,VC,SB,VB,SR,VR,SW,VW] written to CHARACTERISTIC_2 and the music mode codes {3,1} on and
 * {3,2} off written to CHARACTERISTIC_1. A device without the light service
 * serves the Device Information service only.
 */
package standin;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;

import com.ixreno.gsense.newinLux.data.UuidInfo;

import org.robolectric.shadows.ShadowBluetoothGatt;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.UUID;

public class BleLight {
    private static final long ADVERTISE_MS = 1000;
    private static final UUID DEVICE_INFORMATION = UUID.fromString("0000180a-0000-1000-8000-00805f9b34fb");

    private final BluetoothDevice device;
    private final byte[] scanRecord;
    private final BluetoothGattService service;
    private final BluetoothGattCharacteristic stateChar;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private byte[] state = {0, 0, 1, (byte) 128, 0, 0, 0, 0, 1, (byte) 128};
    private boolean connected;
    private boolean musicOn;

    /** An RGBCW light named "GSENSE-LIGHT", lit white. */
    public BleLight(String address) {
        this(address, "GSENSE-LIGHT", true);
    }

    /** lightService false: a device that advertises the same way but serves no light service. */
    public BleLight(String address, String name, boolean lightService) {
        device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(address);
        shadowOf(device).setName(name);
        byte[] n = name.getBytes(StandardCharsets.US_ASCII);
        scanRecord = new byte[31];
        scanRecord[0] = 2; scanRecord[1] = 0x01; scanRecord[2] = 0x06; // flags
        scanRecord[3] = (byte) (n.length + 1); scanRecord[4] = 0x09;   // complete local name
        System.arraycopy(n, 0, scanRecord, 5, n.length);
        if (lightService) {
            service = new BluetoothGattService(UuidInfo.SERVICE_3_UUID.getValue(), BluetoothGattService.SERVICE_TYPE_PRIMARY);
            service.addCharacteristic(characteristic(UuidInfo.CHARACTERISTIC_0_UUID, BluetoothGattCharacteristic.PROPERTY_READ, new byte[]{1, 1, 1, 1, 1}));
            service.addCharacteristic(characteristic(UuidInfo.CHARACTERISTIC_1_UUID, BluetoothGattCharacteristic.PROPERTY_WRITE, null));
            service.addCharacteristic(characteristic(UuidInfo.CHARACTERISTIC_2_UUID, BluetoothGattCharacteristic.PROPERTY_WRITE, null));
            stateChar = characteristic(UuidInfo.CHARACTERISTIC_3_UUID, BluetoothGattCharacteristic.PROPERTY_READ, state);
            service.addCharacteristic(stateChar);
        } else {
            service = new BluetoothGattService(DEVICE_INFORMATION, BluetoothGattService.SERVICE_TYPE_PRIMARY);
            stateChar = null;
        }
        shadowOf(device).setGattConnectionInterceptor(this::onNewGattConnection);
        handler.post(advertise);
    }

    private static BluetoothGattCharacteristic characteristic(UuidInfo uuid, int property, byte[] value) {
        BluetoothGattCharacteristic c = new BluetoothGattCharacteristic(uuid.getValue(), property, 0);
        if (value != null) c.setValue(value);
        return c;
    }

    private final Runnable advertise = new Runnable() {
        @Override
        public void run() {
            if (!connected) {
                BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
                for (BluetoothAdapter.LeScanCallback callback : new ArrayList<>(shadowOf(adapter).getLeScanCallbacks())) {
                    callback.onLeScan(device, -50, scanRecord);
                }
            }
            handler.postDelayed(this, ADVERTISE_MS);
        }
    };

    /** The light accepts the link a moment later, as a radio does, on the main looper. */
    private void onNewGattConnection(BluetoothGatt gatt) {
        final ShadowBluetoothGatt shadow = shadowOf(gatt);
        shadow.setGattCallback(new Link(shadow.getGattCallback()));
        shadow.addDiscoverableService(service);
        handler.post(() -> shadow.notifyConnection(device.getAddress()));
    }

    /** Sits between the GATT and the app's callback: sees the link state and the writes. */
    private class Link extends BluetoothGattCallback {
        private final BluetoothGattCallback app;

        Link(BluetoothGattCallback app) {
            this.app = app;
        }

        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            connected = newState == BluetoothProfile.STATE_CONNECTED;
            app.onConnectionStateChange(gatt, status, newState);
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            app.onServicesDiscovered(gatt, status);
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic c, byte[] value, int status) {
            app.onCharacteristicRead(gatt, c, value, status);
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic c, int status) {
            byte[] value = c.getValue();
            if (UuidInfo.CHARACTERISTIC_2_UUID.getValue().equals(c.getUuid()) && value != null && value.length >= 10) {
                state = Arrays.copyOf(value, 10);
                stateChar.setValue(state);
            } else if (UuidInfo.CHARACTERISTIC_1_UUID.getValue().equals(c.getUuid()) && value != null && value.length == 2 && value[0] == 3 && (value[1] == 1 || value[1] == 2)) {
                musicOn = value[1] == 1;
            }
            app.onCharacteristicWrite(gatt, c, status);
        }
    }

    public BluetoothDevice getDevice() {
        return device;
    }

    public boolean isConnected() {
        return connected;
    }

    /** The current state bytes [SG,VG,SC,VC,SB,VB,SR,VR,SW,VW]. */
    public byte[] getState() {
        return state.clone();
    }

    /** Whether its music mode is on. */
    public boolean isMusicOn() {
        return musicOn;
    }

    private int value(int switchIndex) {
        return state[switchIndex] == 1 ? state[switchIndex + 1] & 0xFF : 0;
    }

    /** The RGB colour it shines, opaque; black when its RGB channels are off. */
    public int getColor() {
        return Color.rgb(value(6), value(0), value(4));
    }

    public int getCold() {
        return value(2);
    }

    public int getWarm() {
        return value(8);
    }

    public boolean isOn() {
        return value(0) + value(2) + value(4) + value(6) + value(8) > 0;
    }
}
