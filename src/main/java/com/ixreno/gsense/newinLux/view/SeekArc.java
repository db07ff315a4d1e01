/*
 * Draws a track ring, a progress arc and a thumb, and turns the angle of a touch into progress.
 * onSizeChanged sets the radius and the bounding rect that both onDraw and onTouchEvent rely on.
 * updateProgress is the single path that stores progress, notifies the listener and redraws;
 * fromUser tells touches apart from setProgress calls.
 */
package com.ixreno.gsense.newinLux.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 圆环进度条：从顶部开始顺时针画出 0..mMax 的进度，拖动圆环可调整进度。
 * 大小取宽高中较短的一边；圆环内半径一半以内的触摸不处理，留给下面的控件。
 */
public class SeekArc extends View {
    public static final String TAG = SeekArc.class.getSimpleName();

    /**
     * Nothing in this class changes mMax, so it stays 100.
     */
    private int mMax = 100;
    private int mProgress = 0;
    private float mArcWidth = 4;//dp
    private float mThumbRadius = 8;//dp

    private Paint mArcPaint;
    private Paint mProgressPaint;
    private Paint mThumbPaint;
    private RectF mArcRect = new RectF();
    private float mRadius;

    private OnSeekArcChangeListener mOnSeekArcChangeListener;

    public interface OnSeekArcChangeListener {
        void onProgressChanged(SeekArc seekArc, int progress, boolean fromUser);

        void onStartTrackingTouch(SeekArc seekArc);

        void onStopTrackingTouch(SeekArc seekArc);
    }

    public SeekArc(Context context) {
        super(context);
        init(context);
    }

    public SeekArc(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SeekArc(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        float density = context.getResources().getDisplayMetrics().density;
        mArcWidth = mArcWidth * density; //dp---->px
        mThumbRadius = mThumbRadius * density;

        mArcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mArcPaint.setColor(0x55FFFFFF);
        mArcPaint.setStyle(Paint.Style.STROKE);
        mArcPaint.setStrokeWidth(mArcWidth);

        mProgressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mProgressPaint.setColor(0xFF00E676);
        mProgressPaint.setStyle(Paint.Style.STROKE);
        mProgressPaint.setStrokeWidth(mArcWidth);
        mProgressPaint.setStrokeCap(Paint.Cap.ROUND);

        mThumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mThumbPaint.setColor(0xFFFFFFFF);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        int size = Math.min(w - getPaddingLeft() - getPaddingRight(), h - getPaddingTop() - getPaddingBottom());
        // The radius is reduced by the larger of half the stroke and the thumb radius, so neither
        // is clipped. A 200 px square at density 2 gives 100 - max(4, 16) = 84 px.
        mRadius = size / 2f - Math.max(mArcWidth / 2f, mThumbRadius);
        // The ring is centred in the padded area, so on a view that is not square it sits midway
        // along the longer side.
        float cx = getPaddingLeft() + (w - getPaddingLeft() - getPaddingRight()) / 2f;
        float cy = getPaddingTop() + (h - getPaddingTop() - getPaddingBottom()) / 2f;
        mArcRect.set(cx - mRadius, cy - mRadius, cx + mRadius, cy + mRadius);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Progress 25 of 100 sweeps 90 degrees.
        float sweep = 360f * mProgress / mMax;
        // Angles start at -90, which is twelve o'clock in Android's clockwise, y-down coordinates.
        canvas.drawArc(mArcRect, -90, 360, false, mArcPaint);
        canvas.drawArc(mArcRect, -90, sweep, false, mProgressPaint);

        // 滑块在进度的末端
        double angle = Math.toRadians(sweep - 90);
        float x = (float) (mArcRect.centerX() + mRadius * Math.cos(angle));
        float y = (float) (mArcRect.centerY() + mRadius * Math.sin(angle));
        canvas.drawCircle(x, y, mThumbRadius, mThumbPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float dx = event.getX() - mArcRect.centerX();
        float dy = event.getY() - mArcRect.centerY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // 圆心附近的按下不算拖动
                if (Math.sqrt(dx * dx + dy * dy) < mRadius / 2f) {
                    return false;
                }
                if (mOnSeekArcChangeListener != null) {
                    mOnSeekArcChangeListener.onStartTrackingTouch(this);
                }
                // Applies the touch position at once, so a tap on the ring jumps the progress
                // there.
                updateOnTouch(dx, dy);
                break;
            case MotionEvent.ACTION_MOVE:
                updateOnTouch(dx, dy);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mOnSeekArcChangeListener != null) {
                    mOnSeekArcChangeListener.onStopTrackingTouch(this);
                }
                break;
        }
        return true;
    }

    /**
     * 触摸点相对圆心的角度（顶部为 0，顺时针）换算成进度：右侧为 mMax/4，底部为 mMax/2。
     */
    private void updateOnTouch(float dx, float dy) {
        // atan2 measures from three o'clock with y pointing down; adding 90 moves zero to twelve
        // o'clock. A touch straight left (dx < 0, dy = 0) gives 180 + 90 = 270, which is progress
        // 75.
        double angle = Math.toDegrees(Math.atan2(dy, dx)) + 90;
        // Touches in the upper-left quadrant give an angle between -90 and 0; adding 360 moves it
        // to 270..360, so progress stays within 0..mMax.
        if (angle < 0) {
            angle += 360;
        }
        // Rounding means a touch just left of the top can give mMax rather than 0.
        updateProgress((int) Math.round(angle / 360 * mMax), true);
    }

    private void updateProgress(int progress, boolean fromUser) {
        // No clamping is done: setProgress stores whatever value it is given.
        mProgress = progress;
        if (mOnSeekArcChangeListener != null) {
            mOnSeekArcChangeListener.onProgressChanged(this, progress, fromUser);
        }
        invalidate();
    }

    public void setProgress(int progress) {
        updateProgress(progress, false);
    }

    public int getmMax() {
        return mMax;
    }

    public void setOnSeekArcChangeListener(OnSeekArcChangeListener l) {
        mOnSeekArcChangeListener = l;
    }
}
