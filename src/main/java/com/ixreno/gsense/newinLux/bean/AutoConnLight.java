/*
 * Holds one remembered light as a row: the MAC identifies it and auto_conn is an int flag, which
 * LightsUtils sets to 1 whenever the light connects.
 */
package com.ixreno.gsense.newinLux.bean;

/**
 * 连接过的灯具，对应数据库表 AutoConnLight（id, name, mac, auto_conn）
 * auto_conn 为 1 时服务会自动重连该灯
 */
public class AutoConnLight {
    private int id;
    private String name;
    private String mac;
    private int auto_conn;

    public AutoConnLight(int id, String name, String mac, int auto_conn) {
        this.id = id;
        this.name = name;
        this.mac = mac;
        this.auto_conn = auto_conn;
    }

    /**
     * Leaves id at 0; LightsUtils uses this form for a MAC that has no stored row yet.
     */
    public AutoConnLight(String name, String mac, int auto_conn) {
        this.name = name;
        this.mac = mac;
        this.auto_conn = auto_conn;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMac() {
        return mac;
    }

    public int getAuto_conn() {
        return auto_conn;
    }

    public void setAuto_conn(int auto_conn) {
        this.auto_conn = auto_conn;
    }
}
