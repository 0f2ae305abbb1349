/*
 * Binds FaqScreen's views with ButterKnife. The constructor looks up each bound id in a root view,
 * casts it to the field's type and stores it on the activity, and it throws if a required view is
 * missing or has the wrong type. unbind sets the same six fields back to null.
 */
package com.norriza.lydiacaresgh.screens;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norriza.lydiacaresgh.R;
import com.joanzapata.iconify.widget.IconTextView;

public class FaqScreen_ViewBinding implements Unbinder {
  private FaqScreen target;

  @UiThread
  public FaqScreen_ViewBinding(FaqScreen target) {
    // Binds against the window's decor view, which holds the views only after setContentView has
    // run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FaqScreen_ViewBinding(FaqScreen target, View source) {
    this.target = target;

    target.faqListView = Utils.findRequiredViewAsType(source, R.id.faqListView, "field 'faqListView'", RecyclerView.class);
    target.faqRefresher = Utils.findRequiredViewAsType(source, R.id.faqRefresher, "field 'faqRefresher'", SwipeRefreshLayout.class);
    target.loadingText = Utils.findRequiredViewAsType(source, R.id.loadingText, "field 'loadingText'", IconTextView.class);
    target.search = Utils.findRequiredViewAsType(source, R.id.search, "field 'search'", SearchView.class);
    target.navIcon = Utils.findRequiredViewAsType(source, R.id.navIcon, "field 'navIcon'", ImageButton.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FaqScreen target = this.target;
    // A second unbind throws, because the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.faqListView = null;
    target.faqRefresher = null;
    target.loadingText = null;
    target.search = null;
    target.navIcon = null;
    target.title = null;
  }
}
