/*
 * WebView subclass whose constructors that take an AttributeSet call initOption to move the view
 * 48 pixels down; the Context-only constructor skips that shift.
 */
package com.norriza.lydiacaresgh.webviews;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

public class LydiaWebView extends WebView {

    public LydiaWebView(Context context) {
        super(context);
    }

    public LydiaWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initOption(context);
    }

    public LydiaWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initOption(context);
    }

    public LydiaWebView(Context context, AttributeSet attrs, int defStyle, boolean privateBrowsing) {
        super(context, attrs, defStyle, privateBrowsing);
       initOption(context);
    }

    void initOption(Context context) {
        // The offset is in pixels, not dp, so the visible shift changes with screen density.
        this.offsetTopAndBottom(48);
    }

}
