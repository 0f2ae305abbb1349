/*
 * Wraps one private SharedPreferences file as a process-wide singleton, giving typed getters and
 * setters for period dates, cycle lengths, login state and first-run flags. The first getInstance
 * call must pass a non-null Context, and later calls return the stored instance. Each setter takes
 * an async flag: true starts a new thread to queue the write, false queues it on the caller's
 * thread. Both paths use apply, so the disk write finishes in the background. Getters return fixed
 * defaults for keys never written. getFilesDirectory also resolves, creates and remembers a folder
 * for user icons on external storage.
 */
package com.norriza.lydiacaresgh.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;

import java.io.File;
import java.io.IOException;

public class AppPreferences {

    /**
     * Created lazily by the first getInstance call that passes a non-null Context, then reused for
     * the life of the process.
     */
    private static AppPreferences instance;
    private SharedPreferences preferences;
    /**
     * Holds the application context set by the constructor and is used only by getFilesDirectory,
     * for the package name.
     */
    private static Context context;

    /**
     * These three keys are public so callers can pass them to has() and tell a stored value from
     * an unset one.
     */
    public static final String LAST_PERIOD_START_DATE = "LastPeriodStartDate";
    public static final String AVERAGE_PERIOD = "AveragePeriod";
    public static final String PERIOD_RANGE_DAYS = "PeriodRangeDays";

    private static final String FIRST_TIME_IN_APP = "FirstTimeInApp";
    private static final String RUNTIME_PERMISSION_ENABLED = "RuntimePermissionEnabled";
    private static final String DEVICE_BOOTED = "DeviceBooted";
    private static final String CURRENT_PERIOD_START_DATE = "CurrentPeriodStartDate";
    private static final String NEXT_PERIOD_START_DATE = "NextPeriodStartDate";
    private static final String LYDIA_APP_USER = "LydiaAppUser";
    private static final String LYDIA_APP_USER_LOGOUT = "LydiaAppUserLogout";
    private static final String USER_ICON_FILES_DIRECTORY = "UserIconFilesDirectory";
    private static final String LYDIA_APP_USER_EVER_SET_ALARM = "LydiaAppUserEverSetAlarm";
    private static final String FIRST_TIME_TO_SCHEDULE_NOTIFICATION_IN_APP = "FirstTimeToScheduleNotificationInApp";


    public static AppPreferences getInstance(Context context) {
        if (instance == null) {
            // The Context matters only while no instance exists, and once one is built any later
            // argument, null or not, is ignored.
            if (context == null) {
                throw new IllegalStateException(AppPreferences.class.getSimpleName() +
                        " is not initialized, call getInstance(Context) with a VALID Context first.");
            }
            // The application context is kept rather than the caller's, so the singleton does not
            // hold an activity alive.
            instance = new AppPreferences(context.getApplicationContext());
        }
        return instance;
    }


    private AppPreferences(Context context) {
        AppPreferences.context = context;
        // The package name is joined to the suffix with no separator, so
        // "com.norriza.lydiacaresgh" gives the file "com.norriza.lydiacaresghlydiacaresgh_prefs".
        // MODE_PRIVATE restricts the file to this app.
        preferences = context.getSharedPreferences(context.getPackageName() + "lydiacaresgh_prefs", Context.MODE_PRIVATE);
    }


    public synchronized boolean isFirstTimeInApp() {
        // Defaults to false when never written, so a fresh install reads false until a setter
        // stores true.
        return preferences.getBoolean(FIRST_TIME_IN_APP, false);
    }

    /**
     * On the async path the instance lock covers only starting the thread, not the write, so an
     * immediate read may still see the old value.
     */
    public synchronized void setFirstTimeInApp(final boolean isFirstTime, boolean async) {
        if (async) {
            Runnable runnable = () -> preferences.edit().putBoolean(FIRST_TIME_IN_APP, isFirstTime).apply();
            new Thread(runnable).start();
        } else {
            preferences.edit().putBoolean(FIRST_TIME_IN_APP, isFirstTime).apply();
        }
    }

    public synchronized boolean isPermissionEnabled() {
        return preferences.getBoolean(RUNTIME_PERMISSION_ENABLED, false);
    }

