/*
 * Connects SettingsScreen's four annotated views — list, search field, nav icon and title — to the
 * views with matching ids, and sets them back to null on unbind.
 */
package com.norriza.lydiacaresgh.screens;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.SearchView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norriza.lydiacaresgh.R;

public class SettingsScreen_ViewBinding implements Unbinder {
  private SettingsScreen target;

  @UiThread
  public SettingsScreen_ViewBinding(SettingsScreen target) {
    // The window's decor view is the root searched for the ids.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SettingsScreen_ViewBinding(SettingsScreen target, View source) {
    this.target = target;

    // Each lookup throws if its id is missing or has the wrong type, so a layout without one of
    // these ids fails at bind time.
    target.settingsListView = Utils.findRequiredViewAsType(source, R.id.settingsListView, "field 'settingsListView'", ListView.class);
    target.search = Utils.findRequiredViewAsType(source, R.id.search, "field 'search'", SearchView.class);
    target.navIcon = Utils.findRequiredViewAsType(source, R.id.navIcon, "field 'navIcon'", ImageButton.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SettingsScreen target = this.target;
    // Calling unbind twice throws, since the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.settingsListView = null;
    target.search = null;
    target.navIcon = null;
    target.title = null;
  }
}
