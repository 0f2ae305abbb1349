package com.norriza.lydiacaresgh.adapters;

import androidx.annotation.Keep;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A care network region with its centres.
 */
@Keep
public class CareNetworkItem implements Serializable {
    public Category category;
    /**
     * Starts empty, so a region without centres still has a list.
     */
    public ArrayList<CareCenter> careCenters = new ArrayList<>();
}
