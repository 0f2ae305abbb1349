/*
 * Runs a repeating job that, when the device has a Wi-Fi or mobile connection, asks the app's data
 * warehouse to fetch any content section whose cached list is missing or empty, then schedules
 * menstrual-cycle reminder alarms from saved preferences. onStartJob wraps the work in a Runnable
 * and hands it to CrustTaskExecutor. The Runnable checks the jobCancelled flag set by onStopJob,
 * runs doUploadTask and calls jobFinished asking for a reschedule. doUploadTask runs the data load
 * before the reminder check, each in its own try block. Reminder times flow from
 * checkNotificationService into handleNotification, which builds three notifications and registers
 * one AlarmManager broadcast for each.
 */
package com.norriza.lydiacaresgh.external.services;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.PendingIntent;
import android.app.job.JobParameters;
import android.app.job.JobService;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.RequiresApi;

import com.norriza.lydiacaresgh.R;
import com.norriza.lydiacaresgh.adapters.CareNetworkItem;
import com.norriza.lydiacaresgh.adapters.FaqItem;
import com.norriza.lydiacaresgh.adapters.NewsFeedItem;
import com.norriza.lydiacaresgh.adapters.OverviewItem;
import com.norriza.lydiacaresgh.adapters.QuizItem;
import com.norriza.lydiacaresgh.adapters.SliderBanner;
import com.norriza.lydiacaresgh.adapters.TestItem;
import com.norriza.lydiacaresgh.adapters.VideoItem;
import com.norriza.lydiacaresgh.database.RemoteData;
import com.norriza.lydiacaresgh.receivers.NotificationPublisher;
import com.norriza.lydiacaresgh.screens.Lydia;
import com.norriza.lydiacaresgh.utils.AppPreferences;
import com.norriza.lydiacaresgh.utils.CalendarUtil;
import com.norriza.lydiacaresgh.utils.Connectivity;

import java.util.Calendar;
import java.util.List;

@RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
public class LydiaJobService extends JobService {
    private static final String TAG = "LydiaJobService";
    /**
     * Set only by onStopJob and never set back to false here; once true, this instance's Runnable
     * returns early without loading data, scheduling reminders or calling jobFinished.
     */
    private boolean jobCancelled = false;
    /**
     * A new executor is created and stored on every startProcessing call, so only the latest one
     * stays referenced.
     */
    private CrustTaskExecutor crustTaskExecutor;

    @Override
    public boolean onStartJob(JobParameters params) {
        Log.d(TAG, "LydiaJobService Job started");
        doBackgroundWork(params);

        // Returning true tells JobScheduler that the work continues after this method returns, so
        // the job stays active until jobFinished is called from the Runnable.
        return true;
    }

    private void doBackgroundWork(final JobParameters params) {
        startProcessing(params);
    }

    void startProcessing(final JobParameters jobParams) {

        Runnable runnable = () -> {

            // The flag is checked only once, before the work starts; a stop that arrives later
            // does not interrupt loading or scheduling.
            if (jobCancelled) {

                return;

            } else {

                doUploadTask();
            }

            Log.d(TAG, "LydiaJobService Job finished");
            // Passing true for wantsReschedule asks JobScheduler to run the job again under its
            // backoff policy instead of treating this run as completed. The log lines below run
            // after the job has already been reported done.
            jobFinished(jobParams, true);

            System.out.println("LydiaJobService running task that will be executed every 15mins ");

            Log.i("CrustTaskExecutor", "CrustTaskExecutor running task logged");

        };

        // The executor gets the application context, while the Runnable reads preferences and the
        // warehouse through this service itself.
        crustTaskExecutor = new CrustTaskExecutor(getApplicationContext(), runnable);
        crustTaskExecutor.execute();
    }


