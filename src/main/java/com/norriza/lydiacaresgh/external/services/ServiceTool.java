/*
 * Reports whether a service of the given class appears in ActivityManager's list of running
 * services, matching by fully qualified class name.
 */
package com.norriza.lydiacaresgh.external.services;

import android.app.ActivityManager;
import android.content.Context;

public class ServiceTool {
    private static String LOG_TAG = ServiceTool.class.getName();

    /**
     * Check if a service is running.
     *
     * @return boolean:: true represents that a service is running.
     */
    public static boolean isServiceRunning(Context context, Class<?> serviceClass) {

        boolean serviceRunning;

        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (manager != null) {
            // Integer.MAX_VALUE asks for every entry available; on recent Android versions this
            // list holds only the caller's own services. A null ActivityManager gives false.
            for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
                if (service.service.getClassName().equals(serviceClass.getName())) {
                    return true;
                }
            }
            serviceRunning = false;
        } else {
            serviceRunning = false;
        }


        return serviceRunning;
    }
}
