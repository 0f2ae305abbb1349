/*
 * One slider banner entry: its id, one image reference per Android screen density bucket from mdpi
 * to xxxhdpi, and timestamps.
 */
package com.norriza.lydiacaresgh.adapters;

import androidx.annotation.Keep;

import java.io.Serializable;

@Keep
public class SliderBanner implements Serializable {
    public String id;
    public String drawable_mdpi;
    public String drawable_hdpi;
    public String drawable_xhdpi;
    public String drawable_xxhdpi;
    public String drawable_xxxhdpi;
    public String created_at;
    public String updated_at;
}
