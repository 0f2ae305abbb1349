/*
 * Data for one settings row: label, drawable id, bitmap or URI image, and a flag choosing the
 * circular picture view.
 */
package com.norriza.lydiacaresgh.adapters;

import android.graphics.Bitmap;

import androidx.annotation.DrawableRes;
import androidx.annotation.Keep;

import java.io.Serializable;

@Keep
public class SettingItem implements Serializable {
    public String name;
    @DrawableRes
    public int icon;
    public Bitmap bitmapIcon;
    public String iconURI;
    public boolean isProfilePicture;
}
