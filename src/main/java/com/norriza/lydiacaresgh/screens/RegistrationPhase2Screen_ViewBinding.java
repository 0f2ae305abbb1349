/*
 * Fills the three view fields of RegistrationPhase2Screen by id under a root view and clears them
 * in unbind. Each lookup throws when the view is missing or of the wrong type.
 */
package com.norriza.lydiacaresgh.screens;

import android.view.View;
import android.widget.Button;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norriza.lydiacaresgh.R;
import com.google.android.material.textfield.TextInputEditText;

public class RegistrationPhase2Screen_ViewBinding implements Unbinder {
  private RegistrationPhase2Screen target;

  @UiThread
  public RegistrationPhase2Screen_ViewBinding(RegistrationPhase2Screen target) {
    // The decor view is the root, so setContentView must already have run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RegistrationPhase2Screen_ViewBinding(RegistrationPhase2Screen target, View source) {
    this.target = target;

    target.dob = Utils.findRequiredViewAsType(source, R.id.dob, "field 'dob'", TextInputEditText.class);
    target.gender = Utils.findRequiredViewAsType(source, R.id.gender, "field 'gender'", TextInputEditText.class);
    target.continueRegistrationNativeBtn = Utils.findRequiredViewAsType(source, R.id.continueRegistrationNativeBtn, "field 'continueRegistrationNativeBtn'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RegistrationPhase2Screen target = this.target;
    // The target is cleared on the first unbind, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.dob = null;
    target.gender = null;
    target.continueRegistrationNativeBtn = null;
  }
}
