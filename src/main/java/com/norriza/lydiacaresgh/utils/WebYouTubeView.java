package com.norriza.lydiacaresgh.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * The web view that plays a video, as high as a 16:9 frame of its width.
 */
public class WebYouTubeView extends WebView {

    public WebYouTubeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // The height spec is ignored and integer division rounds down; a width of 480 gives a
        // height of 270.
        setMeasuredDimension(width, width * 9 / 16);
    }
}
