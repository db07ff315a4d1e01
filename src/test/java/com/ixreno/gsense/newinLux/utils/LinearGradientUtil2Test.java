/*
 * Checks that LinearGradientUtil2 spreads its stops evenly over 0 to max, clamps positions outside
 * that range to the end colours, blends neighbouring stops per channel, and that setLastColor
 * writes into the caller's own array.
 */
package com.ixreno.gsense.newinLux.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LinearGradientUtil2Test {

    @Test
    public void stopsSpreadEvenlyBlendNeighboursAndTheLastStopIsReplacedInPlace() {
        int[] stops = {Color.BLACK, Color.RED, Color.WHITE};
        LinearGradientUtil2 gradient = new LinearGradientUtil2(stops, 200);
        // ends, also past them
        assertEquals(Color.BLACK, gradient.getColor(-5));
        assertEquals(Color.BLACK, gradient.getColor(0));
        assertEquals(Color.WHITE, gradient.getColor(200));
        assertEquals(Color.WHITE, gradient.getColor(300));
        // the middle stop sits at max/2; between stops the neighbours blend
        assertEquals(Color.RED, gradient.getColor(100));
        // 50 is halfway from black to red, so the red channel is half of 0xFF, which the test
        // expects as 0x80.
        assertEquals(0xFF800000, gradient.getColor(50));
        assertEquals(0xFFFF8080, gradient.getColor(150));

        gradient.setLastColor(Color.BLUE);
        assertSame(stops, gradient.getColors());
        assertEquals(Color.BLUE, stops[2]);
        assertEquals(Color.BLUE, gradient.getColor(200));
        // Halfway from red to blue gives 0x80 red and 0x80 blue, while 50 lies below the middle
        // stop and keeps its old blend.
        assertEquals(0xFF800080, gradient.getColor(150));
        assertEquals(0xFF800000, gradient.getColor(50));
    }
}
