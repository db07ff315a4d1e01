/*
 * Checks the main screen's bottom menu and drawer. A menu click makes the CW page the only visible
 * fragment, and clicking that page's connect row opens the drawer, then closes it again. A main
 * screen built afresh afterwards opens on the page that was picked last. One app launch per test
 * comes from the field initializer and is closed after the test. clickAndSlide advances the clock
 * and finishes the drawer's slide so that isDrawerOpen reflects the end state.
 */
package com.ixreno.gsense.newinLux.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.support.v4.view.GravityCompat;
import android.view.View;

import com.ixreno.gsense.newinLux.AppLauncher;
import com.ixreno.gsense.newinLux.R;
import com.ixreno.gsense.newinLux.fragment.CWPageFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * JUnit makes a new instance for each test method, so every test gets its own launch.
     */
    private final AppLauncher app = AppLauncher.launch();

    @After
    public void tearDown() {
        app.close();
    }

    /**
     * Lists the classes of the fragments that are visible, so a test can assert exactly which page
     * is showing.
     */
    private static List<Class<?>> shownPages(MainActivity main) {
        List<Class<?>> shown = new ArrayList<>();
        for (Fragment page : main.getSupportFragmentManager().getFragments()) {
            if (page.isVisible()) shown.add(page.getClass());
        }
        return shown;
    }

    /** A click, then the drawer's slide run to its end, as the frames drawn meanwhile would. */
    private static void clickAndSlide(View view, MainActivity main) {
        AppLauncher.click(view);
        // One second of clock time is enough for the slide to reach its end.
        AppLauncher.idle(Duration.ofSeconds(1));
        // computeScroll is what a drawn frame calls; it moves the drawer to where the elapsed time
        // puts it, which is the end of its slide.
        main.mDrawerLayout.computeScroll();
        AppLauncher.idle(Duration.ZERO);
    }

    @Test
    public void menuSwitchesThePageThatIsRememberedAndEachPageTogglesTheDrawer() {
        MainActivity main = app.main.get();
        AppLauncher.click(main.findViewById(R.id.cw_menu));
        assertEquals(List.of(CWPageFragment.class), shownPages(main));

        // Takes the fragment at index 1 of the manager's list as the CW page, so this depends on
        // the order in which the fragments were added.
        View connect = main.getSupportFragmentManager().getFragments().get(1).getView().findViewById(R.id.connectLayout);
        clickAndSlide(connect, main);
        assertTrue(main.mDrawerLayout.isDrawerOpen(GravityCompat.START));
        clickAndSlide(connect, main);
        assertFalse(main.mDrawerLayout.isDrawerOpen(GravityCompat.START));

        // A main screen built anew (as after a language pick) opens on the remembered page.
        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Lets the new screen's posted work run before its visible page is read.
        AppLauncher.idle(Duration.ZERO);
        assertEquals(List.of(CWPageFragment.class), shownPages(again));
    }
}
