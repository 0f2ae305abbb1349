/*
 * Fills UpdateLastPeriodDateScreen's seven annotated view fields from a view hierarchy and clears
 * them again. The one-argument constructor uses the activity window's decor view as the root. The
 * two-argument constructor looks up each id and casts it to the field's declared type, and
 * Utils.findRequiredViewAsType fails when a view is missing or has another type. unbind nulls the
 * same fields and drops the target, so calling it twice throws IllegalStateException.
 */
package com.norriza.lydiacaresgh.screens;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.SearchView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norriza.lydiacaresgh.R;

public class UpdateLastPeriodDateScreen_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind, after which null marks the bindings as cleared.
   */
  private UpdateLastPeriodDateScreen target;

  @UiThread
  public UpdateLastPeriodDateScreen_ViewBinding(UpdateLastPeriodDateScreen target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UpdateLastPeriodDateScreen_ViewBinding(UpdateLastPeriodDateScreen target, View source) {
    this.target = target;

    target.datePicker = Utils.findRequiredViewAsType(source, R.id.item1EditGroup, "field 'datePicker'", LinearLayout.class);
    target.dateInput = Utils.findRequiredViewAsType(source, R.id.item1Edit, "field 'dateInput'", TextView.class);
    target.navIcon = Utils.findRequiredViewAsType(source, R.id.navIcon, "field 'navIcon'", ImageButton.class);
    target.search = Utils.findRequiredViewAsType(source, R.id.search, "field 'search'", SearchView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.startDate = Utils.findRequiredViewAsType(source, R.id.startDate, "field 'startDate'", TextView.class);
    target.updateBtn = Utils.findRequiredViewAsType(source, R.id.updateBtn, "field 'updateBtn'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UpdateLastPeriodDateScreen target = this.target;
    // Stops a second unbind from running against an activity this binding no longer holds.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.datePicker = null;
    target.dateInput = null;
    target.navIcon = null;
    target.search = null;
    target.title = null;
    target.startDate = null;
    target.updateBtn = null;
  }
}
