/*
 * Holds one named white-light preset as a cold and a warm value, fixed at construction.
 */
package com.ixreno.gsense.newinLux.bean;

/**
 * 白光模式：冷白值、暖白值（0..255）和标题
 */
public class CWMode {
    private int c;//冷白
    private int w;//暖白
    private String title;

    public CWMode(int c, int w, String title) {
        this.c = c;
        this.w = w;
        this.title = title;
    }

    public int getC() {
        return c;
    }

    public int getW() {
        return w;
    }

    public String getTitle() {
        return title;
    }
}
