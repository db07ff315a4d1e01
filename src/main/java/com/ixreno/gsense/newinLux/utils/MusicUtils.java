/*
 * Gathers music tracks from the media store into one shared in-memory list and broadcasts
 * MUSIC_LOAD_FINISH when a load attempt ends. External storage is queried first and internal
 * storage second, each sorted by title key, and both results go into the same list. Rows are kept
 * only if flagged as music and at least 1,024,000 bytes long. The isload flag makes later
 * loadAllMusic calls do nothing until reLoadMusic clears it, so callers read getMusics after the
 * broadcast and call reLoadMusic to refresh.
 */
package com.ixreno.gsense.newinLux.utils;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.provider.MediaStore;

import com.ixreno.gsense.newinLux.bean.MusicMedia;

import java.util.ArrayList;

public class MusicUtils {
    public final static String MUSIC_LOAD_FINISH="com.ixreno.gsense.rbq.MusicLoadFinish";

    private MusicUtils(){
        medias=new ArrayList<MusicMedia>();
        isload=false;
    }

    /**
     * Creates the single instance on first call; every caller after that shares the same list and
     * load flag.
     */
    public  static   MusicUtils getInstance(){
        if (instance == null) {
            instance=new MusicUtils();
        }
        return instance;
    }

    private static MusicUtils instance;

    private ArrayList<MusicMedia> medias;
    /**
     * Becomes true only after both queries finish without an exception, so a failed load is
     * retried on the next loadAllMusic call.
     */
    private boolean isload;

    /**
     * Returns the live list itself, which the next load clears and refills in place.
     */
    public ArrayList<MusicMedia> getMusics(){
        return medias;
    }

    public Boolean isEmpty(){
        return medias.isEmpty();
    }

    public int size(){
        return medias.size();
    }

    public Boolean isLoaded(){
        return isload;
    }

    /**
     * Clears the flag so the guard in loadAllMusic lets a full reload through.
     */
    public void reLoadMusic(Context context){
        if(isload) isload=false;
        loadAllMusic(context);
    }

    /**
     * Returns before the try block when already loaded, so in that case no finish broadcast is
     * sent.
     */
    public  void loadAllMusic(Context context){

        if(isload){
            return;
        }
        try {

            // Emptied before refilling so a reload does not append a second copy of every track.
            if(!medias.isEmpty()){
                medias.clear();
            }
            String id;
            String title;
            String url;
            int duration;
            String artits;
            int albumId;
            Cursor cursor = context
                    .getContentResolver()
                    .query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, null,
                            null, null, MediaStore.Audio.Media.TITLE_KEY);

            if (cursor != null) {
                // Walks rows by count and moveToNext; the cursor starts before the first row, so
                // the first move lands on row 0.
                for (int i = 0; i < cursor.getCount(); i++) {
                    cursor.moveToNext();
                    int is_music = cursor.getInt(cursor
                            .getColumnIndex(MediaStore.Audio.Media.IS_MUSIC));
                    int size = cursor.getInt(cursor.getColumnIndex(MediaStore.Audio.Media.SIZE));// 文件大小
                    // The size threshold is 1024 × 1000 = 1,024,000 bytes, so a 900 KB file
                    // (921,600 bytes) is skipped even when marked as music.
                    if (size >= 1024 * 1000 && is_music == 1) {
                        id = cursor.getString(cursor
                                .getColumnIndex(MediaStore.Audio.Media._ID));// 音乐 id
                        duration = cursor
                                .getInt(cursor
                                        .getColumnIndex(MediaStore.Audio.Media.DURATION));// 时长
                        artits = cursor
                                .getString(cursor
                                        .getColumnIndex(MediaStore.Audio.Media.ARTIST));// 艺术家
                        url = cursor.getString(cursor
                                .getColumnIndex(MediaStore.Audio.Media.DATA));// 音乐路径
                        albumId = cursor
                                .getInt(cursor
                                        .getColumnIndexOrThrow(MediaStore.Audio.Media.ALBUM_ID));// 唱片图片 ID
                        title = cursor
                                .getString(cursor
                                        .getColumnIndex(MediaStore.Audio.Media.TITLE));// 音乐标题

                        MusicMedia item=new MusicMedia(title,id,url,duration,artits,albumId);
                        // Duplicate detection relies on MusicMedia's equals, so tracks drop out
                        // only as far as that method treats them as equal.
                        if (!medias.contains(item)) {
                            medias.add(item);
                        }
                    }
                }
            }
            if (cursor != null) {
                cursor.close();
            }

            // The internal-storage pass reuses the same filter and list, so its tracks come after
            // all external ones.
            cursor = context
                    .getContentResolver()
                    .query(MediaStore.Audio.Media.INTERNAL_CONTENT_URI, null,
                            null, null, MediaStore.Audio.Media.TITLE_KEY);

            if (cursor != null) {
                for (int i = 0; i < cursor.getCount(); i++) {
                    cursor.moveToNext();

                    int is_music = cursor.getInt(cursor
                            .getColumnIndex(MediaStore.Audio.Media.IS_MUSIC));
                    int size = cursor.getInt(cursor.getColumnIndex(MediaStore.Audio.Media.SIZE));// 文件大小
                    if (size >= 1024 * 1000 && is_music == 1) {
                        id = cursor.getString(cursor
                                .getColumnIndex(MediaStore.Audio.Media._ID));// 音乐 id
                        duration = cursor
                                .getInt(cursor
                                        .getColumnIndex(MediaStore.Audio.Media.DURATION));// 时长
                        artits = cursor
                                .getString(cursor
                                        .getColumnIndex(MediaStore.Audio.Media.ARTIST));// 艺术家
                        url = cursor.getString(cursor
                                .getColumnIndex(MediaStore.Audio.Media.DATA));// 音乐路径
                        albumId = cursor
                                .getInt(cursor
                                        .getColumnIndexOrThrow(MediaStore.Audio.Media.ALBUM_ID));// 唱片图片 ID
                        title = cursor
                                .getString(cursor
                                        .getColumnIndex(MediaStore.Audio.Media.TITLE));// 音乐标题


                        MusicMedia item=new MusicMedia(title,id,url,duration,artits,albumId);

                        if (!medias.contains(item)) {
                            medias.add(item);
                        }
                    }
                }
            }
            if (cursor != null) {
                cursor.close();
            }
            // Set only here, after both cursors are closed; an exception in either pass leaves the
            // flag false.
            isload=true;
        }catch (Exception e){
            e.printStackTrace();
        }finally {
            // Runs in finally so listeners hear about the end of the attempt whether it succeeded
            // or threw.
            Intent intent0 = new Intent();
            intent0.setAction(MusicUtils.MUSIC_LOAD_FINISH);
            context.sendBroadcast(intent0);
        }
    }
}
