/*
 * Builds a drag shadow from a bitmap snapshot of the dragged view. The constructor captures the
 * view's drawing cache once, and onDrawShadow paints that snapshot at the canvas origin, so later
 * changes to the view do not show in the shadow.
 */
package com.ixreno.gsense.newinLux.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.view.View;

public class MyDragShadowBuilder extends View.DragShadowBuilder{
	 private Bitmap dragBitmap;
	 private Paint bitmapPaint ;
	 private int width;
	 private int height;
	 private Rect rect;
	 
	public MyDragShadowBuilder(View v) {
		super(v);
		bitmapPaint = new Paint(Paint.DITHER_FLAG);   
		bitmapPaint.setAntiAlias(true);
		// Discarding the old cache before re-enabling it makes the snapshot reflect the view's
		// current look rather than a stale cached image.
		v.destroyDrawingCache();
		v.setDrawingCacheEnabled(true);  
		// Copies the cache into a new bitmap so the shadow keeps its image even if the view's
		// cache is rebuilt during the drag.
		dragBitmap = Bitmap.createBitmap(v.getDrawingCache());
		width = dragBitmap.getWidth();   
		height = dragBitmap.getHeight();
		rect = new Rect();
		rect.set(0, 0, width, height);
		
	}   
	 /** 
	  * 提供阴影的尺寸和触摸点
	  */
	@Override 
	 public void onProvideShadowMetrics(Point shadowSize,Point touchPoint) {
	    // Leaves sizing to the base class, which uses the view's dimensions and puts the touch
	    // point at its center.
	    super.onProvideShadowMetrics(shadowSize, touchPoint);     
	 }
	/** 
	 *  绘制阴影到画布上 
	 */
	 @Override
	 public void  onDrawShadow(Canvas canvas) {
	        canvas.drawBitmap(dragBitmap, 0, 0, bitmapPaint);  
	 }
}
