/*
 * Finds the six views a NewsFeedScreen uses by their resource ids, either in the screen's window
 * decor view or in a given root view, and stores each one in the screen field of the same name.
 * unbind() later sets all of those fields back to null. The constructor must run on the UI thread
 * after the layout is set and before the screen reads any of these fields.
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

public class NewsFeedScreen_ViewBinding implements Unbinder {
  private NewsFeedScreen target;

  @UiThread
  public NewsFeedScreen_ViewBinding(NewsFeedScreen target) {
    // With no root view given, the search starts at the window's decor view, so the content view
    // must already be inflated or every required lookup fails.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NewsFeedScreen_ViewBinding(NewsFeedScreen target, View source) {
    this.target = target;

    // Every lookup is required. A missing id, or a view of a different class, makes construction
    // fail with a message that names the field.
    target.newsfeedViewRefresher = Utils.findRequiredViewAsType(source, R.id.newsfeedViewRefresher, "field 'newsfeedViewRefresher'", SwipeRefreshLayout.class);
    target.newsfeedViewRecycler = Utils.findRequiredViewAsType(source, R.id.newsfeedViewRecycler, "field 'newsfeedViewRecycler'", RecyclerView.class);
    target.search = Utils.findRequiredViewAsType(source, R.id.search, "field 'search'", SearchView.class);
    target.navIcon = Utils.findRequiredViewAsType(source, R.id.navIcon, "field 'navIcon'", ImageButton.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.loadingText = Utils.findRequiredViewAsType(source, R.id.loadingText, "field 'loadingText'", IconTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NewsFeedScreen target = this.target;
    // A second call throws, because the first call already set target to null. Each binding can be
    // cleared only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The fields are nulled on the captured local, since this.target is already null at this
    // point.
    target.newsfeedViewRefresher = null;
    target.newsfeedViewRecycler = null;
    target.search = null;
    target.navIcon = null;
    target.title = null;
    target.loadingText = null;
  }
}
