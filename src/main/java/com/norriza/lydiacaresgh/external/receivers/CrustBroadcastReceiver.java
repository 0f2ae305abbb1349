/*
 * Starts CrustSchedulerService when it receives its own custom action. It skips the start when
 * ServiceTool reports the service already running, so repeated broadcasts do not start it twice.
 */
package com.norriza.lydiacaresgh.external.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.norriza.lydiacaresgh.external.services.CrustSchedulerService;
import com.norriza.lydiacaresgh.external.services.ServiceTool;

public class CrustBroadcastReceiver extends BroadcastReceiver {

    public static final String CRUST_BROADCAST_ACTION = "com.digitcraft.external.receivers.Broadcast.CrustScheduler";

    @Override
    public void onReceive(Context context, Intent intent) {
        System.out.println(CRUST_BROADCAST_ACTION + " in BootCrustBroadcastReceiver");

        boolean isServiceRunning = ServiceTool.isServiceRunning(context, CrustSchedulerService.class);

        // The action comparison ignores case and surrounding spaces; broadcasts carrying any other
        // action do nothing.
        if (intent.getAction().trim().toLowerCase().contentEquals(CRUST_BROADCAST_ACTION.trim().toLowerCase())) {
            Intent i = new Intent(context, CrustSchedulerService.class);

            // From API 26, a service started from a broadcast must be started as a foreground
            // service; older versions use startService.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                if (!isServiceRunning) {
                    context.startForegroundService(i);
                }
            } else {
                if (!isServiceRunning) {
                    context.startService(i);
                }
            }
        }
    }
}
