/*
 * Connects the views of NewsFeedDetailsScreen to its fields. It looks up each required id in the
 * given root view, or in the activity's decor view if none is given, and assigns the match to the
 * matching field on the target. unbind nulls those fields and the stored target.
 */
package com.norriza.lydiacaresgh.screens;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.SearchView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norriza.lydiacaresgh.R;

public class NewsFeedDetailsScreen_ViewBinding implements Unbinder {
    private NewsFeedDetailsScreen target;

    @UiThread
    public NewsFeedDetailsScreen_ViewBinding(NewsFeedDetailsScreen target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public NewsFeedDetailsScreen_ViewBinding(NewsFeedDetailsScreen target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is absent or the view has a different type. The
        // quoted field name is used in that error message.
        target.search = Utils.findRequiredViewAsType(source, R.id.search, "field 'search'", SearchView.class);
        target.navIcon = Utils.findRequiredViewAsType(source, R.id.navIcon, "field 'navIcon'", ImageButton.class);
        target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
        target.share = Utils.findRequiredViewAsType(source, R.id.share, "field 'share'", LinearLayout.class);
        target.bookmark = Utils.findRequiredViewAsType(source, R.id.bookmark, "field 'bookmark'", ImageButton.class);
        target.contentHtml = Utils.findRequiredViewAsType(source, R.id.contentHtml, "field 'contentHtml'", WebView.class);
        target.feedImage = Utils.findRequiredViewAsType(source, R.id.feedImage, "field 'feedImage'", ImageView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        NewsFeedDetailsScreen target = this.target;
        // Nulling target first makes a second unbind throw instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.search = null;
        target.navIcon = null;
        target.title = null;
        target.share = null;
        target.bookmark = null;
        target.contentHtml = null;
        target.feedImage = null;
    }
}
