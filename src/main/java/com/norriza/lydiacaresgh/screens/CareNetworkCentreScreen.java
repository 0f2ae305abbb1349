/*
 * Shows the care centres of one CareNetworkItem, passed in the starting intent, as a list with a
 * search box that filters them by name. onCreate reads the item first, because the title and the
 * choice between the list and an empty-region message depend on it. It then builds the adapter
 * through populateView and wires the search listeners last. A non-empty query hides the back icon
 * and title and fills the adapter's searchedCareCenters with centres whose name contains the
 * query. An empty query or closing the search restores the full list.
 */
package com.norriza.lydiacaresgh.screens;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.SearchView;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.norriza.lydiacaresgh.R;
import com.norriza.lydiacaresgh.adapters.CareCenter;
import com.norriza.lydiacaresgh.adapters.CareNetworkCentreAdapter;
import com.norriza.lydiacaresgh.adapters.CareNetworkItem;
import com.joanzapata.iconify.widget.IconTextView;

public class CareNetworkCentreScreen extends BaseScreen
{
    @BindView( R.id.navIcon ) ImageButton navIcon;
    @BindView( R.id.title ) TextView title;
    @BindView( R.id.search ) SearchView search;
    @BindView( R.id.careNetworkCentreListView ) RecyclerView careNetworkCentreListView;
    @BindView( R.id.loadingText ) IconTextView loadingText;
    /**
     * Stays null when the intent lacks the extra, and onCreate then shows the empty-region message
     * instead of a list.
     */
    private CareNetworkItem careNetworkItem;
    /**
     * Replaced by each populateView call. It is never built when there are no centres, so the
     * search listeners check it for null.
     */
    CareNetworkCentreAdapter careNetworkCentreAdapter;
    AppCompatImageView searchCloseBtn;
    /**
     * Set true when the search icon is tapped and false when the search closes.
     */
    boolean isPerformingSearch;

    @Override
    protected void onCreate( Bundle savedInstanceState )
    {
        super.onCreate( savedInstanceState );
        setContentView( R.layout.activity_care_network_centre_screen );
        ButterKnife.bind( this );
        // Must run before initViewComponents and the size check below, because both read
        // careNetworkItem.
        handleIntent();
        initViewComponents();
        initViews();
        // A list is shown only when the item has at least one centre. Otherwise the list and the
        // search box are hidden and a message is shown.
        if ( careNetworkItem != null && careNetworkItem.careCenters.size() > 0 )
        {
            populateView( careNetworkItem, 0, false );
        }
        else
        {
            careNetworkCentreListView.setVisibility( View.GONE );
            loadingText.setText( "No Care Center currently available in this Region!!!" );
            // Unit 2 is TypedValue.COMPLEX_UNIT_SP, so the message is 22sp.
            loadingText.setTextSize( 2, 22 );
            loadingText.setVisibility( View.VISIBLE );
            search.setVisibility( View.GONE );
        }
        // Runs in both cases, even when the search box is hidden.
        setupSearch();
    }

    private void hideViewsOnSearchEntered()
    {
        // Runs after the search-icon tap and on every non-empty query, so it may run many times.
        // It only ever hides, and showViewsOnSearchFinished is the only place that brings these
        // views back.
        if ( navIcon.getVisibility() != View.GONE )
        {
            navIcon.setVisibility( View.GONE );
        }
        if ( title.getVisibility() != View.GONE )
        {
            title.setVisibility( View.GONE );
        }
    }

    private void showViewsOnSearchFinished()
    {
        navIcon.setVisibility( View.VISIBLE );
        title.setVisibility( View.VISIBLE );
    }

