/*
 * Connects PersonalInfoChangeScreen's annotated fields to the views in its layout when
 * ButterKnife.bind runs. The constructor looks up each view by id under a root view, by default
 * the window's decor view, and assigns it to the matching field, so the layout must already be
 * set. unbind clears every field and the stored target; a second call throws.
 */
package com.norriza.lydiacaresgh.screens.settings;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.SearchView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norriza.lydiacaresgh.R;

public class PersonalInfoChangeScreen_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; null marks the bindings as cleared.
   */
  private PersonalInfoChangeScreen target;

  @UiThread
  public PersonalInfoChangeScreen_ViewBinding(PersonalInfoChangeScreen target) {
    // Searches the whole window, so setContentView must already have run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PersonalInfoChangeScreen_ViewBinding(PersonalInfoChangeScreen target, View source) {
    this.target = target;

    // Each lookup names its field, so a missing id or wrong view type fails with an error that
    // says which field.
    target.updateBtn = Utils.findRequiredViewAsType(source, R.id.updateBtn, "field 'updateBtn'", Button.class);
    target.firstNameEdit = Utils.findRequiredViewAsType(source, R.id.firstNameEdit, "field 'firstNameEdit'", AppCompatEditText.class);
    target.surnameEdit = Utils.findRequiredViewAsType(source, R.id.surnameEdit, "field 'surnameEdit'", AppCompatEditText.class);
    target.emailEdit = Utils.findRequiredViewAsType(source, R.id.emailEdit, "field 'emailEdit'", AppCompatEditText.class);
    target.phoneEdit = Utils.findRequiredViewAsType(source, R.id.phoneEdit, "field 'phoneEdit'", AppCompatEditText.class);
    target.search = Utils.findRequiredViewAsType(source, R.id.search, "field 'search'", SearchView.class);
    target.navIcon = Utils.findRequiredViewAsType(source, R.id.navIcon, "field 'navIcon'", ImageButton.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PersonalInfoChangeScreen target = this.target;
    // Guards against clearing the bindings twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.updateBtn = null;
    target.firstNameEdit = null;
    target.surnameEdit = null;
    target.emailEdit = null;
    target.phoneEdit = null;
    target.search = null;
    target.navIcon = null;
    target.title = null;
  }
}
