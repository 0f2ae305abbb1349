package com.norriza.lydiacaresgh.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * A plain ScrollView that holds the four listener interfaces that MainForumScreen implements; it
 * calls none of them.
 */
public class InteractiveScrollView extends ScrollView {

    public interface OnBottomReachedListener {
        void onBottomReached(int id);
    }

    public interface OnTopReachedListener {
        void onTopReached(int id);
    }

    public interface OnScrolledDownListener {
        void onScrolledDown(int id);
    }

    public interface OnScrolledUpListener {
        void onScrolledUp(int id);
    }

    /**
     * There is only the attribute constructor, so this view is built from a layout.
     */
    public InteractiveScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
