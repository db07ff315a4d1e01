/*
 * Checks the scene page against a BleLight connected through Pages. Tapping a scene starts it, and
 * the light's colour is sampled as AppLauncher.idle moves the Robolectric clock. Starting one
 * scene stops the other, the music scene toggles the light's music mode, and touching the colour
 * ring, the RGB brightness bar or the CW bar on another page stops the running scene. Scene state
 * lives in the SceneUtils singleton, which tearDown clears through Pages.close so that the next
 * test rebuilds it.
 */
package com.ixreno.gsense.newinLux.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.view.View;
import android.widget.GridView;

import com.ixreno.gsense.newinLux.AppLauncher;
import com.ixreno.gsense.newinLux.R;
import com.ixreno.gsense.newinLux.scene.SceneUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class OnScenePageFragmentTest {
    /**
     * Positions in the scene grid and in SceneUtils' list, which running() reads with the same
     * index.
     */
    private static final int MUSIC = 0, COLOURFUL = 1, THREE_COLOURS = 6;
    /**
     * JUnit makes a new instance for each test, so each test launches the app and connects a new
     * light.
     */
    private final Pages pages = new Pages();

    @After
    public void tearDown() {
        pages.close();
    }

    private void tapScene(int position) {
        // Shows the scene page on every tap, since other steps switch to other pages between taps.
        GridView scenes = pages.show(R.id.scene_menu, OnScenePageFragment.class).findViewById(R.id.scenegridview);
        shadowOf(scenes).performItemClick(position);
        // A zero duration runs what the tap posted without moving the clock, so the first colour
        // is sent before any timer step.
        AppLauncher.idle(Duration.ZERO);
    }

    /**
     * Reads the checked flag of the scene at that index; the page is expected to set it on the
     * scene it starts.
     */
    private static boolean running(int position) {
        return SceneUtils.getInstance().getScenes().get(position).isChecked();
    }

    @Test
    public void aSceneSendsItsColoursOnItsTimerUntilAnotherSceneStarts() {
        tapScene(THREE_COLOURS);
        assertEquals(Color.RED, pages.light.getColor());
        AppLauncher.idle(Duration.ofSeconds(3));
        assertEquals(Color.GREEN, pages.light.getColor());

        // The switch comes 4 s after the start. The 2.5 s idle below reaches 6.5 s, past the 6 s
        // point where the old scene's next step would fall.
        AppLauncher.idle(Duration.ofSeconds(1));
        tapScene(COLOURFUL);
        assertTrue(running(COLOURFUL));
        assertFalse(running(THREE_COLOURS));
        // the three-colour scene's blue is due now; the colourful one holds red until its orange
        AppLauncher.idle(Duration.ofMillis(2500));
        assertEquals(Color.RED, pages.light.getColor());
        AppLauncher.idle(Duration.ofMillis(1000));
        // 3.5 s after the colourful scene started, its next colour has replaced red; the constant
        // is that orange as ARGB.
        assertEquals(0xFFFF7F00, pages.light.getColor());
    }

    @Test
    public void musicRhythmTurnsTheLightsMusicModeOnAndASecondTapOff() {
        tapScene(MUSIC);
        // Reads the light's own music-mode state, not the page's.
        assertTrue(pages.light.isMusicOn());
        tapScene(MUSIC);
        assertFalse(pages.light.isMusicOn());
    }

    @Test
    public void theRingOrABarStopsTheScene() {
        tapScene(THREE_COLOURS);
        View rgb = pages.show(R.id.rgb_menu, RGBPageFragment.class);
        Pages.dragRingToCyan(rgb.findViewById(R.id.ColorPickerView));
        assertFalse(running(THREE_COLOURS));
        AppLauncher.idle(Duration.ofSeconds(4));
        // Four seconds covers a scene step, so cyan still showing means the scene sent nothing
        // more.
        assertEquals(Color.CYAN, pages.light.getColor());

        tapScene(THREE_COLOURS);
        rgb = pages.show(R.id.rgb_menu, RGBPageFragment.class);
        Pages.pressAt(rgb.findViewById(R.id.rgbseekbar), 0.5f);
        assertFalse(running(THREE_COLOURS));
        // The dimmed value is whatever the bar sends at half; the test only checks that no scene
        // step replaces it in the next 4 s.
        int dimmed = pages.light.getColor();
        AppLauncher.idle(Duration.ofSeconds(4));
        assertEquals(dimmed, pages.light.getColor());

        tapScene(THREE_COLOURS);
        View cw = pages.show(R.id.cw_menu, CWPageFragment.class);
        Pages.pressAt(cw.findViewById(R.id.cwseekbar), 0.5f);
        assertFalse(running(THREE_COLOURS));
        AppLauncher.idle(Duration.ofSeconds(4));
        // The cold/warm bar is expected to leave the colour black, and no scene step may change it
        // afterwards.
        assertEquals(Color.BLACK, pages.light.getColor());
    }
}
