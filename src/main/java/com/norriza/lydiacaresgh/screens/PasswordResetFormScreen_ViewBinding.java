/*
 * Connects PasswordResetFormScreen's three annotated fields to the views in its layout and nulls
 * them again on unbind; ButterKnife.bind(activity) uses the one-argument constructor, which
 * searches from the window's decor view.
 */
package com.norriza.lydiacaresgh.screens;

import android.view.View;
import android.widget.Button;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatEditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norriza.lydiacaresgh.R;

public class PasswordResetFormScreen_ViewBinding implements Unbinder {
  private PasswordResetFormScreen target;

  @UiThread
  public PasswordResetFormScreen_ViewBinding(PasswordResetFormScreen target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PasswordResetFormScreen_ViewBinding(PasswordResetFormScreen target, View source) {
    this.target = target;

    // findRequiredViewAsType throws, naming the quoted field, if the id is not found or the view
    // has another type.
    target.requestPasswordReset = Utils.findRequiredViewAsType(source, R.id.requestPasswordReset, "field 'requestPasswordReset'", Button.class);
    target.password = Utils.findRequiredViewAsType(source, R.id.password, "field 'password'", AppCompatEditText.class);
    target.confirm_password = Utils.findRequiredViewAsType(source, R.id.confirm_password, "field 'confirm_password'", AppCompatEditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PasswordResetFormScreen target = this.target;
    // Unbinding twice throws; target is nulled first so a second call is detected.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.requestPasswordReset = null;
    target.password = null;
    target.confirm_password = null;
  }
}
