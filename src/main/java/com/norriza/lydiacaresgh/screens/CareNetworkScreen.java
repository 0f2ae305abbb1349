/*
 * Shows a list of care network items in a RecyclerView. onCreate binds the views, then
 * bindDataWithView takes the list from the data warehouse's cached careNetworkItemList, or
 * registers an observer and calls requireCareNetwork() when that cache is null or empty.
 * populateView or onDataSetChange hands the list to the CareNetworkAdapter held in
 * careNetworkAdapter. Swipe-to-refresh registers another observer and rebuilds the adapter. The
 * SearchView filters the adapter's careNetworkItems by category name into its
 * searchedCareNetworkItems and hides or restores the toolbar icon and title, while loadingText
 * replaces the list when there is no data or no match.
 */
package com.norriza.lydiacaresgh.screens;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.SearchView;
import androidx.core.view.ViewCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.norriza.lydiacaresgh.R;
import com.norriza.lydiacaresgh.adapters.CareNetworkAdapter;
import com.norriza.lydiacaresgh.adapters.CareNetworkItem;
import com.norriza.lydiacaresgh.database.RemoteData;
import com.norriza.lydiacaresgh.datastore.DataWareHouse;
import com.joanzapata.iconify.widget.IconTextView;

import java.util.List;

/**
 * Implements NetworkConnectivity so onCreate can assign this screen to the inherited connectivity
 * field; its onInternetConnectionChanged callback has an empty body.
 */
public class CareNetworkScreen extends BaseScreen implements BaseScreen.NetworkConnectivity {

    @BindView(R.id.navIcon) ImageButton navIcon;
    @BindView(R.id.title) TextView title;

    /**
     * Set true when the search icon is clicked and back to false when the SearchView is closed.
     */
    boolean isPerformingSearch;
    /**
     * Null until populateView first runs, which is why every search and data-change path checks it
     * for null; populateView replaces it with a new instance on each call.
     */
    CareNetworkAdapter careNetworkAdapter;
    /**
     * Holds the SearchView's own close button, looked up by id in setupSearch.
     */
    AppCompatImageView searchCloseBtn;

