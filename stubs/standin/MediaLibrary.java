/*
 * A stand-in for the phone's media library under Robolectric, not a rebuild of the media provider:
 * a content provider for the "media" authority that serves the audio rows the run adds (per
 * volume, external or internal) with the columns MusicUtils reads, sorted as asked, and opens
 * the album art the run gives; it also tells Robolectric's media player each track's file and
 * length, so that the track prepares and plays.
 */
package standin;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.provider.MediaStore.Audio.Media;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MediaLibrary extends ContentProvider {
    private static final String[] COLUMNS = {Media._ID, Media.TITLE, Media.TITLE_KEY, Media.ARTIST,
            Media.DATA, Media.SIZE, Media.DURATION, Media.IS_MUSIC, Media.ALBUM_ID};
    private static final int TRACKS = 1, ALBUM_ART = 2;
    private static final UriMatcher MATCHER = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        MATCHER.addURI(MediaStore.AUTHORITY, "*/audio/media", TRACKS);
        MATCHER.addURI(MediaStore.AUTHORITY, "*/audio/albumart/#", ALBUM_ART);
    }

    private final Map<String, List<ContentValues>> volumes = new HashMap<>();
    private final Map<Long, File> albumArt = new HashMap<>();
    private long lastId;

    /** Puts a new, empty library in the place of the phone's. */
    public static MediaLibrary install() {
        return Robolectric.setupContentProvider(MediaLibrary.class, MediaStore.AUTHORITY);
    }

    /**
     * Adds a track to a volume (Media.EXTERNAL_CONTENT_URI or INTERNAL_CONTENT_URI) and makes its
     * file playable for that many milliseconds.
     */
    public MediaLibrary add(Uri volume, String title, String artist, String path, long size, int duration, boolean music, long albumId) {
        ContentValues row = new ContentValues();
        row.put(Media._ID, ++lastId);
        row.put(Media.TITLE, title);
        row.put(Media.TITLE_KEY, MediaStore.Audio.keyFor(title));
        row.put(Media.ARTIST, artist);
        row.put(Media.DATA, path);
        row.put(Media.SIZE, size);
        row.put(Media.DURATION, duration);
        row.put(Media.IS_MUSIC, music ? 1 : 0);
        row.put(Media.ALBUM_ID, albumId);
        volume(volume).add(row);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(duration, 0));
        return this;
    }

    /** Gives an album its art, an image file. */
    public MediaLibrary addAlbumArt(long albumId, File image) {
        albumArt.put(albumId, image);
        return this;
    }

    private List<ContentValues> volume(Uri uri) {
        String name = uri.getPathSegments().get(0);
        if (!volumes.containsKey(name)) volumes.put(name, new ArrayList<>());
        return volumes.get(name);
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        if (MATCHER.match(uri) != TRACKS) return null;
        List<ContentValues> rows = new ArrayList<>(volume(uri));
        if (sortOrder != null) rows.sort(Comparator.comparing(row -> row.getAsString(sortOrder)));
        MatrixCursor cursor = new MatrixCursor(projection != null ? projection : COLUMNS);
        for (ContentValues row : rows) {
            MatrixCursor.RowBuilder builder = cursor.newRow();
            for (String column : cursor.getColumnNames()) builder.add(row.get(column));
        }
        return cursor;
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        File art = MATCHER.match(uri) == ALBUM_ART ? albumArt.get(ContentUris.parseId(uri)) : null;
        if (art == null) throw new FileNotFoundException(uri.toString());
        return ParcelFileDescriptor.open(art, ParcelFileDescriptor.MODE_READ_ONLY);
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        throw new UnsupportedOperationException();
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException();
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException();
    }
}
