/*
 * Lists videos from the data warehouse in a RecyclerView, with pull-to-refresh, a search box and
 * reactions to connectivity changes. Videos come either from the cached store.videoItemList or
 * through an observer added with addPayloadAvailableObserver, followed by a call to requireVideos.
 * Every observer here passes a payload to onDataSetChanged only when its type is 4 and its first
 * element is a VideoItem. populateView builds a new adapter over a reversed copy of the list.
 * onDataSetChanged swaps such a copy into an existing adapter, or falls back to populateView.
 * Search fills the adapter's searchedvideoItems and hides the nav icon and title until it closes.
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
import com.norriza.lydiacaresgh.adapters.VideoHubAdapter;
import com.norriza.lydiacaresgh.adapters.VideoItem;
import com.norriza.lydiacaresgh.database.RemoteData;
import com.norriza.lydiacaresgh.datastore.DataWareHouse;
import com.norriza.lydiacaresgh.external.receivers.NetworkChangeReceiver;
import com.joanzapata.iconify.widget.IconTextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class VideoHubScreen extends BaseScreen implements BaseScreen.NetworkConnectivity{

    @BindView(R.id.videoHubRecyclerView)
    RecyclerView videoHubRecyclerView;
    @BindView(R.id.videoHubRefresher)
    SwipeRefreshLayout videoHubRefresher;
    @BindView(R.id.search)
    SearchView search;
    @BindView(R.id.navIcon)
    ImageButton navIcon;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.loadingText)
    IconTextView loadingText;
    /**
     * The SearchView's own close button, found in setupSearch; onBackPressed clicks it to leave a
     * search.
     */
    AppCompatImageView searchCloseBtn;
    /**
     * True from a tap on the search icon until the search is closed or back is pressed.
     */
    boolean isPerformingSearch;
    /**
     * Null until populateView first runs; the delayed tasks and search handlers check for that
     * before use.
     */
    VideoHubAdapter videoHubAdapter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_hub_screen);
        // Assigned as the inherited NetworkConnectivity listener before the receiver registration
        // at the end of onCreate.
        connectivity = this;
        // Views must be bound before setupSearch and the other init calls, which all use them.
        ButterKnife.bind(this);
        setupSearch();
        initViewComponents();
        initViews();
        bindDataWithView();
        registerNetworkBroadcastForBelowNougatAndBeyond();
    }

    /**
     * Initialize all the views needed to populate the Video Hub screen
     */
    private void initViews(){
        // Each pull adds a fresh observer and asks for videos again. A non-empty payload is handed
        // over through videoHubRefresher.post, which runs on the UI thread. An empty or missing
        // one only stops the spinner after one second.
        videoHubRefresher.setOnRefreshListener(() -> {
            Toast.makeText(this, "Refreshing ...", Toast.LENGTH_SHORT).show();
            getLydiaInstanceFrom(getApplicationContext()).getDataWareHouseInstance().addPayloadAvailableObserver((DataWareHouse.Payload<RemoteData>) (type, data) -> {
                if (data.getWareHouseData() != null && ((List) data.getWareHouseData()).size() > 0) {
                    videoHubRefresher.post(() -> {
                        // Only a type 4 payload of VideoItems replaces the list, but the spinner
                        // is stopped in either case.
                        if (((List) data.wareHouseData).get(0) instanceof VideoItem && type == 4) {
                            onDataSetChanged((List<VideoItem>) data.wareHouseData);
                        }
                        if (videoHubRefresher.isRefreshing()) {
                            videoHubRefresher.setRefreshing(false);
                        }
                    });
                }else {
                    new Handler().postDelayed(() -> {
                        if (videoHubRefresher.isRefreshing()) {
                            videoHubRefresher.setRefreshing(false);
                        }
                    },1000);
                }
            }).requireVideos();
        });
        // A vertical linear list with dividers between rows.
        videoHubRecyclerView.setLayoutManager(new LinearLayoutManager (this));
        videoHubRecyclerView.addItemDecoration(new DividerItemDecoration (this,LinearLayoutManager.VERTICAL));
        videoHubRecyclerView.setItemAnimator(new DefaultItemAnimator());
        // Nested scrolling is off, so the list does not pass its scrolling on to an enclosing
        // scrolling parent.
        ViewCompat.setNestedScrollingEnabled(videoHubRecyclerView, false);
    }

    /**
     * Initialize all other view components and click handlers as the requirement demands
     */
    private void initViewComponents() {
        title.setText("Video Hub");
        navIcon.setImageResource(R.drawable.ic_option_back_white);
        navIcon.setOnClickListener(v -> finish());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Any spinner still showing stops one second after each resume.
        new Handler().postDelayed(() -> {
            if (videoHubRefresher != null) {
                videoHubRefresher.setRefreshing(false);
            }
        }, 1000);
    }

    /**
     * Binds the video list to the view
     */
    public void bindDataWithView() {
        // The cached video list kept in the warehouse store; whether it is null, empty or filled
        // decides the branch below.
        RemoteData remoteData = getLydiaInstanceFrom(getApplicationContext()).getDataWareHouseInstance().getStore().videoItemList;

        // Cached videos are shown right away; an empty or missing list is requested below.
        if (remoteData != null && remoteData.getWareHouseData() != null && ((List) remoteData.getWareHouseData()).size() > 0) {
            populateView((List<VideoItem>) remoteData.wareHouseData, 4, true);
        }else if (remoteData != null && remoteData.getWareHouseData() != null && ((List) remoteData.getWareHouseData()).size() == 0) {
            getLydiaInstanceFrom(getApplicationContext()).getDataWareHouseInstance().addPayloadAvailableObserver((DataWareHouse.Payload<RemoteData>) (type, payload) -> {
               // isEmpty is tested before get(0), so an empty payload does not throw.
               if(!((List) payload.wareHouseData).isEmpty() && ((List) payload.wareHouseData).get (0) instanceof VideoItem && type == 4){
                   onDataSetChanged((List<VideoItem>) payload.wareHouseData);
               }
            }).requireVideos();
        }else {
            // Without cached videos an observer is added and a download asked for; the observer
            // ignores an empty payload.
            getLydiaInstanceFrom(getApplicationContext()).getDataWareHouseInstance().addPayloadAvailableObserver((DataWareHouse.Payload<RemoteData>) (type, payload) -> {
                if(!((List) payload.wareHouseData).isEmpty() && ((List) payload.wareHouseData).get (0) instanceof VideoItem && type == 4){
                    onDataSetChanged((List<VideoItem>) payload.wareHouseData);
                }
            }).requireVideos();
        }
    }

    /**
     * Runs 100 ms later. It stops the spinner, then swaps a reversed copy into the existing
     * adapter and shows the list. If no adapter exists yet, it builds one through populateView
     * instead. Example: a payload [A, B, C] is shown as C, B, A.
     */
    private void onDataSetChanged(List<VideoItem> videoList) {
        new Handler().postDelayed(() -> {
            if(videoHubRefresher != null){
                if(videoHubRefresher.isRefreshing()){
                    videoHubRefresher.setRefreshing (false);
                }
            }
            if(videoHubAdapter != null && loadingText != null){
                // The adapter gets a reversed copy, so the caller's list keeps its order.
                videoHubAdapter.videoItems = new ArrayList<>(videoList);
                Collections.reverse(videoHubAdapter.videoItems);
                videoHubAdapter.notifyDataSetChanged();
                loadingText.setVisibility (View.GONE);
                // Shows the list again in case a no-connection or no-match state had hidden it.
                videoHubRefresher.setVisibility (View.VISIBLE);
            }else {
                populateView(videoList, 4, true);
            }
        },100);
    }

    /**
     * Builds a new adapter on every call, replacing any earlier one, and attaches it in a posted
     * task so the list and loading text swap together.
     */
    public void populateView(List<VideoItem> videoItems, int payLoadIdentifier, boolean containsData) {
        if(videoHubRefresher.isRefreshing()){
            // The spinner is stopped on a later pass of the looper.
            new Handler().post(() -> videoHubRefresher.setRefreshing (false) );
        }
        // The adapter gets a reversed copy, so the given list keeps its order.
        videoItems = new ArrayList<>(videoItems);
        Collections.reverse(videoItems);
        videoHubAdapter = new VideoHubAdapter (this,videoItems);
        // A tap on a row (outlet -1) opens the video's details screen.
        videoHubAdapter.addOnRecyclerViewItemClickListener(((view, position, outlet) -> {
            if (outlet == -1) {
                // VideoDetailsScreen.handleIntent reads exactly these two keys, so renaming either
                // leaves its videoItem unset.
                startActivity(new Intent(this, VideoDetailsScreen.class).putExtra("VideoItemBundle", true)
                        .putExtra("VideoItem", ((VideoHubAdapter.ViewHolder) view).videoItem));
            }
        }));
        new Handler().post(() -> {
            videoHubRecyclerView.setAdapter(videoHubAdapter);
            videoHubRefresher.setVisibility (View.VISIBLE);
            loadingText.setVisibility (View.GONE);
        });
    }

    /**
     * We handle searching and filtering from here
     */
    private void setupSearch() {
        // Reaches into the SearchView for its inner text field and close button through their
        // appcompat ids, to recolour the text and to let back close the search.
        EditText searchEditText = search.findViewById(R.id.search_src_text);
        searchCloseBtn = search.findViewById(R.id.search_close_btn);
        // Closing restores the nav icon and title and tells the adapter the search is over;
        // returning false lets the SearchView run its own close handling.
        search.setOnCloseListener(() -> {
            showViewsOnSearchFinished();
            if(videoHubAdapter != null) {
                videoHubAdapter.searchInitiated (false);
                if(videoHubAdapter.searchedvideoItems != null){
                    videoHubAdapter.searchedvideoItems.clear ();
                }
            }
            isPerformingSearch = false;
            return false;
        });
        // Entering search sets isPerformingSearch. A zero-delay post then runs after the click is
        // handled, stopping the spinner and hiding the nav icon and title.
        search.setOnSearchClickListener(v -> {
            isPerformingSearch = true;
            new Handler().postDelayed(() -> {
                if (videoHubRefresher != null) {
                    videoHubRefresher.setRefreshing(false);
                }
                hideViewsOnSearchEntered();
            }, 0);
        });
        search.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // A blank query drops the filter and shows the whole list again.
                if (query == null || TextUtils.isEmpty(query.trim())) {
                    if (videoHubAdapter != null) {
                        videoHubAdapter.searchInitiated(false);
                        videoHubAdapter.searchedvideoItems.clear();
                        videoHubRefresher.setVisibility (View.VISIBLE);
                        loadingText.setVisibility (View.GONE);
                        videoHubAdapter.notifyDataSetChanged();
                    }
                } else {
                    useOriginalData();
                    hideViewsOnSearchEntered();
                    if(videoHubAdapter != null) {
                        videoHubAdapter.searchedvideoItems.clear ();
                        videoHubAdapter.searchInitiated (true);
                        if (videoHubAdapter.videoItems != null) {
                            // Submit matches on the trimmed, lower-cased title, while typing below
                            // matches on the caption. Example: the query " Health " becomes health
                            // and matches the title "Mental Health Talk".
                            for (VideoItem videoItem : videoHubAdapter.videoItems) {
                                if (videoItem.title.trim ().toLowerCase ().contains (query.trim().toLowerCase())) {
                                    videoHubAdapter.searchedvideoItems.add (videoItem);
                                }
                            }
                            if (videoHubAdapter.searchedvideoItems.size () > 0) {
                                videoHubRefresher.setVisibility(View.VISIBLE);
                                loadingText.setVisibility(View.GONE);
                                videoHubAdapter.setFilteredData(videoHubAdapter.searchedvideoItems);
                            } else {
                                videoHubAdapter.searchedvideoItems.clear();
                                videoHubRefresher.setVisibility(View.GONE);
                                loadingText.setVisibility(View.VISIBLE);
                                loadingText.setText("No match found");
                            }
                        }

                    }
                }

                // False leaves the SearchView's default submit handling in place.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                if (newText == null || TextUtils.isEmpty(newText.trim())) {
                    if (videoHubAdapter != null) {
                        videoHubAdapter.searchInitiated(false);
                        videoHubAdapter.searchedvideoItems.clear();
                        videoHubRefresher.setVisibility (View.VISIBLE);
                        loadingText.setVisibility (View.GONE);
                        videoHubAdapter.notifyDataSetChanged();
                    }
                } else {
                    useOriginalData();
                    hideViewsOnSearchEntered();
                    if(videoHubAdapter != null){
                        videoHubAdapter.searchedvideoItems.clear ();
                        videoHubAdapter.searchInitiated (true);
                        if(videoHubAdapter.videoItems != null){
                            for(VideoItem videoItem : videoHubAdapter.videoItems){
                                // Only the query is trimmed here; the caption is compared as it
                                // is, only lower-cased.
                                if(videoItem.caption.toLowerCase().contains (newText.trim().toLowerCase())){
                                    videoHubAdapter.searchedvideoItems.add (videoItem);
                                }
                            }
                            if(videoHubAdapter.searchedvideoItems.size () > 0){
                                videoHubRefresher.setVisibility (View.VISIBLE);
                                loadingText.setVisibility (View.GONE);
                                videoHubAdapter.setFilteredData (videoHubAdapter.searchedvideoItems);
                            }else {
                                videoHubAdapter.searchedvideoItems.clear ();
                                videoHubRefresher.setVisibility(View.GONE);
                                loadingText.setVisibility(View.VISIBLE);
                                loadingText.setText("No match found");
                            }
                        }
                    }
                }
                return false;
            }
        });
        searchEditText.setTextColor(getResources().getColor(R.color.white));
        searchEditText.setHintTextColor(getResources().getColor(R.color.white));
    }

    private void hideViewsOnSearchEntered(){
        if(navIcon.getVisibility () != View.GONE){
            navIcon.setVisibility (View.GONE);
        }
        if(title.getVisibility () != View.GONE){
            title.setVisibility (View.GONE);
        }
    }

    private void showViewsOnSearchFinished(){
        navIcon.setVisibility (View.VISIBLE);
        title.setVisibility (View.VISIBLE);
    }

    @Override
    public void onBackPressed() {
        // While a search is open, back closes it through the close button instead of leaving the
        // screen.
        if (searchCloseBtn != null) {
            if (isPerformingSearch) {
                searchCloseBtn.performClick();
                isPerformingSearch = false;
                return;
            }
        }
        super.onBackPressed();
    }

    private void useOriginalData(){

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops a spinner left running, 100 ms after pausing.
        new Handler().postDelayed(() -> {
            if (videoHubRefresher != null) {
                videoHubRefresher.setRefreshing(false);
            }
        }, 100);
    }

    @Override
    protected void onDestroy(){
        // The receiver is unregistered before the activity is torn down.
        unregisterNetworkChanges();
        super.onDestroy();
    }

    @Override
    public void onInternetConnectionChanged(Intent intent) {
        // Acts only when the intent carries the connectivity extra; a missing boolean is read as
        // disconnected.
        if(intent.hasExtra(NetworkChangeReceiver.CONNECTIVITY_VALUE)){
            boolean connectedOrNot = intent.getBooleanExtra (NetworkChangeReceiver.CONNECTIVITY_VALUE,false);
            if(connectedOrNot) {
                // After 500 ms the loading text is hidden and the spinner shown while fresh videos
                // are requested below.
                new Handler().postDelayed(() -> {
                    if (loadingText != null) {
                        loadingText.setVisibility (View.GONE);
                    }
                    if (videoHubRefresher != null) {
                        videoHubRefresher.setRefreshing (true);
                        videoHubRefresher.setVisibility (View.VISIBLE);
                    }

                }, 500);
                // Every reconnect adds another observer, and each one ignores an empty payload.
                getLydiaInstanceFrom (getApplicationContext ()).getDataWareHouseInstance ().addPayloadAvailableObserver ((DataWareHouse.Payload<RemoteData>) (type, data) -> {
                    // Same filter as the other observers: non-empty, first element a VideoItem,
                    // type 4.
                    if (!((List) data.wareHouseData).isEmpty() && ((List) data.wareHouseData).get (0) instanceof VideoItem && type == 4) {
                        onDataSetChanged ((List<VideoItem>) data.wareHouseData);
                    }
                }).requireVideos ();
            }else {
                // connectedOrNot is false in this branch, so the toast always reads Not Available
                // (Lost).
                Toast.makeText(this, "Connection status :  "+(connectedOrNot?"Available":"Not Available (Lost)"), Toast.LENGTH_LONG).show();
                    // After 500 ms the list is hidden behind a 24 sp no-connection message.
                    new Handler().postDelayed(() -> {
                        if (loadingText != null) {
                            loadingText.setText ("No Internet Connection Available!!!");
                            loadingText.setTextSize (TypedValue.COMPLEX_UNIT_SP, 24);
                            loadingText.setVisibility (View.VISIBLE);
                        }
                        if(videoHubRefresher != null){
                            videoHubRefresher.setVisibility (View.GONE);
                        }
                    },500);
                    // At 1000 ms, after that swap, a dialog offers the cached videos when the
                    // adapter holds any. YES shows the list again over the message; NO only
                    // dismisses the dialog.
                    new Handler().postDelayed(() ->  {
                        if(videoHubAdapter != null && videoHubAdapter.videoItems != null && videoHubAdapter.videoItems.size() > 0){
                            showMessage (VideoHubScreen.this, "INFO", "Offline data is available. Do you want to view the Lydia Video Hub thumbnails offline?", "YES", (dialog, action) -> {
                                new Handler().post(() -> {
                                    loadingText.setVisibility (View.GONE);
                                    videoHubRefresher.setVisibility (View.VISIBLE);
                                });
                            }, "NO", (dialog, action) -> {
                                dialog.dismiss ();
                            });
                        }
                    },1000);
            }
        }
    }

}
