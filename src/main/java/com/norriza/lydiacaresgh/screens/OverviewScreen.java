/*
 * Shows a pull-to-refresh, searchable list of OverviewItem entries and opens OverviewDetailsScreen
 * for a tapped entry. onCreate binds the views, registers for connectivity changes and fills the
 * list, either straight from the data warehouse's cached store or by adding a payload observer and
 * then requesting contraceptive data. Every observer here accepts only non-empty lists whose first
 * element is an OverviewItem and whose type is 3. Search copies the matching entries of the
 * adapter's overviewItemList into searchedOverviewList and hides the header while it is active.
 * Connectivity changes either re-request the data or show an offline message that offers the items
 * already loaded.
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
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.norriza.lydiacaresgh.R;
import com.norriza.lydiacaresgh.adapters.OverviewAdapter;
import com.norriza.lydiacaresgh.adapters.OverviewItem;
import com.norriza.lydiacaresgh.database.RemoteData;
import com.norriza.lydiacaresgh.external.receivers.NetworkChangeReceiver;
import com.joanzapata.iconify.widget.IconTextView;

import java.util.List;

public class OverviewScreen extends BaseScreen implements BaseScreen.NetworkConnectivity {

  @BindView(R.id.navIcon)
  ImageButton navIcon;

  @BindView(R.id.overviewRecyclerView)
  RecyclerView overviewRecyclerView;

  @BindView(R.id.overviewRefresher)
  SwipeRefreshLayout overviewRefresher;

  @BindView(R.id.loadingText)
  IconTextView loadingText;

  @BindView(R.id.search)
  SearchView search;

  /**
   * Set to true by a tap on the search icon and back to false when the search view closes.
   */
  boolean isPerformingSearch;

  @BindView(R.id.title)
  TextView title;

  /**
   * Stays null until populateView receives a non-empty list, which is why the search and data
   * callbacks check it before use.
   */
  OverviewAdapter overviewAdapter;
  AppCompatImageView searchCloseBtn;


  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_overview_screen);
    // Registers this screen as BaseScreen's NetworkConnectivity callback before network broadcasts
    // are registered on the next lines.
    connectivity = this;
    // Views must be bound before the steps below, since each of them dereferences the bound fields
    // immediately.
    ButterKnife.bind(this);
    registerNetworkBroadcastForBelowNougatAndBeyond();

    // Order matters: the title, back icon, layout manager and refresh listener are set up before
    // bindDataWithView may attach an adapter, and setupSearch comes last.
    initViewComponents();
    initViews();
    bindDataWithView();
    setupSearch();
  }


  private void initViewComponents() {
    title.setText("Contraceptive Overview");
    navIcon.setImageResource(R.drawable.ic_option_back_white);
    navIcon.setOnClickListener((v) -> this.finish());
  }

  /**
   * Checks visibility first because this runs on every non-empty query change; already-gone views
   * are left untouched.
   */
  private void hideViewsOnSearchEntered() {
    if (navIcon.getVisibility() != View.GONE) {
      navIcon.setVisibility(View.GONE);
    }
    if (title.getVisibility() != View.GONE) {
      title.setVisibility(View.GONE);
    }
  }

  private void showViewsOnSearchFinished() {
    navIcon.setVisibility(View.VISIBLE);
    title.setVisibility(View.VISIBLE);
  }

  /**
   * Blocks a second pull-to-refresh request while one is outstanding; the refresh observer resets
   * it.
   */
  boolean isInRefreshMode = false;

  /**
   * Wires three SearchView callbacks. Closing restores the header and leaves search mode. Tapping
   * the search icon stops any refresh spinner and hides the header after 50 ms. The query listener
   * filters on submit and also on every text change.
   */
  private void setupSearch() {
    // Reaches the SearchView's internal text field and close button through appcompat ids, so the
    // text and hint colours can be set at the end.
    EditText searchPlate = search.findViewById(androidx.appcompat.R.id.search_src_text);
    searchCloseBtn = search.findViewById(androidx.appcompat.R.id.search_close_btn);
    search.setOnCloseListener(() -> {
      showViewsOnSearchFinished();

      /**
       * Search is finished,so update datasource
       */
      if (overviewAdapter != null) {
        overviewAdapter.searchInitiated(false);

        // searchedOverviewList is null-checked here, and emptying it keeps stale matches from
        // reappearing in the next search.
        if (overviewAdapter.searchedOverviewList != null)
          overviewAdapter.searchedOverviewList.clear();
      }
      isPerformingSearch = false;
      // Returning false lets SearchView run its default close handling after this listener.
      return false;
    });

    search.setOnSearchClickListener(v -> {
      isPerformingSearch = true;
      // The header is hidden 50 ms later rather than at once, and the spinner is stopped in the
      // same posted step.
      new Handler().postDelayed(() -> {
        if (overviewRefresher != null) {
          overviewRefresher.setRefreshing(false);
        }
        hideViewsOnSearchEntered();
      }, 50);
    });

    search.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
      @Override
      public boolean onQueryTextSubmit(final String query) {

        // A null, empty or all-whitespace query leaves search mode, shows the list container and
        // redraws the full list.
        if (query == null || TextUtils.isEmpty(query.trim())) {


          //Search is finished,so update datasource
          if (overviewAdapter != null) {
            overviewAdapter.searchInitiated(false);
            overviewAdapter.searchedOverviewList.clear();
            overviewRefresher.setVisibility(View.VISIBLE);
            loadingText.setVisibility(View.GONE);
            overviewAdapter.notifyDataSetChanged();
          }

        } else {
          hideViewsOnSearchEntered();
          if (overviewAdapter != null) {
            overviewAdapter.searchedOverviewList.clear();
            overviewAdapter.searchInitiated(true);
            if (overviewAdapter.overviewItemList != null) {
              // Matching is a case-insensitive substring test on trimmed text. For example, the
              // query " Pill " becomes "pill", which matches the name "Combined Pill" because
              // "combined pill" contains "pill".
              for (OverviewItem item : overviewAdapter.overviewItemList) {
                String name = item.name;
                if (name.trim().toLowerCase().contains(query.trim().toLowerCase())) {
                  overviewAdapter.searchedOverviewList.add(item);
                }
              }
              // When there are matches, the filtered list goes to the adapter. When there are
              // none, the list container is hidden and loadingText shows "No match found" in its
              // place.
              if (overviewAdapter.searchedOverviewList.size() > 0) {
                overviewRefresher.setVisibility(View.VISIBLE);
                loadingText.setVisibility(View.GONE);
                overviewAdapter.setFilteredData(overviewAdapter.searchedOverviewList);
              } else {
                overviewAdapter.searchedOverviewList.clear();
                overviewRefresher.setVisibility(View.GONE);
                loadingText.setVisibility(View.VISIBLE);
                loadingText.setText("No match found");
              }
            }
          }
        }
        // Returns false so SearchView keeps its default submit behaviour.
        return false;
      }

      @Override
      public boolean onQueryTextChange(final String newText) {

        if (newText == null || TextUtils.isEmpty(newText.trim())) {

          //Search is finished,so update datasource
          if (overviewAdapter != null) {
            overviewAdapter.searchInitiated(false);
            overviewAdapter.searchedOverviewList.clear();
            overviewRefresher.setVisibility(View.VISIBLE);
            loadingText.setVisibility(View.GONE);
            overviewAdapter.notifyDataSetChanged();
          }

        } else {
          hideViewsOnSearchEntered();
          if (overviewAdapter != null) {
            overviewAdapter.searchedOverviewList.clear();
            overviewAdapter.searchInitiated(true);
            if (overviewAdapter.overviewItemList != null) {
              for (OverviewItem item : overviewAdapter.overviewItemList) {
                String name = item.name;
                if (name.trim().toLowerCase().contains(newText.trim().toLowerCase())) {
                  overviewAdapter.searchedOverviewList.add(item);
                }
              }
              if (overviewAdapter.searchedOverviewList.size() > 0) {
                overviewRefresher.setVisibility(View.VISIBLE);
                loadingText.setVisibility(View.GONE);
                overviewAdapter.setFilteredData(overviewAdapter.searchedOverviewList);
              } else {
                overviewAdapter.searchedOverviewList.clear();
                overviewRefresher.setVisibility(View.GONE);
                loadingText.setVisibility(View.VISIBLE);
                loadingText.setText("No match found");
              }
            }
          }
        }
        return false;
      }
    });
    searchPlate.setTextColor(getResources().getColor(R.color.white));
    searchPlate.setHintTextColor(getResources().getColor(R.color.white));
  }

  /**
   * Reads the overview list from the application's data warehouse store and picks one of three
   * branches based on whether that list is filled, empty or missing.
   */
  public void bindDataWithView() {
    RemoteData remoteData = getLydiaInstanceFrom(getApplicationContext()).getDataWareHouseInstance().getStore().overviewItemList;
    if (remoteData != null && remoteData.getWareHouseData() != null && ((List) remoteData.getWareHouseData()).size() > 0) {
      // A cached store with items is shown at once; an empty or missing one is requested below.
      populateView((List<OverviewItem>) remoteData.wareHouseData, 3, true);
    } else if (remoteData != null && remoteData.getWareHouseData() != null && ((List) remoteData.getWareHouseData()).size() == 0) {
      // The observer is added first and the request is then made on the object that
      // addPayloadAvailableObserver returns.
      getLydiaInstanceFrom(getApplicationContext()).getDataWareHouseInstance().addPayloadAvailableObserver((type, remoteDatax) -> {
        // Only non-empty payloads whose first element is an OverviewItem and whose type is 3 are
        // accepted.
        if (!((List) remoteDatax.wareHouseData).isEmpty() && ((List) remoteDatax.wareHouseData).get(0) instanceof OverviewItem && type == 3) {
          onDataSetChange((List<OverviewItem>) remoteDatax.wareHouseData);
        }
      }).requireContraceptives();
    } else {
      // This branch covers a missing store or missing data and uses the same observer and request
      // as the empty-list branch.
      getLydiaInstanceFrom(getApplicationContext()).getDataWareHouseInstance().addPayloadAvailableObserver((type, remoteDatax) -> {
        if (!((List) remoteDatax.wareHouseData).isEmpty() && ((List) remoteDatax.wareHouseData).get(0) instanceof OverviewItem && type == 3) {
          onDataSetChange((List<OverviewItem>) remoteDatax.wareHouseData);
        }
      }).requireContraceptives();
    }
  }

  /**
   * Posts to a Handler tied to the calling thread's Looper with zero delay, so the view updates
   * run after the current callback returns. An existing adapter gets the new list swapped in
   * place; otherwise populateView builds a new one.
   */
  private void onDataSetChange(List<OverviewItem> overviewListWareHouseData) {
    new Handler().postDelayed(() -> {
      // The spinner is stopped and the list shown only if a refresh is actually in progress.
      if (overviewRefresher != null && overviewRefresher.isRefreshing()) {
        overviewRefresher.setRefreshing(false);
        overviewRefresher.setVisibility(View.VISIBLE);
      }
      if (overviewAdapter != null && loadingText != null) {
        // Replaces the adapter's full list, which is the list the search filter reads from.
        overviewAdapter.overviewItemList = overviewListWareHouseData;
        overviewAdapter.notifyDataSetChanged();
        loadingText.setVisibility(View.GONE);
      } else {
        populateView(overviewListWareHouseData, 3, true);
      }
    }, 0);
  }


  private void initViews() {
    overviewRecyclerView.setLayoutManager(new LinearLayoutManager(this));
    overviewRecyclerView.setItemAnimator(new DefaultItemAnimator());
    ViewCompat.setNestedScrollingEnabled(overviewRecyclerView, false);

    // Each pull shows a toast, adds a new payload observer and requests the data again. An
    // accepted payload rebuilds the adapter through populateView, and the spinner is stopped
    // whether or not data arrived.
    overviewRefresher.setOnRefreshListener(() -> {
      if (!isInRefreshMode) {
        Toast.makeText(OverviewScreen.this, "Refreshing ...", Toast.LENGTH_SHORT).show();
        isInRefreshMode = true;
        getLydiaInstanceFrom(getApplicationContext()).getDataWareHouseInstance().addPayloadAvailableObserver((type, remoteData) -> {
          if (remoteData.getWareHouseData() != null && ((List) remoteData.getWareHouseData()).size() > 0) {
            // View.post queues the UI work on the view's thread, since the observer may be called
            // from elsewhere.
            overviewRefresher.post(() -> {
              if (((List) remoteData.wareHouseData).get(0) instanceof OverviewItem && type == 3) {
                populateView((List<OverviewItem>) remoteData.wareHouseData, 3, true);
                isInRefreshMode = false;
              }
              if (overviewRefresher.isRefreshing())
                overviewRefresher.setRefreshing(false);
            });
          } else {
            if (overviewRefresher.isRefreshing())
              overviewRefresher.setRefreshing(false);
          }
          isInRefreshMode = false;
        }).requireContraceptives();
      }
    });
  }

  /**
   * Builds a new adapter for a non-empty list and attaches it, replacing any earlier adapter along
   * with its search lists. A null or empty list leaves the screen as it was. When
   * isDataSourceChanged is true, a running spinner is stopped first.
   */
  public void populateView(List<OverviewItem> overviewItemList, int observationFrom, boolean isDataSourceChanged) {
    if (isDataSourceChanged) {
      if (overviewRefresher.isRefreshing())
        overviewRefresher.setRefreshing(false);
    }
    if (overviewItemList != null && overviewItemList.size() > 0) {
      overviewAdapter = new OverviewAdapter(OverviewScreen.this, overviewItemList);
      overviewAdapter.addOnRecyclerViewItemClickListener((o, itemView, position) -> {
        // The click listener acts only when position is -1. It reads the tapped OverviewItem from
        // the holder's title tag and sends it under the "OverviewItem" extra.
        if (position == -1) {
          if (o instanceof OverviewAdapter.ViewHolder) {
            OverviewItem item = (OverviewItem) ((OverviewAdapter.ViewHolder) o).title.getTag();
            Intent intent = new Intent(OverviewScreen.this, OverviewDetailsScreen.class);
            intent.putExtra("OverviewItem", item);
            startActivity(intent);
          }
        }
      });
      overviewRecyclerView.setAdapter(overviewAdapter);
      // The list container is made visible and the loading text hidden only once an adapter is
      // attached.
      overviewRefresher.setVisibility(View.VISIBLE);
      loadingText.setVisibility(View.GONE);
    }
  }


  @Override
  protected void onPause() {
    super.onPause();
    // Stops any refresh spinner half a second after the screen pauses.
    new Handler().postDelayed(() -> {
      if (overviewRefresher != null) {
        overviewRefresher.setRefreshing(false);
      }
    }, 500);
  }

  @Override
  protected void onDestroy() {
    // Unregisters network changes before the base teardown, pairing with the registration made in
    // onCreate.
    unregisterNetworkChanges();
    super.onDestroy();
  }

  @Override
  public void onInternetConnectionChanged(Intent intent) {
    // Only intents that carry the connectivity extra are handled, and a present but unreadable
    // value counts as offline.
    if (intent.hasExtra(NetworkChangeReceiver.CONNECTIVITY_VALUE)) {
      boolean isConnectionAvailable = intent.getBooleanExtra(NetworkChangeReceiver.CONNECTIVITY_VALUE, false);
      if (isConnectionAvailable) {
        // When back online, the offline message is hidden and the list shown after 700 ms. The new
        // observer and data request are added at once.
        new Handler().postDelayed(() -> {
          if (loadingText != null) {
            loadingText.setVisibility(View.GONE);
          }
          if (overviewRefresher != null) {
            overviewRefresher.setRefreshing(false);
            overviewRefresher.setVisibility(View.VISIBLE);
          }
        }, 700);
        getLydiaInstanceFrom(getApplicationContext()).getDataWareHouseInstance().addPayloadAvailableObserver((type, remoteData) -> {
          if (!((List) remoteData.wareHouseData).isEmpty() && ((List) remoteData.wareHouseData).get(0) instanceof OverviewItem && type == 3) {
            onDataSetChange((List<OverviewItem>) remoteData.wareHouseData);
          }
        }).requireContraceptives();
      } else {
        // When offline, a toast appears at once, the offline message replaces the list at 500 ms,
        // and at 1000 ms a dialog appears if the adapter already holds items. YES shows the list
        // again; NO only dismisses the dialog.
        Toast.makeText(this, "Connection status :  Not Available (Lost)", Toast.LENGTH_LONG).show();
        new Handler().postDelayed(() -> {
          if (loadingText != null) {
            loadingText.setText("No Internet Connection Available!!!");
            loadingText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
            loadingText.setVisibility(View.VISIBLE);
          }
          if (overviewRefresher != null) {
            overviewRefresher.setVisibility(View.GONE);
          }
        }, 500);

        new Handler().postDelayed(() -> {
          if (overviewAdapter != null && overviewAdapter.overviewItemList != null && overviewAdapter.overviewItemList.size() > 0) {
            showMessage(this, "INFO", "Offline data is available. Do you want to explore the Lydia Contraceptive Overview offline?", "YES", (dialog, which) -> new Handler().post(() -> {
              loadingText.setVisibility(View.GONE);
              overviewRefresher.setVisibility(View.VISIBLE);
            }), "NO", (dialog, which) -> dialog.dismiss());
          }
        }, 1000);
      }
    }
  }

  private void useOriginalData() {
  }
}
