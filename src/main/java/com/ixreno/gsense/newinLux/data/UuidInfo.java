package com.ixreno.gsense.newinLux.data;

import android.support.annotation.Nullable;

import java.util.UUID;

public enum UuidInfo {
    /**
     * SPP的UUID
     */
    SPP_UUID(UUID.fromString(""),null),
    SERVICE_3_UUID(UUID.fromString(""),null),
    CHARACTERISTIC_0_UUID(UUID.fromString(""),null)
    ,CHARACTERISTIC_1_UUID(UUID.fromString(""),null)
    ,CHARACTERISTIC_2_UUID(UUID.fromString(""),null)
    ,CHARACTERISTIC_3_UUID(UUID.fromString(""),null)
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
