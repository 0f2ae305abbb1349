/*
 * Looks up the views of a VerificationCodeScreen, stores them in its fields, and clears those
 * fields again on unbind. The constructor resolves the four code fields, the two retry texts, the
 * retry and verify buttons and the message text. The screen can therefore use them only after this
 * binding is created and until unbind is called.
 */
package com.norriza.lydiacaresgh.screens;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norriza.lydiacaresgh.R;

public class VerificationCodeScreen_ViewBinding implements Unbinder {
  private VerificationCodeScreen target;

  @UiThread
  public VerificationCodeScreen_ViewBinding(VerificationCodeScreen target) {
    // Without an explicit root, views are searched in the window's decor view, so the layout must
    // already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public VerificationCodeScreen_ViewBinding(VerificationCodeScreen target, View source) {
    this.target = target;

    // Each lookup fails at once if the id is absent from source or the view has another type,
    // naming the field in its message.
    target.code1 = Utils.findRequiredViewAsType(source, R.id.code1, "field 'code1'", EditText.class);
    target.code2 = Utils.findRequiredViewAsType(source, R.id.code2, "field 'code2'", EditText.class);
    target.code3 = Utils.findRequiredViewAsType(source, R.id.code3, "field 'code3'", EditText.class);
    target.code4 = Utils.findRequiredViewAsType(source, R.id.code4, "field 'code4'", EditText.class);
    target.retry_time = Utils.findRequiredViewAsType(source, R.id.retry_time, "field 'retry_time'", TextView.class);
    target.retry_In = Utils.findRequiredViewAsType(source, R.id.retry_In, "field 'retry_In'", TextView.class);
    target.retryBtn = Utils.findRequiredViewAsType(source, R.id.retryBtn, "field 'retryBtn'", Button.class);
    target.verifyBtn = Utils.findRequiredViewAsType(source, R.id.verifyBtn, "field 'verifyBtn'", Button.class);
    target.retyMsg = Utils.findRequiredViewAsType(source, R.id.retyMsg, "field 'retyMsg'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VerificationCodeScreen target = this.target;
    // A second unbind throws instead of clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.code1 = null;
    target.code2 = null;
    target.code3 = null;
    target.code4 = null;
    target.retry_time = null;
    target.retry_In = null;
    target.retryBtn = null;
    target.verifyBtn = null;
    target.retyMsg = null;
  }
}
