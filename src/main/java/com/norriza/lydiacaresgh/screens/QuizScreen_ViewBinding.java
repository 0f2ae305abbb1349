/*
 * Fills QuizScreen's seven view fields by looking up each id under a root view, and clears them
 * again in unbind. A lookup fails when a view is missing or has the wrong type, and unbind may run
 * only once per binding.
 */
package com.norriza.lydiacaresgh.screens;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norriza.lydiacaresgh.R;
import com.norriza.lydiacaresgh.utils.NestedListView;
import com.joanzapata.iconify.widget.IconTextView;

public class QuizScreen_ViewBinding implements Unbinder {
  private QuizScreen target;

  @UiThread
  public QuizScreen_ViewBinding(QuizScreen target) {
    // Uses the window's decor view as the root, so the layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public QuizScreen_ViewBinding(QuizScreen target, View source) {
    this.target = target;

    // Throws if the id is absent or the view is not of the given class; the quoted text names the
    // field in that error.
    target.loadingText = Utils.findRequiredViewAsType(source, R.id.loadingText, "field 'loadingText'", IconTextView.class);
    target.quizRefresher = Utils.findRequiredViewAsType(source, R.id.quizRefresher, "field 'quizRefresher'", SwipeRefreshLayout.class);
    target.quizOptionsListView = Utils.findRequiredViewAsType(source, R.id.quizOptions, "field 'quizOptionsListView'", NestedListView.class);
    target.question = Utils.findRequiredViewAsType(source, R.id.question, "field 'question'", TextView.class);
    target.heading = Utils.findRequiredViewAsType(source, R.id.heading, "field 'heading'", TextView.class);
    target.navLeft = Utils.findRequiredViewAsType(source, R.id.navLeft, "field 'navLeft'", ImageButton.class);
    target.navRight = Utils.findRequiredViewAsType(source, R.id.navRight, "field 'navRight'", ImageButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    QuizScreen target = this.target;
    // A second unbind throws, because the target is cleared on the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.loadingText = null;
    target.quizRefresher = null;
    target.quizOptionsListView = null;
    target.question = null;
    target.heading = null;
    target.navLeft = null;
    target.navRight = null;
  }
}
