/*
 * Binds the six views that OverviewScreen declares with @BindView (back icon, search view, title,
 * list, refresh layout and loading text) from the window's decor view or a given root, and
 * unbind() nulls them again. It must be constructed on the UI thread after setContentView, before
 * onCreate's setup code touches any of these fields.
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

public class OverviewScreen_ViewBinding implements Unbinder {
  private OverviewScreen target;

  @UiThread
  public OverviewScreen_ViewBinding(OverviewScreen target) {
    // Without an explicit root, lookups search the window's decor view, so the layout has to be
    // inflated first.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OverviewScreen_ViewBinding(OverviewScreen target, View source) {
    this.target = target;

    // Each required lookup makes construction fail if the id is missing or the view has a
    // different class. The message names the field involved.
    target.navIcon = Utils.findRequiredViewAsType(source, R.id.navIcon, "field 'navIcon'", ImageButton.class);
    target.search = Utils.findRequiredViewAsType(source, R.id.search, "field 'search'", SearchView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.overviewRecyclerView = Utils.findRequiredViewAsType(source, R.id.overviewRecyclerView, "field 'overviewRecyclerView'", RecyclerView.class);
    target.overviewRefresher = Utils.findRequiredViewAsType(source, R.id.overviewRefresher, "field 'overviewRefresher'", SwipeRefreshLayout.class);
    target.loadingText = Utils.findRequiredViewAsType(source, R.id.loadingText, "field 'loadingText'", IconTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OverviewScreen target = this.target;
    // Throws on a repeated unbind because target was nulled by the first call, so clearing happens
    // only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Fields are cleared on the captured local reference because this.target has already been
    // reset.
    target.navIcon = null;
    target.search = null;
    target.title = null;
    target.overviewRecyclerView = null;
    target.overviewRefresher = null;
    target.loadingText = null;
  }
}
