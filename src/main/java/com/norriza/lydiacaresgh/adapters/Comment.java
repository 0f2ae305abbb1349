/*
 * Plain serializable comment record whose string fields keep their declared names when the code is
 * shrunk, because of @Keep.
 */
package com.norriza.lydiacaresgh.adapters;

import androidx.annotation.Keep;

import java.io.Serializable;

@Keep
public class Comment implements Serializable {
    public String body;
    public String id;
    public String user_id;
    public String user_type;
    public String thread_id;
    public String reply_id;
    public String created_at;
    public String updated_at;
}
