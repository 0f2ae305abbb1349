/*
 * Binds CurrentPeriodStartScreen's seven view fields to views found by id, and sets them back to
 * null in unbind. The one-argument constructor looks them up in the activity window's decor view.
 * Utils.findRequiredViewAsType throws when an id is missing or the view has the wrong type, and
 * its message names the field.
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

public class CurrentPeriodStartScreen_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which makes a repeated unbind detectable.
   */
  private CurrentPeriodStartScreen target;

  @UiThread
  public CurrentPeriodStartScreen_ViewBinding(CurrentPeriodStartScreen target) {
    // Needs the layout already set on the activity, since lookup starts from the window's decor
    // view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CurrentPeriodStartScreen_ViewBinding(CurrentPeriodStartScreen target, View source) {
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
    CurrentPeriodStartScreen target = this.target;
    // A second unbind throws an IllegalStateException instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, using any bound field in the activity throws a NullPointerException.
    target.datePicker = null;
    target.dateInput = null;
    target.navIcon = null;
    target.search = null;
    target.title = null;
    target.startDate = null;
    target.updateBtn = null;
  }
}
