/*
 * Finds the seven views an OverviewDetailsScreen needs and assigns them to the screen's fields.
 * These views are the search view, the back icon, the title, the share row, the bookmark button,
 * the LydiaWebView for the HTML content and the image view. unbind() clears the same fields and
 * may run only once per binding. Construction belongs on the UI thread, after the content view
 * exists.
 */
package com.norriza.lydiacaresgh.screens;

import android.view.View;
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
import com.norriza.lydiacaresgh.webviews.LydiaWebView;

public class OverviewDetailsScreen_ViewBinding implements Unbinder {
  private OverviewDetailsScreen target;

  @UiThread
  public OverviewDetailsScreen_ViewBinding(OverviewDetailsScreen target) {
    // Defaults the root to the window's decor view, so the layout must already be set on the
    // screen.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OverviewDetailsScreen_ViewBinding(OverviewDetailsScreen target, View source) {
    this.target = target;

    // Each required lookup fails construction if its id is absent or its view is not of the stated
    // class. The field name appears in the message.
    target.search = Utils.findRequiredViewAsType(source, R.id.search, "field 'search'", SearchView.class);
    target.navIcon = Utils.findRequiredViewAsType(source, R.id.navIcon, "field 'navIcon'", ImageButton.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.share = Utils.findRequiredViewAsType(source, R.id.share, "field 'share'", LinearLayout.class);
    target.bookmark = Utils.findRequiredViewAsType(source, R.id.bookmark, "field 'bookmark'", ImageButton.class);
    target.contentHtml = Utils.findRequiredViewAsType(source, R.id.contentHtml, "field 'contentHtml'", LydiaWebView.class);
    target.image = Utils.findRequiredViewAsType(source, R.id.image, "field 'image'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OverviewDetailsScreen target = this.target;
    // Guards against a second unbind. The first call leaves target null, so a repeated call throws
    // instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.search = null;
    target.navIcon = null;
    target.title = null;
    target.share = null;
    target.bookmark = null;
    target.contentHtml = null;
    target.image = null;
  }
}
