/*
 * Shows a list of FAQ items with pull-to-refresh and a search box that filters entries by question
 * text. After binding views, bindDataWithView shows the FAQ list cached in the data warehouse
 * store; if the cache is empty or missing, it registers a payload observer and calls requireFaqs,
 * accepting only payloads with id 7 whose first element is a FaqItem. populateView installs a new
 * FaqAdapter over a reversed copy of the data, and the search listeners filter that adapter's
 * faqItems into its searchedFaqItems. Pulling to refresh registers another observer and requests
 * the FAQs again. The nav icon and title are hidden while searching and shown again when the
 * search closes.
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
import com.norriza.lydiacaresgh.adapters.FaqAdapter;
import com.norriza.lydiacaresgh.adapters.FaqItem;
import com.norriza.lydiacaresgh.database.RemoteData;
import com.norriza.lydiacaresgh.datastore.DataWareHouse;
import com.joanzapata.iconify.widget.IconTextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class FaqScreen  extends BaseScreen implements  BaseScreen.NetworkConnectivity {

    @BindView(R.id.faqListView)
    RecyclerView faqListView;
    @BindView(R.id.faqRefresher)
    SwipeRefreshLayout faqRefresher;
    @BindView(R.id.loadingText)
    IconTextView loadingText;
    @BindView(R.id.search)
    SearchView search;
    @BindView(R.id.navIcon)
    ImageButton navIcon;
    @BindView(R.id.title)
    TextView title;
    FaqAdapter faqAdapter;
    /**
     * True from the press on the search icon until the search view closes.
     */
    boolean isPerformingSearch;
    /**
     * Looked up in setupSearch from the SearchView's internal close button.
     */
    AppCompatImageView searchCloseBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers this screen as the NetworkConnectivity callback held by BaseScreen.
        connectivity=this;

        setContentView(R.layout.activity_faq_screen);
        // ButterKnife.bind must follow setContentView because it looks up the @BindView ids in the
        // inflated layout, and every later step uses those fields.
        ButterKnife.bind(this);

        registerNetworkBroadcastForBelowNougatAndBeyond();
        // initViews gives the RecyclerView its layout manager and sets the refresh listener before
        // bindDataWithView can attach an adapter.
        initViews();
        bindDataWithView();
        initViewComponents();
        setupSearch();
    }

    /**
     * Each view is changed only if it is not already GONE, so calling this on every keystroke is
     * cheap.
     */
    private void hideViewsOnSearchEntered(){
        if (navIcon.getVisibility() !=View.GONE){navIcon.setVisibility(View.GONE);}
        if (title.getVisibility() !=View.GONE){title.setVisibility(View.GONE);}
    }

    private void  showViewsOnSearchFinished(){
            navIcon.setVisibility(View.VISIBLE);
        title.setVisibility(View.VISIBLE);
    }

    /**
     * search_src_text and search_close_btn are the internal view ids of the appcompat SearchView.
     */
    private void setupSearch() {
        EditText searchEditText=search.findViewById(R.id.search_src_text);
         searchCloseBtn =search.findViewById(R.id.search_close_btn);
        // Ends filtering and clears the old results. Returning false lets the SearchView carry out
        // its default close.
        search.setOnCloseListener(() -> {
                showViewsOnSearchFinished();
                if (faqAdapter!=null){
                faqAdapter.searchInitiated(false);
                if (faqAdapter.searchedFaqItems !=null){faqAdapter.searchedFaqItems.clear();}}
                    isPerformingSearch=false;

                return false;
        });
        search.setOnSearchClickListener(view -> {
                isPerformingSearch=true;
            // Runs 50 ms later on the main thread: it stops any refresh spinner, then hides the
            // nav icon and title.
            new Handler().postDelayed(() -> {
                if (faqRefresher!=null){faqRefresher.setRefreshing(false);}
            hideViewsOnSearchEntered();
            }, 50);

        });

       search.setOnQueryTextListener( new SearchView.OnQueryTextListener(){

            @Override
            public boolean onQueryTextSubmit(String query) {
                if (query!=null
                        &&!TextUtils.isEmpty(query.trim())){ hideViewsOnSearchEntered();

                if (faqAdapter!=null) {
                    // Cleared before refilling so results from an earlier query do not pile up.
                    faqAdapter.searchedFaqItems.clear();
                    faqAdapter.searchInitiated(true);
                    if (faqAdapter.faqItems!=null){
                        for (FaqItem faqItem : faqAdapter.faqItems){
                            if (faqItem.question.trim().toLowerCase().contains(query.trim().toLowerCase())){
                                faqAdapter.searchedFaqItems.add(faqItem );
                            }
                        }
                        // With no match, the list is hidden and loadingText reads "No match found"
                        // instead.
                        if (faqAdapter.searchedFaqItems.size()>0){
                            faqRefresher.setVisibility(View.VISIBLE);
                            loadingText.setVisibility(View.GONE);
                            faqAdapter.setFilteredData( faqAdapter.searchedFaqItems );
                        }else {
                            faqAdapter.searchedFaqItems.clear();
                            faqRefresher.setVisibility(View.GONE);
                            loadingText.setVisibility(View.VISIBLE);
                            loadingText.setText("No match found");
                        }
                    }

                }}else  if (faqAdapter!=null){
                    faqAdapter.searchInitiated(false);
                    faqAdapter.searchedFaqItems.clear();
                    faqRefresher.setVisibility(View.VISIBLE);
                    loadingText.setVisibility(View.GONE);
                    faqAdapter.notifyDataSetChanged();
                }
                // Returning false lets the SearchView perform its own submit handling as well.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                if (newText!=null
                        &&!TextUtils.isEmpty(newText.trim())){ hideViewsOnSearchEntered();

                    if (faqAdapter!=null) {
                        faqAdapter.searchedFaqItems.clear();
                        faqAdapter.searchInitiated(true);
                        if (faqAdapter.faqItems!=null){
                            for (FaqItem faqItem : faqAdapter.faqItems){
                                if (faqItem.question.trim().toLowerCase().contains(newText.trim().toLowerCase())){
                                    faqAdapter.searchedFaqItems.add(faqItem );
                                }
                            }
                            if (faqAdapter.searchedFaqItems.size()>0){
                                faqRefresher.setVisibility(View.VISIBLE);
                                loadingText.setVisibility(View.GONE);
                                faqAdapter.setFilteredData( faqAdapter.searchedFaqItems );
                            }else {
                                faqAdapter.searchedFaqItems.clear();
                                 faqRefresher.setVisibility(View.GONE);
                                loadingText.setVisibility(View.VISIBLE);
                                loadingText.setText("No match found");
                            }
                        }

                    }}else  if (faqAdapter!=null){
                    faqAdapter.searchInitiated(false);
                    faqAdapter.searchedFaqItems.clear();
                    faqRefresher.setVisibility(View.VISIBLE);
                    loadingText.setVisibility(View.GONE);
                    faqAdapter.notifyDataSetChanged();
                }
                return false;
            }
        });


        // Makes the search text and hint white.
        searchEditText.setTextColor(getResources().getColor(R.color.white));
        searchEditText.setHintTextColor(getResources().getColor(R.color.white));
    }

    private void initViewComponents() {
            title.setText("FAQs");
        navIcon.setImageResource(R.drawable.ic_option_back_white);

        // The back icon closes this screen.
        navIcon.setOnClickListener((view)->{
            finish();
        });
    }

    public void bindDataWithView() {

        // The cached FAQ entry; the entry or its list may be null, or the list may be empty.
        RemoteData faqItemRemoteData = getLydiaInstanceFrom(
                                                getApplicationContext())
                                                .getDataWareHouseInstance()
                                                .getStore()
                                                .faqItemList;


        // Cached FAQs are shown at once; an empty or missing list is requested below.
        if (faqItemRemoteData != null && faqItemRemoteData.getWareHouseData() != null &&
                ((List) faqItemRemoteData.getWareHouseData()).size() > 0){
            // Passing true also stops the refresh spinner if it is running.
            populateView( (List) faqItemRemoteData.getWareHouseData() ,  7,true);
        }
        else if (faqItemRemoteData != null &&
                faqItemRemoteData.getWareHouseData() != null &&
                ((List) faqItemRemoteData.getWareHouseData()).size() == 0){

            // The observer is registered before requireFaqs so that it is in place when the
            // payload arrives. Only id 7 with a FaqItem first element is accepted, so other data
            // sent through the same observer is skipped.
            getLydiaInstanceFrom(
                    getApplicationContext())
                    .getDataWareHouseInstance()
                    .addPayloadAvailableObserver((DataWareHouse.Payload<RemoteData>)
                            (id, wareHouseResource) -> {

                              // The isEmpty test comes first so that get(0) is never called on an
                              // empty list.
                              if ( !((List) wareHouseResource.wareHouseData).isEmpty() && ((List) wareHouseResource.wareHouseData).get(0) instanceof  FaqItem &&
                                      id == 7){
                                    populateView((List) wareHouseResource.wareHouseData,
                                            7,
                                            false);}

                        }).requireFaqs();
        }

        else {
            // A null cache entry or a null list takes the same request path as an empty list.
            getLydiaInstanceFrom(
                    getApplicationContext())
                    .getDataWareHouseInstance()
                    .addPayloadAvailableObserver((DataWareHouse.Payload<RemoteData>)
                            (id, wareHouseResource) -> {

                          // An empty payload list is ignored.
                          if ( !((List) wareHouseResource.wareHouseData).isEmpty() && ((List) wareHouseResource.wareHouseData).get(0) instanceof  FaqItem &&
                                  id == 7){ populateView((List) wareHouseResource.wareHouseData, 7, false);}

                    }).requireFaqs();
        }
    }

    /**
     * Shows a reversed copy of the list that is passed in, so the caller's list keeps its order. A
     * new adapter is created on each call, which drops any active search filter.
     */
    public  void populateView( List<FaqItem> data , int classType, boolean isMetaDataExisting ){
      // When the data comes from the cache, a running refresh spinner is stopped here; the refresh
      // path stops its own spinner after this returns.
      if (isMetaDataExisting){
          if (faqRefresher.isRefreshing()){
              faqRefresher.setRefreshing(false);
          }
      }
        // For example, a list of A, B, C is shown as C, B, A, and the list passed in stays A, B,
        // C.
        data = new ArrayList<>(data);
        Collections.reverse(data);
         faqAdapter = new FaqAdapter(this,  data);
        faqListView.setAdapter(faqAdapter);
        faqAdapter.addOnRecyclerViewItemClickListener(null);
        // Shows the list and hides loadingText, clearing any earlier "No match found" state.
        faqRefresher.setVisibility(View.VISIBLE);
        loadingText.setVisibility(View.GONE);

    }

    private void initViews() {

        faqListView.setLayoutManager( new LinearLayoutManager(FaqScreen.this));
        faqListView.setItemAnimator(new DefaultItemAnimator());
        faqListView.addItemDecoration(new DividerItemDecoration(FaqScreen.this, DividerItemDecoration.VERTICAL));
        // Turns off nested scrolling for the list.
        ViewCompat.setNestedScrollingEnabled(faqListView, false);


        // Every pull shows a toast, registers a new observer and requests the FAQs again.
        faqRefresher.setOnRefreshListener(() -> {
            Toast.makeText(FaqScreen.this, "Refreshing ...", Toast.LENGTH_SHORT).show();
         getLydiaInstanceFrom(getApplicationContext())
                                                .getDataWareHouseInstance()
                                                .addPayloadAvailableObserver((DataWareHouse.Payload<RemoteData>)
                                                        (id, wareHouseResource) -> {

                              // A null or empty payload only stops the spinner and leaves the
                              // current list in place.
                              if (wareHouseResource.getWareHouseData() != null &&
                                      ((List) wareHouseResource.getWareHouseData()).size() > 0 ){
                              // Posting to faqRefresher runs the update on the main thread,
                              // whichever thread delivers the payload.
                              faqRefresher.post(() -> {
                                 // A non-FAQ payload still stops the spinner, but it does not
                                 // replace the list.
                                 if ( ((List) wareHouseResource.wareHouseData).get(0) instanceof  FaqItem &&
                                         id == 7){populateView((List) wareHouseResource.wareHouseData, 7, false);}
                            if (faqRefresher.isRefreshing()){faqRefresher.setRefreshing(false);}
                          });

                         }else{
                                  if (faqRefresher.isRefreshing()){faqRefresher.setRefreshing(false);}

                              }}).requireFaqs();


        });
    }


    @Override
    protected void onDestroy() {
        // Undoes the network registration made in onCreate, before the activity itself is torn
        // down.
        unregisterNetworkChanges();
        super.onDestroy();

    }

    /**
     * No action is taken on connectivity changes in this screen.
     */
    @Override
    public void onInternetConnectionChanged(Intent intent) {

    }
}
