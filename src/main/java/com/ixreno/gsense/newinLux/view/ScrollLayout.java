/*
 * Pages by scrolling its own content rather than moving children: onLayout places child i at i
 * times the width, drags call scrollBy, and a release hands a target to a Scroller that
 * computeScroll replays frame by frame. onInterceptTouchEvent decides when a horizontal drag takes
 * the gesture from the children, and onTouchEvent then tracks velocity and picks the screen.
 * mCurScreen is updated as soon as a snap starts, before the animation ends.
 */
package com.ixreno.gsense.newinLux.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

/**
 * 横向分页布局：每个子 View 是一屏，与本布局同宽同高，从左到右排列。
 * 左右滑动翻页，松手时停到最近的一屏（快速滑动时翻到前/后一屏），换屏后通知 OnScreenChangeListener。
 */
public class ScrollLayout extends ViewGroup {
    public static final String TAG = ScrollLayout.class.getSimpleName();

    private static final int SNAP_VELOCITY = 600;//快速滑动的速度，像素/秒
    private Scroller mScroller;
    /**
     * Created on the first touch event and recycled on up or cancel, so each tracker covers one
     * gesture.
     */
    private VelocityTracker mVelocityTracker;
    private int mCurScreen = 0;
    private int mTouchSlop;
    private float mLastMotionX;
    private boolean mIsBeingDragged = false;
    private OnScreenChangeListener onScreenChangeListener;

    public interface OnScreenChangeListener {
        void onScreenChange(int currentIndex);
    }

    public ScrollLayout(Context context) {
        super(context);
        init(context);
    }

    public ScrollLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        mScroller = new Scroller(context);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // super sizes this view from the specs, then each child is forced to exactly that size so
        // every page fills the viewport.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY);
        int height = MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(width, height);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        for (int i = 0; i < getChildCount(); i++) {
            // With a 1080 px width, the third child spans 2160 to 3240, and the scroll x decides
            // which page is in view.
            getChildAt(i).layout(i * width, 0, (i + 1) * width, b - t);
        }
        // 大小变化后保持在当前屏
        if (changed) {
            // Re-scrolling after a size change keeps the current page aligned, because its offset
            // depends on the width.
            scrollTo(mCurScreen * width, 0);
        }
    }

    @Override
    public void computeScroll() {
        // computeScrollOffset returns false once the animation has finished, which ends the
        // postInvalidate chain.
        if (mScroller.computeScrollOffset()) {
            scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
            postInvalidate();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        float x = ev.getX();
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mLastMotionX = x;
                // 上次翻页还没停下时，直接接管
                mIsBeingDragged = !mScroller.isFinished();
                break;
            case MotionEvent.ACTION_MOVE:
                // Only horizontal travel beyond the touch slop takes over the gesture. Vertical
                // movement is not checked, so taps and small moves still reach the children.
                if (Math.abs(x - mLastMotionX) > mTouchSlop) {
                    mIsBeingDragged = true;
                    // Resetting the last x here means scrolling starts from this point, and the
                    // distance covered to cross the slop is not applied as a jump.
                    mLastMotionX = x;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mIsBeingDragged = false;
                break;
        }
        return mIsBeingDragged;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(event);

        float x = event.getX();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A down during a snap stops the pages where they are, so the finger picks up from
                // the current scroll.
                if (!mScroller.isFinished()) {
                    mScroller.abortAnimation();
                }
                mLastMotionX = x;
                break;
            case MotionEvent.ACTION_MOVE:
                // Moving the finger left gives a positive delta, which scrolls toward later
                // screens. The drag is not clamped; the snap on release clamps the target.
                int deltaX = (int) (mLastMotionX - x);
                mLastMotionX = x;
                scrollBy(deltaX, 0);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Units of 1000 give pixels per second, the same units as SNAP_VELOCITY.
                mVelocityTracker.computeCurrentVelocity(1000);
                int velocityX = (int) mVelocityTracker.getXVelocity();
                // A fling right faster than 600 px/s goes back one screen from mCurScreen, and a
                // fling left goes forward one. Slower releases snap to the nearest screen by
                // scroll position.
                if (velocityX > SNAP_VELOCITY && mCurScreen > 0) {
                    snapToScreen(mCurScreen - 1);
                } else if (velocityX < -SNAP_VELOCITY && mCurScreen < getChildCount() - 1) {
                    snapToScreen(mCurScreen + 1);
                } else {
                    snapToDestination();
                }
                mVelocityTracker.recycle();
                mVelocityTracker = null;
                mIsBeingDragged = false;
                break;
        }
        return true;
    }

    /**
     * 停到滑过一半以上的那一屏
     */
    private void snapToDestination() {
        int width = getWidth();
        // Adding half a width rounds to the nearest page: with width 1000, a scroll of 1600 gives
        // 2100/1000 = 2, while 1400 gives 1.
        snapToScreen((getScrollX() + width / 2) / width);
    }

    private void snapToScreen(int whichScreen) {
        whichScreen = Math.max(0, Math.min(whichScreen, getChildCount() - 1));
        int delta = whichScreen * getWidth() - getScrollX();
        // The duration is twice the distance in ms, so a full 1000 px page takes 2 s and a small
        // correction is quick.
        mScroller.startScroll(getScrollX(), 0, delta, 0, Math.abs(delta) * 2);
        invalidate();
        // The listener fires only when the index changes, and it fires at the start of the
        // animation.
        if (whichScreen != mCurScreen) {
            mCurScreen = whichScreen;
            if (onScreenChangeListener != null) {
                onScreenChangeListener.onScreenChange(mCurScreen);
            }
        }
    }

    public int getCurrentScreenIndex() {
        return mCurScreen;
    }

    public void setOnScreenChangeListener(OnScreenChangeListener onScreenChangeListener) {
        this.onScreenChangeListener = onScreenChangeListener;
    }
}
