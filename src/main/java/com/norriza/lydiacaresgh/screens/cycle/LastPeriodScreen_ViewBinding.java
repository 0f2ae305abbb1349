/*
 * Finds the five views a LastPeriodScreen uses, by resource id, and assigns them to its fields,
 * then clears them again on unbind. The one-argument constructor searches from the window's decor
 * view, so the content view must be set first. Unbind clears the stored target before the fields,
 * so a repeated call throws.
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

public class LastPeriodScreen_ViewBinding implements Unbinder {
  private LastPeriodScreen target;

  @UiThread
  public LastPeriodScreen_ViewBinding(LastPeriodScreen target) {
    // Uses the decor view as the search root for every lookup below.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LastPeriodScreen_ViewBinding(LastPeriodScreen target, View source) {
    this.target = target;

    // Throws if the id is absent or the view is not a TextInputEditText; the quoted string names
    // the field.
    target.lastPeriodPicker = Utils.findRequiredViewAsType(source, R.id.lastPeriodPicker, "field 'lastPeriodPicker'", TextInputEditText.class);
    target.nextBtn = Utils.findRequiredViewAsType(source, R.id.nextBtn, "field 'nextBtn'", FloatingActionButton.class);
    target.navIcon = Utils.findRequiredViewAsType(source, R.id.navIcon, "field 'navIcon'", ImageButton.class);
    target.search = Utils.findRequiredViewAsType(source, R.id.search, "field 'search'", SearchView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LastPeriodScreen target = this.target;
    // Stops a second unbind, since target is already null after the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Releasing the views lets them be collected with the layout.
    target.lastPeriodPicker = null;
    target.nextBtn = null;
    target.navIcon = null;
    target.search = null;
    target.title = null;
  }
}
