/*
 * Tests the music player screen against a fake media library and Robolectric's shadow MediaPlayer.
 * It covers buttons and media keys toggling play and pause, next and previous wrapping at both
 * ends, a track whose file cannot be opened, and album art decoding with its file closed again.
 * setUp clears the MusicUtils singleton and records the shadow of every MediaPlayer that is
 * created in player. assertShows compares that player, the helper's position, the title view and
 * the play button image in one call. tapTrack gets from app launch to a started track through the
 * music tab's local list.
 */
package com.ixreno.gsense.newinLux.activity;

import static android.provider.MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
import static com.ixreno.gsense.newinLux.AppLauncher.click;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.media.session.MediaSessionManager.RemoteUserInfo;
import android.support.v4.media.session.MediaSessionCompat;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixreno.gsense.newinLux.AppLauncher;
import com.ixreno.gsense.newinLux.R;
import com.ixreno.gsense.newinLux.audio.PlayState;
import com.ixreno.gsense.newinLux.service.InLuxHelper;
import com.ixreno.gsense.newinLux.utils.MusicUtils;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.State;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.stream.Stream;

import standin.MediaLibrary;

@RunWith(RobolectricTestRunner.class)
public class MusicPlayActivityTest {
    /**
     * Holds the generated album art files, which are deleted after each test.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    /**
     * Shadow of the MediaPlayer created most recently, set by the create listener.
     */
    ShadowMediaPlayer player;
    MusicPlayActivity screen;

    @Before
    public void setUp() {
        // Clears the cached MusicUtils instance so that a track list loaded in an earlier test is
        // not reused.
        ReflectionHelpers.setStaticField(MusicUtils.class, "instance", null);
        ShadowMediaPlayer.setCreateListener((mp, shadow) -> player = shadow);
    }

    @Test
    public void playPauseNextAndPreviousChangeTrackAndStateAndWrapAtBothEnds() throws Exception {
        File art = albumArt();
        // 1,024,000 bytes, the smallest size that LocalMusicFragmentTest shows the loader still
        // keeping.
        int mb = 1024 * 1000;
        // Each track lasts 180000 ms (three minutes) and has its own album id, 7, 8 or 9; only
        // album 7 (Alto) gets art.
        MediaLibrary.install().add(EXTERNAL_CONTENT_URI, "Alto", "A", "/music/a.mp3", mb, 180000, true, 7)
                .add(EXTERNAL_CONTENT_URI, "Bass", "B", "/music/b.mp3", mb, 180000, true, 8)
                .add(EXTERNAL_CONTENT_URI, "Cello", "C", "/music/c.mp3", mb, 180000, true, 9)
                .addAlbumArt(7, art);
        // Row 2 is Cello, the last of the three tracks, which is what lets next wrap to the first
        // track below.
        AppLauncher app = tapTrack(2);
        // The tap started the player activity, so it is built from that recorded intent.
        screen = Robolectric.buildActivity(MusicPlayActivity.class,
                shadowOf(app.main.get().getApplication()).getNextStartedActivity()).setup().get();
        assertShows(2, "Cello", State.STARTED, R.drawable.music_stop_selector);
        // Cello's album 9 has no art, so the screen falls back to the bg_music background.
        assertEquals(R.drawable.bg_music, shadowOf(image(R.id.play_bg).getDrawable()).getCreatedFromResId());

        click(screen.findViewById(R.id.playview));
        assertEquals(PlayState.pause, InLuxHelper.getInstance().getPlayState());
        assertShows(2, "Cello", State.PAUSED, R.drawable.music_begin_selector);
        click(screen.findViewById(R.id.playview));
        assertEquals(PlayState.play, InLuxHelper.getInstance().getPlayState());
        assertShows(2, "Cello", State.STARTED, R.drawable.music_stop_selector);

        // a headset's keys, through the service's media session
        mediaKey(app, KeyEvent.KEYCODE_MEDIA_PLAY);
        assertShows(2, "Cello", State.STARTED, R.drawable.music_stop_selector);
        mediaKey(app, KeyEvent.KEYCODE_MEDIA_PAUSE);
        assertShows(2, "Cello", State.PAUSED, R.drawable.music_begin_selector);
        mediaKey(app, KeyEvent.KEYCODE_MEDIA_PAUSE);
        assertShows(2, "Cello", State.PAUSED, R.drawable.music_begin_selector);
        mediaKey(app, KeyEvent.KEYCODE_MEDIA_PLAY);
        assertShows(2, "Cello", State.STARTED, R.drawable.music_stop_selector);

        // Next from the last position (2) wraps to position 0, Alto.
        click(screen.findViewById(R.id.nextview));
        assertShows(0, "Alto", State.STARTED, R.drawable.music_stop_selector);
        // Alto's album 7 art is the 3x2 file, and its width of 3 proves the decoded art became the
        // background.
        assertEquals(3, ((BitmapDrawable) image(R.id.play_bg).getDrawable()).getBitmap().getWidth());
        // Previous from position 0 wraps back to 2, Cello; the next click steps down to 1, Bass.
        click(screen.findViewById(R.id.previousview));
        assertShows(2, "Cello", State.STARTED, R.drawable.music_stop_selector);
        click(screen.findViewById(R.id.previousview));
        assertShows(1, "Bass", State.STARTED, R.drawable.music_stop_selector);
    }