    public synchronized void setPermissionEnabled(final boolean isEnabled, boolean async) {
        if (async) {
            Runnable runnable = () -> preferences.edit().putBoolean(RUNTIME_PERMISSION_ENABLED, isEnabled).apply();
            new Thread(runnable).start();
        } else {
            preferences.edit().putBoolean(RUNTIME_PERMISSION_ENABLED, isEnabled).apply();
        }
    }

    public synchronized void setDeviceBooted(final boolean bootCompleted, boolean async) {
        if (async) {
            Runnable runnable = new Runnable() {
                public void run() {
                    preferences.edit().putBoolean(DEVICE_BOOTED, bootCompleted).apply();
                }
            };
            new Thread(runnable).start();
        } else {
            preferences.edit().putBoolean(DEVICE_BOOTED, bootCompleted).apply();
        }
    }

    /**
     * Unlike the other getters, this reads without taking the instance lock.
     */
    public boolean isDeviceBooted() {
        return preferences.getBoolean(DEVICE_BOOTED, false);
    }

    public synchronized int getPeriodRangeDays() {
        // Returns 0 when never written, which looks the same as a stored 0 unless
        // has(PERIOD_RANGE_DAYS) is checked.
        return preferences.getInt(PERIOD_RANGE_DAYS, 0);
    }

    public synchronized void setPeriodRangeDays(final int periodRangeLen, boolean async) {
        if (async) {
            Runnable runnable = () -> preferences.edit().putInt(PERIOD_RANGE_DAYS, periodRangeLen).apply();
            new Thread(runnable).start();
        } else {
            preferences.edit().putInt(PERIOD_RANGE_DAYS, periodRangeLen).apply();
        }
    }

    public synchronized int getAveragePeriod() {
        return preferences.getInt(AVERAGE_PERIOD, 0);
    }

    public synchronized void setAveragePeriod(final int averagePeriod, boolean async) {
        if (async) {
            Runnable runnable = () -> preferences.edit().putInt(AVERAGE_PERIOD, averagePeriod).apply();
            new Thread(runnable).start();
        } else {
            preferences.edit().putInt(AVERAGE_PERIOD, averagePeriod).apply();
        }
    }

    public synchronized String getLastPeriodStartDate() {
        // Dates are kept as plain strings, with no format enforced here, and an unset key reads as
        // the empty string.
        return preferences.getString(LAST_PERIOD_START_DATE, "");
    }

    public synchronized void setLastPeriodStartDate(final String lastPeriodStartDate, boolean async) {
        if (async) {
            Runnable runnable = new Runnable() {
                public void run() {
                    preferences.edit().putString(LAST_PERIOD_START_DATE, lastPeriodStartDate).apply();
                }
            };
            new Thread(runnable).start();
        } else {
            // The sync path stores String.format("%s", value), so a null argument becomes the text
            // "null". The async path passes the value through unchanged.
            preferences.edit().putString(LAST_PERIOD_START_DATE, String.format("%s",lastPeriodStartDate)).apply();
        }
    }

    public synchronized String getCurrentPeriodStartDate() {
        return preferences.getString(CURRENT_PERIOD_START_DATE, "");
    }

    public synchronized void setCurrentPeriodStartDate(final String currentPeriodStartDate, boolean async) {
        if (async) {
            Runnable runnable = () -> preferences.edit().putString(CURRENT_PERIOD_START_DATE, currentPeriodStartDate).apply();
            new Thread(runnable).start();
        } else {
            // Same as the last-period setter: the sync path turns null into "null", while the
            // async path stores the raw argument.
            preferences.edit().putString(CURRENT_PERIOD_START_DATE, String.format("%s",currentPeriodStartDate)).apply();
        }
    }

    public synchronized String getNextPeriodStartDate() {
        return preferences.getString(NEXT_PERIOD_START_DATE, "");
    }

    public synchronized void setNextPeriodStartDate(final String nextPeriodStartDate, boolean async) {
        if (async) {
            Runnable runnable = () -> preferences.edit().putString(NEXT_PERIOD_START_DATE, nextPeriodStartDate).apply();
            new Thread(runnable).start();
        } else {
            preferences.edit().putString(NEXT_PERIOD_START_DATE, String.format("%s",nextPeriodStartDate)).apply();
        }
    }

