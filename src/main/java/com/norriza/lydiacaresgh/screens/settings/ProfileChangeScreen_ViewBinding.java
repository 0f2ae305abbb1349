/*
 * Assigns the seven bound view fields of ProfileChangeScreen by their ids and clears them again on
 * unbind. Each lookup requires the view to exist with the expected type and throws otherwise.
 */
package com.norriza.lydiacaresgh.screens.settings;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.SearchView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norriza.lydiacaresgh.R;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * Holds the target only between binding and unbind, which gives up the reference.
 */
public class ProfileChangeScreen_ViewBinding implements Unbinder
{
    private ProfileChangeScreen target;

    @UiThread
    public ProfileChangeScreen_ViewBinding(ProfileChangeScreen target) {
        // Uses the window's decor view as the root, so the layout must already be set, as onCreate
        // does before binding.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ProfileChangeScreen_ViewBinding(final ProfileChangeScreen target, final View source)
    {
        this.target = target;

        target.search = Utils.findRequiredViewAsType(source, R.id.search, "field 'search'", SearchView.class);
        target.navIcon = Utils.findRequiredViewAsType(source, R.id.navIcon, "field 'navIcon'", ImageButton.class);
        target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
        target.referral_code = Utils.findRequiredViewAsType(source, R.id.referral_code, "field 'referral_code'", TextView.class);
        target.userIcon = Utils.findRequiredViewAsType(source, R.id.userIcon, "field 'userIcon'", CircleImageView.class);
        target.updateBtn = Utils.findRequiredViewAsType(source, R.id.updateBtn, "field 'updateBtn'", Button.class);
        target.pickProfilePicture = Utils.findRequiredViewAsType(source, R.id.pickProfilePicture, "field 'pickProfilePicture'", FloatingActionButton.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ProfileChangeScreen target = this.target;
        // A second unbind call fails here, because the target is cleared the first time.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulls every bound field so the activity no longer references its views.
        target.search = null;
        target.navIcon = null;
        target.title = null;
        target.referral_code = null;
        target.userIcon = null;
        target.updateBtn = null;
        target.pickProfilePicture = null;
    }
}
