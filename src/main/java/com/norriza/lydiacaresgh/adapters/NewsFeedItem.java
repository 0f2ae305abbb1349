package com.norriza.lydiacaresgh.adapters;

import androidx.annotation.Keep;

import java.io.Serializable;

/**
 * One news article; only items whose status is "Published" are shown.
 */
@Keep
public class NewsFeedItem implements Serializable {
    public int id;
    public String title;
    public String content;
    public String image;
    public String status;
    /**
     * Timestamps stay as the backend's text and are not parsed.
     */
    public String created_at;
    public String updated_at;
}
