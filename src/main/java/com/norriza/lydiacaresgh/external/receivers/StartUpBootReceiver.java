/*
 * On receiving a broadcast, records the boot in AppPreferences and, on API 21 and above, schedules
 * LydiaJobService as a periodic JobScheduler job. scheduleJob and cancelJob refer to the same job
 * by id 128, so scheduling again replaces the earlier job and cancelJob stops it.
 */
package com.norriza.lydiacaresgh.external.receivers;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

import androidx.annotation.RequiresApi;

import com.norriza.lydiacaresgh.external.services.LydiaJobService;
import com.norriza.lydiacaresgh.utils.AppPreferences;

public class StartUpBootReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        System.out.println("CrustScheduler is in StartUpBootReceiver now");
        AppPreferences.getInstance(context).setDeviceBooted(true, false);

        // JobScheduler exists only from API 21, so older devices get the preference update but no
        // job.
        if (Build.VERSION.SDK_INT >= 21) {
            scheduleJob(context);
        }
    }

    @RequiresApi(api = 21)
    public void scheduleJob(Context context) {
        ComponentName componentName = new ComponentName(context, LydiaJobService.class);

        // The job waits for any network type before it runs. Persisted jobs survive reboot, which
        // needs the RECEIVE_BOOT_COMPLETED permission. 15 * 60 * 1000 = 900,000 ms, the shortest
        // period JobScheduler allows.
        JobInfo info = new JobInfo.Builder(128, componentName)
                .setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY)
                .setPersisted(true)
                .setPeriodic(15 * 60 * 1000)
                .build();

        JobScheduler jobScheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        int resultCode = jobScheduler.schedule(info);
        if (resultCode == JobScheduler.RESULT_SUCCESS)
            Log.d(StartUpBootReceiver.class.getSimpleName(), "LydiaJobService Job scheduled");
        else
            Log.d(StartUpBootReceiver.class.getSimpleName(), "LydiaJobService Job scheduling failed");
    }

    @RequiresApi(api = 21)
    public void cancelJob(Context context) {
        JobScheduler jobScheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        jobScheduler.cancel(128);
        Log.d(StartUpBootReceiver.class.getSimpleName(), StartUpBootReceiver.class.getSimpleName() + "'s LydiaJobService Job cancelled");
    }
}
