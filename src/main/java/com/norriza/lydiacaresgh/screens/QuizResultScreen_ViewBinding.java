/*
 * Connects QuizResultScreen's search bar, navigation icon, title and chart container to its layout
 * and nulls them on unbind; the one-argument constructor searches from the window's decor view.
 */
package com.norriza.lydiacaresgh.screens;

import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.SearchView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norriza.lydiacaresgh.R;

public class QuizResultScreen_ViewBinding implements Unbinder {
  private QuizResultScreen target;

  @UiThread
  public QuizResultScreen_ViewBinding(QuizResultScreen target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public QuizResultScreen_ViewBinding(QuizResultScreen target, View source) {
    this.target = target;

    target.search = Utils.findRequiredViewAsType(source, R.id.search, "field 'search'", SearchView.class);
    target.navIcon = Utils.findRequiredViewAsType(source, R.id.navIcon, "field 'navIcon'", ImageButton.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    // barChart is filled from R.id.chartHolder and typed as a LinearLayout; the lookup throws,
    // naming the field, if that view is missing or of another type.
    target.barChart = Utils.findRequiredViewAsType(source, R.id.chartHolder, "field 'barChart'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    QuizResultScreen target = this.target;
    // Calling unbind a second time throws, since target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.search = null;
    target.navIcon = null;
    target.title = null;
    target.barChart = null;
  }
}