    public synchronized String getUser() {
        return preferences.getString(LYDIA_APP_USER, "");
    }

    public synchronized void setAppUser(final String user, boolean async) {
        if (async) {
            Runnable runnable = () -> preferences.edit().putString(LYDIA_APP_USER, user).apply();
            new Thread(runnable).start();
        } else {
            // A null user is stored as "null" on this path, while the async path passes the
            // argument as is.
            preferences.edit().putString(LYDIA_APP_USER, String.format("%s",user)).apply();
        }
    }

    public synchronized boolean hasLogout() {
        // Defaults to true, so with no stored value the user counts as logged out.
        return preferences.getBoolean(LYDIA_APP_USER_LOGOUT, true);
    }

    public synchronized void setAppUserLogout(final boolean loggedOut, boolean async) {
        if (async) {
            Runnable runnable = () -> preferences.edit().putBoolean(LYDIA_APP_USER_LOGOUT, loggedOut).apply();
            new Thread(runnable).start();
        } else {
            preferences.edit().putBoolean(LYDIA_APP_USER_LOGOUT, loggedOut).apply();
        }
    }

    public synchronized boolean has(String key) {
        // contains reports whether a key was ever written, which the getters' defaults cannot
        // show.
        return preferences.contains(key);
    }

    public File getFilesDirectory() {

        // The default is a hidden folder under the external storage root, of the form
        // "<root>/.<package>/user/icon/".
        String defaultDir = Environment.getExternalStorageDirectory().getAbsolutePath()
                + "/." + context.getPackageName() + "/user/icon/";

        // A previously saved path takes priority over the default.
        String dir = preferences.getString(USER_ICON_FILES_DIRECTORY, defaultDir);

        File folder = new File(dir);

        // Creation runs only for a missing folder, and if mkdirs fails the folder is still saved
        // and returned without existing.
        if (!folder.exists()) {
            if (folder.mkdirs()) {
                System.out.println("Storage Directory created!");
                // The file goes inside the folder, whether or not the saved path ends with a slash.
                File dotNoMedia = new File(folder, ".nomedia");
                try {
                    // The empty .nomedia file keeps media scanners out of the folder, and
                    // createNewFile returns false when it already exists.
                    if(dotNoMedia.createNewFile()){
                        System.out.println(".nomedia File created! \n Path: "+dotNoMedia.getAbsolutePath());
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
                System.out.println(folder.getAbsoluteFile());
            }
        }

        // Save and be able to read again if dir not present
        preferences.edit()
                .putString(USER_ICON_FILES_DIRECTORY,folder.getAbsolutePath()).apply();

        System.out.println(folder.getAbsoluteFile());
        // The folder is returned whether or not it now exists on disk.
        return folder;
    }

    public synchronized boolean hasEverSetAlarm() {
        return preferences.getBoolean(LYDIA_APP_USER_EVER_SET_ALARM, false);
    }

    public synchronized void setEverSetAlarm(final boolean everSetAlarm, boolean async) {
        if (async) {
            Runnable runnable = () -> preferences.edit().putBoolean(LYDIA_APP_USER_EVER_SET_ALARM, everSetAlarm).apply();
            new Thread(runnable).start();
        } else {
            preferences.edit().putBoolean(LYDIA_APP_USER_EVER_SET_ALARM, everSetAlarm).apply();
        }
    }

    public synchronized boolean isFirstTimeToScheduleNotificationInApp() {
        // Defaults to true, the opposite of isFirstTimeInApp, so scheduling counts as a first time
        // until set false.
        return preferences.getBoolean(FIRST_TIME_TO_SCHEDULE_NOTIFICATION_IN_APP, true);
    }

    public synchronized void setFirstTimeToScheduleNotificationInApp(final boolean isFirstTimeToScheduleNotificationInApp, boolean async) {
        if (async) {
            Runnable runnable = () -> preferences.edit().putBoolean(FIRST_TIME_TO_SCHEDULE_NOTIFICATION_IN_APP, isFirstTimeToScheduleNotificationInApp).apply();
            new Thread(runnable).start();
        } else {
            preferences.edit().putBoolean(FIRST_TIME_TO_SCHEDULE_NOTIFICATION_IN_APP, isFirstTimeToScheduleNotificationInApp).apply();
        }
    }


}
