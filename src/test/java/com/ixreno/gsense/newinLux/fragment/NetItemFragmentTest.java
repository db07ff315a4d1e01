/*
 * Drives the main screen's music tab through AppLauncher under Robolectric: it reads the site
 * titles from the grid's children, taps one, and checks that the WebView loads that site with its
 * title shown. It then gives the ShadowWebView a page start and two history entries, and presses
 * the back bar twice. The first press should go back inside the page. The second should return to
 * the grid and remove the WebView. assertShown reads the three views whose visibility tells which
 * of the two states is up.
 */
package com.ixreno.gsense.newinLux.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.TextView;

import com.ixreno.gsense.newinLux.AppLauncher;
import com.ixreno.gsense.newinLux.R;
import com.ixreno.gsense.newinLux.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NetItemFragmentTest {
    /**
     * Set at the start of the test and read by both helpers, so neither may run before the launch.
     */
    MainActivity main;

    @Test
    public void webTabOpensASiteInThePageAndBackGoesThroughItsHistoryToTheGrid() {
        main = AppLauncher.launch().main.get();
        click(R.id.music_menu);
        GridView grid = main.findViewById(R.id.net_music_gridview);
        List<String> sites = new ArrayList<>();
        // Only the grid's laid-out children are read, so the list matches the five expected titles
        // only if every item has a view.
        for (int i = 0; i < grid.getChildCount(); i++) {
            sites.add(((TextView) grid.getChildAt(i).findViewById(R.id.net_music_title)).getText().toString());
        }
        assertEquals(Arrays.asList("Ximalaya", "Baidu", "Xiami", "Kuwo", "Kugou"), sites);

        // Position 1 is the second title, Baidu, which the next assertions expect to be loaded.
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        // A zero duration runs the main looper's pending work without moving the clock, so the
        // page opened by the click is in place before the WebView is looked up.
        AppLauncher.idle(Duration.ZERO);
        WebView web = main.findViewById(R.id.loadurlview);
        ShadowWebView page = shadowOf(web);
        assertEquals("http://music.baidu.com", page.getLastLoadedUrl());
        assertEquals("Baidu", ((TextView) main.findViewById(R.id.web_music_title)).getText().toString());
        // The web engine starts the page and a link in it is followed: the back bar shows and
        // goes back in the page first.
        page.getWebViewClient().onPageStarted(web, page.getLastLoadedUrl(), null);
        // Two entries let the page report that it can go back, so the app should call goBack
        // instead of leaving the page.
        page.pushEntryToHistory("http://music.baidu.com");
        page.pushEntryToHistory("http://music.baidu.com/top");
        // Argument order is back bar, music tabs, web title.
        assertShown(View.VISIBLE, View.GONE, View.VISIBLE);
        click(R.id.back_layout);
        assertEquals(1, page.getGoBackInvocations());
        assertShown(View.VISIBLE, View.GONE, View.VISIBLE);

        // This time the page should close rather than go back again: tabs shown, back bar and
        // title gone.
        click(R.id.back_layout);
        assertShown(View.GONE, View.VISIBLE, View.GONE);
        assertTrue(grid.isShown());
        // A null lookup shows that the web page's view was removed, not just hidden.
        assertNull(main.findViewById(R.id.loadurlview));
    }

    /**
     * Each argument is a View visibility constant, compared with one view.
     */
    private void assertShown(int backBar, int tabs, int title) {
        assertEquals(backBar, main.findViewById(R.id.topLinelayout).getVisibility());
        assertEquals(tabs, main.findViewById(R.id.music_group).getVisibility());
        assertEquals(title, main.findViewById(R.id.web_music_title).getVisibility());
    }

    /**
     * Looks the view up on every call, so it still works after page swaps replace views.
     */
    private void click(int id) {
        AppLauncher.click(main.findViewById(id));
    }
}
