/*
 * Maps an integer position to a colour along a gradient with several stops. The instance method
 * scales the position by max, and the static method picks the segment and blends each ARGB channel
 * on its own.
 */
package com.ixreno.gsense.newinLux.utils;

import android.graphics.Color;

/**
 * 多色线性渐变取色：colors 均匀分布在 0..max 上（与 SeekBarUtils 用同一数组、positions 为 null 画出的渐变一致），
 * getColor 返回某个位置上相邻两色的线性混合。
 * 数组按引用保存，调用者改动数组（或 setLastColor）后立即生效。
 */
public class LinearGradientUtil2 {
    private int[] mColors;
    private int mMax;

    public LinearGradientUtil2(int[] colors, int max) {
        mColors = colors;
        mMax = max;
    }

    public int[] getColors() {
        return mColors;
    }

    /**
     * 替换最后一个颜色（渐变的终点色）
     */
    public void setLastColor(int color) {
        mColors[mColors.length - 1] = color;
    }

    /**
     * position 小于等于 0 取第一个颜色，大于等于 max 取最后一个颜色。
     * 例如 {黑, 红}、max 255、position 128：128/255 处，约为 0xFF800000。
     */
    public int getColor(int position) {
        // Float division matters here: integer division would give 0 for every position below max.
        return getColor(mColors, (float) position / mMax);
    }

    /**
     * unit 在 0..1 上：小于等于 0 取第一个颜色，大于等于 1 取最后一个颜色，其间取相邻两色的线性混合。
     */
    public static int getColor(int[] colors, float unit) {
        if (unit <= 0) {
            return colors[0];
        }
        if (unit >= 1) {
            return colors[colors.length - 1];
        }

        // Segment pick: with three colours and unit 0.75, p is 1.5, so i is 1 and the weight is
        // 0.5 between colours 1 and 2. Unit is below 1 at this point, so i + 1 stays in range.
        float p = unit * (colors.length - 1);
        int i = (int) p;
        p -= i;

        int c0 = colors[i];
        int c1 = colors[i + 1];
        int a = ave(Color.alpha(c0), Color.alpha(c1), p);
        int r = ave(Color.red(c0), Color.red(c1), p);
        int g = ave(Color.green(c0), Color.green(c1), p);
        int b = ave(Color.blue(c0), Color.blue(c1), p);

        return Color.argb(a, r, g, b);
    }

    private static int ave(int s, int d, float p) {
        // The channel step is rounded, so black to red at weight 0.5 gives 0 + round(127.5) = 128.
        return s + Math.round(p * (d - s));
    }
}
