/*
 * Binds the seven view fields of a ForumComments screen to views found by id, and later clears
 * them. The constructor looks up each view under one root view, checking its type, and stores it
 * in the target's field. unbind sets the same fields back to null and works only once per binding
 * instance.
 */
package com.norriza.lydiacaresgh.screens;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.SearchView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norriza.lydiacaresgh.R;
import com.norriza.lydiacaresgh.utils.NestedListView;

public class ForumComments_ViewBinding implements Unbinder {
  private ForumComments target;

  @UiThread
  public ForumComments_ViewBinding(ForumComments target) {
    // The window's decor view is used as the root, so the lookups search the whole screen. The
    // content view must already be set, or the required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ForumComments_ViewBinding(ForumComments target, View source) {
    this.target = target;

    target.navIcon = Utils.findRequiredViewAsType(source, R.id.navIcon, "field 'navIcon'", ImageButton.class);
    target.search = Utils.findRequiredViewAsType(source, R.id.search, "field 'search'", SearchView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.commentArea = Utils.findRequiredViewAsType(source, R.id.commentArea, "field 'commentArea'", FrameLayout.class);
    target.commentBox = Utils.findRequiredViewAsType(source, R.id.commentBox, "field 'commentBox'", AppCompatEditText.class);
    target.sendCommentBtn = Utils.findRequiredViewAsType(source, R.id.sendCommentBtn, "field 'sendCommentBtn'", ImageButton.class);
    target.commentlistView = Utils.findRequiredViewAsType(source, R.id.commentlistView, "field 'commentlistView'", NestedListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ForumComments target = this.target;
    // The first call clears target before nulling the fields, so a second unbind call fails this
    // check and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.navIcon = null;
    target.search = null;
    target.title = null;
    target.commentArea = null;
    target.commentBox = null;
    target.sendCommentBtn = null;
    target.commentlistView = null;
  }
}
