/*
 * Serializable forum thread record carrying its id, body, likes, comments, topic and category. It
 * also holds server-side fields such as status, view count and timestamps, all kept as strings.
 */
package com.norriza.lydiacaresgh.adapters;

import androidx.annotation.Keep;

import java.io.Serializable;
import java.util.ArrayList;

@Keep
public class SingleForumThread implements Serializable {
public long threadId;
public String content;
public String likes;
public ArrayList<Comment>comments;
public String topic;
public String timeAgo;
public String category;


    /**
     * Sets only these six fields; content, title and the remaining fields stay null.
     */
    public SingleForumThread(long threadId, String likes, ArrayList<Comment> comments, String topic, String timeAgo,String category) {
        this.threadId = threadId;
        this.likes = likes;
        this.comments = comments;
        this.topic = topic;
        this.timeAgo = timeAgo;
        this.category = category;
    }

    public String category_id;
    public  String title;
    public String resolved_status;
    public String user_type;
    public String views;
    public String user_id;
    public String status;
    public String updated_at;
    public String created_at;

    public ArrayList<Category>categories;

    public SingleForumThread() {
    }

}
