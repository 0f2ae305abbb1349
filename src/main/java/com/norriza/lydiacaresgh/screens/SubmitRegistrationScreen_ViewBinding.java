/*
 * Fills SubmitRegistrationScreen's six annotated view fields from a view hierarchy and clears them
 * again. The one-argument constructor uses the activity window's decor view as the root. The
 * two-argument constructor looks up each id and casts it to the field's declared type, and
 * Utils.findRequiredViewAsType fails when a view is missing or has another type. unbind nulls the
 * same fields and drops the target, so a second call throws IllegalStateException.
 */
package com.norriza.lydiacaresgh.screens;

import android.view.View;
import android.widget.Button;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norriza.lydiacaresgh.R;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.textfield.TextInputEditText;

import de.hdodenhof.circleimageview.CircleImageView;

public class SubmitRegistrationScreen_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; a null target marks the bindings as already cleared.
   */
  private SubmitRegistrationScreen target;

  @UiThread
  public SubmitRegistrationScreen_ViewBinding(SubmitRegistrationScreen target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SubmitRegistrationScreen_ViewBinding(SubmitRegistrationScreen target, View source) {
    this.target = target;

    target.displayPicture = Utils.findRequiredViewAsType(source, R.id.displayPicture, "field 'displayPicture'", CircleImageView.class);
    target.imagePicker = Utils.findRequiredViewAsType(source, R.id.imagePicker, "field 'imagePicker'", FloatingActionButton.class);
    target.submitBtn = Utils.findRequiredViewAsType(source, R.id.submitBtn, "field 'submitBtn'", Button.class);
    target.emailAddress = Utils.findRequiredViewAsType(source, R.id.emailAddress, "field 'emailAddress'", TextInputEditText.class);
    target.phone = Utils.findRequiredViewAsType(source, R.id.phone, "field 'phone'", TextInputEditText.class);
    target.password = Utils.findRequiredViewAsType(source, R.id.password, "field 'password'", TextInputEditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SubmitRegistrationScreen target = this.target;
    // Guards against a double unbind, which would otherwise silently null fields of an activity no
    // longer held.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.displayPicture = null;
    target.imagePicker = null;
    target.submitBtn = null;
    target.emailAddress = null;
    target.phone = null;
    target.password = null;
  }
}
