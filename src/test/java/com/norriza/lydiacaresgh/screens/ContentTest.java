/*
 * Drives the content screens under Robolectric. Each test builds a screen and uses loaded to wait
 * until the list's adapter reports the row count the backend's table yields. It then searches,
 * clicks rows or menu items, and checks the next started activity or the text shown. The helpers
 * share no state: row lays the list out at a fixed size so view holders exist, and search submits
 * through the screen's search view. One test swaps the backend's tables for empty ones and puts
 * them back in finally blocks, so later screens and tests see the full data.
 */
package com.norriza.lydiacaresgh.screens;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.norriza.lydiacaresgh.AppTest;
import com.norriza.lydiacaresgh.R;
import com.norriza.lydiacaresgh.adapters.CareCenter;
import com.norriza.lydiacaresgh.adapters.CareNetworkCentreAdapter;
import com.norriza.lydiacaresgh.datastore.DataWareHouse;
import com.norriza.lydiacaresgh.external.receivers.NetworkChangeReceiver;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class ContentTest extends AppTest {

    /**
     * Waits until the list has an adapter holding exactly rows items. An adapter that is set but
     * still empty, or has another count, keeps the wait going, so callers pass the count the full
     * table yields.
     */
    private static RecyclerView loaded(Activity screen, int list, int rows) {
        RecyclerView view = screen.findViewById(list);
        await(() -> view.getAdapter() != null && view.getAdapter().getItemCount() == rows);
        return view;
    }

    private static View row(RecyclerView list, int position) {
        // A RecyclerView creates view holders only during layout, so the list is measured and laid
        // out at 480 by 8000 pixels, tall enough for the rows used here. For a position that was
        // not laid out, findViewHolderForAdapterPosition returns null and reading itemView would
        // throw.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 8000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static void search(Activity screen, String query) {
        ((SearchView) screen.findViewById(R.id.search)).setQuery(query, true);
        // The condition already holds, so this await is there only to give the submitted query's
        // work the same turn any await gives before callers read the list.
        await(() -> true);
    }

    private static String shown(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void overviewListsSearchesAndOpensDetails() {
        Activity overview = Robolectric.buildActivity(OverviewScreen.class).setup().get();
        // Ten overview rows; the query narrows them to two, and position 1 of the filtered list
        // opens the second match's details.
        RecyclerView list = loaded(overview, R.id.overviewRecyclerView, 10);
        search(overview, "condom");
        assertEquals(2, list.getAdapter().getItemCount());
        row(list, 1).performClick();
        Activity details = next(overview);
        assertEquals(OverviewDetailsScreen.class, details.getClass());
        assertEquals("Female Condom", shown(details, R.id.title));
        // The overview screen is still alive after opening the details, so it can be searched
        // again; a query with no match replaces the list with the empty message.
        search(overview, "aspirin");
        assertEquals("No match found", shown(overview, R.id.loadingText));
    }

    @Test
    public void newsFeedListsPublishedNewsAndOpensAnArticle() {
        Activity news = Robolectric.buildActivity(NewsFeedScreen.class).setup().get();
        RecyclerView list = loaded(news, R.id.newsfeedViewRecycler, 2);
        // Two published items, of which one matches the query; position 0 of the filtered list
        // opens that article.
        search(news, "cycle");
        assertEquals(1, list.getAdapter().getItemCount());
        row(list, 0).performClick();
        Activity article = next(news);
        assertEquals("Know your cycle", shown(article, R.id.title));
    }

    @Test
    public void videoHubOpensAVideo() {
        Activity hub = Robolectric.buildActivity(VideoHubScreen.class).setup().get();
        RecyclerView list = loaded(hub, R.id.videoHubRecyclerView, 2);
        row(list, 0).performClick();
        Activity video = next(hub);
        assertEquals(VideoDetailsScreen.class, video.getClass());
        assertEquals("What happens during the menstrual cycle", shown(video, R.id.caption));
        // A second hub built from scratch must show the same caption in its first row's own
        // caption view.
        RecyclerView again = loaded(Robolectric.buildActivity(VideoHubScreen.class).setup().get(), R.id.videoHubRecyclerView, 2);
        assertEquals("What happens during the menstrual cycle", ((TextView) row(again, 0).findViewById(R.id.caption)).getText().toString());
        // The details screen started a view intent when it opened. getNextStartedActivity removes
        // that intent from the queue, so the next read below returns the share chooser.
        assertEquals(Intent.ACTION_VIEW, Shadows.shadowOf(video).getNextStartedActivity().getAction());
        ((Toolbar) video.findViewById(R.id.video_toolbar)).getMenu().performIdentifierAction(R.id.action_share, 0);
        // Sharing starts a chooser, so the share intent itself sits in the chooser's EXTRA_INTENT
        // extra, and its text carries the video's embed link.
        Intent share = Shadows.shadowOf(video).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("https://www.youtube.com/embed/bbbbbbbbbbb"));
    }

    @Test
    public void faqAnswersOpenAndClose() {
        Activity faq = Robolectric.buildActivity(FaqScreen.class).setup().get();
        RecyclerView list = loaded(faq, R.id.faqListView, 3);
        View first = row(list, 0);
        View answer = first.findViewById(R.id.answerHolder);
        // Answers start collapsed. One click on the caret shows the answer, and the await allows
        // for it appearing after the click; a second click hides it again at once.
        assertEquals(View.GONE, answer.getVisibility());
        first.findViewById(R.id.dropDownCaretHolder).performClick();
        await(() -> answer.getVisibility() == View.VISIBLE);
        first.findViewById(R.id.dropDownCaretHolder).performClick();
        assertEquals(View.GONE, answer.getVisibility());
        RecyclerView again = loaded(Robolectric.buildActivity(FaqScreen.class).setup().get(), R.id.faqListView, 3);
        assertEquals("Where can I get contraceptives?", ((TextView) row(again, 0).findViewById(R.id.question)).getText().toString());
        // The search goes to the first FAQ screen even though a second one was built, and only its
        // own adapter is checked: one of three questions matches.
        search(faq, "implant");
        assertEquals(1, list.getAdapter().getItemCount());
    }

    @Test
    public void careNetworkOpensACentreToCallOrVisit() {
        // The call permission is granted up front; the call assertion below expects an ACTION_CALL
        // intent to be started.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        Activity network = Robolectric.buildActivity(CareNetworkScreen.class).setup().get();
        RecyclerView regions = loaded(network, R.id.careNetworkListView, 2);
        search(network, "ashanti");
        assertEquals(1, regions.getAdapter().getItemCount());
        // An empty query brings back both regions before the first row is clicked to open that
        // region's centres.
        search(network, "");
        row(regions, 0).performClick();
        Activity centres = next(network);
        RecyclerView list = loaded(centres, R.id.careNetworkCentreListView, 2);
        // a row that showed a centre without a phone shows the next one's phone again
        CareCenter first = ((CareNetworkCentreAdapter) list.getAdapter()).careCenters.get(0);
        // A holder made with createViewHolder and bound twice by hand plays the part of a reused
        // row. The phone is kept aside, cleared for the first bind and put back for the second.
        String phone = first.phone;
        first.phone = null;
        RecyclerView.ViewHolder recycled = list.getAdapter().createViewHolder(list, 0);
        list.getAdapter().bindViewHolder(recycled, 0);
        first.phone = phone;
        list.getAdapter().bindViewHolder(recycled, 0);
        assertEquals(View.VISIBLE, recycled.itemView.findViewById(R.id.contactGroup).getVisibility());
        Toolbar options = row(list, 0).findViewById(R.id.optionsToolbar);
        // The place-call action is followed by answerDialog with INFO before the started call
        // intent is read; it must dial the centre's number.
        options.getMenu().performIdentifierAction(R.id.action_place_call, 0);
        answerDialog("INFO");
        Intent call = Shadows.shadowOf(centres).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:0302123456", call.getDataString());
        // Registering a resolver for the maps package on the shadow package manager makes this
        // navigation intent resolvable. The directions action is then expected to start an intent
        // with exactly these coordinates.
        Intent navigation = new Intent(Intent.ACTION_VIEW, Uri.parse("google.navigation:q=5.563,-0.199")).setPackage("com.google.android.apps.maps");
        ResolveInfo maps = new ResolveInfo();
        maps.activityInfo = new ActivityInfo();
        maps.activityInfo.packageName = "com.google.android.apps.maps";
        maps.activityInfo.name = "Maps";
        Shadows.shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(navigation, maps);
        options.getMenu().performIdentifierAction(R.id.action_view_direction, 0);
        assertEquals("google.navigation:q=5.563,-0.199", Shadows.shadowOf(centres).getNextStartedActivity().getDataString());
    }

    @Test
    public void anEmptyTableLeavesTheScreenWaitingAndIsAskedForAgain() throws Exception {
        // Reads the backend's private tables object by reflection, so each table can be swapped
        // for an empty array and restored.
        java.lang.reflect.Field field = backend.Backend.class.getDeclaredField("tables");
        field.setAccessible(true);
        com.google.gson.JsonObject tables = (com.google.gson.JsonObject) field.get(BACKEND);
        // Each entry holds a table key, the screen that reads it, that screen's list id and the
        // row count the full table yields.
        Object[][] screens = {{"news/feeds", NewsFeedScreen.class, R.id.newsfeedViewRecycler, 2}, {"general/faqs", FaqScreen.class, R.id.faqListView, 3},
                {"contraceptive/contraceptives", OverviewScreen.class, R.id.overviewRecyclerView, 10}, {"videos/videos", VideoHubScreen.class, R.id.videoHubRecyclerView, 2}};
        for (Object[] screen : screens) {
            com.google.gson.JsonElement rows = tables.remove((String) screen[0]);
            tables.add((String) screen[0], new com.google.gson.JsonArray());
            List<Object> payloads = new ArrayList<>();
            ((Lydia) RuntimeEnvironment.getApplication()).getDataWareHouseInstance().addPayloadAvailableObserver((code, data) -> payloads.add(data));
            try {
                Activity empty = Robolectric.buildActivity(((Class<?>) screen[1]).asSubclass(Activity.class)).setup().get();
                await(() -> payloads.size() == 1);
                assertEquals(View.VISIBLE, empty.findViewById(R.id.loadingText).getVisibility());
            } finally {
                // Restored in finally, so a failed assertion cannot leave the table empty for the
                // next screen or test.
                tables.add((String) screen[0], rows);
            }
            // A screen built after the restore must load the full rows, so the empty answer must
            // not stop the table being requested again.
            loaded(Robolectric.buildActivity(((Class<?>) screen[1]).asSubclass(Activity.class)).setup().get(), (Integer) screen[2], (Integer) screen[3]);
        }
        // The care network screen is checked by its own empty-list message text rather than by
        // visibility.
        com.google.gson.JsonElement regions = tables.remove("care_network/categories");
        tables.add("care_network/categories", new com.google.gson.JsonArray());
        try {
            Activity network = Robolectric.buildActivity(CareNetworkScreen.class).setup().get();
            await(() -> "No Lydia Partner Clinic added yet".equals(shown(network, R.id.loadingText)));
        } finally {
            tables.add("care_network/categories", regions);
        }
    }

    @Test
    public void aConnectivityChangeReachesTheListeningScreen() {
        Activity news = Robolectric.buildActivity(NewsFeedScreen.class).setup().get();
        loaded(news, R.id.newsfeedViewRecycler, 2);
        // The receiver is called directly once, and the same action is also broadcast so that it
        // reaches receivers registered with the application.
        new NetworkChangeReceiver().onReceive(RuntimeEnvironment.getApplication(), new Intent("android.net.conn.CONNECTIVITY_CHANGE"));
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("android.net.conn.CONNECTIVITY_CHANGE"));
        await(() -> true);
        assertEquals(View.VISIBLE, news.findViewById(R.id.newsfeedViewRefresher).getVisibility());
        // With no active network info, the next broadcast must leave the news screen showing the
        // no-connection message in its loading text.
        Shadows.shadowOf(RuntimeEnvironment.getApplication().getSystemService(android.net.ConnectivityManager.class)).setActiveNetworkInfo(null);
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("android.net.conn.CONNECTIVITY_CHANGE"));
        await(() -> "No Internet Connection Available!!!".equals(shown(news, R.id.loadingText)));
    }
}
