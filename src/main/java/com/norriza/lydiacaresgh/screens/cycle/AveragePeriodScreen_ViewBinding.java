/*
 * Finds the five views an AveragePeriodScreen uses, by resource id, and assigns them to its
 * fields, then clears them again on unbind. The one-argument constructor searches the window's
 * decor view, so it needs the content view to be set first. Unbind clears the target before the
 * fields, so calling it twice throws.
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

public class AveragePeriodScreen_ViewBinding implements Unbinder {
  private AveragePeriodScreen target;

  @UiThread
  public AveragePeriodScreen_ViewBinding(AveragePeriodScreen target) {
    // Delegates with the decor view as the root, so the views are found anywhere in the window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AveragePeriodScreen_ViewBinding(AveragePeriodScreen target, View source) {
    this.target = target;

    // Throws if the id is missing or the view has another type; the quoted string names the field
    // in that message.
    target.averageDaysEdit = Utils.findRequiredViewAsType(source, R.id.averageDaysEdit, "field 'averageDaysEdit'", TextInputEditText.class);
    target.nextBtn = Utils.findRequiredViewAsType(source, R.id.nextBtn, "field 'nextBtn'", FloatingActionButton.class);
    target.navIcon = Utils.findRequiredViewAsType(source, R.id.navIcon, "field 'navIcon'", ImageButton.class);
    target.search = Utils.findRequiredViewAsType(source, R.id.search, "field 'search'", SearchView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AveragePeriodScreen target = this.target;
    // Guards against a second unbind on the same binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping these references lets the views be collected with the layout.
    target.averageDaysEdit = null;
    target.nextBtn = null;
    target.navIcon = null;
    target.search = null;
    target.title = null;
  }
}
