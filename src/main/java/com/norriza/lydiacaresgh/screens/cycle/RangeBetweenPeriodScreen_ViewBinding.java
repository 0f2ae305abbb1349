/*
 * Finds the five views a RangeBetweenPeriodScreen uses, by resource id, and assigns them to its
 * fields, then clears them again on unbind. The one-argument constructor searches the window's
 * decor view, so it must run after the content view is set. Unbind nulls the stored target first,
 * so calling it twice throws.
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
import com.google.android.material.textfield.TextInputEditText;

public class RangeBetweenPeriodScreen_ViewBinding implements Unbinder {
  private RangeBetweenPeriodScreen target;

  @UiThread
  public RangeBetweenPeriodScreen_ViewBinding(RangeBetweenPeriodScreen target) {
    // Delegates with the decor view, so views anywhere in the window can be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RangeBetweenPeriodScreen_ViewBinding(RangeBetweenPeriodScreen target, View source) {
    this.target = target;

    // Throws if the id is missing or the view has another type; the quoted string names the field
    // in the error.
    target.days = Utils.findRequiredViewAsType(source, R.id.days, "field 'days'", TextInputEditText.class);
    target.nextBtn = Utils.findRequiredViewAsType(source, R.id.nextBtn, "field 'nextBtn'", FloatingActionButton.class);
    target.navIcon = Utils.findRequiredViewAsType(source, R.id.navIcon, "field 'navIcon'", ImageButton.class);
    target.search = Utils.findRequiredViewAsType(source, R.id.search, "field 'search'", SearchView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RangeBetweenPeriodScreen target = this.target;
    // Fails on a repeated unbind, because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Releasing the views lets them be collected with the layout.
    target.days = null;
    target.nextBtn = null;
    target.navIcon = null;
    target.search = null;
    target.title = null;
  }
}