    private void doUploadTask() {

        try {
            // An exception anywhere in loading, for example from the Lydia cast or a warehouse
            // call, skips the remaining sections of loadData. Because of the separate try below,
            // the reminder check still runs.
            loadDataIfInternetConnectivityExist();

        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            checkNotificationService();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        Log.d(TAG, "LydiaJobService Job cancelled before completion");
        jobCancelled = true;
        // Returning true asks the system to reschedule the job after this stop.
        return true;
    }

    /**
     * Data is loaded when a network is connected over Wi-Fi or mobile, on a fast or a slow link.
     */
    public void loadDataIfInternetConnectivityExist() {

        if (Connectivity.isConnected(this)) {

            if (Connectivity.isConnectedWifi(this) || Connectivity.isConnectedMobile(this)) {
                if (Connectivity.isConnected(this)) {
                    // Both speed branches call loadData, so link speed changes only the printed
                    // message and whether it prints before or after loading.
                    if (Connectivity.isConnectedFast(this)) {
                        System.out.println("Internet connection is fast");
                        loadData();
                    } else {
                        loadData();
                        System.out.println("Internet connection is slow");
                    }
                }
            }
        }

    }

    /**
     * Each section asks the warehouse for data when the store has no entry at all, or when the
     * entry's list is null or empty.
     */
    public void loadData() {

        // slider_banner
        RemoteData<List<SliderBanner>> slideBanners = (getLydiaInstanceFrom(this.getApplicationContext())).getDataWareHouseInstance().getStore().sliderBannerList;
        // For example, a store entry whose list has size 0 triggers requireSlideBanners just as a
        // null entry does, while a list with one or more items is left alone. Each later section
        // repeats this pattern and fetches the Lydia instance again for every access.
        if (slideBanners == null) {
            getLydiaInstanceFrom(this.getApplicationContext()).getDataWareHouseInstance().requireSlideBanners();
        } else if (slideBanners != null) {
            if (slideBanners.getWareHouseData() == null || slideBanners.getWareHouseData().size() == 0) {
                (getLydiaInstanceFrom(this.getApplicationContext())).getDataWareHouseInstance().requireSlideBanners();
            }
        }

        //contraceptives
        RemoteData<List<OverviewItem>> overviewItems = (getLydiaInstanceFrom(this.getApplicationContext()).getDataWareHouseInstance().getStore().overviewItemList);
        if (overviewItems == null) {
            (getLydiaInstanceFrom(this.getApplicationContext())).getDataWareHouseInstance().requireContraceptives();
        } else if (overviewItems != null) {
            if (overviewItems.getWareHouseData() == null || overviewItems.getWareHouseData().size() == 0) {
                (getLydiaInstanceFrom(this.getApplicationContext())).getDataWareHouseInstance().requireContraceptives();
            }
        }

        //news feed
        RemoteData<List<NewsFeedItem>> newsFeedItems = (getLydiaInstanceFrom(this.getApplicationContext())).getDataWareHouseInstance().getStore().newsFeedItemList;
        if (newsFeedItems == null) {
            getLydiaInstanceFrom(this.getApplicationContext()).getDataWareHouseInstance().requireNewsFeed();
        } else if (newsFeedItems != null) {
            if (newsFeedItems.getWareHouseData() == null || newsFeedItems.getWareHouseData().size() == 0) {
                (getLydiaInstanceFrom(this.getApplicationContext())).getDataWareHouseInstance().requireNewsFeed();
            }
        }

        // videos
        RemoteData<List<VideoItem>> videoItems = (getLydiaInstanceFrom(this.getApplicationContext())).getDataWareHouseInstance().getStore().videoItemList;
        if (videoItems == null) {
            getLydiaInstanceFrom(this.getApplicationContext()).getDataWareHouseInstance().requireVideos();
        } else if (videoItems != null) {
            if (videoItems.getWareHouseData() == null || videoItems.getWareHouseData().size() == 0) {
                (getLydiaInstanceFrom(this.getApplicationContext())).getDataWareHouseInstance().requireVideos();
            }
        }

        // faqs
        RemoteData<List<FaqItem>> faqItems = (getLydiaInstanceFrom(this.getApplicationContext())).getDataWareHouseInstance().getStore().faqItemList;
        if (faqItems == null) {
            getLydiaInstanceFrom(this.getApplicationContext()).getDataWareHouseInstance().requireFaqs();
        } else if (faqItems != null) {
            if (faqItems.getWareHouseData() == null || faqItems.getWareHouseData().size() == 0) {
                (getLydiaInstanceFrom(this.getApplicationContext())).getDataWareHouseInstance().requireFaqs();
            }
        }

        // care network
        RemoteData<List<CareNetworkItem>> careNetworkItems = (getLydiaInstanceFrom(this.getApplicationContext())).getDataWareHouseInstance().getStore().careNetworkItemList;
        if (careNetworkItems == null) {
            getLydiaInstanceFrom(this.getApplicationContext()).getDataWareHouseInstance().requireCareNetwork();
        } else if (careNetworkItems != null) {
            if (careNetworkItems.getWareHouseData() == null || careNetworkItems.getWareHouseData().size() == 0) {
                (getLydiaInstanceFrom(this.getApplicationContext())).getDataWareHouseInstance().requireCareNetwork();
            }
        }

        // quizzes
        RemoteData<List<TestItem>> testItems = (getLydiaInstanceFrom(this.getApplicationContext())).getDataWareHouseInstance().getStore().testItemList;
        // Here testItemList is paired with requireQuiz, and in the next section quizItemList is
        // paired with requireTestQuiz; keep each store field with its matching call when changing
        // either.
        if (testItems == null) {
            getLydiaInstanceFrom(this.getApplicationContext()).getDataWareHouseInstance().requireQuiz();
        } else if (testItems != null) {
            if (testItems.getWareHouseData() == null || testItems.getWareHouseData().size() == 0) {
                (getLydiaInstanceFrom(this.getApplicationContext())).getDataWareHouseInstance().requireQuiz();
            }
        }

        // test quizzes
        RemoteData<List<QuizItem>> quizItems = (getLydiaInstanceFrom(this.getApplicationContext())).getDataWareHouseInstance().getStore().quizItemList;
        if (quizItems == null) {
            getLydiaInstanceFrom(this.getApplicationContext()).getDataWareHouseInstance().requireTestQuiz();
        } else if (quizItems != null) {
            if (quizItems.getWareHouseData() == null || quizItems.getWareHouseData().size() == 0) {
                (getLydiaInstanceFrom(this.getApplicationContext())).getDataWareHouseInstance().requireTestQuiz();
            }
        }

    }

    private void checkNotificationService() {
        // Reminders are considered only when a last period start date is saved and non-empty and
        // both the average period and the period range are positive; otherwise nothing is
        // scheduled.
        if (AppPreferences.getInstance(this.getApplicationContext()).has(AppPreferences.LAST_PERIOD_START_DATE) && !TextUtils.isEmpty(AppPreferences.getInstance(this.getApplicationContext()).getLastPeriodStartDate())) {
            if (AppPreferences.getInstance(this.getApplicationContext()).getAveragePeriod() > 0 && AppPreferences.getInstance(this.getApplicationContext()).getPeriodRangeDays() > 0) {
                // The first run schedules reminders from the next period start, one range after
                // the last one, and then clears the flag, so later runs take the else branch.
                if (AppPreferences.getInstance(getBaseContext()).isFirstTimeToScheduleNotificationInApp()) {
                    // The saved start date is a string of epoch milliseconds; a non-numeric value
                    // throws NumberFormatException here, which doUploadTask catches and prints.
                    long startPeriodMilliSecondRequestFromAppPreference = Long.parseLong(AppPreferences.getInstance(this.getApplicationContext()).getLastPeriodStartDate());
                    Calendar startPeriodCalendar = Calendar.getInstance();
                    startPeriodCalendar.setTimeInMillis(startPeriodMilliSecondRequestFromAppPreference);
                    // Example: with a saved start at millis S and a range of 28 days, the reminder
                    // base becomes S plus 28 calendar days, and handleNotification counts its
                    // three alarms back from that time.
                    startPeriodCalendar.add(Calendar.DAY_OF_MONTH, AppPreferences.getInstance(this.getApplicationContext()).getPeriodRangeDays());
                    handleNotification(startPeriodCalendar.getTimeInMillis());
                    AppPreferences.getInstance(getBaseContext()).setFirstTimeToScheduleNotificationInApp(false, true);
                } else {

                    int periodRangeDays = AppPreferences.getInstance(this.getApplicationContext()).getPeriodRangeDays();
                    long startPeriodMilliSecondRequestFromAppPreference = Long.parseLong(AppPreferences.getInstance(this.getApplicationContext()).getLastPeriodStartDate());
                    Calendar currentCalendar = Calendar.getInstance();
                    currentCalendar.setTimeInMillis(System.currentTimeMillis());

                    Calendar startPeriodCalendar = Calendar.getInstance();
                    startPeriodCalendar.setTimeInMillis(startPeriodMilliSecondRequestFromAppPreference);
                    // Calendar.DAY_OF_MONTH expects an integer amount of days to add
                    startPeriodCalendar.add(Calendar.DAY_OF_MONTH, periodRangeDays - 8);
                    // Continuing the example, the anchor becomes S plus 20 days. On the run where
                    // remaining is 0, the 8 days are added back to reach S plus 28, and the same
                    // three reminders are scheduled again.
                    long remaining = CalendarUtil.getDifferenceDays(currentCalendar, startPeriodCalendar);
                    // Reminders are scheduled only on the exact day the difference is 0, so a day
                    // on which the job does not run is skipped. They count back from the next
                    // period start, 8 days later.
                    if (remaining == 0) {
                        startPeriodCalendar.add(Calendar.DAY_OF_MONTH, 8);
                        handleNotification(startPeriodCalendar.getTimeInMillis());
                    }

                }
            }
        }
    }

    /**
     * The delay argument is passed straight to AlarmManager as the trigger time. The notification
     * ID and the Notification travel as Intent extras under NotificationPublisher's keys.
     */
    private void scheduleNotification(Notification notification, long delay, int notificationId) {
        Intent notificationIntent = new Intent(this, NotificationPublisher.class);
        notificationIntent.putExtra(NotificationPublisher.NOTIFICATION_ID, notificationId);
        notificationIntent.putExtra(NotificationPublisher.NOTIFICATION, notification);
        // The request code is the notification ID, so each of the three reminders gets its own
        // PendingIntent instead of replacing another one set in the same millisecond.
        // FLAG_ONE_SHOT lets each one fire only once.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(this, notificationId, notificationIntent, PendingIntent.FLAG_ONE_SHOT);
        AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        // the trigger time is a wall-clock time taken from a Calendar
        alarmManager.set(AlarmManager.RTC_WAKEUP, delay, pendingIntent);

    }

    /**
     * On Android O and later the notification is tied to Lydia.CHANNEL_ID, and that channel must
     * already exist for the notification to be shown.
     */
    private Notification getNotification(String content, String title) {
        Notification.Builder builder = new Notification.Builder(this);
        builder.setContentTitle(title);
        builder.setContentText(content);
        builder.setSmallIcon(R.mipmap.ic_launcher);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            builder.setChannelId(Lydia.CHANNEL_ID);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            return builder.build();
        }
        return builder.getNotification();
    }