    @BindView(R.id.nestedScrollView) NestedScrollView nestedScrollView;
    @BindView(R.id.careNetworkListView) RecyclerView careNetworkListView;
    @BindView(R.id.loadingText) IconTextView loadingText;
    @BindView(R.id.search) SearchView search;
    @BindView(R.id.careNetworkRefresher) SwipeRefreshLayout careNetworkRefresher;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_care_network_screen);
        connectivity = CareNetworkScreen.this;
        // Binding must come before initViews, bindDataWithView, initViewComponents and
        // setupSearch, because each of them dereferences @BindView fields and would throw a
        // NullPointerException on unbound ones.
        ButterKnife.bind(this);
        registerNetworkBroadcastForBelowNougatAndBeyond();
        initViews();
        bindDataWithView();
        initViewComponents();
        setupSearch();

    }

    /**
     * Called on every non-blank keystroke, so the GONE checks skip the set when the views are
     * already hidden.
     */
    private void hideViewsOnSearchEntered(){
        if(navIcon.getVisibility() != View.GONE){
            navIcon.setVisibility(View.GONE);
        }
        if(this.title.getVisibility() != View.GONE){
            this.title.setVisibility(View.GONE);
        }
    }

    /**
     * Restores both toolbar views unconditionally once searching ends.
     */
    private void showViewsOnSearchFinished(){
        navIcon.setVisibility(View.VISIBLE);
        this.title.setVisibility(View.VISIBLE);
    }

    /**
     * search_src_text and search_close_btn are the AppCompat SearchView's internal view ids, so
     * these lookups reach its own text field and close button.
     */
    private void setupSearch() {
        EditText searchEditText = search.findViewById(R.id.search_src_text);

        this.searchCloseBtn = (AppCompatImageView)search.findViewById(R.id.search_close_btn);

        // called when the close btn of searchview is pressed
        search.setOnCloseListener(() -> {
            // Brings the full list back by clearing the adapter's search flag and any filtered
            // items; returning false lets SearchView keep its default close behaviour of clearing
            // and collapsing the field.
            showViewsOnSearchFinished();
            if(careNetworkAdapter != null) {
                careNetworkAdapter.searchInitiated(false);
                if (careNetworkAdapter.searchedCareNetworkItems != null)
                    careNetworkAdapter.searchedCareNetworkItems.clear();
            }
            isPerformingSearch = false;
            return false;
        });

        search.setOnSearchClickListener(v -> {
            isPerformingSearch = true;
            // The refresh spinner is stopped and the toolbar views hidden 50 ms after the click,
            // on a Handler for the current thread's Looper, not inside the click itself.
            new Handler().postDelayed(() -> {
                if(careNetworkRefresher != null)
                    careNetworkRefresher.setRefreshing(false);
                hideViewsOnSearchEntered();
            }, 50);

        });

// change listener on the text entered on searchview
        search.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            // A non-blank query rebuilds the filtered list by a case-insensitive substring match
            // on the trimmed category name, e.g. query " mat " matches a category named
            // "Maternity". A blank or null query puts the adapter back on its full list. Returns
            // false so SearchView still does its default submit handling.
            public boolean onQueryTextSubmit(String query) {
                if (query != null && !TextUtils.isEmpty(query.trim())) {
                    hideViewsOnSearchEntered();
                    if (careNetworkAdapter != null) {
                        // Cleared first so matches from the previous query don't pile up with the
                        // new ones.
                        careNetworkAdapter.searchedCareNetworkItems.clear();
                        careNetworkAdapter.searchInitiated(true);
                        if (careNetworkAdapter.careNetworkItems != null) {
                            for (CareNetworkItem post : careNetworkAdapter.careNetworkItems) {
                                // search by category name if it contains the query text
                                if (post.category.name.trim().toLowerCase().contains(query.trim().toLowerCase())) {
                                    careNetworkAdapter.searchedCareNetworkItems.add(post);
                                }
                            }
                            // With at least one match the list is shown and the filtered items go
                            // to the adapter; with none the refresher is hidden and loadingText
                            // shows "No match found".
                            if (careNetworkAdapter.searchedCareNetworkItems.size() > 0) {
                                careNetworkRefresher.setVisibility(View.VISIBLE);
                                loadingText.setVisibility(View.GONE);
                                careNetworkAdapter.setFilteredData(careNetworkAdapter.searchedCareNetworkItems);
                            } else {
                                careNetworkAdapter.searchedCareNetworkItems.clear();
                                careNetworkRefresher.setVisibility(View.GONE);
                                loadingText.setVisibility(View.VISIBLE);
                                loadingText.setText("No match found");
                            }
                        }
                    }
                } else {
                    // Restoring visibility matters here because an earlier no-match result left
                    // the refresher GONE and loadingText visible.
                    if (careNetworkAdapter != null) {
                        careNetworkAdapter.searchInitiated(false);
                        careNetworkAdapter.searchedCareNetworkItems.clear();
                        careNetworkRefresher.setVisibility(View.VISIBLE);
                        loadingText.setVisibility(View.GONE);
                        careNetworkAdapter.notifyDataSetChanged();
                    }
                }
                return false;
            }

            // Runs the same filtering as onQueryTextSubmit on each keystroke, so the list narrows
            // as the user types; erasing the field back to blank restores the full list.
            public boolean onQueryTextChange(String query) {
                if (query != null && !TextUtils.isEmpty(query.trim())) {
                    hideViewsOnSearchEntered();
                    if(careNetworkAdapter != null) {
                        careNetworkAdapter.searchedCareNetworkItems.clear();
                        careNetworkAdapter.searchInitiated(true);
                        if (careNetworkAdapter.careNetworkItems != null) {
                            for (CareNetworkItem post : careNetworkAdapter.careNetworkItems) {
                                // search by category name if it contains the query text
                                if (post.category.name.trim().toLowerCase().contains(query.trim().toLowerCase())) {
                                    careNetworkAdapter.searchedCareNetworkItems.add(post);
                                }
                            }
                            if (careNetworkAdapter.searchedCareNetworkItems.size() > 0) {
                                careNetworkRefresher.setVisibility(View.VISIBLE);
                                loadingText.setVisibility(View.GONE);
                                careNetworkAdapter.setFilteredData(careNetworkAdapter.searchedCareNetworkItems);
                            } else {
                                careNetworkAdapter.searchedCareNetworkItems.clear();
                                careNetworkRefresher.setVisibility(View.GONE);
                                loadingText.setVisibility(View.VISIBLE);
                                loadingText.setText("No match found");
                            }
                        }
                    }
                } else {
                    if (careNetworkAdapter != null) {
                        careNetworkAdapter.searchInitiated(false);
                        careNetworkAdapter.searchedCareNetworkItems.clear();
                        careNetworkRefresher.setVisibility(View.VISIBLE);
                        loadingText.setVisibility(View.GONE);
                        careNetworkAdapter.notifyDataSetChanged();
                    }

                }
                return false;
            }
        });

        searchEditText.setTextColor(getResources().getColor(R.color.white));
        searchEditText.setHintTextColor(getResources().getColor(R.color.white));

    }

    /**
     * Sets the toolbar title and turns the nav icon into a back button that finishes this
     * activity.
     */
    private void initViewComponents() {
        title.setText("Lydia Partner Clinic");
        navIcon.setImageResource(R.drawable.ic_option_back_white);
        navIcon.setOnClickListener(view -> finish());
    }

    /**
     * A cache holding at least one item builds the adapter at once with request code 8. Otherwise
     * an observer is registered and requireCareNetwork() is called. The observer feeds a non-empty
     * list of CareNetworkItem to onDataSetChange, or shows "No Lydia Partner Clinic added yet"
     * when request code 8 brings no items.
     */
    public void bindDataWithView() {

        RemoteData cachedCareNetworkItems = getLydiaInstanceFrom(getApplicationContext()).getDataWareHouseInstance().getStore().careNetworkItemList;

        // Example: a cached list of 3 items goes straight to populateView; a null entry, null data
        // or a list of 0 items falls through to a request.
        if (cachedCareNetworkItems != null && cachedCareNetworkItems.wareHouseData != null && ((List) cachedCareNetworkItems.wareHouseData).size() > 0) {
            populateView((List<CareNetworkItem>) cachedCareNetworkItems.wareHouseData, 8, true );
        } else {
            // This branch covers a cached list that exists but is empty; the else below covers a
            // null store entry or null data.
            if (cachedCareNetworkItems != null
                    && cachedCareNetworkItems.getWareHouseData() != null
                    && ((List) cachedCareNetworkItems.getWareHouseData()).size() == 0) {
                // In the observer the && order matters: isEmpty is tested before get(0), so an
                // empty list with request code 8 falls to the else-if branch instead of throwing
                // IndexOutOfBoundsException.
                getLydiaInstanceFrom(getApplicationContext()).getDataWareHouseInstance()
                        .addPayloadAvailableObserver((DataWareHouse.Payload<RemoteData>) (requestCode, careNetworkPayload) -> {
                            // An empty clinic list shows the message; other tables' payloads are
                            // not for this screen.
                            if (requestCode == 8 && !((List) careNetworkPayload.wareHouseData).isEmpty() && ((List) careNetworkPayload.wareHouseData).get(0) instanceof CareNetworkItem) {
                                onDataSetChange((List<CareNetworkItem>) careNetworkPayload.wareHouseData);

                            } else if (requestCode == 8) {
                                careNetworkRefresher.setVisibility(View.GONE);
                                loadingText.setText("No Lydia Partner Clinic added yet");
                                loadingText.setVisibility(View.VISIBLE);
                            }
                        })
                        .requireCareNetwork();
            } else {
                // Reached when there is no cached entry or its data is null; request code 8 is
                // handled as in the branch above.
                getLydiaInstanceFrom(getApplicationContext()).getDataWareHouseInstance()
                        .addPayloadAvailableObserver((DataWareHouse.Payload<RemoteData>) (requestCode, careNetworkPayload) -> {
                            if (requestCode == 8 && !((List) careNetworkPayload.wareHouseData).isEmpty() && ((List) careNetworkPayload.wareHouseData).get(0) instanceof CareNetworkItem) {
                                onDataSetChange((List<CareNetworkItem>) careNetworkPayload.wareHouseData);
                                Toast.makeText(this, "Here now 3", Toast.LENGTH_SHORT).show();
                            } else if (requestCode == 8) {
                                careNetworkRefresher.setVisibility(View.GONE);
                                loadingText.setText("No Lydia Partner Clinic added yet");
                                loadingText.setVisibility(View.VISIBLE);
                            }
                        })
                        .requireCareNetwork();
            }
        }
    }

    /**
     * Posts with zero delay on a Handler for the calling thread's Looper, so the update runs after
     * the current message and not inside the observer callback. With an existing adapter it swaps
     * careNetworkItems in place and notifies it, which keeps the item click listener. With no
     * adapter yet it falls back to populateView.
     */
    private void onDataSetChange(List<CareNetworkItem> cachedCareNetworkItems) {
        new Handler().postDelayed(() -> {
            if(careNetworkRefresher != null){
                // Stops the pull-to-refresh spinner only if one is running and makes sure the list
                // container is visible again.
                if(careNetworkRefresher.isRefreshing()){
                    careNetworkRefresher.setRefreshing(false);
                    careNetworkRefresher.setVisibility(View.VISIBLE);
                }
            }
            if (careNetworkAdapter != null && loadingText != null) {
                careNetworkAdapter.careNetworkItems = cachedCareNetworkItems;
                careNetworkAdapter.notifyDataSetChanged();
                loadingText.setVisibility(View.GONE);
                careNetworkRefresher.setVisibility(View.VISIBLE);
            } else {
                populateView(cachedCareNetworkItems, 8, true);
            }
        }, 0);
    }

    private void initViews() {
        // Lays the list out vertically and turns off nested scrolling on the RecyclerView itself.
        careNetworkListView.setLayoutManager(new LinearLayoutManager(this));
        careNetworkListView.setItemAnimator(new DefaultItemAnimator());
        ViewCompat.setNestedScrollingEnabled(careNetworkListView, false);
        // Each pull registers a new observer and calls requireCareNetwork() again.
        careNetworkRefresher.setOnRefreshListener(() -> {
            Toast.makeText(this, "Refreshing ...", Toast.LENGTH_SHORT).show();

            DataWareHouse.Payload<RemoteData> careNetworkPayload = (requestCode, payLoad) -> {
                // A non-empty payload rebuilds the adapter inside careNetworkRefresher.post, which
                // runs on the UI thread. populateView gets shouldStopRefreshing false, and the
                // spinner is stopped right after in the same runnable. A null or empty payload
                // only stops the spinner and leaves the current list as it is.
                if (payLoad.getWareHouseData() != null && ((List) payLoad.getWareHouseData()).size() > 0) {
                    careNetworkRefresher.post(() -> {
                        // The spinner is stopped even when the payload is not a CareNetworkItem
                        // list or has another request code, so a pull never leaves it spinning on
                        // a non-empty payload.
                        if (((List) payLoad.wareHouseData).get(0) instanceof CareNetworkItem && requestCode == 8) {
                            populateView((List<CareNetworkItem>) payLoad.wareHouseData, 8, false);
                        }
                        if (careNetworkRefresher.isRefreshing()) {
                            careNetworkRefresher.setRefreshing(false);
                        }
                    });
                } else {
                    if (careNetworkRefresher.isRefreshing()) {
                        careNetworkRefresher.setRefreshing(false);
                    }
                }
            };
            getLydiaInstanceFrom(getApplicationContext()).getDataWareHouseInstance().addPayloadAvailableObserver(careNetworkPayload).requireCareNetwork();
        });
    }

    /**
     * Replaces the adapter on every call, so search state held by the previous adapter is not
     * carried over. Tapping a row opens CareNetworkCentreScreen with that row's CareNetworkItem as
     * the "careNetworkItem" extra, which compiles only if CareNetworkItem is Serializable or
     * Parcelable.
     */
    public void populateView(List<CareNetworkItem> items, int reason, boolean shouldStopRefreshing) {
        if (shouldStopRefreshing && careNetworkRefresher.isRefreshing()) {
            careNetworkRefresher.setRefreshing(false);
        }
        careNetworkAdapter = new CareNetworkAdapter(this, items);
        careNetworkAdapter.addOnRecyclerViewItemClickListener((viewHolder, position, id) -> {
            try {
                CareNetworkItem careNetworkItem = ((CareNetworkAdapter.ViewHolder) viewHolder).careNetworkItem;
                Intent intent = new Intent(CareNetworkScreen.this, CareNetworkCentreScreen.class);
                intent.putExtra("careNetworkItem", careNetworkItem);
                startActivity(intent);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        });
        careNetworkListView.setAdapter(careNetworkAdapter);
        // Hides any earlier loading or "no data" message, which earlier paths may have left
        // visible along with a hidden refresher.
        loadingText.setVisibility(View.GONE);
        careNetworkRefresher.setVisibility(View.VISIBLE);
    }

    /**
     * Builds a bare geo URI, e.g. ("5.6", "-0.2") gives geo:5.6,-0.2, and limits it to the maps
     * package set below. It starts the activity only if resolveActivity finds that app, so nothing
     * happens when it is not installed.
     */
    public void viewLocation(String lat, String lng) {
        String geoUri = lat + "," + lng;
        Uri gmmIntentUri = Uri.parse("geo:" + geoUri);
        Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
        mapIntent.setPackage("com.google.android.apps.maps");
        if (mapIntent.resolveActivity(getPackageManager()) != null) {
            startActivity(mapIntent);
        }
    }

    /**
     * Appends the label as a q parameter, e.g. (5.6, -0.2, "Clinic") gives geo:5.6,-0.2?q=Clinic.
     * No package is set, so the system picks among apps that handle geo URIs.
     */
    public void viewSelectedLocation(double latitude,
                                     double longitude,
                                     String labelName) {
        String label = labelName;
        String uriBegin = "geo:" + latitude + "," + longitude;
        String uriString = uriBegin + "?q=" + label;
        Uri uri = Uri.parse(uriString);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        // Unregisters the network listener set up in onCreate before the superclass tears the
        // activity down.
        unregisterNetworkChanges();
        super.onDestroy();
    }

    private void useOriginalData() {
    }

    @Override
    public void onInternetConnectionChanged(Intent intent) {

    }

}
