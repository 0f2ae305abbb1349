/*
 * Calendar view that measures itself square-ish: when its layout height is wrap_content it
 * re-measures with an exact height of nine tenths of the width, otherwise it measures as the
 * parent class does.
 */
package com.norriza.lydiacaresgh.calendar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

import com.prolificinteractive.materialcalendarview.MaterialCalendarView;

public class LydiaMaterialCalendarView extends MaterialCalendarView {
    public LydiaMaterialCalendarView(Context context) {
        super(context);
    }

    public LydiaMaterialCalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {


        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // The layout params are read after the first super.onMeasure; a 1000-pixel width spec
        // gives an exact height of 1000 * 9 / 10 = 900.
        if (this.getLayoutParams().height == ViewGroup.LayoutParams.WRAP_CONTENT) {
            super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(
                    MeasureSpec.getSize(widthMeasureSpec) * 9 / 10, MeasureSpec.EXACTLY));
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
