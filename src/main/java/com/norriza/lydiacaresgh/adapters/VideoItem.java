/*
 * Serializable description of one video, holding its URL, title, caption, duration and view count
 * as strings. Fields start as empty strings, so a constructor that omits a field leaves empty text
 * rather than null, but any argument passed as null is stored as null.
 */
package com.norriza.lydiacaresgh.adapters;

import androidx.annotation.Keep;

import java.io.Serializable;

@Keep
public class VideoItem implements Serializable {
    public String url = "";
    public String title = "";
    public String caption = "";
    public String duration = "";
    public String views = "";

    public VideoItem(String url, String title, String caption, String duration, String views) {
        this.url = url;
        this.title = title;
        this.caption = caption;
        this.duration = duration;
        this.views = views;
    }

    public VideoItem(String url, String title, String caption) {
        this.url = url;
        this.title = title;
        this.caption = caption;
    }

    public VideoItem() {
    }

    public VideoItem(String url, String title) {
        this.url = url;
        this.title = title;
    }
}
