/*
 * Wraps BluetoothGatt reads, writes and notification switching behind one lookup path: find the
 * service by UUID, then the characteristic inside it, and return false as soon as either is
 * missing. The returned booleans report only whether Android accepted the request; read and write
 * results arrive later through the connection's callback.
 */
package com.ixreno.gsense.newinLux.command;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;

import java.util.UUID;

public class GattUtils {
    public final static String TAG = "GattUtils";
    /**
     * Only switches local delivery of change notifications; the remote client configuration
     * descriptor is not written here.
     */
    public static boolean setNotifyEnable(BluetoothGatt gatt, UUID SERVICE_UUID, UUID Characteristic_UUID, boolean enable) {
        BluetoothGattService service = gatt.getService(SERVICE_UUID);
        if (service == null)
            return false;
        BluetoothGattCharacteristic characteristic = service.getCharacteristic(Characteristic_UUID);
        if (characteristic == null)
            return false;
        return gatt.setCharacteristicNotification(characteristic, enable);
    }
    public static boolean Write(BluetoothGatt gatt,UUID SERVICE_UUID,UUID Characteristic_UUID,String str){
        BluetoothGattService service = gatt.getService(SERVICE_UUID);
        if (service == null){
            return false;
        }
        BluetoothGattCharacteristic characteristic = service.getCharacteristic(Characteristic_UUID);
        if (characteristic == null){
            return false;
        }
        // setValue(String) turns the text into the characteristic's byte value; a false return
        // stops before any write is attempted.
        if (!characteristic.setValue(str))
            return false;
        return gatt.writeCharacteristic(characteristic);
    }
    public static boolean Write(BluetoothGatt gatt,UUID SERVICE_UUID,UUID Characteristic_UUID,byte[] bytes){
        BluetoothGattService service = gatt.getService(SERVICE_UUID);
        if (service == null){
            return false;
        }
        BluetoothGattCharacteristic characteristic = service.getCharacteristic(Characteristic_UUID);
        if (characteristic == null){
            return false;
        }
        if (!characteristic.setValue(bytes)){
            return false;
        }
        // True means the write was started, not that the device acknowledged it.
        return gatt.writeCharacteristic(characteristic);
    }
    public static boolean Read(BluetoothGatt gatt,UUID SERVICE_UUID,UUID Characteristic_UUID){
        BluetoothGattService service = gatt.getService(SERVICE_UUID);
        if (service == null){
            return false;
        }
        BluetoothGattCharacteristic characteristic = service.getCharacteristic(Characteristic_UUID);
        if (characteristic == null){
            return false;
        }
        // The read value is not returned here; it comes back asynchronously in the GATT callback.
        return gatt.readCharacteristic(characteristic);
    }
}
