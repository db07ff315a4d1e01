/*
 * Tests the RGB page against a connected BleLight: setUp launches the app through Pages and opens
 * the page, and tearDown closes it. A preset sends a colour with cold and warm at zero and marks
 * only itself, read through each MyCheckedButton's private checked field. The brightness bar
 * scales the colour down and turns the light off at zero. A ring drag sends cyan and clears every
 * mark, and the light view toggles all lights off and back on with their last colour.
 */
package com.ixreno.gsense.newinLux.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.view.View;

import com.ixreno.gsense.newinLux.AppLauncher;
import com.ixreno.gsense.newinLux.R;
import com.ixreno.gsense.newinLux.view.MyCheckedButton;
import com.ixreno.gsense.newinLux.view.MyLightView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class RGBPageFragmentTest {
    /**
     * The six preset buttons; assertMarked checks each one, so any new preset has to be listed
     * here.
     */
    private static final int[] PRESETS = {R.id.rgbmode0, R.id.rgbmode1, R.id.rgbmode2, R.id.rgbmode3, R.id.rgbmode4, R.id.rgbmode5};
    private Pages pages;
    private View page;

    @Before
    public void setUp() {
        pages = new Pages();
        // Every lookup in the tests goes through this page's view.
        page = pages.show(R.id.rgb_menu, RGBPageFragment.class);
    }

    @After
    public void tearDown() {
        pages.close();
    }

    private void assertMarked(int presetId) {
        for (int id : PRESETS) {
            MyCheckedButton button = page.findViewById(id);
            // The reflected field comes back as a boxed Boolean and equals the autoboxed
            // expectation, so each button must be checked exactly when its id matches.
            assertEquals(id == presetId, ReflectionHelpers.getField(button, "checked"));
        }
    }

    @Test
    public void aPresetSendsItsColourAndMarksOnlyItself() {
        AppLauncher.click(page.findViewById(R.id.rgbmode2));
        assertEquals(Color.BLUE, pages.light.getColor());
        // Checks cold and warm together: a preset should leave both white channels at zero.
        assertEquals(0, pages.light.getCold() + pages.light.getWarm());
        assertMarked(R.id.rgbmode2);

        AppLauncher.click(page.findViewById(R.id.rgbmode4));
        assertEquals(Color.CYAN, pages.light.getColor());
        assertMarked(R.id.rgbmode4);
    }

    @Test
    public void theBrightnessBarDarkensTheColourTowardBlackAndZeroIsOff() {
        MyLightView lightView = page.findViewById(R.id.rgblight);
        AppLauncher.click(page.findViewById(R.id.rgbmode2));
        Pages.pressAt(page.findViewById(R.id.rgbseekbar), 0.5f);
        // Half way along the bar should give a blue strictly between off and full, with red and
        // green kept at zero.
        int blue = Color.blue(pages.light.getColor());
        assertTrue(blue > 0 && blue < 255);
        assertEquals(Color.rgb(0, 0, blue), pages.light.getColor());

        // Share zero presses at the bar's left edge, its lowest value.
        Pages.pressAt(page.findViewById(R.id.rgbseekbar), 0);
        assertFalse(pages.light.isOn());
        assertFalse(lightView.isStatus());
    }

    @Test
    public void aRingDragSendsItsColourAndUnmarksThePreset() {
        AppLauncher.click(page.findViewById(R.id.rgbmode0));
        Pages.dragRingToCyan(page.findViewById(R.id.ColorPickerView));
        assertEquals(Color.CYAN, pages.light.getColor());
        // Android resource ids are never 0, so no preset matches and every button must be
        // unmarked.
        assertMarked(0);
    }

    @Test
    public void theLightViewTurnsAllLightsOffThenOnWithTheirLastColour() {
        MyLightView lightView = page.findViewById(R.id.rgblight);
        AppLauncher.click(page.findViewById(R.id.rgbmode1));
        // A tap in the middle of the light view; the first one turns the light off.
        Pages.pressAt(lightView, 0.5f);
        assertFalse(pages.light.isOn());
        assertFalse(lightView.isStatus());

        // The second tap must restore green, the last colour sent, which came from rgbmode1.
        Pages.pressAt(lightView, 0.5f);
        assertEquals(Color.GREEN, pages.light.getColor());
        assertTrue(lightView.isStatus());
    }
}
