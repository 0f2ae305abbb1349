/*
 * Lets ButterKnife wire VisitUsScreen: the constructor assigns each bound field by finding its id
 * under a source view, and unbind sets those fields back to null. The one-argument constructor
 * uses the activity's window decor view, so setContentView must already have run.
 */
package com.norriza.lydiacaresgh;

import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.SearchView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class VisitUsScreen_ViewBinding implements Unbinder {
  private VisitUsScreen target;

  @UiThread
  public VisitUsScreen_ViewBinding(VisitUsScreen target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public VisitUsScreen_ViewBinding(VisitUsScreen target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing from the source tree or the view is not
    // of the given class. The quoted field name appears in that error.
    target.visitUsOnCallBtn = Utils.findRequiredViewAsType(source, R.id.visitUsOnCallBtn, "field 'visitUsOnCallBtn'", LinearLayout.class);
    target.visitUsOnWhatsappBtn = Utils.findRequiredViewAsType(source, R.id.visitUsOnWhatsappBtn, "field 'visitUsOnWhatsappBtn'", LinearLayout.class);
    target.visitUsOnFacebookBtn = Utils.findRequiredViewAsType(source, R.id.visitUsOnFacebookBtn, "field 'visitUsOnFacebookBtn'", LinearLayout.class);
    target.visitUsOnTwitterBtn = Utils.findRequiredViewAsType(source, R.id.visitUsOnTwitterBtn, "field 'visitUsOnTwitterBtn'", LinearLayout.class);
    target.visitUsOnInstagramBtn = Utils.findRequiredViewAsType(source, R.id.visitUsOnInstagramBtn, "field 'visitUsOnInstagramBtn'", LinearLayout.class);
    target.visitUsOnWebsiteBtn = Utils.findRequiredViewAsType(source, R.id.visitUsOnWebsiteBtn, "field 'visitUsOnWebsiteBtn'", LinearLayout.class);
    target.search = Utils.findRequiredViewAsType(source, R.id.search, "field 'search'", SearchView.class);
    target.navIcon = Utils.findRequiredViewAsType(source, R.id.navIcon, "field 'navIcon'", ImageButton.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VisitUsScreen target = this.target;
    // A second unbind finds target already null and throws, so each binding can be released only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields drops the screen's references to its views once the binding is released.
    target.visitUsOnCallBtn = null;
    target.visitUsOnWhatsappBtn = null;
    target.visitUsOnFacebookBtn = null;
    target.visitUsOnTwitterBtn = null;
    target.visitUsOnInstagramBtn = null;
    target.visitUsOnWebsiteBtn = null;
    target.search = null;
    target.navIcon = null;
    target.title = null;
  }
}
