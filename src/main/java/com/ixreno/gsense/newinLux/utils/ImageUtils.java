/*
 * Decodes a drawable resource at full size, then scales it with filtering to exact pixel
 * dimensions. Aspect ratio is not kept, so a 100x50 source asked for at 40x40 is squashed.
 */
package com.ixreno.gsense.newinLux.utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

/**
 * 图片工具
 */
public class ImageUtils {

    /**
     * 把图片资源缩放成 width x height 像素的 Drawable（如 seekbar 的滑块）。
     */
    public static Drawable getDrawableForSize(Context context, int resId, int width, int height) {
        Resources res = context.getResources();
        Bitmap bitmap = BitmapFactory.decodeResource(res, resId);
        // The last argument turns on bilinear filtering, which smooths the scaled edges.
        Bitmap scaled = Bitmap.createScaledBitmap(bitmap, width, height, true);
        return new BitmapDrawable(res, scaled);
    }
}
