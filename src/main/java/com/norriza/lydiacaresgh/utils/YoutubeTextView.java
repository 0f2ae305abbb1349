package com.norriza.lydiacaresgh.utils;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * The play label of a video row, kept as its own type for the row's layout.
 */
public class YoutubeTextView extends AppCompatTextView {

    /**
     * There is only the attribute constructor, so this view is built from a layout.
     */
    public YoutubeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
