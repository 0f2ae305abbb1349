/*
 * Connects RequestPasswordResetScreen's two annotated fields to the button and text field with
 * matching ids in a view tree, and clears them again on unbind. ButterKnife.bind(activity) finds
 * this class by name and creates it.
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

public class RequestPasswordResetScreen_ViewBinding implements Unbinder {
  private RequestPasswordResetScreen target;

  @UiThread
  public RequestPasswordResetScreen_ViewBinding(RequestPasswordResetScreen target) {
    // With only the activity given, the window's decor view is the root searched for the ids.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RequestPasswordResetScreen_ViewBinding(RequestPasswordResetScreen target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has another type. Binding
    // therefore fails at once rather than leaving a field null.
    target.requestPasswordReset = Utils.findRequiredViewAsType(source, R.id.requestPasswordReset, "field 'requestPasswordReset'", Button.class);
    target.emailAddress = Utils.findRequiredViewAsType(source, R.id.emailAddress, "field 'emailAddress'", TextInputEditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RequestPasswordResetScreen target = this.target;
    // A second unbind throws, because target was set to null by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.requestPasswordReset = null;
    target.emailAddress = null;
  }
}
