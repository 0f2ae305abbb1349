/*
 * Connects ViewReminderDetails' seven annotated view fields to views in its layout and later
 * releases them. The one-argument constructor searches the activity's decor view. Each lookup
 * throws if the id is missing or the view has another type. unbind clears the same seven fields
 * and may run only once.
 */
package com.norriza.lydiacaresgh.reminder;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.SearchView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norriza.lydiacaresgh.R;

public class ViewReminderDetails_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; null marks the bindings as already cleared.
   */
  private ViewReminderDetails target;

  @UiThread
  public ViewReminderDetails_ViewBinding(ViewReminderDetails target) {
    // Must run after setContentView, because only then does the decor view hold the layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ViewReminderDetails_ViewBinding(ViewReminderDetails target, View source) {
    this.target = target;

    target.search = Utils.findRequiredViewAsType(source, R.id.search, "field 'search'", SearchView.class);
    target.navIcon = Utils.findRequiredViewAsType(source, R.id.navIcon, "field 'navIcon'", ImageButton.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.contraceptive = Utils.findRequiredViewAsType(source, R.id.contraceptive, "field 'contraceptive'", TextView.class);
    target.description = Utils.findRequiredViewAsType(source, R.id.description, "field 'description'", TextView.class);
    target.actionBtnViewCalendar = Utils.findRequiredViewAsType(source, R.id.actionBtnViewCalendar, "field 'actionBtnViewCalendar'", Button.class);
    target.actionBtnStopAlarm = Utils.findRequiredViewAsType(source, R.id.actionBtnStopAlarm, "field 'actionBtnStopAlarm'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ViewReminderDetails target = this.target;
    // A second unbind throws instead of silently clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.search = null;
    target.navIcon = null;
    target.title = null;
    target.contraceptive = null;
    target.description = null;
    target.actionBtnViewCalendar = null;
    target.actionBtnStopAlarm = null;
  }
}
