/*
 * Mutable holder for five channel values (red, green and blue, settable together via setColor,
 * plus c and w), keyed by id and Mid. Equality and hash code depend only on Mid, so two instances
 * with the same Mid but different values are equal, and a hash set keeps just one of them.
 */
package com.ixreno.gsense.newinLux.bean;

import android.graphics.Color;

public class PeripheralValue {
    /**
     * A per-instance field, not static; for a subclass it holds the subclass's simple name, and it
     * appears in toString.
     */
    public final String TAG = getClass().getSimpleName();
    /**
     * Leaves every value at 0 until set.
     */
    public PeripheralValue() {

    }

    public PeripheralValue(int id, int Mid, int rValue, int gValue, int bValue, int cValue, int wValue) {
        this.id = id;
        this.Mid = Mid;
        this.rValue = rValue;
        this.gValue = gValue;
        this.bValue = bValue;
        this.cValue = cValue;
        this.wValue = wValue;
    }

    int id;
    int Mid;
    // 红光值
    int rValue = 0;
    // 绿光值
    int gValue = 0;
    // 蓝光值
    int bValue = 0;
    // 冷光值
    int cValue = 0;
    // 暖光值
    int wValue = 0;

    public int getMid() {
        return Mid;
    }

    public void setMid(int mid) {
        Mid = mid;
    }

    // 红光值
    public int getrValue() {
        return rValue;
    }

    // 红光值
    public void setrValue(int rValue) {
        this.rValue = rValue;
    }

    // 绿光值
    public int getgValue() {
        return gValue;
    }

    // 绿光值
    public void setgValue(int gValue) {
        this.gValue = gValue;
    }

    // 蓝光值
    public int getbValue() {
        return bValue;
    }

    // 蓝光值
    public void setbValue(int bValue) {
        this.bValue = bValue;
    }

    // 冷光值
    public int getcValue() {
        return cValue;
    }

    // 冷光值
    public void setcValue(int cValue) {
        this.cValue = cValue;
    }

    // 暖光值
    public int getwValue() {
        return wValue;
    }

    // 暖光值
    public void setwValue(int wValue) {
        this.wValue = wValue;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    /**
     * Copies red, green and blue from a packed colour and drops alpha, e.g. 0xFF0080FF gives 0,
     * 128 and 255; c and w are unchanged.
     */
    public void setColor(int color) {
        this.rValue = Color.red(color);
        this.gValue = Color.green(color);
        this.bValue = Color.blue(color);
    }

    public void SetCW(int cValue, int wValue) {
        this.cValue = cValue;
        this.wValue = wValue;

    }

    /**
     * equals 根据PeripheralValue中的Mid是否相等 规定 为同一个PeripheralValue
     */
    @Override
    public boolean equals(Object o) {
        if (o == null) return false;
        if (!(o instanceof PeripheralValue)) return false;
        PeripheralValue other = (PeripheralValue) o;

        return this.Mid == other.getMid();

    }

    @Override
    public int hashCode() {
        // Returns Mid itself, consistent with equals: e.g. Mid 5 always hashes to 5, whatever the
        // values.
        return Mid;
    }

    @Override
    public String toString() {
        return "PeripheralValue [TAG=" + TAG + ", id=" + id + ", Mid=" + Mid + ", rValue=" + rValue + ", gValue=" + gValue + ", bValue=" + bValue + ", cValue=" + cValue + ", wValue=" + wValue + "]";
    }




}
