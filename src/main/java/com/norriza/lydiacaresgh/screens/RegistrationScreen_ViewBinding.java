/*
 * Assigns RegistrationScreen's six annotated view fields by looking up each id under a root view,
 * and clears them again on unbind. Each lookup throws an exception naming the field if the view is
 * missing or of another type. The one-argument constructor uses the activity window's decor view
 * as that root.
 */
package com.norriza.lydiacaresgh.screens;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norriza.lydiacaresgh.R;
import com.google.android.material.textfield.TextInputEditText;

public class RegistrationScreen_ViewBinding implements Unbinder {
  private RegistrationScreen target;

  @UiThread
  public RegistrationScreen_ViewBinding(RegistrationScreen target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RegistrationScreen_ViewBinding(RegistrationScreen target, View source) {
    this.target = target;

    // The description string names the field in the error raised when this lookup fails.
    target.loginLink = Utils.findRequiredViewAsType(source, R.id.loginLink, "field 'loginLink'", TextView.class);
    target.firstName = Utils.findRequiredViewAsType(source, R.id.firstName, "field 'firstName'", TextInputEditText.class);
    target.surname = Utils.findRequiredViewAsType(source, R.id.surname, "field 'surname'", TextInputEditText.class);
    target.dob = Utils.findRequiredViewAsType(source, R.id.dob, "field 'dob'", TextInputEditText.class);
    target.gender = Utils.findRequiredViewAsType(source, R.id.gender, "field 'gender'", TextInputEditText.class);
    target.continueRegistrationNativeBtn = Utils.findRequiredViewAsType(source, R.id.continueRegistrationNativeBtn, "field 'continueRegistrationNativeBtn'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RegistrationScreen target = this.target;
    // A second unbind throws, because target is set to null on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.loginLink = null;
    target.firstName = null;
    target.surname = null;
    target.dob = null;
    target.gender = null;
    target.continueRegistrationNativeBtn = null;
  }
}
