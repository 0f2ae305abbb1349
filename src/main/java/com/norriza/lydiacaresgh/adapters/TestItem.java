/*
 * Serializable record of one test: id, title, description, status and timestamps, all as strings.
 */
package com.norriza.lydiacaresgh.adapters;

import androidx.annotation.Keep;

import java.io.Serializable;

@Keep
public class TestItem implements Serializable {
    public String id;
    public String title;
    public String description;
    public String status;
    public String created_at;
    public String updated_at;
}
