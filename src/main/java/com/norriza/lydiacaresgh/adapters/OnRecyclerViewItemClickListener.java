/*
 * Callback that an adapter uses to report a click with its holder and positions.
 */
package com.norriza.lydiacaresgh.adapters;

public interface OnRecyclerViewItemClickListener {
    void onRecyclerViewItemClicked(Object viewHolder, int position, int otherPos);
}
