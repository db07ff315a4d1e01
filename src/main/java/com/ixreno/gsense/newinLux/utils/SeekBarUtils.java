/*
 * Redraws a SeekBar's background track as a rounded, horizontal color gradient. The current bounds
 * of the progress drawable set the bitmap size, the gradient is painted into that bitmap, and it
 * replaces the background layer of the progress LayerDrawable. It returns false, leaving the bar
 * unchanged, when the view is not a SeekBar or has no size yet.
 */
package com.ixreno.gsense.newinLux.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.LayerDrawable;
import android.view.View;
import android.widget.SeekBar;

public class SeekBarUtils {
    public static Boolean drawSeekbar(Context context, View seekbar, int[] rgb){

        SeekBar seekBar = null;
        // The instanceof test also rejects null, so only a real SeekBar passes.
        if(seekbar!=null&&seekbar instanceof SeekBar){
            seekBar=(SeekBar)seekbar;
        }
        if(seekBar==null){return false;}
        //获取当前seekbar的rect
        Rect r = seekBar.getProgressDrawable().getBounds();

        int widty=r.width();
        int height=r.height();

        // Before layout the bounds are usually empty, so a caller should run this after the bar
        // has been measured.
        if(widty<=0||height<=0){return false;}


        //创建位图和支撑它的画布
        Bitmap bitmap = Bitmap.createBitmap(widty,height,Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        //创建画笔
        Paint paint = new Paint();

        //创建四个点的rect
        Rect rect = new Rect(0,0,widty,height);
        //创建对应的rectF
        RectF rectF = new RectF(rect);
        //圆角大小，取高度的一半
        float rx = height/2;
        // Integer division before the float assignment: a height of 25 gives a corner radius of
        // 12, not 12.5.
        float ry = height/2;
        //抗锯齿
        paint.setAntiAlias(true);
        //设置画布背景颜色
        canvas.drawARGB(0,0,0,0);
        //设置渐变光
        Shader mShader = new LinearGradient(0,ry,widty,ry,rgb,null,Shader.TileMode.CLAMP);
        paint.setShader(mShader);
        //绘制圆角矩形
        canvas.drawRoundRect(rectF,rx,ry,paint);

        //将bitmap变成drawable对象
        BitmapDrawable bd = new BitmapDrawable(context.getResources(), bitmap);
        // Assumes the progress drawable is a LayerDrawable; any other drawable type makes this
        // cast throw.
        LayerDrawable ld = (LayerDrawable) seekBar.getProgressDrawable();

        //从ld中根据资源id设置drawable
        ld.setDrawableByLayerId(android.R.id.background,bd);
        seekBar.invalidate();
        return true;

    }
}
