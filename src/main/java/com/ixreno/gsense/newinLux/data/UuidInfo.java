/*
 * Names the UUIDs used for the serial link and for one custom GATT service with four
 * characteristics. Every constant passes null as info, so getInfo returns null for all of them.
 */
package com.ixreno.gsense.newinLux.data;

import android.support.annotation.Nullable;

import java.util.UUID;

public enum UuidInfo {
    /**
     * SPP的UUID
     */
    SPP_UUID(UUID.fromString("00001101-0000-1000-8000-00805F9B34FB"),null),
    SERVICE_3_UUID(UUID.fromString("00003000-1b2c-4d3e-8f40-5a6b7c8d9e0f"),null),
    /**
     * The characteristic UUIDs differ from the service UUID only in their first group.
     */
    CHARACTERISTIC_0_UUID(UUID.fromString("00003100-1b2c-4d3e-8f40-5a6b7c8d9e0f"),null)
    ,CHARACTERISTIC_1_UUID(UUID.fromString("00003101-1b2c-4d3e-8f40-5a6b7c8d9e0f"),null)
    ,CHARACTERISTIC_2_UUID(UUID.fromString("00003102-1b2c-4d3e-8f40-5a6b7c8d9e0f"),null)
    ,CHARACTERISTIC_3_UUID(UUID.fromString("00003103-1b2c-4d3e-8f40-5a6b7c8d9e0f"),null)
    ;
    private UUID value;
    private String info;

    UuidInfo(UUID value,@Nullable String info) {
        this.value = value;
        this.info = info;
    }

    public String getInfo() {
        return info;
    }

    public UUID getValue() {
        return value;
    }
}
