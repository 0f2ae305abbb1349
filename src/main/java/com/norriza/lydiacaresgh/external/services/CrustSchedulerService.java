/*
 * Runs an Android service that periodically refreshes cached remote content and schedules
 * menstrual-cycle reminder alarms. onCreate wires a local broadcast receiver that starts or stops
 * the alarm sound, then startProcessing hands a runnable to CrustTaskExecutor, whose timer runs
 * doUploadTask on a fast connection. doUploadTask asks the app's data warehouse for every empty
 * store list, then reads saved period preferences and, when due, calls handleNotification to set
 * three AlarmManager broadcasts to NotificationPublisher. onStartCommand promotes the service to
 * the foreground on Android O and later, guarded by the static isServiceRunning flag. onDestroy
 * broadcasts and cancels both timers, and onTaskRemoved asks AlarmManager to start the service
 * again one second later.
 */
package com.norriza.lydiacaresgh.external.services;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.RequiresApi;
import androidx.core.app.NotificationCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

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
import com.norriza.lydiacaresgh.external.receivers.CrustBroadcastReceiver;
import com.norriza.lydiacaresgh.external.receivers.MyAlarmReceiver;
import com.norriza.lydiacaresgh.receivers.NotificationPublisher;
import com.norriza.lydiacaresgh.reminder.AlarmSoundService;
import com.norriza.lydiacaresgh.screens.Lydia;
import com.norriza.lydiacaresgh.utils.AppPreferences;
import com.norriza.lydiacaresgh.utils.CalendarUtil;
import com.norriza.lydiacaresgh.utils.Connectivity;

