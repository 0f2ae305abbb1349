/*
 * Broadcast receiver that only writes a log line and a standard-output line for whatever broadcast
 * it is registered for; it does no other work.
 */
package com.norriza.lydiacaresgh.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class UninstallIntentReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Log.i("UninstallIntentReceiver", "Uninstalling Lydia App");
        System.out.println("Uninstalling Lydia App");
    }
}