    /** A track whose file is gone: tapping it neither crashes nor leaves it shown as playing. */
    @Test
    public void trackThatCannotBeOpenedIsNotPlayed() {
        MediaLibrary.install().add(EXTERNAL_CONTENT_URI, "Gone", "G", "/music/gone.mp3", 1024000, 180000, true, 7);
        // Makes setDataSource throw for this path, as it would for a missing file.
        ShadowMediaPlayer.addException(DataSource.toDataSource("/music/gone.mp3"), new FileNotFoundException("/music/gone.mp3"));
        tapTrack(0);
        assertEquals(PlayState.nil, InLuxHelper.getInstance().getPlayState());
        // The player stays IDLE because it never got a data source, and the helper's state stays
        // nil.
        assertEquals(State.IDLE, player.getState());
    }

    /** The album art is read and its file is closed again. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void albumArtIsReadAndItsFileClosed() throws Exception {
        File art = albumArt();
        MediaLibrary.install().addAlbumArt(7, art);
        screen = Robolectric.buildActivity(MusicPlayActivity.class).setup().get();
        assertEquals(3, screen.getArtAlbum(7).getWidth());
        // Zero descriptors left on the file means the stream used to read the art was closed.
        assertEquals(0, openHandles(art));
    }

    /** Starts the app and taps a track in the local music list. */
    private static AppLauncher tapTrack(int position) {
        AppLauncher app = AppLauncher.launch();
        click(app.main.get().findViewById(R.id.music_menu));
        click(app.main.get().findViewById(R.id.local_music_radiobutton));
        ListView list = app.main.get().findViewById(R.id.musiclistview);
        list.performItemClick(list.getChildAt(position), position, position);
        // Runs the work that the tap posted, so playback has begun before the caller asserts.
        AppLauncher.idle(Duration.ZERO);
        return app;
    }

    /** A 3x2 image file. */
    private File albumArt() throws IOException {
        File art = folder.newFile("alto.png");
        try (FileOutputStream out = new FileOutputStream(art)) {
            // Writes an empty 3x2 ARGB bitmap as PNG; the quality argument has no effect for PNG.
            Bitmap.createBitmap(3, 2, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return art;
    }

    /** How many of this process's open file descriptors point at the file. */
    private static long openHandles(File file) throws IOException {
        // Canonical form resolves symlinks in the temp path, so it can equal the descriptor link
        // targets.
        Path target = file.getCanonicalFile().toPath();
        // On Linux each open descriptor is a symlink in /proc/self/fd that points at its file.
        try (Stream<Path> fds = Files.list(Paths.get("/proc/self/fd"))) {
            return fds.filter(fd -> {
                try {
                    return Files.readSymbolicLink(fd).equals(target);
                } catch (IOException e) {
                    // A descriptor that closes or cannot be read meanwhile counts as not pointing
                    // at the file.
                    return false;
                }
            }).count();
        }
    }

    /** A key as the system hands it to the service's media session (Robolectric has no system to route it). */
    private static void mediaKey(AppLauncher app, int keyCode) {
        // Reads the service's private session field, so a rename in the service breaks this
        // helper.
        MediaSessionCompat session = ReflectionHelpers.getField(app.service.get(), "mediaSessionCompat");
        Intent key = new Intent(Intent.ACTION_MEDIA_BUTTON).putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(KeyEvent.ACTION_UP, keyCode));
        // Calls the framework session's dispatchMediaButton reflectively, with a made-up
        // controller identity whose pid and uid are both 0.
        ReflectionHelpers.callInstanceMethod(session.getMediaSession(), "dispatchMediaButton",
                ClassParameter.from(RemoteUserInfo.class, new RemoteUserInfo("headset", 0, 0)), ClassParameter.from(Intent.class, key));
        AppLauncher.idle(Duration.ZERO);
    }

    private void assertShows(int position, String title, State state, int playImage) {
        assertEquals(position, InLuxHelper.getInstance().getCurrentPosition());
        assertEquals(title, ((TextView) screen.findViewById(R.id.music_title)).getText().toString());
        // Ties the position to the file: the player's data source must be the URI of the track at
        // that index in the loaded list.
        assertEquals(DataSource.toDataSource(MusicUtils.getInstance().getMusics().get(position).getUri()), player.getDataSource());
        assertEquals(state, player.getState());
        assertEquals(playImage, shadowOf(image(R.id.playview).getDrawable()).getCreatedFromResId());
    }

    private ImageView image(int id) {
        return screen.findViewById(id);
    }
}
