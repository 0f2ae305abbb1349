/*
 * Text view that always shows bold text: each constructor calls init after super, which reapplies
 * the current typeface with the bold style, so a typeface family set from XML is kept.
 */
package com.norriza.lydiacaresgh.custom;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class BoldTextView extends AppCompatTextView {
    public BoldTextView(Context context) {
        super(context);
        init();
    }

    public BoldTextView(Context context, AttributeSet attrs) {
        super (context, attrs);
        init();
    }

    public BoldTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    void init() {
        this.setTypeface(this.getTypeface(), Typeface.BOLD);
    }
}
