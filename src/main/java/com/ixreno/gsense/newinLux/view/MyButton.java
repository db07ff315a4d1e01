/*
 * Draws a button whose background is a rounded rectangle with an outline and a fill, built as a
 * new GradientDrawable from the four fields each time it is set. The constructors pass XML
 * attributes to init, which fills those fields. onLayout and setBgColor then install the opaque
 * drawable. onTouchEvent swaps in a dimmed or opaque copy on down, up or cancel, and then hands
 * the event to Button so normal click handling still runs.
 */
package com.ixreno.gsense.newinLux.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.Button;

import com.ixreno.gsense.newinLux.R;

/**
 * Button with a rounded-rectangle background built in code. Touch-down dims it to alpha 100 of
 * 255, and release or cancel restores full opacity.
 */
public class MyButton extends Button {
    /**
     * Default fill and outline colour, both opaque white in ARGB form.
     */
    int bgcolor = 0xffffffff;
    int strokeColor = 0xffffffff;
    /**
     * Stroke width and corner radius start as dp values; init turns them into pixels, and from
     * then on they hold pixels.
     */
    float stroke = 2.0f;
    float radius = 8.0f;

    public MyButton(Context context) {
        super(context);
        init(context, null, 0);
    }

    public MyButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    public MyButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }


    private void init(Context context, AttributeSet attrs, int defStyleAttr) {
        // Load attributes
        float density = context.getResources().getDisplayMetrics().density;

        // Defaults are scaled by screen density and truncated to whole pixels; for example, 2 dp
        // at density 2.75 gives 5.5, stored as 5.0, and the 8 dp radius becomes 22.0.
        stroke = (int) (stroke * density); //dp---->px
        radius = (int) (radius * density); //dp---->px

        if (attrs != null) {


            // Attributes set in XML replace the scaled defaults; getDimension already returns
            // pixels, so no further scaling is applied, and any attribute not set keeps its
            // default.
            TypedArray a = context.obtainStyledAttributes(
                    attrs, R.styleable.MyButton, defStyleAttr, 0);

            stroke = a.getDimension(R.styleable.MyButton_stroke, stroke);
            radius = a.getDimension(R.styleable.MyButton_radius, radius);
            bgcolor = a.getColor(R.styleable.MyButton_bgcolor, bgcolor);
            strokeColor = a.getColor(R.styleable.MyButton_strokeColor, strokeColor);

            a.recycle();
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Rebuilding the background on every layout pass means any other background is replaced by
        // the rounded one after the next layout.
        setBgColor(bgcolor);
    }

    /**
     * Stores the colour and replaces the background with a new opaque drawable. The outline is
     * stroke pixels wide in strokeColor.
     */
    public void setBgColor(int bg){
        this.bgcolor=bg;
        GradientDrawable gd = new GradientDrawable();//创建drawable
        gd.setShape(GradientDrawable.RECTANGLE);
        // The stroke is truncated to whole pixels here, so a 1.5px dimension from XML draws 1px
        // wide.
        gd.setStroke((int) stroke, strokeColor);
        gd.setColor(bgcolor);//颜色
        gd.setCornerRadius(radius);
        gd.setAlpha(0xff);
        this.setBackground(gd);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {


        // Each branch reuses the colours, stroke and radius that setBgColor uses and changes only
        // the alpha, so the shape stays the same between pressed and released states.
        switch (event.getAction()){
            case MotionEvent.ACTION_DOWN:
                GradientDrawable gd = new GradientDrawable();//创建drawable
                gd.setShape(GradientDrawable.RECTANGLE);
                gd.setStroke((int) stroke, strokeColor);
                gd.setColor(bgcolor);//颜色
                gd.setCornerRadius(radius);
                gd.setAlpha(100);
                this.setBackground(gd);
                break;
            case MotionEvent.ACTION_UP:

                GradientDrawable gdup = new GradientDrawable();//创建drawable
                gdup.setShape(GradientDrawable.RECTANGLE);
                gdup.setStroke((int) stroke, strokeColor);
                gdup.setColor(bgcolor);//颜色
                gdup.setCornerRadius(radius);
                gdup.setAlpha(255);
                this.setBackground(gdup);
                break;
            case MotionEvent.ACTION_CANCEL:
                GradientDrawable gdc = new GradientDrawable();//创建drawable
                gdc.setShape(GradientDrawable.RECTANGLE);
                gdc.setStroke((int) stroke, strokeColor);
                gdc.setColor(bgcolor);//颜色
                gdc.setCornerRadius(radius);
                gdc.setAlpha(255);
                this.setBackground(gdc);
                break;
        }



        // Returning the superclass result keeps Button's click and pressed-state handling working.
        return super.onTouchEvent(event);
    }
}
