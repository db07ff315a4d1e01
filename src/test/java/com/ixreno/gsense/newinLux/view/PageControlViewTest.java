/*
 * Checks that PageControlView, bound to an eight-screen ScrollLayout, marks the current screen's
 * dot, and that a touch drag on the layout moves both the current screen and the marked dot.
 */
package com.ixreno.gsense.newinLux.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.ixreno.gsense.newinLux.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PageControlViewTest {

    /**
     * This is one screen's width, so half a screen is 240 px and the 300 px drag below goes past
     * it.
     */
    private static final int WIDTH = 480;

    @Test
    public void dotsFollowTheScreenThatIsPagedTo() {
        Application context = RuntimeEnvironment.getApplication();
        ScrollLayout screens = new ScrollLayout(context);
        for (int i = 0; i < 8; i++) screens.addView(new View(context));
        screens.measure(View.MeasureSpec.makeMeasureSpec(WIDTH, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        screens.layout(0, 0, WIDTH, 800);
        PageControlView dots = new PageControlView(context);
        dots.bindScrollViewGroup(screens, 8);

        // Six dots, the first current, and the marker for the pages beyond them.
        assertEquals("1000000", dotStates(dots));

        // A slow drag past half a screen to the left settles on the next screen.
        drag(screens, 400, 100);
        assertEquals(1, screens.getCurrentScreenIndex());
        assertEquals("0100000", dotStates(dots));
    }

    /**
     * Sends a down event, ten evenly spaced moves and an up event, each 100 ms after the one
     * before. From 400 to 100 each move is 30 px, so the gesture covers 300 px over 1.1 s.
     */
    private static void drag(ScrollLayout screens, int fromX, int toX) {
        long t = 0;
        screens.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, 100, 0));
        for (int step = 1; step <= 10; step++) {
            t += 100;
            // The multiply comes before the divide, so step 10 lands exactly on toX. For example,
            // step 3 gives 400 + (-300 * 3) / 10 = 310.
            int x = fromX + (toX - fromX) * step / 10;
            screens.dispatchTouchEvent(MotionEvent.obtain(0, t, MotionEvent.ACTION_MOVE, x, 100, 0));
        }
        t += 100;
        screens.dispatchTouchEvent(MotionEvent.obtain(0, t, MotionEvent.ACTION_UP, toX, 100, 0));
    }

    /** One character a dot: 1 for the current-dot image, 0 for the others. */
    private static String dotStates(PageControlView dots) {
        StringBuilder states = new StringBuilder();
        for (int i = 0; i < dots.getChildCount(); i++) {
            ImageView dot = (ImageView) dots.getChildAt(i);
            // Compares the resource that Robolectric's shadow records for each dot image with the
            // current-dot drawable.
            states.append(shadowOf(dot.getDrawable()).getCreatedFromResId() == R.drawable.dot1 ? '1' : '0');
        }
        return states.toString();
    }
}