import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class CrustSchedulerService extends Service {
    /**
     * Ten-minute timer owned by this service; its task only inspects counter, and stopTimerTask
     * cancels it and sets it to null so a later startTimer builds a new one.
     */
    private Timer timer;
    private TimerTask timerTask;
    /**
     * Read by the ten-minute task, which sets it back to 0 whenever it is a multiple of 900,000.
     */
    public int counter = 0;
    /**
     * getTimeProvider falls back to a fresh TimeProvider while this is null.
     */
    private TimeProvider timeProvider;
    private AlarmManager alarmManager;

    /**
     * The single binder that onBind hands to every client.
     */
    private final IBinder mBinder = new CrustSchedulerServiceBinder();
    /**
     * Set true by initializeService and false by finishService, which onDestroy calls.
     */
    private boolean initialized;
    private CrustTaskExecutor crustTaskExecutor;
    /**
     * Id of the ongoing foreground notification passed to startForeground.
     */
    public static final int NOTIFICATION_ID = 543;
    /**
     * Created in onCreate, and recreated by the receiver if it is null when a start action
     * arrives.
     */
    private AlarmSoundService alarmSoundService;
    /** Registered in onCreate, unregistered in onDestroy. */
    private BroadcastReceiver alarmReceiver;
    /**
     * Used as the initial timer delay and as the offset added to the current time when a restart
     * is scheduled.
     */
    private static final int ONE_SECOND = 1000;


    /**
     * Static, so it is shared by every instance in the process; startServiceWithNotification sets
     * it and returns early while it is true, and stopRunningService clears it.
     */
    public static boolean isServiceRunning = false;
    /**
     * Action set on the intent behind the foreground notification's content PendingIntent.
     */
    public static String ACTION_MAIN = "com.sys.sec1.external.services.MAIN";


    public CrustSchedulerService() {
        super();
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // The sound service is driven by hand: its onCreate receives this service as context, and
        // onStart and onDestroy are called from the receiver below.
        alarmSoundService = new AlarmSoundService();
        alarmSoundService.onCreate(CrustSchedulerService.this);

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(AlarmSoundService.START_ALARM_ACTION);
        intentFilter.addAction("com.lydiacaresgh.app.STOP_ALARM");
        // Registered through LocalBroadcastManager, so only broadcasts sent through the same
        // manager inside this app's process reach it.
        LocalBroadcastManager.getInstance(getApplicationContext()).registerReceiver(alarmReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Actions are compared ignoring case; a start action rebuilds the sound service if
                // needed before starting it, while a stop action is ignored when there is no sound
                // service.
                if (intent != null && !TextUtils.isEmpty(intent.getAction()) && intent.getAction().equalsIgnoreCase(AlarmSoundService.START_ALARM_ACTION)) {
                    if (alarmSoundService == null) {
                        alarmSoundService = new AlarmSoundService();
                        alarmSoundService.onCreate(CrustSchedulerService.this);
                    }
                    alarmSoundService.onStart();
                } else if (intent != null && !TextUtils.isEmpty(intent.getAction())
                        && intent.getAction().equalsIgnoreCase("com.lydiacaresgh.app.STOP_ALARM")
                        && alarmSoundService != null) {
                    alarmSoundService.onDestroy();
                }
            }
        }, intentFilter);

        // Periodic work starts once per created instance; onStartCommand does not start it again.
        startProcessing();

    }

    @Override
    public IBinder onBind(Intent intent) {
        // Every bind returns the same binder, whose getService hands back this instance.
        return mBinder;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Only an intent with a true STOP boolean extra triggers stopSelf; a missing extra
        // defaults to false.
        if (intent != null) {
            if (intent.getBooleanExtra("STOP", false)) {
                stopSelf();
            }
        }
        // A service started with startForegroundService must show its notification.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            startServiceWithNotification();
        }
        // START_NOT_STICKY means the system does not recreate the service on its own after killing
        // the process; the alarm set in onTaskRemoved is the restart path used here.
        return Service.START_NOT_STICKY;
    }

    /**
     * Body of the executor's runnable, run on the Timer's background thread: content refresh
     * first, then the reminder check.
     */
    private void doUploadTask() {
        loadDataIfInternetConnectivityExist();
        checkNotificationService();

    }

    @Override
    public void onDestroy() {
        // Announces the shutdown by broadcast before the timers are cancelled, the alarm receiver
        // removed and the alarm sound stopped.
        Intent broadcastIntent = new Intent(CrustBroadcastReceiver.CRUST_BROADCAST_ACTION);
        sendBroadcast(broadcastIntent);
        stopTimerTask();
        // crustTaskExecutor is assigned in startProcessing, which onCreate calls, so it is set by
        // the time the service is destroyed.
        crustTaskExecutor.stopTimerTask();
        LocalBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(alarmReceiver);
        alarmSoundService.onDestroy();
        finishService();
        super.onDestroy();
        Log.i("CrustScheduler::EXIT", "onDestroy called!");
    }

    /**
     * Creates a new executor and a new timer on each call, replacing the stored references, so it
     * is meant to run once per instance, as onCreate does.
     */
    void startProcessing() {
        Runnable runnable = () -> {
            doUploadTask();
            Log.i("CrustScheduler", "CrustScheduler running task logged. CrustScheduler running task that will be executed every 15-25mins");
        };
        // The executor uses this context only for its connectivity checks before running the
        // runnable.
        crustTaskExecutor = new CrustTaskExecutor(getApplicationContext(), runnable);
        crustTaskExecutor.execute();
        startTimer();
    }

    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Removing the app's task schedules a restart of this service one second later through
     * AlarmManager.
     */
    @Override
    public void onTaskRemoved(Intent rootIntent) {
        super.onTaskRemoved(rootIntent);
        restartService();
    }

    public void startTimer() {
        //set a new Timer
        timer = new Timer();
        //initialize the TimerTask's job
        initializeTimerTask();
        //schedule the timer, after the first 1000ms the TimerTask will run every 10 minutes
        timer.schedule(timerTask, ONE_SECOND, 1000 * 10 * 60);
    }

    /**
     * 15 * 1000 * 60 is 900,000; a counter of 0 passes the modulo test, so the tick logs and
     * leaves counter at 0.
     */
    public void initializeTimerTask() {
        timerTask = new TimerTask() {
            public void run() {
                if (counter % (15 * 1000 * 60) == 0) {
                    Log.i("CrustScheduler Service", "CrustScheduler reset timer ");
                    counter = 0;
                }
            }
        };
    }

    /**
     * Nulling the field after cancel makes a repeated call do nothing; a cancelled java.util.Timer
     * cannot be reused.
     */
    public void stopTimerTask() {
        //stop the timer, if it's not already null
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    private void initializeService() {
        initialized = true;
        initializeDependencies();
    }

    private void finishService() {
        initialized = false;
    }

    private void initializeDependencies() {
        areDependenciesInitialized();
    }

    private boolean areDependenciesInitialized() {
        return true;
    }

    /**
     * Returns the field when it is set, otherwise looks up the system ALARM_SERVICE on each call.
     */
    private AlarmManager getAlarmManager() {
        return alarmManager == null ? (AlarmManager) getSystemService(ALARM_SERVICE) : alarmManager;
    }

    /**
     * Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent, so repeated task removals
     * keep a single pending restart instead of stacking several.
     */
    private void restartService() {
        PendingIntent alarmService = PendingIntent.getService(this, 0,
                new Intent(this, CrustSchedulerService.class),
                PendingIntent.FLAG_UPDATE_CURRENT);
        // Wall-clock now plus 1000 ms, matching the RTC_WAKEUP clock, which can wake the device.
        long when = getTimeProvider().getDate().getTime() + ONE_SECOND;
        getAlarmManager().set(AlarmManager.RTC_WAKEUP, when, alarmService);
    }

    /**
     * Without a stored provider a new TimeProvider is created per call; both paths report the
     * current wall-clock time.
     */
    private TimeProvider getTimeProvider() {
        return timeProvider == null ? new TimeProvider() : timeProvider;
    }

    /**
     * Supplies the current time as a Date; restartService adds ONE_SECOND to it.
     */
    class TimeProvider {
        public Date getDate() {
            return new Date();
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    void startServiceWithNotification() {
        System.out.println("Starting ServiceWithNotification");

        // The static flag means later onStartCommand calls return here until stopRunningService
        // clears it.
        if (isServiceRunning) return;
        System.out.println("Starting ServiceWithNotification started");
        isServiceRunning = true;

        Intent notificationIntent = new Intent(getApplicationContext(), MyAlarmReceiver.class);
        notificationIntent.setAction(ACTION_MAIN);  // A string containing our intent action
        PendingIntent pendingIntent = PendingIntent.getBroadcast(this, 0,
                notificationIntent, 0);

        Notification notification = null;

        NotificationCompat.Builder builder = null;
        Bitmap icon = BitmapFactory.decodeResource(getResources(),
                R.mipmap.ic_launcher);

        builder = new NotificationCompat.Builder(this, Lydia.CHANNEL_ID);

        notification = builder.setContentTitle(getResources().getString(R.string.app_name))
                .setTicker(getResources().getString(R.string.app_name))
                .setContentText("With Lydia Contraceptives, you decide.")
                .setSmallIcon(R.mipmap.ic_launcher_round)
                .setLargeIcon(icon)
                .setContentIntent(pendingIntent)
                .setOngoing(true).build();

        // mark the notification as belonging to a foreground service
        notification.flags = notification.flags | NotificationCompat.FLAG_FOREGROUND_SERVICE;
        startForeground(NOTIFICATION_ID, notification);
    }

    /**
     * Reverses startServiceWithNotification: removes the notification, stops the service and
     * clears the static flag so a later start can go foreground again.
     */
    private void stopRunningService() {
        stopForeground(true);
        stopSelf();
        isServiceRunning = false;
    }


    public void loadDataIfInternetConnectivityExist() {
        // Content is loaded when connected over Wi-Fi or mobile data, on a fast or a slow link.
        if (Connectivity.isConnected(this)
                && (Connectivity.isConnectedWifi(this) || Connectivity.isConnectedMobile(this))
                && Connectivity.isConnected(this)) {
            // Both branches call loadData; link speed changes only the logged message.
            if (Connectivity.isConnectedFast(this)) {
                System.out.println("Internet connection is fast");
                loadData();
            } else {
                loadData();
                System.out.println("Internet connection is slow");
            }
        }
    }

    /**
     * init data loading
     */
    public void loadData() {
        // Each store list is requested when it is null, or when its data is null or empty.
        RemoteData<List<SliderBanner>> sliderItemList = getLydiaInstanceFrom(getApplicationContext()).getDataWareHouseInstance().getStore().sliderBannerList;
        if (sliderItemList == null) {
            getLydiaInstanceFrom(getApplicationContext()).getDataWareHouseInstance().requireSlideBanners();
        } else if (sliderItemList != null) {
            if (sliderItemList.getWareHouseData() == null || sliderItemList.getWareHouseData().size() == 0) {
                getLydiaInstanceFrom(getApplicationContext()).getDataWareHouseInstance().requireSlideBanners();
            }
        }

        RemoteData<List<OverviewItem>> productItemList = getLydiaInstanceFrom(getApplicationContext()).getDataWareHouseInstance().getStore().overviewItemList;
        if (productItemList == null) {
            getLydiaInstanceFrom(getApplicationContext()).getDataWareHouseInstance().requireContraceptives();
        } else if (productItemList != null) {
            if (productItemList.getWareHouseData() == null || productItemList.getWareHouseData().size() == 0) {
                getLydiaInstanceFrom(getApplicationContext()).getDataWareHouseInstance().requireContraceptives();
            }
        }

        RemoteData<List<NewsFeedItem>> newsFeedItemList = getLydiaInstanceFrom(getApplicationContext()).getDataWareHouseInstance().getStore().newsFeedItemList;
        if (newsFeedItemList == null) {
            getLydiaInstanceFrom(getApplicationContext()).getDataWareHouseInstance().requireNewsFeed();
        } else if (newsFeedItemList != null) {
            if (newsFeedItemList.getWareHouseData() == null || newsFeedItemList.getWareHouseData().size() == 0) {
                getLydiaInstanceFrom(getApplicationContext()).getDataWareHouseInstance().requireNewsFeed();
            }
        }

        RemoteData<List<VideoItem>> videoItemList = getLydiaInstanceFrom(getApplicationContext()).getDataWareHouseInstance().getStore().videoItemList;
        if (videoItemList == null) {
            getLydiaInstanceFrom(getApplicationContext()).getDataWareHouseInstance().requireVideos();
        } else if (videoItemList != null) {
            if (videoItemList.getWareHouseData() == null || videoItemList.getWareHouseData().size() == 0) {
                getLydiaInstanceFrom(getApplicationContext()).getDataWareHouseInstance().requireVideos();
            }
        }

        RemoteData<List<FaqItem>> faqItemList = getLydiaInstanceFrom(getApplicationContext()).getDataWareHouseInstance().getStore().faqItemList;
        if (faqItemList == null) {
            getLydiaInstanceFrom(getApplicationContext()).getDataWareHouseInstance().requireFaqs();
        } else if (faqItemList != null) {
            if (faqItemList.getWareHouseData() == null || faqItemList.getWareHouseData().size() == 0) {
                getLydiaInstanceFrom(getApplicationContext()).getDataWareHouseInstance().requireFaqs();
            }
        }

        RemoteData<List<CareNetworkItem>> careNetworkItemList = getLydiaInstanceFrom(getApplicationContext()).getDataWareHouseInstance().getStore().careNetworkItemList;
        if (careNetworkItemList == null) {
            getLydiaInstanceFrom(getApplicationContext()).getDataWareHouseInstance().requireCareNetwork();
        } else if (careNetworkItemList != null) {
            if (careNetworkItemList.getWareHouseData() == null || careNetworkItemList.getWareHouseData().size() == 0) {
                getLydiaInstanceFrom(getApplicationContext()).getDataWareHouseInstance().requireCareNetwork();
            }
        }

        RemoteData<List<TestItem>> testItemList = getLydiaInstanceFrom(getApplicationContext()).getDataWareHouseInstance().getStore().testItemList;
        if (testItemList == null) {
            getLydiaInstanceFrom(getApplicationContext()).getDataWareHouseInstance().requireQuiz();
        } else if (testItemList != null) {
            if (testItemList.getWareHouseData() == null || testItemList.getWareHouseData().size() == 0) {
                getLydiaInstanceFrom(getApplicationContext()).getDataWareHouseInstance().requireQuiz();
            }
        }

        RemoteData<List<QuizItem>> quizItemList = getLydiaInstanceFrom(getApplicationContext()).getDataWareHouseInstance().getStore().quizItemList;
        if (quizItemList == null) {
            getLydiaInstanceFrom(getApplicationContext()).getDataWareHouseInstance().requireTestQuiz();
        } else if (quizItemList != null) {
            if (quizItemList.getWareHouseData() == null || quizItemList.getWareHouseData().size() == 0) {
                getLydiaInstanceFrom(getApplicationContext()).getDataWareHouseInstance().requireTestQuiz();
            }
        }
    }

    /**
     * A plain cast; the context passed in, the application context at every call in this class,
     * must be a Lydia instance or a ClassCastException is thrown.
     */
    Lydia getLydiaInstanceFrom(Context context) {
        return (Lydia) context;
    }

    /**
     * Local binder: a client in the same process casts the IBinder from onBind to this type and
     * calls getService to reach the service's public methods.
     */
    public class CrustSchedulerServiceBinder extends Binder {
        public CrustSchedulerService getService() {
            // Return this instance so clients can call public methods.
            return CrustSchedulerService.this;
        }
    }


    /**
     * Nothing is scheduled unless a non-empty last period start date is saved and both the average
     * period and the period range are positive. The date is stored as a millisecond timestamp
     * string, and Long.parseLong throws NumberFormatException if it is not numeric.
     */
    private void checkNotificationService() {
        if (AppPreferences.getInstance(getApplicationContext()).has(AppPreferences.LAST_PERIOD_START_DATE)) {
            if (!TextUtils.isEmpty(AppPreferences.getInstance(getApplicationContext()).getLastPeriodStartDate())) {
                if (AppPreferences.getInstance(getApplicationContext()).getAveragePeriod() > 0 && AppPreferences.getInstance(getApplicationContext()).getPeriodRangeDays() > 0) {
                    if (AppPreferences.getInstance(getBaseContext()).isFirstTimeToScheduleNotificationInApp()) {
                        // On the first run, reminders are anchored at the next period start, one
                        // range after the last one, and the preference is then cleared so this
                        // branch runs only once.
                        long millis = Long.parseLong(AppPreferences.getInstance(getApplicationContext()).getLastPeriodStartDate());
                        Calendar cal = Calendar.getInstance();
                        cal.setTimeInMillis(millis);
                        // Example: a last start at day 0 with a range of 28 gives an anchor at day
                        // 28, from which handleNotification counts back.
                        cal.add(Calendar.DATE, AppPreferences.getInstance(getApplicationContext()).getPeriodRangeDays());
                        long currentDateTime = cal.getTimeInMillis();
                        handleNotification(currentDateTime);
                        // The first-run flag is cleared only after scheduling, so an exception in
                        // handleNotification leaves it set for the next tick.
                        AppPreferences.getInstance(getBaseContext()).setFirstTimeToScheduleNotificationInApp(false, true);
                    } else {
                        int averageRange = AppPreferences.getInstance(getApplicationContext()).getPeriodRangeDays();
                        long lastDate = Long.parseLong(AppPreferences.getInstance(getApplicationContext()).getLastPeriodStartDate());

                        Calendar dateNow = Calendar.getInstance(); // Creates calendar
                        dateNow.setTimeInMillis(System.currentTimeMillis());

                        Calendar dateNext = Calendar.getInstance(); // Creates calendar
                        dateNext.setTimeInMillis(lastDate);
                        //add the period range days minus 8 days
                        dateNext.add(Calendar.DATE, averageRange-8);

                        // With a range of 28 and the last start at day 0, the projected day is day
                        // 20; only when the difference for today is 0 does the anchor move to day
                        // 28.
                        long daysDifferent = CalendarUtil.getDifferenceDays(dateNow, dateNext);
                        // Reminders are scheduled only when that projected day falls on today. A
                        // tick missed on that day skips the whole cycle. They count back from the
                        // next period start, 8 days after the projected day.
                        if (daysDifferent == 0) {
                            dateNext.add(Calendar.DATE, 8);
                            long currentDateTime = dateNext.getTimeInMillis();
                            handleNotification(currentDateTime);
                        }
                    }
                }
            }
        }
    }

    /**
     * The delay argument is used as an absolute trigger time, not an offset. AlarmManager delivers
     * an alarm whose time has already passed right away, so a reminder dated before now shows at
     * once. FLAG_ONE_SHOT lets the PendingIntent be sent only once.
     */
    private void scheduleNotification(Notification notification, long delay, int id) {
        Intent notificationIntent = new Intent(this, NotificationPublisher.class);
        notificationIntent.putExtra(NotificationPublisher.NOTIFICATION_ID, id);
        notificationIntent.putExtra(NotificationPublisher.NOTIFICATION, notification);

        // The request code is the notification id, so the three reminders do not overwrite one
        // another, and a later run on the same day replaces them instead of adding three more.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(this, id, notificationIntent, PendingIntent.FLAG_ONE_SHOT);
        AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
        // the trigger time is a wall-clock timestamp
        alarmManager.set(AlarmManager.RTC_WAKEUP, delay, pendingIntent);
    }

    /**
     * Uses the platform Notification.Builder. The channel is set only from O, where a notification
     * without a channel is not shown, and build() is used from JELLY_BEAN, with the older
     * getNotification() below it.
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
        } else {
            return builder.getNotification();
        }
    }

    /**
     * Each calendar starts from the same anchor so each offset applies on its own, and
     * Calendar.DATE moves whole days across month and year ends. Request codes 7, 2 and 1 keep the
     * three alarms apart. Example: an anchor at day 28 gives the seven-day reminder at day 21 and
     * the start-day reminder at day 28, both at the anchor's time of day.
     */
    public void handleNotification(long currentDateTime) {
        Calendar startCalendar = Calendar.getInstance();
        startCalendar.setTimeInMillis(currentDateTime);
        Calendar sevenDaysCalendar = Calendar.getInstance();
        sevenDaysCalendar.setTimeInMillis(currentDateTime);
        Calendar twoDaysCalendar = Calendar.getInstance();
        twoDaysCalendar.setTimeInMillis(currentDateTime);
        //decrease 7 days, 2days and 1 day
        sevenDaysCalendar.add(Calendar.DATE, -7);
        twoDaysCalendar.add(Calendar.DATE, -2);
        twoDaysCalendar.add(Calendar.DATE, -1);
        long sevenDaysTime = sevenDaysCalendar.getTimeInMillis();
        long twoDaysTime = twoDaysCalendar.getTimeInMillis();
        long startTime = startCalendar.getTimeInMillis();

        scheduleNotification(getNotification("Hi there,\nYour next menstrual cycle is just a 7days away from today", "Lydia Menstrual Cycle Alert"), sevenDaysTime, 7);
        scheduleNotification(getNotification("Hi there,\nYour next menstrual cycle is just a 2 days away from today", "Lydia Menstrual Cycle Alert"), twoDaysTime, 2);
        scheduleNotification(getNotification("Hi there,\nToday marks the start your menstrual cycle", "Lydia Menstrual Cycle Alert"), startTime, 1);

    }
}
