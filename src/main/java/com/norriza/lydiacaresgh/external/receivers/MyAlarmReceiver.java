/*
 * Schedules and cancels a daily inexact repeating alarm that broadcasts to this receiver; both
 * methods build the same PendingIntent, so cancelAlarm removes what setAlarm set.
 */
package com.norriza.lydiacaresgh.external.receivers;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class MyAlarmReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {}

    public static void setAlarm(Context context){
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(context, MyAlarmReceiver.class);
        // Request code 0 and the same intent let cancelAlarm find this PendingIntent again.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);
        // Clearing any earlier alarm first keeps repeated setAlarm calls from stacking alarms.
        am.cancel(pendingIntent);
        // 24 * 3600 * 1000 = 86,400,000 ms, one day, serves as both interval and first trigger;
        // with ELAPSED_REALTIME that trigger counts from boot and does not wake the device.
        am.setInexactRepeating(AlarmManager.ELAPSED_REALTIME, (24 * 3600 * 1000), (24 * 3600 * 1000), pendingIntent);
    }

    public static void cancelAlarm(Context context){
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(context, MyAlarmReceiver.class);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent, 0);
        am.cancel(pendingIntent);
    }
}
