/*
 * Holds, process-wide, the content tables loaded from the backend and one DevLess client.
 * DataWareHouse writes each list field when its request finishes, and screens read the same fields
 * later. One lazily created instance serves every caller.
 */
package com.norriza.lydiacaresgh.datastore;

import android.content.Context;

import androidsdk.devless.io.devless.main.Devless;

import com.norriza.lydiacaresgh.adapters.CareNetworkItem;
import com.norriza.lydiacaresgh.adapters.FaqItem;
import com.norriza.lydiacaresgh.adapters.NewsFeedItem;
import com.norriza.lydiacaresgh.adapters.OverviewItem;
import com.norriza.lydiacaresgh.adapters.QuizItem;
import com.norriza.lydiacaresgh.adapters.SingleForumThread;
import com.norriza.lydiacaresgh.adapters.SliderBanner;
import com.norriza.lydiacaresgh.adapters.TestItem;
import com.norriza.lydiacaresgh.adapters.VideoItem;
import com.norriza.lydiacaresgh.database.RemoteData;
import com.norriza.lydiacaresgh.webconfig.Config;

import java.util.List;

/**
 * The content loaded from the backend, one field a table (null until loaded), and the DevLess
 * client that reads the service tables.
 */
public class DataStore {

    public static final String DEVLESS_TOKEN = "YOUR_DEVLESS_TOKEN";

    /**
     * Created on the first getInstance call and kept for the life of the process.
     */
    private static DataStore instance;

    /**
     * Built once with the store, so all holders of the instance share one client with the same
     * service URL and token.
     */
    public final Devless devless = new Devless(Config.DEVLESS_APP_SERVICE_URL, DEVLESS_TOKEN);

    /**
     * Each of these stays null until the matching DataWareHouse require call succeeds, and each
     * later load replaces the whole holder.
     */
    public RemoteData<List<NewsFeedItem>> newsFeedItemList;
    public RemoteData<List<OverviewItem>> overviewItemList;
    public RemoteData<List<VideoItem>> videoItemList;
    public RemoteData<List<FaqItem>> faqItemList;
    public RemoteData<List<CareNetworkItem>> careNetworkItemList;
    public RemoteData<List<QuizItem>> quizItemList;
    public RemoteData<List<TestItem>> testItemList;
    public RemoteData<List<SliderBanner>> sliderBannerList;
    public RemoteData<List<SingleForumThread>> singleForumThreadList;

    /**
     * Synchronized, so two threads calling first at the same time still get one instance; the
     * context argument is not stored or used.
     */
    public static synchronized DataStore getInstance(Context context) {
        if (instance == null) {
            instance = new DataStore();
        }
        return instance;
    }
}
