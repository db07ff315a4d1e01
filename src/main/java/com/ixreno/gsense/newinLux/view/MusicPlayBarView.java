/*
 * Animates the indicator by redrawing on a timer. A Runnable posted on the view's handler advances
 * a step counter and invalidates, and onDraw turns that step into three bar heights. The playing
 * flag stops repeated show calls from posting a second loop, and hide removes the pending
 * callback, which breaks the chain.
 */
package com.ixreno.gsense.newinLux.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 正在播放的标志：三根上下跳动的竖条。show 显示并开始跳动，hide 隐藏并停止。
 * wrap_content 时大小为 16dp x 16dp。
 */
public class MusicPlayBarView extends View {
    public static final String TAG = MusicPlayBarView.class.getSimpleName();

    private static final int BAR_COUNT = 3;
    private static final int STEPS = 8;//一次起落的步数
    private static final long DELAY_TIME = 120;//每步的时间，毫秒
    private float defaultSize = 16;//dp
    private Paint paint;
    private int step = 0;
    private boolean playing = false;

    private Runnable barRun = new Runnable() {
        @Override
        public void run() {
            // The step wraps at STEPS, so it runs 0..7 and one full rise and fall takes 8 x 120 =
            // 960 ms.
            step = (step + 1) % STEPS;
            invalidate();
            // Reposting itself keeps the loop running until removeCallbacks in hide.
            postDelayed(this, DELAY_TIME);
        }
    };

    public MusicPlayBarView(Context context) {
        super(context);
        init(context);
    }

    public MusicPlayBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public MusicPlayBarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        // defaultSize starts out in dp; at density 3 it becomes 48 px, the size onMeasure uses
        // when the parent lets the view choose.
        defaultSize = defaultSize * context.getResources().getDisplayMetrics().density; //dp---->px
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(0xFF00FF00);
    }

    public void show() {
        setVisibility(VISIBLE);
        if (playing) {
            return;
        }
        playing = true;
        postDelayed(barRun, DELAY_TIME);
    }

    public void hide() {
        setVisibility(INVISIBLE);
        playing = false;
        removeCallbacks(barRun);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // resolveSize follows an exact spec and caps the 16 dp default at an at-most limit.
        setMeasuredDimension(resolveSize((int) defaultSize, widthMeasureSpec),
                resolveSize((int) defaultSize, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float w = getWidth() - getPaddingLeft() - getPaddingRight();
        float h = getHeight() - getPaddingTop() - getPaddingBottom();
        // 每根竖条占宽度的 1/5，间隔 1/5
        float barWidth = w / (BAR_COUNT * 2 - 1);
        for (int i = 0; i < BAR_COUNT; i++) {
            // 三角波，每根错开几步：高度在 1/4 到全高之间起落
            int s = (step + i * 3) % STEPS;
            // Triangle wave: s of 0..4 rises to level 4, then s of 5, 6, 7 falls back through
            // levels 3, 2, 1. With offsets of 3 steps, at step 0 the bars have levels 0, 3 and 2,
            // so their heights are 1/4, 13/16 and 5/8 of h.
            int level = s <= STEPS / 2 ? s : STEPS - s;
            float barHeight = h * (0.25f + 0.75f * level / (STEPS / 2));
            // Bars start at 0, 2 and 4 bar widths, leaving one-bar gaps, and all three share the
            // bottom edge.
            float left = getPaddingLeft() + i * barWidth * 2;
            float bottom = getPaddingTop() + h;
            canvas.drawRect(left, bottom - barHeight, left + barWidth, bottom, paint);
        }
    }
}
