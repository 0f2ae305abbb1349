/*
 * Serializable overview record. Its drawableImage and backgroundDrawable are resource ids, with
 * zero meaning none in OverviewAdapter.
 */
package com.norriza.lydiacaresgh.adapters;

import androidx.annotation.Keep;

import java.io.Serializable;

@Keep
public class OverviewItem implements Serializable {
    public int id;
    public String name;
    public String description;
    public String how_to_use;
    public String status;
    public String image;
    public String updated_at;
    public String created_at;
    public int drawableImage;
    public int backgroundDrawable;
}
