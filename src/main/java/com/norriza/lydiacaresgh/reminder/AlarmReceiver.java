/*
 * Receives the scheduled reminder alarm, shows a short toast, and sends a local broadcast asking
 * AlarmSoundService to start the alarm sound. It then hands the same intent, extras included, to
 * AlarmNotificationService under a wake lock.
 */
package com.norriza.lydiacaresgh.reminder;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import androidx.legacy.content.WakefulBroadcastReceiver;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

public class AlarmReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Toast.makeText(context, "LYDIA REMINDER ALARM!!", Toast.LENGTH_SHORT).show();
        // Send notification details
        runService(context);
        // Retargeting the incoming intent keeps the contraceptive, message and id extras that were
        // attached when the alarm was scheduled.
        ComponentName comp = new ComponentName(context.getPackageName(), AlarmNotificationService.class.getName());

        // Start the service, keeping the device awake while it is launching.
        WakefulBroadcastReceiver.startWakefulService(context, (intent.setComponent(comp)));
    }

    private void runService(Context context) {

        Intent broadCastIntent = new Intent(AlarmSoundService.START_ALARM_ACTION);
        LocalBroadcastManager.getInstance(context.getApplicationContext()).sendBroadcast(broadCastIntent);

    }
}
