/*
 * Fills and clears MainForumScreen's six view fields by layout id for ButterKnife. The constructor
 * looks each id up under the given root view, and unbind nulls the fields so the activity no
 * longer holds its views.
 */
package com.norriza.lydiacaresgh.screens;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.SearchView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norriza.lydiacaresgh.R;
import com.norriza.lydiacaresgh.utils.NestedListView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

public class MainForumScreen_ViewBinding implements Unbinder {
  private MainForumScreen target;

  @UiThread
  public MainForumScreen_ViewBinding(MainForumScreen target) {
    // Uses the window's decor view as the root, so the activity's content view must already be
    // set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MainForumScreen_ViewBinding(MainForumScreen target, View source) {
    this.target = target;

    // Each lookup throws an exception naming the field if the id is missing or its view has
    // another type.
    target.forumViewRefresher = Utils.findRequiredViewAsType(source, R.id.forumViewRefresher, "field 'forumViewRefresher'", SwipeRefreshLayout.class);
    target.forumView = Utils.findRequiredViewAsType(source, R.id.forumView, "field 'forumView'", NestedListView.class);
    target.search = Utils.findRequiredViewAsType(source, R.id.search, "field 'search'", SearchView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.navIcon = Utils.findRequiredViewAsType(source, R.id.navIcon, "field 'navIcon'", ImageButton.class);
    target.addTopicBtn = Utils.findRequiredViewAsType(source, R.id.info_fab, "field 'addTopicBtn'", FloatingActionButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MainForumScreen target = this.target;
    // A second unbind throws, because the first cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.forumViewRefresher = null;
    target.forumView = null;
    target.search = null;
    target.title = null;
    target.navIcon = null;
    target.addTopicBtn = null;
  }
}
