/*
 * Shows the cold/warm page through the Pages helper. The first test checks that picking a white
 * mode in the grid sends that mode's cold and warm values with a black color, and that the
 * temperature and brightness bars are set from those values. The second checks that recreating the
 * main screen leaves exactly one registered receiver from the page's nested classes.
 */
package com.ixreno.gsense.newinLux.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.view.View;
import android.widget.GridView;
import android.widget.SeekBar;

import com.ixreno.gsense.newinLux.AppLauncher;
import com.ixreno.gsense.newinLux.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class CWPageFragmentTest {
    private final Pages pages = new Pages();

    @After
    public void tearDown() {
        pages.close();
    }

    @Test
    public void aWhiteModeSendsItsColdWarmPairAndTheBarsFollow() {
        View page = pages.show(R.id.cw_menu, CWPageFragment.class);
        GridView modes = page.findViewById(R.id.cw_mode_gridview);
        SeekBar temperature = page.findViewById(R.id.cwseekbar), brightness = page.findViewById(R.id.brightnessseekbar);

        // sunlight, 235/225: the cold share sets the temperature bar, the sum (over 255) fills brightness
        shadowOf(modes).performItemClick(3);
        AppLauncher.idle(Duration.ZERO);
        // Picking a mode does not move the bars directly; running posted work first is what lets
        // the light values and the bars update.
        assertEquals(235, pages.light.getCold());
        assertEquals(225, pages.light.getWarm());
        assertEquals(Color.BLACK, pages.light.getColor());
        // 235 * 255 / 460 = 59925 / 460, which truncates to 130.
        assertEquals(235 * 255 / 460, temperature.getProgress());
        // 235 + 225 = 460, which is above 255, so brightness is capped at 255.
        assertEquals(255, brightness.getProgress());

        // night light, 25/0: all cold, brightness is the sum
        shadowOf(modes).performItemClick(0);
        AppLauncher.idle(Duration.ZERO);
        assertEquals(25, pages.light.getCold());
        assertEquals(0, pages.light.getWarm());
        // 25 * 255 / 25 = 255, the whole bar, since all of the light is cold.
        assertEquals(255, temperature.getProgress());
        assertEquals(25, brightness.getProgress());
    }

    @Test
    public void aRecreatedScreenLeavesOnlyTheNewPagesReceiver() {
        pages.show(R.id.cw_menu, CWPageFragment.class);
        // Recreate destroys the main activity and builds it again, so the old page goes away and a
        // new one is made.
        pages.app.main.recreate();
        AppLauncher.idle(Duration.ZERO);
        // Nested and anonymous classes of CWPageFragment have names with a "$" after the outer
        // name; a count of 1 means the old page's receiver was unregistered.
        assertEquals(1, shadowOf(AppLauncher.application()).getRegisteredReceivers().stream()
                .filter(r -> r.getBroadcastReceiver().getClass().getName().startsWith(CWPageFragment.class.getName() + "$")).count());
    }
}
