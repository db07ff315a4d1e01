/*
 * Tests the local music tab and MusicUtils loading against a fake media library. It checks which
 * library entries reach the list, that tapping a row starts that file, highlights the row and
 * opens the player, that a second tap only reopens the player, and that loadAllMusic keeps its
 * first result while reLoadMusic scans again. setUp clears the singleton, records the shadow of
 * each new MediaPlayer and installs a fresh library, so every test starts with no tracks.
 */
package com.ixreno.gsense.newinLux.fragment;

import static android.provider.MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
import static android.provider.MediaStore.Audio.Media.INTERNAL_CONTENT_URI;
import static com.ixreno.gsense.newinLux.AppLauncher.click;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ixreno.gsense.newinLux.AppLauncher;
import com.ixreno.gsense.newinLux.R;
import com.ixreno.gsense.newinLux.activity.MainActivity;
import com.ixreno.gsense.newinLux.activity.MusicPlayActivity;
import com.ixreno.gsense.newinLux.audio.PlayState;
import com.ixreno.gsense.newinLux.bean.MusicMedia;
import com.ixreno.gsense.newinLux.service.InLuxHelper;
import com.ixreno.gsense.newinLux.utils.MusicUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import standin.MediaLibrary;

@RunWith(RobolectricTestRunner.class)
public class LocalMusicFragmentTest {
    /**
     * 1,024,000 bytes; the loading test shows this exact size is kept and one byte less is not.
     */
    static final int MB = 1024 * 1000;
    ShadowMediaPlayer player;
    MediaLibrary library;

    @Before
    public void setUp() {
        ReflectionHelpers.setStaticField(MusicUtils.class, "instance", null);
        ShadowMediaPlayer.setCreateListener((mp, shadow) -> player = shadow);
        library = MediaLibrary.install();
    }

    @Test
    public void musicTabListsTheMusicAndATapPlaysItAndOpensThePlayer() {
        // Only Alto and Cello appear; Banjo is far below MB, and Bell, a short track with the flag
        // false, is also left out.
        library.add(EXTERNAL_CONTENT_URI, "Cello", "B", "/music/c.mp3", 3 * MB, 200000, true, 7)
                .add(EXTERNAL_CONTENT_URI, "Alto", "A", "/music/a.mp3", 2 * MB, 180000, true, 7)
                .add(EXTERNAL_CONTENT_URI, "Bell", "C", "/music/b.ogg", 2 * MB, 5000, false, 8)
                .add(EXTERNAL_CONTENT_URI, "Banjo", "D", "/music/banjo.mp3", 5000, 3000, true, 9);
        AppLauncher app = AppLauncher.launch();
        MainActivity main = app.main.get();
        click(main.findViewById(R.id.music_menu));
        click(main.findViewById(R.id.local_music_radiobutton));

        ListView list = main.findViewById(R.id.musiclistview);
        assertEquals(2, list.getChildCount());
        // Alto is shown first although it was added after Cello.
        assertEquals("Alto", name(list, 0).getText().toString());
        assertEquals("Cello", name(list, 1).getText().toString());

        list.performItemClick(list.getChildAt(1), 1, 1);
        AppLauncher.idle(Duration.ZERO);
        // Position 1 in the helper matches the tapped row, and the player was given Cello's file.
        assertEquals(1, InLuxHelper.getInstance().getCurrentPosition());
        assertEquals(PlayState.play, InLuxHelper.getInstance().getPlayState());
        assertEquals(DataSource.toDataSource("/music/c.mp3"), player.getDataSource());
        assertEquals(ShadowMediaPlayer.State.STARTED, player.getState());
        // The playing row's name turns green and the others stay white; only that row shows the
        // play bar.
        assertEquals(Color.GREEN, name(list, 1).getCurrentTextColor());
        assertEquals(Color.WHITE, name(list, 0).getCurrentTextColor());
        assertEquals(View.VISIBLE, list.getChildAt(1).findViewById(R.id.musicplaybar).getVisibility());

        assertOpensThePlayer(main);

        // A tap on the row that is playing opens the player again without restarting the track.
        list.performItemClick(list.getChildAt(1), 1, 1);
        // Still STARTED, so the second tap did not stop or restart playback.
        assertEquals(ShadowMediaPlayer.State.STARTED, player.getState());
        assertOpensThePlayer(main);
    }

    @Test
    public void loadingKeepsMusicFrom1024000BytesOncePerFileExternalFirstAndRescansOnlyOnReload() {
        // Oboe is one byte under MB and is dropped, Zither at exactly MB is kept, and Bell repeats
        // Zither's path, so only one entry for that file survives; external entries come before
        // internal ones.
        library.add(INTERNAL_CONTENT_URI, "Alto", "A", "/system/a.ogg", 2 * MB, 1000, true, 1)
                .add(EXTERNAL_CONTENT_URI, "Oboe", "B", "/music/o.mp3", MB - 1, 1000, true, 1)
                .add(EXTERNAL_CONTENT_URI, "Zither", "C", "/music/z.mp3", MB, 1000, true, 1)
                .add(INTERNAL_CONTENT_URI, "Bell", "D", "/music/z.mp3", 2 * MB, 1000, true, 1);
        MusicUtils music = MusicUtils.getInstance();
        music.loadAllMusic(AppLauncher.application());
        assertEquals(Arrays.asList("Zither", "Alto"), titles());

        library.add(EXTERNAL_CONTENT_URI, "Harp", "E", "/music/h.mp3", 2 * MB, 1000, true, 1);
        // A second loadAllMusic keeps the earlier list, so Harp is missing until reLoadMusic scans
        // the library again.
        music.loadAllMusic(AppLauncher.application());
        assertEquals(Arrays.asList("Zither", "Alto"), titles());
        music.reLoadMusic(AppLauncher.application());
        assertEquals(Arrays.asList("Harp", "Zither", "Alto"), titles());
    }

    private static List<String> titles() {
        List<String> titles = new ArrayList<>();
        for (MusicMedia media : MusicUtils.getInstance().getMusics()) titles.add(media.getName());
        return titles;
    }

    private static void assertOpensThePlayer(MainActivity main) {
        // The tap must have started MusicPlayActivity; this takes the next recorded start.
        Intent intent = shadowOf(main.getApplication()).getNextStartedActivity();
        assertEquals(MusicPlayActivity.class.getName(), intent.getComponent().getClassName());
    }

    private static TextView name(ListView list, int row) {
        return list.getChildAt(row).findViewById(R.id.listView_item_songName);
    }
}
