package com.ixreno.gsense.newinLux.view;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MyVisualizerViewTest {

    @Test
    public void aLoudFrequencyDrawsItsBarDownFromTheTop() {
        MyVisualizerView view = new MyVisualizerView(RuntimeEnvironment.getApplication());
        view.layout(0, 0, 400, 400);
        shown(view); // the first draw makes the view's own bitmap

        // The second bar's pair (100, 100) has a magnitude of 141.
        view.updateVisualizerffts(new byte[]{0, 0, 100, 100, 0, 0, 0, 0});
        // Bars are 2.5 px wide and 4.5 px apart at density 1, so pixel column 4 lies inside it.
        assertEquals(0xffe51c23, shown(view).getPixel(4, 20));
    }

    private static Bitmap shown(MyVisualizerView view) {
        Bitmap screen = Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(screen));
        return screen;
    }
}
