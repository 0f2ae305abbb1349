/*
 * Finds the four views a DisclaimerScreen uses, by resource id, and assigns them to its fields,
 * then clears them again on unbind. The one-argument constructor searches the window's decor view,
 * so the layout must already be set. Unbind nulls the stored target first, so a repeated call
 * throws.
 */
package com.norriza.lydiacaresgh.screens.cycle;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.SearchView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norriza.lydiacaresgh.R;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

public class DisclaimerScreen_ViewBinding implements Unbinder {
  private DisclaimerScreen target;

  @UiThread
  public DisclaimerScreen_ViewBinding(DisclaimerScreen target) {
    // Searches the whole window, so the views may sit anywhere in the inflated layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DisclaimerScreen_ViewBinding(DisclaimerScreen target, View source) {
    this.target = target;

    // Throws if the id is absent or the view is not a FloatingActionButton; the string names the
    // field in the error.
    target.nextBtn = Utils.findRequiredViewAsType(source, R.id.nextBtn, "field 'nextBtn'", FloatingActionButton.class);
    target.navIcon = Utils.findRequiredViewAsType(source, R.id.navIcon, "field 'navIcon'", ImageButton.class);
    target.search = Utils.findRequiredViewAsType(source, R.id.search, "field 'search'", SearchView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DisclaimerScreen target = this.target;
    // A second unbind fails here, because the first one already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Releasing the views lets them be collected with the layout.
    target.nextBtn = null;
    target.navIcon = null;
    target.search = null;
    target.title = null;
  }
}
