/*
 * Connects a StartMenuScreen to its layout. The constructor finds the register and login buttons
 * and assigns them to the screen's fields. unbind() nulls both fields and drops the target, so the
 * binding can be cleared only once.
 */
package com.norriza.lydiacaresgh.screens;

import android.view.View;
import android.widget.Button;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norriza.lydiacaresgh.R;

/**
 * Binds the StartMenuScreen fields to its layout views and clears them again in unbind().
 */
public class StartMenuScreen_ViewBinding implements Unbinder {
  private StartMenuScreen target;

  @UiThread
  public StartMenuScreen_ViewBinding(StartMenuScreen target) {
    // Uses the window's decor view as the search root, so setContentView must have run first.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public StartMenuScreen_ViewBinding(StartMenuScreen target, View source) {
    this.target = target;

    // Throws if registerBtn is absent or is not a Button; the field label is used in that error.
    target.registerBtn = Utils.findRequiredViewAsType(source, R.id.registerBtn, "field 'registerBtn'", Button.class);
    target.loginBtn = Utils.findRequiredViewAsType(source, R.id.loginBtn, "field 'loginBtn'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    StartMenuScreen target = this.target;
    // Guards against clearing twice: after the first unbind the stored target is null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.registerBtn = null;
    target.loginBtn = null;
  }
}
