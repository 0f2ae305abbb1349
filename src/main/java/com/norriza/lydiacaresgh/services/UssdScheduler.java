/*
 * Runs as a started, non-bindable service that puts itself in the foreground with an ongoing
 * notification, which opens the login screen when tapped. Creation always tries to enter the
 * foreground. A start command enters the foreground only for the start action and otherwise stops
 * the service. A public static flag, shared by every instance and readable from other classes,
 * keeps the notification from being built twice, and is cleared on stop and on destroy.
 */
package com.norriza.lydiacaresgh.services;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.IBinder;

import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;

import com.norriza.lydiacaresgh.R;
import com.norriza.lydiacaresgh.screens.LoginScreen;

/**
 * Foreground service that shows an ongoing app notification.
 */

public class UssdScheduler extends Service {
    static final int NOTIFICATION_ID = 543;
    /**
     * Set only in startServiceWithNotification and cleared in stopMyService and onDestroy, so it
     * tracks whether the foreground notification is up.
     */
    public static boolean isServiceRunning = false;
    private String ACTION_START_SERVICE = "com.norriza.services.START";
    private String ACTION_MAIN = "com.norriza.services.MAIN";

    @Override
    @Nullable
    public IBinder onBind(Intent arg0) {
        // Returning null refuses binding, so the service is reachable only through start intents.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        startServiceWithNotification();
        System.out.println("Saying hello from ussd service");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Checking for null matters because after a START_STICKY restart the system delivers a
        // null intent, which falls to the else branch and stops the service.
        if (intent != null && ACTION_START_SERVICE.equals(intent.getAction())) {
            startServiceWithNotification();
            System.out.println("Saying hello from ussd service constructor");
        } else
            stopMyService();
        return Service.START_STICKY;
    }

    /* Used to build and start foreground service. */
    void startServiceWithNotification() {
        System.out.println("Starting ServiceWithNotification");
        // onCreate and onStartCommand both call this method on a first start, so the second call
        // returns here instead of posting the notification again.
        if (isServiceRunning) return;
        System.out.println("Starting ServiceWithNotification started");
        isServiceRunning = true;
        Intent notificationIntent = new Intent(getApplicationContext(), LoginScreen.class);
        notificationIntent.setAction(ACTION_MAIN);
        // NEW_TASK is needed to launch an activity from a service context, and CLEAR_TASK drops
        // the existing task so the login screen starts alone.
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TASK);

        // Request code 0 with an equal intent yields the same PendingIntent on repeated calls
        // rather than a new one.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0,
                notificationIntent, 0);

        Bitmap icon = BitmapFactory.decodeResource(getResources(),
                R.mipmap.ic_launcher);

        Notification notification = new NotificationCompat.Builder(this)
                .setContentTitle(getResources().getString(R.string.app_name))
                .setTicker(getResources().getString(R.string.app_name))
                .setContentText(getResources().getString(R.string.lydia_notify_string))
                .setSmallIcon(R.mipmap.ic_launcher)
                .setLargeIcon(
                        Bitmap.createScaledBitmap(icon, 128, 128, false))
                .setContentIntent(pendingIntent)
                .setOngoing(true).build();
        // FLAG_NO_CLEAR, on top of setOngoing, keeps the notification from being removed by a
        // clear-all.
        notification.flags = notification.flags
                | Notification.FLAG_NO_CLEAR;
        // Promotes the service and posts the notification under ID 543, the ID that stopForeground
        // later removes.
        startForeground(NOTIFICATION_ID, notification);
    }

    /* Used to stop service. */
    void stopMyService() {
        // Passing true removes the notification as well as leaving the foreground, and clearing
        // the flag lets a later start build it again.
        stopForeground(true);
        stopSelf();
        isServiceRunning = false;
    }

    @Override
    public void onDestroy() {
        isServiceRunning = false;
        super.onDestroy();
        System.out.println("Saying hello from ussd service onDestroy");
    }
}
