/*
 * Application object that sets up process-wide services and starts fetching content before any
 * screen asks for it. attachBaseContext, which Android runs before onCreate, gets the
 * DataWareHouse singleton and registers the FontAwesome icons, so the warehouse is ready when
 * onCreate loads data. onCreate then starts crash reporting and, when a Wi-Fi or mobile connection
 * exists, requests each of six content lists that is missing or empty. It also initialises
 * AppPreferences, creates the RegistrationForm and, on Android 8.0 and later, creates a
 * default-importance notification channel. Screens reach the warehouse, the form and the
 * notification manager through the getters.
 */
package com.norriza.lydiacaresgh.screens;

import android.annotation.TargetApi;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import androidx.multidex.MultiDexApplication;

import com.crashlytics.android.Crashlytics;
import com.norriza.lydiacaresgh.adapters.CareNetworkItem;
import com.norriza.lydiacaresgh.adapters.FaqItem;
import com.norriza.lydiacaresgh.adapters.NewsFeedItem;
import com.norriza.lydiacaresgh.adapters.OverviewItem;
import com.norriza.lydiacaresgh.adapters.SingleForumThread;
import com.norriza.lydiacaresgh.adapters.VideoItem;
import com.norriza.lydiacaresgh.database.RemoteData;
import com.norriza.lydiacaresgh.datastore.DataWareHouse;
import com.norriza.lydiacaresgh.datastore.RegistrationForm;
import com.norriza.lydiacaresgh.utils.AppPreferences;
import com.norriza.lydiacaresgh.utils.Connectivity;
import com.joanzapata.iconify.Iconify;
import com.joanzapata.iconify.fonts.FontAwesomeModule;

import io.fabric.sdk.android.Fabric;

import java.util.List;

public class Lydia extends MultiDexApplication {

    /**
     * Set in attachBaseContext and returned by getDataWareHouseInstance; screens read the shared
     * content store through it.
     */
    DataWareHouse dataWareHouse;

    /**
     * A single form object for the process, created in onCreate and handed out by
     * getRegistrationForm.
     */
    RegistrationForm registrationForm;


    @Override
    public void onCreate() {
        super.onCreate();
        Fabric.with(this, new Crashlytics());
        loadDataIfInternetConnectivityExist();
        // Called for its setup effect; the returned instance is not kept here.
        AppPreferences.getInstance(getApplicationContext());
        registrationForm = new RegistrationForm();
        if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.O){
           createNotificationChannel();
        }
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Assigned here because attachBaseContext runs before onCreate, and onCreate's loadData
        // reads this field.
        dataWareHouse = DataWareHouse.getInstance(base);
        Iconify.with(new  FontAwesomeModule());
    }



    public DataWareHouse getDataWareHouseInstance(){
        return dataWareHouse;
    }



    /**
     * Covers six lists: forum threads, contraceptive overview, news feed, videos, FAQs and care
     * network. The matching require call is made when the store entry is null or holds a null or
     * empty list; lists already filled are left alone.
     */
    public void loadData(){

        RemoteData<List<SingleForumThread>> forumthread = getDataWareHouseInstance().getStore().singleForumThreadList;

        if (forumthread == null){
            getDataWareHouseInstance().requireForumThread();
        }else if (forumthread!=null){
            if (forumthread.getWareHouseData() == null || forumthread.getWareHouseData().size() == 0){
                getDataWareHouseInstance().requireForumThread();
            }
        }


        RemoteData<List<OverviewItem>> overview = getDataWareHouseInstance().getStore().overviewItemList;

        if (overview == null){
            getDataWareHouseInstance().requireContraceptives();
        }else if (overview!=null){
            if (overview.getWareHouseData() == null || overview.getWareHouseData().size() == 0){
                getDataWareHouseInstance().requireContraceptives();
            }
        }


        RemoteData<List<NewsFeedItem>> newsfeed = getDataWareHouseInstance().getStore().newsFeedItemList;

        if (newsfeed == null){
            getDataWareHouseInstance().requireNewsFeed();
        }else if (newsfeed!=null){
            if (newsfeed.getWareHouseData() == null || newsfeed.getWareHouseData().size() == 0){
                getDataWareHouseInstance().requireNewsFeed();
            }
        }

        RemoteData<List<VideoItem>> videoItems= getDataWareHouseInstance().getStore().videoItemList;

        if (videoItems == null){
            getDataWareHouseInstance().requireVideos();
        }else if (videoItems!=null){
            if (videoItems.getWareHouseData() == null || videoItems.getWareHouseData().size() == 0){
                getDataWareHouseInstance().requireVideos();
            }
        }

        RemoteData<List<FaqItem>> faqItems= getDataWareHouseInstance().getStore().faqItemList;

        if (faqItems == null){
            getDataWareHouseInstance().requireFaqs();
        }else if (faqItems!=null){
            if (faqItems.getWareHouseData() == null || faqItems.getWareHouseData().size() == 0){
                getDataWareHouseInstance().requireFaqs();
            }
        }

        RemoteData<List<CareNetworkItem>> careNetworkItems= getDataWareHouseInstance().getStore().careNetworkItemList;

        if (careNetworkItems == null){
            getDataWareHouseInstance().requireCareNetwork();
        }else if (careNetworkItems!=null){
            if (careNetworkItems.getWareHouseData() == null || careNetworkItems.getWareHouseData().size() == 0){
                getDataWareHouseInstance().requireCareNetwork();
            }
        }

    }

    /**
     * Notifications meant for this channel must be posted with this id.
     */
    public static final String CHANNEL_ID = "LydiaServiceChannel";
    private NotificationChannel serviceChannel;



    final String NOTIFICATION_CHANNEL_NAME = "Lydia Notification Service Channel";
    private NotificationManager notificationManager;

    /**
     * Does nothing below Android 8.0, which leaves serviceChannel and notificationManager null.
     */
    private void createNotificationChannel() {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            serviceChannel = new NotificationChannel(
                    CHANNEL_ID,
                    NOTIFICATION_CHANNEL_NAME,
                    NotificationManager.IMPORTANCE_DEFAULT
            );

            notificationManager = getSystemService(NotificationManager.class);
            notificationManager.createNotificationChannel(serviceChannel);
        }

    }

    public void loadDataIfInternetConnectivityExist(){
        // Requires an active connection over Wi-Fi or mobile data; with no connection nothing is
        // fetched at startup.
        if (Connectivity.isConnected(this) &&
                (Connectivity.isConnectedWifi(this) || Connectivity.isConnectedMobile(this)) &&
                Connectivity.isConnected(Lydia.this)) {
            // Speed only decides which line is logged; loadData runs on both fast and slow links.
            if (Connectivity.isConnectedFast(Lydia.this)) {
                System.out.println("Internet connection is fast");
                loadData();
            } else {
                loadData();
                System.out.println("Internet connection is slow");
            }
        }
    }

    public RegistrationForm getRegistrationForm() {
        return registrationForm;
    }

    /**
     * Returns null below Android 8.0, because only createNotificationChannel sets the field.
     */
    @TargetApi(26)
    public NotificationManager getLydiaNotificationManager() {
        return notificationManager;
    }
}
