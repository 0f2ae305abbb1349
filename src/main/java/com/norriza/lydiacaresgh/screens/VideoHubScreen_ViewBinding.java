/*
 * Looks up six views of a VideoHubScreen by resource id and writes them into that screen's
 * package-visible fields, then clears those fields again on unbind. The one-argument constructor
 * searches from the window's decor view, so it must run after the screen has set its content view.
 * The binding keeps the target only until unbind, which clears it first so that a second unbind
 * fails.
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

public class VideoHubScreen_ViewBinding implements Unbinder {
  private VideoHubScreen target;

  @UiThread
  public VideoHubScreen_ViewBinding(VideoHubScreen target) {
    // Uses the whole window as the search root, so the layout must already be inflated or every
    // lookup below throws.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public VideoHubScreen_ViewBinding(VideoHubScreen target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent or the view is not of the given class, and the quoted
    // string names the field in that error.
    target.navIcon = Utils.findRequiredViewAsType(source, R.id.navIcon, "field 'navIcon'", ImageButton.class);
    target.search = Utils.findRequiredViewAsType(source, R.id.search, "field 'search'", SearchView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.videoHubRefresher = Utils.findRequiredViewAsType(source, R.id.videoHubRefresher, "field 'videoHubRefresher'", SwipeRefreshLayout.class);
    target.loadingText = Utils.findRequiredViewAsType(source, R.id.loadingText, "field 'loadingText'", IconTextView.class);
    target.videoHubRecyclerView = Utils.findRequiredViewAsType(source, R.id.videoHubRecyclerView, "field 'videoHubRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VideoHubScreen target = this.target;
    // A second call ends here, because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Releasing the views lets them be collected with the layout even if the screen object lives
    // on.
    target.navIcon = null;
    target.search = null;
    target.title = null;
    target.videoHubRefresher = null;
    target.loadingText = null;
    target.videoHubRecyclerView = null;
  }
}
