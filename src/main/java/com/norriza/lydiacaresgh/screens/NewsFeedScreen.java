/*
 * Shows published news items in a pull-to-refresh list, with a title search and handling for
 * connectivity changes. bindDataWithView either shows feed data already held in the warehouse
 * store or registers a payload observer and asks the warehouse for the feed. Matching payloads go
 * to onDataSetChange, which filters and reverses them into the existing adapter, or to
 * populateView when there is no adapter yet. Search filters the adapter's newsfeeds into
 * searchedNewsFeeds, and isPerformingSearch with searchCloseBtn lets the back button close the
 * search first.
 */
package com.norriza.lydiacaresgh.screens;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.SearchView;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.norriza.lydiacaresgh.R;
import com.norriza.lydiacaresgh.adapters.NewsFeedItem;
import com.norriza.lydiacaresgh.adapters.NewsfeedAdapter;
import com.norriza.lydiacaresgh.database.RemoteData;
import com.norriza.lydiacaresgh.datastore.DataWareHouse;
import com.norriza.lydiacaresgh.external.receivers.NetworkChangeReceiver;
import com.joanzapata.iconify.widget.IconTextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class NewsFeedScreen extends BaseScreen implements BaseScreen.NetworkConnectivity
{

    @BindView(R.id.loadingText)
    IconTextView loadingText;
    @BindView(R.id.newsfeedViewRecycler)
    RecyclerView newsfeedViewRecycler;
    @BindView(R.id.newsfeedViewRefresher)
    SwipeRefreshLayout newsfeedViewRefresher;
    @BindView(R.id.search)
    SearchView search;
    @BindView(R.id.navIcon)
    ImageButton navIcon;
    @BindView(R.id.title)
    TextView title;

    /**
     * This is SearchView's internal close button, looked up in setupSearch. onBackPressed clicks
     * it to end an active search.
     */
    AppCompatImageView searchCloseBtn;
    /**
     * Set true when the search opens and false when it closes or back dismisses it. onBackPressed
     * reads it.
     */
    boolean isPerformingSearch;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Any exception during setup is printed and swallowed, which can leave the screen partly
        // initialised.
        try {
            super.onCreate(savedInstanceState);
            // The layout must be set before ButterKnife.bind, or the bound views are not found.
            setContentView(R.layout.activity_news_feed_screen);
            // The connectivity callback target is assigned before the network broadcast is
            // registered, so connectivity changes arrive at onInternetConnectionChanged.
            connectivity = this;
            ButterKnife.bind(this);
            registerNetworkBroadcastForBelowNougatAndBeyond();
            // The views must be initialised before bindDataWithView, because populateView sets an
            // adapter on the recycler and the layout manager must already be configured.
            initViewComponents();
            initViews();
            bindDataWithView();
            setupSearch();
        }catch (Exception e){
            e.printStackTrace();
            System.out.println("Error: "+e);
        }finally {
            System.out.println("Finally there");
        }
    }

    private void initViewComponents() {
        title.setText("News Feed");
        navIcon.setImageResource(R.drawable.ic_option_back_white);
        // This calls the superclass directly to skip this class's override, so the arrow leaves
        // the screen even while a search is open.
        navIcon.setOnClickListener(view -> NewsFeedScreen.super.onBackPressed());
    }

    private void hideViewsOnSearchEntered() {
        // Visibility is changed only if the view is not already GONE. This method runs on every
        // keystroke.
        if (navIcon.getVisibility() != View.GONE){
            navIcon.setVisibility(View.GONE);
        }

        if (title.getVisibility() != View.GONE){
            title.setVisibility(View.GONE);
        }
    }

    private void showViewsOnSearchFinished() {

        navIcon.setVisibility(View.VISIBLE);

        title.setVisibility(View.VISIBLE);
    }

    private void setupSearch() {
        // search_src_text and search_close_btn are ids of SearchView's own child views. They are
        // used here to recolour the text field and to reach the close button.
        EditText searchEditText = search.findViewById(R.id.search_src_text);

        searchCloseBtn = search.findViewById(R.id.search_close_btn);

        // Returning false lets SearchView carry out its default close behaviour after the views
        // are restored and the search results are cleared.
        search.setOnCloseListener(() -> {
            //when the search is closed
            showViewsOnSearchFinished();
            if (newsfeedAdapter != null) {
                newsfeedAdapter.searchInitiated(false);
                if (newsfeedAdapter.searchedNewsFeeds != null) {
                    newsfeedAdapter.searchedNewsFeeds.clear();
                }
            }
            isPerformingSearch = false;
            return false;
        });

        search.setOnSearchClickListener(view -> {
            //Search click
            isPerformingSearch = true;
            // The toolbar change and the stopping of the refresh spinner are posted to run 50 ms
            // after the click has been handled.
            new Handler().postDelayed(() -> {
                if (newsfeedViewRefresher != null) {
                    newsfeedViewRefresher.setRefreshing(false);
                }
                hideViewsOnSearchEntered();
            }, 50);
        });

        search.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // A query that is blank after trimming restores the full list, in the else branch.
                // Anything else is matched as a case-insensitive substring of each trimmed title.
                // For example, the query " Health " matches the title "Child health tips".
                if (query != null && !TextUtils.isEmpty(query.trim())) {
                    useOriginalData();
                    hideViewsOnSearchEntered();
                    if (newsfeedAdapter != null) {
                        // Results are rebuilt from scratch on each query, so matches from earlier
                        // queries do not build up.
                        newsfeedAdapter.searchedNewsFeeds.clear();//reset rather than do removal again and again
                        newsfeedAdapter.searchInitiated(true);
                        //Now perform the search
                        if (newsfeedAdapter.newsfeeds != null) {
                            for (final NewsFeedItem feedItem : newsfeedAdapter.newsfeeds) {
                                if (feedItem.title.trim().toLowerCase().contains(query.trim().toLowerCase())) {
                                    newsfeedAdapter.searchedNewsFeeds.add(feedItem);
                                }
                            }

                            // With no matches, the list is hidden and the loading text shows "No
                            // match found" in its place.
                            if (newsfeedAdapter.searchedNewsFeeds.size() > 0) {
                                newsfeedViewRefresher.setVisibility(View.VISIBLE);
                                loadingText.setVisibility(View.GONE);
                                //populate data
                                newsfeedAdapter.setFilteredData(newsfeedAdapter.searchedNewsFeeds);
                            } else {
                                newsfeedAdapter.searchedNewsFeeds.clear();//Clear results
                                newsfeedViewRefresher.setVisibility(View.GONE);
                                loadingText.setVisibility(View.VISIBLE);
                                loadingText.setText("No match found");
                            }
                        }
                    }

                } else {
                    if (newsfeedAdapter != null) {
                        newsfeedAdapter.searchInitiated(false);
                        newsfeedAdapter.searchedNewsFeeds.clear();//Clear results
                        newsfeedViewRefresher.setVisibility(View.VISIBLE);
                        loadingText.setVisibility(View.GONE);
                        newsfeedAdapter.notifyDataSetChanged();
                    }
                }
                // Returning false leaves the submit to SearchView's default handling.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {

                if (newText != null && !TextUtils.isEmpty(newText.trim())) {

                    useOriginalData();

                    hideViewsOnSearchEntered();

                    if (newsfeedAdapter != null) {
                        newsfeedAdapter.searchedNewsFeeds.clear();//reset rather than do removal again and again
                        newsfeedAdapter.searchInitiated(true);
                        //Now perform the search
                        if (newsfeedAdapter.newsfeeds != null) {
                            for (final NewsFeedItem feedItem : newsfeedAdapter.newsfeeds) {
                                if (feedItem.title.trim().toLowerCase().contains(newText.trim().toLowerCase())) {
                                    newsfeedAdapter.searchedNewsFeeds.add(feedItem);
                                }
                            }

                            if (newsfeedAdapter.searchedNewsFeeds.size() > 0) {
                                newsfeedViewRefresher.setVisibility(View.VISIBLE);
                                loadingText.setVisibility(View.GONE);
                                //populate data
                                newsfeedAdapter.setFilteredData(newsfeedAdapter.searchedNewsFeeds);
                            } else {
                                newsfeedAdapter.searchedNewsFeeds.clear();//Clear results
                                newsfeedViewRefresher.setVisibility(View.GONE);
                                loadingText.setVisibility(View.VISIBLE);
                                loadingText.setText("No match found");
                            }
                        }
                    }

                } else {
                    // Clearing the text ends search mode in the adapter and refreshes it to show
                    // the full list again.
                    if (newsfeedAdapter != null) {
                        newsfeedAdapter.searchInitiated(false);
                        newsfeedAdapter.searchedNewsFeeds.clear();//Clear results
                        newsfeedViewRefresher.setVisibility(View.VISIBLE);
                        loadingText.setVisibility(View.GONE);
                        newsfeedAdapter.notifyDataSetChanged();
                    }
                }
                // Returning false leaves the text change to SearchView's default handling.
                return false;
            }
        });

        searchEditText.setTextColor(getResources().getColor(R.color.white));
        searchEditText.setHintTextColor(getResources().getColor(R.color.white));
    }


    /**
     * This covers three cases: the store's feed list is non-empty, empty, or missing. Only a
     * non-empty list is shown at once. The other two register an observer and call
     * requireNewsFeed, and the observer passes on a payload only if it is non-empty, its first
     * element is a NewsFeedItem and its type is 5.
     */
    public void bindDataWithView() {
        RemoteData data = getLydiaInstanceFrom(getApplicationContext())
                .getDataWareHouseInstance().getStore().newsFeedItemList;

        if (data != null && data.getWareHouseData() != null && ((List) data.getWareHouseData()).size() > 0) {
            // The value 5 marks the news feed data type, the same value the payload observers test
            // their type against.
            populateView((List) data.getWareHouseData(), 5, true);
        } else if ((data != null && data.getWareHouseData() != null && ((List) data.getWareHouseData()).size() == 0)){
            getLydiaInstanceFrom(getApplicationContext()).getDataWareHouseInstance()
                    .addPayloadAvailableObserver((DataWareHouse.Payload<RemoteData>) (type, remoteData) -> {
                        if (!((List) remoteData.getWareHouseData()).isEmpty() && ((List) remoteData.getWareHouseData()).get(0) instanceof NewsFeedItem && type == 5) {
                            onDataSetChange((List) remoteData.getWareHouseData());
                        }
                    })
                    .requireNewsFeed();
        }else {
            getLydiaInstanceFrom(getApplicationContext()).getDataWareHouseInstance()
                    .addPayloadAvailableObserver((DataWareHouse.Payload<RemoteData>) (type, remoteData) -> {
                        if (!((List) remoteData.getWareHouseData()).isEmpty() && ((List) remoteData.getWareHouseData()).get(0) instanceof NewsFeedItem && type == 5) {
                            onDataSetChange((List) remoteData.getWareHouseData());
                        }
                    })
                    .requireNewsFeed();
        }

        // Each pull registers a new observer and requests the feed again. A non-empty payload is
        // handled through post on the refresher view, which then stops the spinner. An empty or
        // missing payload only stops the spinner.
        newsfeedViewRefresher.setOnRefreshListener(()->{
            Toast.makeText(NewsFeedScreen.this, "Refreshing ...", Toast.LENGTH_SHORT).show();

            getLydiaInstanceFrom(getApplicationContext()).getDataWareHouseInstance()
                    .addPayloadAvailableObserver((DataWareHouse.Payload<RemoteData>) (type, remoteData) -> {
                        if (remoteData.getWareHouseData() != null &&
                                ((List) remoteData.getWareHouseData()).size() > 0){
                            NewsFeedScreen.this.newsfeedViewRefresher.post(() -> {
                                if ( ((List) remoteData.getWareHouseData()).get(0) instanceof NewsFeedItem && type == 5) {
                                    onDataSetChange((List) remoteData.getWareHouseData());
                                }
                                if (NewsFeedScreen.this.newsfeedViewRefresher.isRefreshing())
                                    NewsFeedScreen.this.newsfeedViewRefresher.setRefreshing(false);
                            });
                        }else {
                            if (newsfeedViewRefresher.isRefreshing())
                                newsfeedViewRefresher.setRefreshing(false);
                        }

                    })
                    .requireNewsFeed();
        });

    }

    /**
     * The work is posted with a 0 ms delay to a Handler on the calling thread's looper, so it runs
     * after the current message. If an adapter exists, its list is replaced in place. Otherwise
     * populateView builds the adapter.
     */
    public void onDataSetChange(List<NewsFeedItem> newsFeedItems){
        new Handler().postDelayed(() -> {
            if (NewsFeedScreen.this.newsfeedViewRefresher != null &&
                    NewsFeedScreen.this.newsfeedViewRefresher.isRefreshing()){
                NewsFeedScreen.this.newsfeedViewRefresher.setRefreshing(false);
                NewsFeedScreen.this.newsfeedViewRefresher.setVisibility(View.VISIBLE);
            }

            if (NewsFeedScreen.this.newsfeedAdapter != null && loadingText != null) {
                List<NewsFeedItem> justPublishedUpdate = new ArrayList<>();

                // Only items whose trimmed status equals "Published", ignoring case, are kept.
                // Reversing then puts the last kept item first. For example, statuses [Published,
                // draft, " published "] keep items 1 and 3 and show item 3 first.
                for (NewsFeedItem item : newsFeedItems) {
                    if (!TextUtils.isEmpty(item.status) &&
                            item.status.trim().equalsIgnoreCase("Published")) {
                        justPublishedUpdate.add(item);
                    }
                }

                Collections.reverse(justPublishedUpdate);

                // This swaps the list instead of building a new adapter, so the click listener
                // attached in populateView stays in place.
                NewsFeedScreen.this.newsfeedAdapter.newsfeeds = justPublishedUpdate;
                newsfeedAdapter.notifyDataSetChanged();
                loadingText.setVisibility(View.GONE);
            } else {
                populateView(newsFeedItems, 5, true);
            }

        }, 0);
    }

    /**
     * Set only by populateView. The search code and onDataSetChange read it and check it for null
     * first.
     */
    NewsfeedAdapter newsfeedAdapter;
    /**
     * The event flag controls only whether a running refresh spinner is stopped. Each call creates
     * a fresh adapter from the published items in reverse order, attaches the click handler, and
     * makes the list visible.
     */
    public void populateView(List<NewsFeedItem> newsFeedItems, int data_type, boolean event) {
        if (NewsFeedScreen.this.newsfeedViewRefresher != null &&
                event &&
                NewsFeedScreen.this.newsfeedViewRefresher.isRefreshing()){
            NewsFeedScreen.this.newsfeedViewRefresher.setRefreshing(false);
        }

        List<NewsFeedItem> justPublishedUpdate = new ArrayList<>();

        for (NewsFeedItem item : newsFeedItems) {
            if (!TextUtils.isEmpty(item.status) &&
                    item.status.trim().equalsIgnoreCase("Published")) {
                justPublishedUpdate.add(item);
            }
        }

        Collections.reverse(justPublishedUpdate);

        newsfeedAdapter = new NewsfeedAdapter(NewsFeedScreen.this, justPublishedUpdate);

        newsfeedAdapter.addOnRecyclerViewItemClickListener((object, index, event1) -> {
            // A detail screen opens only when the event code is -1 and the holder's clickCount is
            // 1. clickCount is then reset to 0, so the next click starts again from 0.
            if (event1 == -1 && object instanceof NewsfeedAdapter.ViewHolder) {
                NewsfeedAdapter.ViewHolder holder = (NewsfeedAdapter.ViewHolder) object;
                if (holder.clickCount == 1){
                    NewsFeedItem feedItem = holder.feedItem;

                    Intent newsFeedActivity = new Intent(NewsFeedScreen.this, NewsFeedDetailsScreen.class);
                    // The tapped item is passed under the key "NewsFeedItem" for the detail screen
                    // to read.
                    newsFeedActivity.putExtra("NewsFeedItem", feedItem);
                    startActivity(newsFeedActivity);

                    holder.clickCount = 0;
                }
            }
        });

        newsfeedViewRecycler.setAdapter(newsfeedAdapter);

        newsfeedViewRefresher.setVisibility(View.VISIBLE);
        loadingText.setVisibility(View.GONE);
    }

    private void initViews() {
        newsfeedViewRecycler.setLayoutManager(new LinearLayoutManager(this));
        newsfeedViewRecycler.setItemAnimator(new DefaultItemAnimator());
        newsfeedViewRecycler.addItemDecoration(new DividerItemDecoration(NewsFeedScreen.this, DividerItemDecoration.VERTICAL));
        // Nested scrolling is turned off, so the recycler does not pass its scrolling on to an
        // enclosing scrolling parent.
        ViewCompat.setNestedScrollingEnabled(newsfeedViewRecycler, false);

        // Any change of scroll state, including the start of a drag, collapses the search view.
        newsfeedViewRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (search != null)
                    search.onActionViewCollapsed();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A spinner that is still showing when the screen returns is stopped 200 ms later.
        new Handler().postDelayed(() -> {
            if (newsfeedViewRefresher != null){
                newsfeedViewRefresher.setRefreshing(false);
            }
        }, 200);
    }

    @Override
    public void onBackPressed() {
        // While a search is active, back only closes it, by clicking the close button, which also
        // runs the close listener. A second back press then leaves the screen.
        if (searchCloseBtn != null && isPerformingSearch){
            searchCloseBtn.performClick();
            isPerformingSearch = false;
           return;
        }

        super.onBackPressed();
    }

    @Override
    public void onInternetConnectionChanged(Intent intent) {
        // Intents without the connectivity extra are ignored. A missing boolean value is read as
        // disconnected.
        if (intent.hasExtra(NetworkChangeReceiver.CONNECTIVITY_VALUE)){
            boolean isConnected = intent.getBooleanExtra(NetworkChangeReceiver.CONNECTIVITY_VALUE, false);
            if (isConnected){
                // On reconnection, the list is shown again after 700 ms. The feed is requested
                // once more, using the same observer filter as bindDataWithView.
                new Handler().postDelayed(() ->  {
                    if (loadingText != null)
                        loadingText.setVisibility(View.GONE);

                    if (newsfeedViewRefresher != null) {
                        newsfeedViewRefresher.setRefreshing(false);
                        newsfeedViewRefresher.setVisibility(View.VISIBLE);
                    }
                }, 700);

                getLydiaInstanceFrom(getApplicationContext())
                        .getDataWareHouseInstance().addPayloadAvailableObserver((DataWareHouse.Payload<RemoteData>) (type, remoteData) -> {
                    if (!((List) remoteData.getWareHouseData()).isEmpty() && ((List) remoteData.getWareHouseData()).get(0) instanceof NewsFeedItem && type == 5) {
                        onDataSetChange((List) remoteData.getWareHouseData());
                    }
                }).requireNewsFeed();
            }else {
                Toast.makeText(this, "Connection status :  Not Available (Lost)", Toast.LENGTH_LONG).show();
                // After 500 ms, the list is replaced by a large offline message.
                new Handler().postDelayed(() ->  {
                    if (loadingText != null) {
                        loadingText.setText("No Internet Connection Available!!!");
                        loadingText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24.0f);
                        loadingText.setVisibility(View.VISIBLE);
                    }

                    if (newsfeedViewRefresher != null) {
                        newsfeedViewRefresher.setVisibility(View.GONE);
                    }

                }, 500);
                // The 1000 ms delay makes this check run after the 500 ms task that showed the
                // offline message. The offline prompt appears only if the adapter already holds
                // items. YES brings the list back, and NO just closes the dialog.
                new Handler().postDelayed(() ->  {
                    if (newsfeedAdapter != null && newsfeedAdapter.newsfeeds != null && newsfeedAdapter.newsfeeds.size() > 0){
                        showMessage(this, "INFO", "Offline data is available. Do you want to read the Lydia news feed offline?",
                                "YES", (dialog, which) -> {
                                    new Handler().post(() ->  {
                                        loadingText.setVisibility(View.GONE);
                                        newsfeedViewRefresher.setVisibility(View.VISIBLE);

                                    });
                                },
                                "NO", (dialog, which) -> {
                                    dialog.dismiss();
                                });
                    }
                }, 1000);

            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // A spinner left running when the screen is paused is stopped 500 ms later.
        new Handler().postDelayed(() -> {
            if (newsfeedViewRefresher != null){
                newsfeedViewRefresher.setRefreshing(false);
            }
        }, 500);
    }

    @Override
    protected void onDestroy() {
        // The network listener is unregistered before super.onDestroy, so no connectivity
        // callbacks reach the screen after it is destroyed.
        unregisterNetworkChanges();
        super.onDestroy();
    }

    private void useOriginalData() {}
}
