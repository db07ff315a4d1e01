/*
 * Holds one online music entry: an image resource id, a title and a url, all fixed at
 * construction.
 */
package com.ixreno.gsense.newinLux.bean;

/**
 * 网络音乐站点：图标资源 id、标题和网址
 */
public class NetWorkMusic {
    private int image_id;
    private String title;
    private String url;

    public NetWorkMusic(int image_id, String title, String url) {
        this.image_id = image_id;
        this.title = title;
        this.url = url;
    }

    public int getImage_id() {
        return image_id;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }
}
