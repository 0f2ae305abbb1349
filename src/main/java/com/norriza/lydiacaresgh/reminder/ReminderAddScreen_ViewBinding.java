/*
 * ButterKnife-style binding that fills ReminderAddScreen's view fields from a root view and clears
 * them again. The one-argument constructor uses the activity window's decor view as root. The
 * two-argument constructor looks up each id with Utils.findRequiredViewAsType, which throws when a
 * view is missing or of the wrong type and names the field in the message. unbind nulls every
 * bound field and the stored target, so a second call throws IllegalStateException.
 */
package com.norriza.lydiacaresgh.reminder;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.SearchView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norriza.lydiacaresgh.R;

public class ReminderAddScreen_ViewBinding implements Unbinder {
    private ReminderAddScreen target;

    @UiThread
    public ReminderAddScreen_ViewBinding(ReminderAddScreen target) {
        // Must run after the activity has set its content view, since the ids are searched under
        // the decor view.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ReminderAddScreen_ViewBinding(ReminderAddScreen target, View source) {
        this.target = target;

        target.search = Utils.findRequiredViewAsType(source, R.id.search, "field 'search'", SearchView.class);
        target.navIcon = Utils.findRequiredViewAsType(source, R.id.navIcon, "field 'navIcon'", ImageButton.class);
        target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
        target.contraceptive = Utils.findRequiredViewAsType(source, R.id.contraceptive, "field 'contraceptive'", EditText.class);
        target.description = Utils.findRequiredViewAsType(source, R.id.description, "field 'description'", EditText.class);
        target.duration = Utils.findRequiredViewAsType(source, R.id.duration, "field 'duration'", EditText.class);
        target.date = Utils.findRequiredViewAsType(source, R.id.date, "field 'date'", EditText.class);
        target.time = Utils.findRequiredViewAsType(source, R.id.time, "field 'time'", EditText.class);
        target.remindBtn = Utils.findRequiredViewAsType(source, R.id.remindBtn, "field 'remindBtn'", Button.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ReminderAddScreen target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing the target before the fields makes any repeated unbind fail fast at the check
        // above.
        this.target = null;

        target.search = null;
        target.navIcon = null;
        target.title = null;
        target.contraceptive = null;
        target.description = null;
        target.duration = null;
        target.date = null;
        target.time = null;
        target.remindBtn = null;
    }
}
