package com.norriza.lydiacaresgh.utils;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * The image view of its list rows, kept as its own type for their layouts.
 */
public class NewsFeedImageView extends AppCompatImageView {

    /**
     * There is only the attribute constructor, so this view is built from a layout.
     */
    public NewsFeedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
