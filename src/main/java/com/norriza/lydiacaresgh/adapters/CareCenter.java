package com.norriza.lydiacaresgh.adapters;

import androidx.annotation.Keep;

import java.io.Serializable;

/**
 * One care centre of a care network region.
 */
@Keep
public class CareCenter implements Serializable {
    public int id;
    /**
     * Matched against Category.id to group centres under their region.
     */
    public int category_id;
    public String name;
    public String area;
    public String street;
    public String phone;
    public double lat;
    public double lng;
}
