/*
 * Background worker that turns a reminder alarm into a tray notification. onHandleIntent reads the
 * contraceptive name, message and id extras and passes them to sendNotification. That method
 * builds a notification whose tap opens ReminderViewScreen with the same three extras, then posts
 * it under the id. Afterwards the wake lock that AlarmReceiver took when starting the service is
 * released.
 */
package com.norriza.lydiacaresgh.reminder;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;
import androidx.legacy.content.WakefulBroadcastReceiver;

import com.norriza.lydiacaresgh.R;
import com.norriza.lydiacaresgh.screens.Lydia;

public class AlarmNotificationService extends IntentService {

    private NotificationManager alarmNotificationManager;
    public static final String MESSAGE = "_message";
    public static final String NOTIFICATION_ID = "_notification_id";
    public static final String CONTRACEPTIVE = "_contraceptive";

    public AlarmNotificationService() {
        super("AlarmNotificationService");
    }

    @Override
    public void onHandleIntent(Intent intent) {
        // A missing id extra defaults to 1, so reminders scheduled without one share a tray slot
        // and a PendingIntent.
        sendNotification(intent.getStringExtra(CONTRACEPTIVE), intent.getStringExtra(MESSAGE), intent.getIntExtra(NOTIFICATION_ID, 1));
        // AlarmReceiver started this service with a wake lock, released here.
        WakefulBroadcastReceiver.completeWakefulIntent(intent);
    }

    private void sendNotification(String contraceptive, String msg, int code) {
        alarmNotificationManager = (NotificationManager) this
                .getSystemService(Context.NOTIFICATION_SERVICE);

        // Carrying the id back lets ReminderViewScreen.handleIntent stop the sound and clear this
        // exact notification when the user taps it.
        Intent intent = new Intent(this, ReminderViewScreen.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra(MESSAGE, msg);
        intent.putExtra(CONTRACEPTIVE, contraceptive);
        intent.putExtra(NOTIFICATION_ID, code);
        // The notification id doubles as the request code, so reminders with different ids get
        // distinct PendingIntents; FLAG_CANCEL_CURRENT discards an earlier one with the same code
        // so the new extras are delivered.
        PendingIntent contentIntent = PendingIntent.getActivity(this, code, intent, PendingIntent.FLAG_CANCEL_CURRENT);

        NotificationCompat.Builder alarmNotificationBuilder = new NotificationCompat.Builder(
                this).setContentTitle("Lydia Reminder - " + contraceptive).setSmallIcon(R.mipmap.ic_launcher)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(msg))
                .setContentText(msg).setAutoCancel(true);

        alarmNotificationBuilder.setContentIntent(contentIntent);

        Notification notification;

        // From Android O a notification must name a channel, and posts to a channel that does not
        // exist are not shown.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            alarmNotificationBuilder.setChannelId(Lydia.CHANNEL_ID);
        }


        // build() replaced getNotification() in API 16; the older call covers earlier releases.
        if (Build.VERSION.SDK_INT >= 16) {
            notification = alarmNotificationBuilder.build();
        } else {
            notification = alarmNotificationBuilder.getNotification();
        }


        // Send the notification.
        alarmNotificationManager.notify(code, notification);
    }

}
