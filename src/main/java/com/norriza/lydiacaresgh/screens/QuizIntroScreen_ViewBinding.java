/*
 * Connects the seven annotated views of QuizIntroScreen to its layout and nulls them on unbind.
 * ButterKnife.bind(activity) calls the one-argument constructor, which searches from the window's
 * decor view, so the layout must be set before binding.
 */
package com.norriza.lydiacaresgh.screens;

import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.SearchView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norriza.lydiacaresgh.R;
import com.joanzapata.iconify.widget.IconTextView;

public class QuizIntroScreen_ViewBinding implements Unbinder {
  private QuizIntroScreen target;

  @UiThread
  public QuizIntroScreen_ViewBinding(QuizIntroScreen target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public QuizIntroScreen_ViewBinding(QuizIntroScreen target, View source) {
    this.target = target;

    target.nxtBtn = Utils.findRequiredViewAsType(source, R.id.nxtBtn, "field 'nxtBtn'", Button.class);
    // The WebView comes from R.id.content but fills the contentHtml field; the quoted text is the
    // field name used in the exception if the view is missing or has another type.
    target.contentHtml = Utils.findRequiredViewAsType(source, R.id.content, "field 'contentHtml'", WebView.class);
    target.loadingText = Utils.findRequiredViewAsType(source, R.id.loadingText, "field 'loadingText'", IconTextView.class);
    target.navIcon = Utils.findRequiredViewAsType(source, R.id.navIcon, "field 'navIcon'", ImageButton.class);
    target.search = Utils.findRequiredViewAsType(source, R.id.search, "field 'search'", SearchView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.pullToRefreshView = Utils.findRequiredViewAsType(source, R.id.pullToRefreshView, "field 'pullToRefreshView'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    QuizIntroScreen target = this.target;
    // A second unbind throws, because target is nulled before the fields are cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After unbind every bound field is null, so none of the activity's view code may run
    // afterwards.
    target.nxtBtn = null;
    target.contentHtml = null;
    target.loadingText = null;
    target.navIcon = null;
    target.search = null;
    target.title = null;
    target.pullToRefreshView = null;
  }
}
