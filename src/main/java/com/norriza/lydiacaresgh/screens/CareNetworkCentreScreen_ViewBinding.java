/*
 * Binds the five CareNetworkCentreScreen fields marked with @BindView to their views by id, and
 * clears them on unbind. Each lookup is required, so a missing id or a view of another type throws
 * while binding. A second unbind throws because the target is already cleared.
 */
package com.norriza.lydiacaresgh.screens;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norriza.lydiacaresgh.R;
import com.joanzapata.iconify.widget.IconTextView;

public class CareNetworkCentreScreen_ViewBinding implements Unbinder
{
    private CareNetworkCentreScreen target;

    @UiThread
    public CareNetworkCentreScreen_ViewBinding( CareNetworkCentreScreen target )
    {
        // The root is the activity window's decor view, so the layout must already be set.
        // CareNetworkCentreScreen does this by calling setContentView before ButterKnife.bind.
        this( target, target.getWindow().getDecorView() );
    }

    @UiThread
    public CareNetworkCentreScreen_ViewBinding( CareNetworkCentreScreen target, View source )
    {
        this.target = target;

        target.navIcon = Utils.findRequiredViewAsType( source, R.id.navIcon, "field 'navIcon'", ImageButton.class );
        target.search = Utils.findRequiredViewAsType( source, R.id.search, "field 'search'", SearchView.class );
        target.title = Utils.findRequiredViewAsType( source, R.id.title, "field 'title'", TextView.class );
        target.careNetworkCentreListView = Utils.findRequiredViewAsType( source, R.id.careNetworkCentreListView, "field 'careNetworkCentreListView'", RecyclerView.class );
        target.loadingText = Utils.findRequiredViewAsType( source, R.id.loadingText, "field 'loadingText'", IconTextView.class );
    }

    @Override
    @CallSuper
    public void unbind()
    {
        // Copies the target to a local so the field can be nulled before the views are cleared,
        // and any later unbind then throws.
        CareNetworkCentreScreen target = this.target;
        if ( target == null )
        {
            throw new IllegalStateException( "Bindings already cleared." );
        }
        this.target = null;

        target.navIcon = null;
        target.search = null;
        target.title = null;
        target.careNetworkCentreListView = null;
        target.loadingText = null;
    }
}
