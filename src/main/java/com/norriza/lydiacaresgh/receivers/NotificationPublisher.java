/*
 * Broadcast receiver that posts a Notification object carried ready-built in the intent extras,
 * after printing trace lines to standard output.
 */
package com.norriza.lydiacaresgh.receivers;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class NotificationPublisher extends BroadcastReceiver {

    public static String NOTIFICATION = "notification";
    public static String NOTIFICATION_ID = "notification-id";

    @Override
    public void onReceive(Context context, Intent intent) {
        System.out.println("Notification Called");
        System.out.println("NOTIFICATION_ID: " + intent.getIntExtra(NOTIFICATION_ID, 0) + " Called");
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = intent.getParcelableExtra(NOTIFICATION);
        // A missing id extra falls back to 0, so every such notification uses the same tray slot
        // and replaces the previous one.
        int id = intent.getIntExtra(NOTIFICATION_ID, 0);
        notificationManager.notify(id, notification);
    }
}
