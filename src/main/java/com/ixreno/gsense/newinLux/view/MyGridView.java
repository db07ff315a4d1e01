/*
 * A grid view that handles touches itself to report item clicks, long presses and drags.
 * onTouchEvent records the down point and time, then classifies the gesture on later move events:
 * a drag past the threshold calls OnMoveListener, and a finger held within it for long enough
 * calls the long-click listener. Once one of these has fired, the rest of the gesture fires
 * nothing else. On up, if neither happened, the item under the finger gets the regular item-click
 * callback. Items are found by hit-testing visible children, so the positions passed to listeners
 * are child indexes.
 */
package com.ixreno.gsense.newinLux.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

public class MyGridView extends GridView{
    /**
     * Hold time in milliseconds, compared against the wall-clock gap measured in onTouchEvent.
     */
    public static final long LongClickTime = 500; // 长按时间
    /**
     * Reused hit rectangle, so hit tests allocate nothing.
     */
    Rect mRect = new Rect();
    public int downX, downY ; //触摸点的位置

    float movex, movey;

    float upx, upy;
    long downtime;

    /**
     * Gesture state, cleared on each down and after each up.
     */
    boolean moveflag = false;
    boolean longclickflag = false;

    boolean clickflag = false;

    private OnMoveListener moveListener=null;
    public interface OnMoveListener {
        void OnMove(AdapterView<?> parent, View child,
                             int position,  long id);
    }
    public MyGridView(Context context) {
        super(context);

    }

    public MyGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    public void setMoveListener(MyGridView.OnMoveListener moveListener) {
        this.moveListener = moveListener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        switch (event.getAction()) {
            // Cancel leaves the flags as they are; the next down clears them.
            case MotionEvent.ACTION_CANCEL:
                break;
            case MotionEvent.ACTION_UP:
                upx = event.getX();
                upy = event.getY();
                // A click fires only when the gesture was neither a drag nor a long press. It uses
                // the up point, so releasing over a different item clicks that item.
                if ((clickflag == false) && (moveflag == false) && (this.longclickflag == false)) {
                    final OnItemClickListener lisItemListener = this.getOnItemClickListener();
                    final int position = getChildIndex((int) event.getX(), (int) event.getY());
                    if (position >= 0) {
                        final View v = getChildAt(position);
                        if (lisItemListener != null) {
                            lisItemListener.onItemClick(this, v, position, getAdapter().getItemId(position));
                        }
                    }
                }
                moveflag = false;
                longclickflag = false;
                clickflag = false;
                break;
            case MotionEvent.ACTION_DOWN:
                moveflag = false;
                longclickflag = false;
                clickflag = false;
                downX = (int) event.getX();
                downY = (int) event.getY();
                // Wall-clock start time; the long press is checked against it only when move
                // events arrive.
                downtime = System.currentTimeMillis();
                break;
            case MotionEvent.ACTION_MOVE:
                movex = event.getX();
                movey = event.getY();
                if ((clickflag == false) && (moveflag == false) && (this.longclickflag == false)) {
                    if (isMove(downX, downY, movex, movey) == false) {
                        if (isLongclick(downtime, System.currentTimeMillis())) {
                            longclickflag = true;
                            moveflag = false;
                            clickflag = false;
                            // A long press targets the child under the original down point, not
                            // the current one.
                            final int position = getChildIndex(downX, downY);
                            if (position >= 0) {
                                final View v = getChildAt(position);
                                final OnItemLongClickListener lisItemLongClick = this.getOnItemLongClickListener();
                                if (lisItemLongClick != null) {
                                    lisItemLongClick.onItemLongClick(this, v, position, getAdapter().getItemId(position));
                                }
                            }
                            // Leaves the switch as soon as the long press has been reported.
                            break;
                        }
                    } else if (isMove(downX, downY, movex, movey)) {
                        moveflag = true;
                        longclickflag = false;
                        clickflag = false;
                        final int position = getChildIndex(downX, downY);
                        if (position >= 0) {
                            Log.i("@@@@", "index:" + position);
                            final View v = getChildAt(position);
                            if (v != null) {
                                refreshDrawableState();
                                if (moveListener != null) {
                                    moveListener.OnMove(this, v, position, getAdapter().getItemId(position));
                                }

                            }
                        }
                    }
                }
                break;
        }

        // Consumes every event without calling the superclass, so GridView's own scrolling and
        // selection handling never run.
        return true;
    }

    protected boolean isMove(float lastX, float lastY, float movex, float movey) {
        float tempX = Math.abs(lastX - movex);
        float tempY = Math.abs(lastY - movey);

        if (tempX > 15 && tempY > 15) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Returns the index, among visible children, of the first one whose hit rect contains the
     * point, or -1 if none does.
     */
    private int getChildIndex(final int x, final int y) {
        final int count = getChildCount();
        View v = null;
        for (int index = 0; index < count; index++) {
            v = getChildAt(index);
            v.getHitRect(mRect);
            if (mRect.contains(x, y)) {
                return index;
            }
        }
        return -1;
    }
    /**
     * True when at least 500 ms have passed; a down at 1000 and a move at 1500 counts as a long
     * press.
     */
    protected boolean isLongclick(long inTime, long outTime) {
        final long l = outTime - inTime;
        if (l >= LongClickTime) {
            return true;
        } else {
            return false;
        }
    }
}
