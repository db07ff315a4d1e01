/*
 * Drives the language list through the main screen's drawer under Robolectric. It checks three
 * things: a new pick saves its code and restarts the main screen with CLEAR_TOP, a pick of the
 * current language starts nothing, and a supported system locale is used while none is saved.
 * openLanguages builds the list activity from the intent that the drawer click started and lays
 * the list out so its rows exist. checkedLanguage then reads those rows. Both rely on the static
 * preferences cache being cleared around every test.
 */
package com.ixreno.gsense.newinLux.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixreno.gsense.newinLux.AppLauncher;
import com.ixreno.gsense.newinLux.R;
import com.ixreno.gsense.newinLux.utils.PreferencesUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class LanguageSettingActivityTest {

    /** The preferences are cached statically and would carry a pick into other tests. */
    @Before
    @After
    public void forgetCachedPreferences() {
        // Nulling both fields makes the next PreferencesUtils call start from the preferences
        // store instead of the previous test's cached objects.
        PreferencesUtils.sharedPreferences = null;
        PreferencesUtils.editor = null;
    }

    /** From the main screen's drawer: its second entry opens the language list. */
    private static LanguageSettingActivity openLanguages(MainActivity main) {
        // Position 1 selects the second drawer entry; no row view is passed.
        main.settingList.performItemClick(null, 1, 1);
        Intent next = shadowOf(AppLauncher.application()).getNextStartedActivity();
        assertEquals(LanguageSettingActivity.class.getName(), next.getComponent().getClassName());
        LanguageSettingActivity list = Robolectric.buildActivity(LanguageSettingActivity.class, next).setup().get();
        // A ListView creates child rows only in layout, so without measure and layout
        // getChildCount would be 0 and checkedLanguage would find nothing; 480x800 is room for all
        // four rows.
        list.languageList.measure(0, 0);
        list.languageList.layout(0, 0, 480, 800);
        return list;
    }

    private static String checkedLanguage(ListView list) {
        String checked = null;
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            ImageView image = row.findViewById(R.id.languagecheckImage);
            // A row counts as checked when its image was made from R.drawable.checked; the
            // assertNull fails if a second row also matches.
            if (shadowOf(image.getDrawable()).getCreatedFromResId() == R.drawable.checked) {
                assertNull("one row checked", checked);
                checked = ((TextView) row.findViewById(R.id.language)).getText().toString();
            }
        }
        return checked;
    }

    @Test
    public void pickSavesTheLanguageAndRestartsTheMainScreenInIt() {
        AppLauncher app = AppLauncher.launch();
        LanguageSettingActivity list = openLanguages(app.main.get());
        assertEquals(4, list.languageList.getChildCount());
        assertEquals("English", checkedLanguage(list.languageList));

        // Row 3 is the fourth language, which the check after the restart finds as Deutsch; its
        // code "de" is what gets stored.
        list.languageList.performItemClick(list.languageList.getChildAt(3), 3, 3);
        assertEquals("de", PreferencesUtils.getString(list, "language", ""));
        Intent restart = shadowOf(AppLauncher.application()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), restart.getComponent().getClassName());
        assertTrue((restart.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);

        MainActivity main = Robolectric.buildActivity(MainActivity.class, restart).setup().get();
        // Running posted work lets the rebuilt screen fill its drawer, whose third entry is then
        // in German.
        AppLauncher.idle(Duration.ZERO);
        assertEquals("Timer und Wecker", main.settingList.getAdapter().getItem(2));
        assertEquals("Deutsch", checkedLanguage(openLanguages(main).languageList));
        // Stops the service that the launch started, so it does not run on into the next test.
        app.service.destroy();
    }

    @Test
    public void pickingTheCurrentLanguageDoesNothing() {
        AppLauncher app = AppLauncher.launch();
        LanguageSettingActivity list = openLanguages(app.main.get());
        // Row 1 is the language already in use, so the click must neither start an activity nor
        // change the stored "en".
        list.languageList.performItemClick(list.languageList.getChildAt(1), 1, 1);
        assertNull(shadowOf(AppLauncher.application()).getNextStartedActivity());
        assertEquals("en", PreferencesUtils.getString(list, "language", ""));
        app.service.destroy();
    }

    /** Until a pick, a supported system language is the app's language. */
    @Test
    @Config(qualifiers = "ru")
    public void systemLanguageIsUsedWhileNoneIsSaved() {
        AppLauncher app = AppLauncher.launch();
        assertEquals("Таймеры и будильники", app.main.get().settingList.getAdapter().getItem(2));
        assertEquals("Русский", checkedLanguage(openLanguages(app.main.get()).languageList));
        app.service.destroy();
    }
}
