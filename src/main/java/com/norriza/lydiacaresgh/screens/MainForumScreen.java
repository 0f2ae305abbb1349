/*
 * Screen listing forum threads from the shared DataWareHouse store, with a floating button that
 * opens ForumScreen. On creation it shows cached threads when present and otherwise asks the
 * warehouse to fetch them. A fetch registers a Payload observer and calls requireForumThread, and
 * the observer passes results to populate, which rebuilds the adapter. Pull to refresh and every
 * onResume start the same fetch, so a fresh launch still requests data from onResume even when the
 * cache was used.
 */
package com.norriza.lydiacaresgh.screens;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.SearchView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.norriza.lydiacaresgh.R;
import com.norriza.lydiacaresgh.adapters.MainForumAdapter;
import com.norriza.lydiacaresgh.adapters.SingleForumThread;
import com.norriza.lydiacaresgh.database.RemoteData;
import com.norriza.lydiacaresgh.datastore.DataWareHouse;
import com.norriza.lydiacaresgh.utils.InteractiveScrollView;
import com.norriza.lydiacaresgh.utils.NestedListView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.List;

public class MainForumScreen extends BaseScreen implements View.OnClickListener,
        InteractiveScrollView.OnBottomReachedListener,InteractiveScrollView.OnTopReachedListener,
        InteractiveScrollView.OnScrolledDownListener,InteractiveScrollView.OnScrolledUpListener{


    /**
     * These view fields are filled by ButterKnife.bind in onCreate and are null before that call.
     */
    @BindView(R.id.forumViewRefresher)
    SwipeRefreshLayout forumViewRefresher;
    @BindView(R.id.forumView)
    NestedListView forumView;
    @BindView(R.id.search)
    SearchView search;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.navIcon)
    ImageButton navIcon;

    MainForumAdapter forumAdapter;

    @BindView(R.id.info_fab)
    FloatingActionButton addTopicBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_forum_screen);
        // Binding must follow setContentView so the ids exist, and precede initViewComponents,
        // which uses the bound views.
        ButterKnife.bind(this);
        initViewComponents();
        addTopicBtn.setOnClickListener(this);
        bindDataWithView();
    }

    private void initViewComponents() {
        title.setText("FORUM");
        navIcon.setImageResource(R.drawable.ic_option_back_white);
        // The nav icon acts as back, closing the screen.
        navIcon.setOnClickListener(v -> finish());
        search.setVisibility(View.GONE);
    }


    @Override
    public void onClick(View v) {
        // Any FloatingActionButton click opens ForumScreen; addTopicBtn is the only view given
        // this listener here.
        if (v instanceof FloatingActionButton) {
            Intent intent = new Intent(MainForumScreen.this, ForumScreen.class);
            startActivity(intent);
        }
    }

    @Override
    public void onBottomReached(int id) {

    }

    @Override
    public void onScrolledDown(int id) {

    }

    @Override
    public void onScrolledUp(int id) {

    }

    @Override
    public void onTopReached(int id) {

    }


    public void bindDataWithView() {

        RemoteData<List<SingleForumThread>> forumthread = getLydiaInstanceFrom(getApplicationContext()).
                getDataWareHouseInstance().getStore().singleForumThreadList;

        // A missing store entry or an empty list triggers a fetch. A filled list, or a null list,
        // goes to populate, which ignores null lists. For example, a list of 5 threads is shown at
        // once under payload id 2.
        if (forumthread == null) {
            requestData();
        } else if (forumthread != null) {
            if (forumthread.getWareHouseData() != null && forumthread.getWareHouseData().size() == 0) {
                requestData();
            } else {
                populate(2, forumthread);
            }
        }

        // The spinner stops only inside this observer, once data with a non-null list arrives.
        forumViewRefresher.setOnRefreshListener(()->{
            forumViewRefresher.setRefreshing(true);
            getLydiaInstanceFrom(getApplicationContext()).getDataWareHouseInstance().
                    addPayloadAvailableObserver(new DataWareHouse.Payload<RemoteData<List<SingleForumThread>>>() {
                        @Override
                        public void onWareHouseDataAvailable(int whatPayload, RemoteData<List<SingleForumThread>> data) {
                            if (data!=null && data.getWareHouseData()!=null) {
                                populate(whatPayload, data);
                                forumViewRefresher.setRefreshing(false);
                            }
                        }
                    }).requireForumThread();
        });

    }



    /**
     * Each matching call builds a new MainForumAdapter over the list and replaces the list view's
     * adapter. Calls for other payload ids, or with null data, change nothing.
     */
    void populate(int whatPayload, RemoteData<List<SingleForumThread>> forumthread){
        // 2 is the forum threads payload; the observers hear every other table's payload too.
        if(whatPayload == 2 && forumthread!=null && forumthread.getWareHouseData() != null){
            forumAdapter = new MainForumAdapter(MainForumScreen.this,forumthread.wareHouseData,forumView,this);
            forumView.setAdapter(forumAdapter);

            // Both long and short taps only toast the position, such as item clicked :  0 for the
            // first row. The long-press handler returns true, so a long press does not also fire
            // the short-tap handler.
            forumView.setOnItemLongClickListener((parent, view, position, id) -> {
                Toast.makeText(MainForumScreen.this, "item clicked :  "+position,Toast.LENGTH_LONG).show();
                return true;
            });

            forumView.setOnItemClickListener((parent, view, position, id) -> {
                Toast.makeText(MainForumScreen.this,"item clicked :  "+position,Toast.LENGTH_LONG).show();
            });
        }
    }


    /**
     * Each call registers a new observer and then asks the warehouse for threads. The observer
     * populates only when the list is non-null.
     */
    void requestData(){
        getLydiaInstanceFrom(getApplicationContext()).getDataWareHouseInstance().
                addPayloadAvailableObserver(new DataWareHouse.Payload<RemoteData<List<SingleForumThread>>>() {
                    @Override
                    public void onWareHouseDataAvailable(int whatPayload, RemoteData<List<SingleForumThread>> data) {
                        if (data!=null && data.getWareHouseData()!=null) {
                            populate(whatPayload, data);
                        }
                    }
                }).requireForumThread();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refetches every time the screen returns to the foreground, including right after
        // onCreate.
        requestData();
    }

}
