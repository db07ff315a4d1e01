/*
 * Checks the launch path: the splash activity finishes itself, AppManager records the RGB menu as
 * the main page, and the main screen shows exactly one visible fragment, the RGB page.
 */
package com.ixreno.gsense.newinLux.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;

import com.ixreno.gsense.newinLux.AppLauncher;
import com.ixreno.gsense.newinLux.R;
import com.ixreno.gsense.newinLux.fragment.RGBPageFragment;
import com.ixreno.gsense.newinLux.utils.AppManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {

    @Test
    public void splashOpensMainScreenWithTheRgbPage() {
        AppLauncher app = AppLauncher.launch();
        // Finishing proves that the splash handed over to the main screen instead of staying open.
        assertTrue(app.start.get().isFinishing());
        assertEquals(R.id.rgb_menu, AppManager.getInstance().getMain_id());
        List<Class<?>> shown = new ArrayList<>();
        for (Fragment page : app.main.get().getSupportFragmentManager().getFragments()) {
            if (page.isVisible()) shown.add(page.getClass());
        }
        assertEquals(1, shown.size());
        assertEquals(RGBPageFragment.class, shown.get(0));
    }
}
