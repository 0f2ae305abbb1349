/*
 * Connects the nine view fields that ForumScreen reads to views in its layout, and releases them
 * later. Construction fills each field through a lookup checked by id and type. unbind drops the
 * target reference and sets the same fields back to null, so the activity no longer holds its
 * views.
 */
package com.norriza.lydiacaresgh.screens;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.SearchView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norriza.lydiacaresgh.R;

public class ForumScreen_ViewBinding implements Unbinder {
  private ForumScreen target;

  @UiThread
  public ForumScreen_ViewBinding(ForumScreen target) {
    // The decor view covers the whole window, so setContentView must run before this constructor.
    // ForumScreen.onCreate does this before ButterKnife.bind.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ForumScreen_ViewBinding(ForumScreen target, View source) {
    this.target = target;

    // The quoted field name only labels the error raised when an id is missing from the layout or
    // points to a view of another type.
    target.navIcon = Utils.findRequiredViewAsType(source, R.id.navIcon, "field 'navIcon'", ImageButton.class);
    target.search = Utils.findRequiredViewAsType(source, R.id.search, "field 'search'", SearchView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.closeBtn = Utils.findRequiredViewAsType(source, R.id.closeBtn, "field 'closeBtn'", AppCompatImageButton.class);
    target.categorySpinner = Utils.findRequiredViewAsType(source, R.id.categorySpinner, "field 'categorySpinner'", AppCompatSpinner.class);
    target.submitBtn = Utils.findRequiredViewAsType(source, R.id.submitBtn, "field 'submitBtn'", Button.class);
    target.topic = Utils.findRequiredViewAsType(source, R.id.topic, "field 'topic'", AppCompatEditText.class);
    target.content = Utils.findRequiredViewAsType(source, R.id.content, "field 'content'", AppCompatEditText.class);
    target.use_user_id_checkbox = Utils.findRequiredViewAsType(source, R.id.use_user_id_checkbox, "field 'use_user_id_checkbox'", AppCompatCheckBox.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ForumScreen target = this.target;
    // A second unbind throws here, because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.navIcon = null;
    target.search = null;
    target.title = null;
    target.closeBtn = null;
    target.categorySpinner = null;
    target.submitBtn = null;
    target.topic = null;
    target.content = null;
    target.use_user_id_checkbox = null;
  }
}
