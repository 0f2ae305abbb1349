/*
 * Binds CareNetworkScreen's seven view fields to views found by id in a source view, and sets them
 * back to null in unbind. The one-argument constructor uses the activity window's decor view as
 * that source. Utils.findRequiredViewAsType throws when a view is missing or of the wrong type,
 * and its message names the field.
 */
package com.norriza.lydiacaresgh.screens;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.SearchView;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norriza.lydiacaresgh.R;
import com.joanzapata.iconify.widget.IconTextView;

public class CareNetworkScreen_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; that null is how a second unbind call is detected.
   */
  private CareNetworkScreen target;

  @UiThread
  public CareNetworkScreen_ViewBinding(CareNetworkScreen target) {
    // Delegates to the two-argument constructor, so the layout must already be set on the activity
    // before binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CareNetworkScreen_ViewBinding(CareNetworkScreen target, View source) {
    this.target = target;

    target.loadingText = Utils.findRequiredViewAsType(source, R.id.loadingText, "field 'loadingText'", IconTextView.class);
    target.navIcon = Utils.findRequiredViewAsType(source, R.id.navIcon, "field 'navIcon'", ImageButton.class);
    target.search = Utils.findRequiredViewAsType(source, R.id.search, "field 'search'", SearchView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.nestedScrollView = Utils.findRequiredViewAsType(source, R.id.nestedScrollView, "field 'nestedScrollView'", NestedScrollView.class);
    target.careNetworkListView = Utils.findRequiredViewAsType(source, R.id.careNetworkListView, "field 'careNetworkListView'", RecyclerView.class);
    target.careNetworkRefresher = Utils.findRequiredViewAsType(source, R.id.careNetworkRefresher, "field 'careNetworkRefresher'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CareNetworkScreen target = this.target;
    // A second unbind throws instead of running again on an already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields releases the activity's references to its views; any later use of them
    // throws a NullPointerException.
    target.loadingText = null;
    target.navIcon = null;
    target.search = null;
    target.title = null;
    target.nestedScrollView = null;
    target.careNetworkListView = null;
    target.careNetworkRefresher = null;
  }
}
