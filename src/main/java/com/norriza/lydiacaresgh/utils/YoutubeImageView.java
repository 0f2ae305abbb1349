package com.norriza.lydiacaresgh.utils;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * A video thumbnail, as high as a 16:9 frame of its width.
 */
public class YoutubeImageView extends AppCompatImageView {

    public YoutubeImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // The height spec is ignored and integer division rounds down; a width of 360 gives
        // 360*9/16 = 202.
        setMeasuredDimension(width, width * 9 / 16);
    }
}
