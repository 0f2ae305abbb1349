package com.norriza.lydiacaresgh.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * A list that grows to show all its rows, for use inside a scrolling screen.
 */
public class NestedListView extends ListView {

    public NestedListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // AT_MOST with a very large height lets every row be measured; the shift keeps the size
        // within a MeasureSpec's 30 bits.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }
}
