/*
 * Holds one local track with its duration in milliseconds. Equality and hash depend only on uri,
 * so two tracks with the same path but different names are equal. A null uri equals only another
 * null uri, and hashCode then returns 0, so HashSet and HashMap group tracks by path.
 */
package com.ixreno.gsense.newinLux.bean;

/**
 * 一首本地音乐（来自媒体库）。
 * 两个对象的 uri（文件路径）相同即为同一首，MusicUtils 以此去掉重复读到的音乐。
 */
public class MusicMedia {
    private String name;//歌曲名
    private String id;//媒体库中的 id
    private String uri;//文件路径
    private int duration;//时长，毫秒
    private String singer;//歌手
    private int album_id;//专辑 id

    public MusicMedia(String name, String id, String uri, int duration, String singer, int album_id) {
        this.name = name;
        this.id = id;
        this.uri = uri;
        this.duration = duration;
        this.singer = singer;
        this.album_id = album_id;
    }

    public String getName() {
        return name;
    }

    public String getUri() {
        return uri;
    }

    public int getDuration() {
        return duration;
    }

    public String getSinger() {
        return singer;
    }

    public int getAlbum_id() {
        return album_id;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof MusicMedia)) return false;
        MusicMedia other = (MusicMedia) o;
        return uri == null ? other.uri == null : uri.equals(other.uri);
    }

    @Override
    public int hashCode() {
        return uri == null ? 0 : uri.hashCode();
    }
}