    private void setupSearch()
    {
        // Looks up the SearchView's own text field by its appcompat id so its text and hint
        // colours can be set at the end of this method.
        EditText searchProper =
                ( EditText ) search.findViewById( R.id.search_src_text );
        searchCloseBtn =
                ( AppCompatImageView ) search.findViewById( R.id.search_close_btn );
        // Returning false lets SearchView run its default close handling after the header views
        // and the adapter's search state are reset.
        search.setOnCloseListener( () ->
                                   {
                                       showViewsOnSearchFinished();
                                       if (careNetworkCentreAdapter != null)
                                       {
                                           careNetworkCentreAdapter.searchInitiated( false );
                                           if (careNetworkCentreAdapter.searchedCareCenters != null)
                                           {
                                               careNetworkCentreAdapter.searchedCareCenters.clear();
                                           }
                                       }
                                       isPerformingSearch = false;

                                       return false;
                                   } );
        search.setOnSearchClickListener( view ->
                                         {
                                             isPerformingSearch = true;
                                             final Handler handler = new Handler();
                                             // The header views are hidden 50 ms after the tap,
                                             // through a Handler on the thread that created it,
                                             // not at once.
                                             handler.postDelayed( () -> hideViewsOnSearchEntered(), 50 );
                                         } );
        search.setOnQueryTextListener( new SearchView.OnQueryTextListener()
                {
                    @Override
                    public boolean onQueryTextSubmit( String query )
                    {
                        // A null, blank or whitespace-only query counts as empty and goes to the
                        // restore branch below.
                        if (query != null && !TextUtils.isEmpty( query.trim() ))
                        {
                            hideViewsOnSearchEntered();
                            if (careNetworkCentreAdapter != null)
                            {
                                // Results are rebuilt from scratch for each query, so earlier
                                // matches never linger. Example: with "North Clinic" and "Central
                                // Hospital", the query " clinic" matches only "North Clinic",
                                // because both names and query are trimmed and lower-cased before
                                // the contains check.
                                careNetworkCentreAdapter.searchedCareCenters.clear();
                                careNetworkCentreAdapter.searchInitiated( true );
                                if (careNetworkCentreAdapter.careCenters != null)
                                {
                                    for (CareCenter cc : careNetworkCentreAdapter.careCenters)
                                    {
                                        if (cc.name.trim().toLowerCase().contains( query.trim().toLowerCase() ))
                                        {
                                            careNetworkCentreAdapter.searchedCareCenters.add( cc );
                                        }
                                    }
                                    // With no match, setFilteredData is not called and the message
                                    // view is shown instead.
                                    if (careNetworkCentreAdapter.searchedCareCenters.size() > 0)
                                    {
                                        loadingText.setVisibility( View.GONE );
                                        careNetworkCentreAdapter.setFilteredData( careNetworkCentreAdapter.searchedCareCenters );
                                    }
                                    else
                                    {
                                        careNetworkCentreAdapter.searchedCareCenters.clear();
                                        loadingText.setVisibility( View.VISIBLE );
                                        loadingText.setText( "No match found" );
                                    }
                                }
                            }
                        }
                        else
                        {
                            if (careNetworkCentreAdapter != null)
                            {
                                // Turning search mode off and notifying the adapter brings the
                                // full list back without building a new adapter.
                                careNetworkCentreAdapter.searchInitiated( false );
                                careNetworkCentreAdapter.searchedCareCenters.clear();
                                loadingText.setVisibility( View.GONE );
                                careNetworkCentreAdapter.notifyDataSetChanged();
                            }
                        }
                        // Returning false leaves SearchView's default submit action in place.
                        return false;
                    }

                    @Override
                    public boolean onQueryTextChange( String newText )
                    {
                        // Filters on every keystroke with the same rules as a submitted query, so
                        // both listeners must stay in step when either one changes.
                        if (newText != null && !TextUtils.isEmpty( newText.trim() ))
                        {
                            hideViewsOnSearchEntered();
                            if (careNetworkCentreAdapter != null)
                            {
                                careNetworkCentreAdapter.searchedCareCenters.clear();
                                careNetworkCentreAdapter.searchInitiated( true );
                                if (careNetworkCentreAdapter.careCenters != null)
                                {
                                    for (CareCenter cc : careNetworkCentreAdapter.careCenters)
                                    {
                                        if (cc.name.trim().toLowerCase().contains( newText.trim().toLowerCase() ))
                                        {
                                            careNetworkCentreAdapter.searchedCareCenters.add( cc );
                                        }
                                    }
                                    if (careNetworkCentreAdapter.searchedCareCenters.size() > 0)
                                    {
                                        loadingText.setVisibility( View.GONE );
                                        careNetworkCentreAdapter.setFilteredData( careNetworkCentreAdapter.searchedCareCenters );
                                    }
                                    else
                                    {
                                        careNetworkCentreAdapter.searchedCareCenters.clear();
                                        loadingText.setVisibility( View.VISIBLE );
                                        loadingText.setText( "No match found" );
                                    }
                                }
                            }}
                            else
                            {
                                if (careNetworkCentreAdapter != null)
                                {
                                    careNetworkCentreAdapter.searchInitiated( false );
                                    careNetworkCentreAdapter.searchedCareCenters.clear();
                                    loadingText.setVisibility( View.GONE );
                                    careNetworkCentreAdapter.notifyDataSetChanged();
                                }
                            }
                        // Returning false marks the change as not handled here, so SearchView
                        // keeps its default suggestion behaviour.
                        return false;
                        }
                    }
                );
        // The typed text and the hint are both shown in white.
        searchProper.setTextColor(getResources().getColor( R.color.white));
        searchProper.setHintTextColor(getResources().getColor( R.color.white));
    }

    void initViews()
    {
        careNetworkCentreListView.setVisibility( View.VISIBLE );
        careNetworkCentreListView.setLayoutManager( new LinearLayoutManager( this ) );
        careNetworkCentreListView.setItemAnimator( new DefaultItemAnimator() );
        ViewCompat.setNestedScrollingEnabled(careNetworkCentreListView, false);
    }

    /**
     * Builds a new adapter from the given item on each call, replacing any earlier one, then shows
     * the list and the search box.
     */
    public void populateView( CareNetworkItem items, int length, boolean empty )
    {
        careNetworkCentreAdapter = new CareNetworkCentreAdapter( this, items );
        careNetworkCentreAdapter.attachActivity( this );
        careNetworkCentreListView.setAdapter( careNetworkCentreAdapter );
        loadingText.setVisibility( View.GONE );
        careNetworkCentreListView.setVisibility( View.VISIBLE );
        search.setVisibility( View.VISIBLE );
    }

    private void initViewComponents()
    {
        if ( careNetworkItem != null && careNetworkItem.category != null )
        {
            // String concatenation shows a null category name as the text null rather than
            // throwing.
            title.setText( "" + careNetworkItem.category.name );
        }
        navIcon.setImageResource( R.drawable.ic_option_back_white);
        // The back icon finishes the screen, the same as the back key does in BaseScreen.
        navIcon.setOnClickListener( view -> finish() );
        // The search box stays hidden until populateView shows it, so a screen with no centres
        // never offers search.
        search.setVisibility( View.GONE );
    }

    private void handleIntent()
    {
        Intent intent = getIntent();
        if ( intent != null && intent.hasExtra( "careNetworkItem" ) )
        {
            // The extra must be a serialized CareNetworkItem. Any other type stored under this key
            // throws ClassCastException.
            careNetworkItem = ( CareNetworkItem ) intent.getSerializableExtra( "careNetworkItem" );
        }
    }

    private void useOriginalData()
    {
    }
}
