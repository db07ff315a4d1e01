/*
 * Makes a RelativeLayout whose height equals its width.
 */
package com.ixreno.gsense.newinLux.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

/**
 * 正方形相对布局
 */

public class SquareLayout extends RelativeLayout{

    public SquareLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public SquareLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SquareLayout(Context context) {
        super(context);
    }

    /**这个方法用于设置正方形的控件*/
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        //EXACTLY:这个属性标记控件被设为设定的大小
        //UNSPECIFIED:没有具体的大小限制
        //AT_MOST:设置成像childarena那样
            setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));
            //计算一个挺好看的SpecMode
            int childWidthSize = getMeasuredWidth();
            // The width taken from the parent's spec is forced as an exact size and passed as both
            // the width and height spec, so the children are laid out in a square; for example, a
            // 300-pixel width gives a 300-by-300 layout.
            widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(childWidthSize, View.MeasureSpec.EXACTLY);
            super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }
}
