/*
 * Holds 0..255 slider bounds and two two-colour gradient palettes; each getter returns a fresh
 * copy, so callers such as Light.getColorByCW may change their copy without affecting later calls.
 */
package com.ixreno.gsense.newinLux.bean;

public class BarColor {
    public static final int RGBBarMin=0;
    public static final int RGBBarMax=255;
    public static final int CWBarMin=0;
    public static final int BrightnessBarMin=0;
    public static final int BrightnessBarMax=255;
    public static final int CWBarMax=255;
    /**
     * Endpoints Light uses for the cold/warm gradient.
     */
    private final int[] mCWColors = new int[] {
            0xFFFFA500,
            0xFFFFFFFF
    };
    public int[] getCWBarColor(){
        int[] result = new int[mCWColors.length];
        System.arraycopy(mCWColors, 0, result, 0, result.length);
        return result;
    }
    private final int[] mBcolors = new int[] {
            0xFF424242,
            0xFFFFFFFF
    };
    public int[] getBrightnessBarColor(){
        int[] result = new int[mBcolors.length];
        System.arraycopy(mBcolors, 0, result, 0, result.length);
        return result;
    }
}