    /**
     * Example: for a requested time T, alarms are set at T minus 7 days with ID 7, at T minus 3
     * days with ID 2, and at T with ID 1. AlarmManager fires right away any alarm whose time has
     * already passed.
     */
    public void handleNotification(long requestedMilliSecondTime) {
        Calendar twoDaysCalendar = Calendar.getInstance();
        twoDaysCalendar.setTimeInMillis(requestedMilliSecondTime);

        Calendar sevenDaysCalendar = Calendar.getInstance();
        sevenDaysCalendar.setTimeInMillis(requestedMilliSecondTime);

        Calendar startCalendar = Calendar.getInstance();
        startCalendar.setTimeInMillis(requestedMilliSecondTime);

        // Calendar.DAY_OF_MONTH expects an integer amount of days to add
        sevenDaysCalendar.add(Calendar.DAY_OF_MONTH, -7);
        // The two calls together move twoDaysCalendar back 3 days in total.
        twoDaysCalendar.add(Calendar.DAY_OF_MONTH, -2);
        twoDaysCalendar.add(Calendar.DAY_OF_MONTH, -1);

        long twoDaysTime = twoDaysCalendar.getTimeInMillis();
        long sevenDaysTime = sevenDaysCalendar.getTimeInMillis();
        long startTime = startCalendar.getTimeInMillis();

        String sevenDaysContent = "Hi there,\nYour next menstrual cycle is just a 7days away from today";
        String twoDaysContent = "Hi there,\nYour next menstrual cycle is just a 2 days away from today";
        String startContent = "Hi there,\nToday marks the start your menstrual cycle";

        String title = "Lydia Menstrual Cycle Alert";

        Notification sevenDaysNotification = getNotification(sevenDaysContent, title);
        Notification twoDaysNotification = getNotification(twoDaysContent, title);
        Notification startNotification = getNotification(startContent, title);

        scheduleNotification(sevenDaysNotification, sevenDaysTime, 7);
        scheduleNotification(twoDaysNotification, twoDaysTime, 2);
        scheduleNotification(startNotification, startTime, 1);
    }

    Lydia getLydiaInstanceFrom(Context context) {
        // The cast succeeds only when the given context is a Lydia instance. Callers pass
        // getApplicationContext(), so the app's application object must be a Lydia, or loadData
        // throws ClassCastException.
        return (Lydia) context;
    }
}
