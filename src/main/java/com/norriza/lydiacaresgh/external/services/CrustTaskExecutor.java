/*
 * Runs a caller-supplied task on a 25-minute java.util.Timer, gated on network state. execute
 * starts this thread, whose run only creates and schedules the timer and then ends, so the task
 * itself runs on the Timer's own background thread. A tick runs the runnable only when the context
 * reports a fast connection, and stopTimerTask cancels further ticks.
 */
package com.norriza.lydiacaresgh.external.services;

import android.app.AlarmManager;
import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;

import com.norriza.lydiacaresgh.utils.Connectivity;

import java.util.Timer;
import java.util.TimerTask;

public class CrustTaskExecutor extends Thread {
    /**
     * Read on each tick: 1000 * 60 * 25 is 1,500,000, a value of 0 passes the modulo test, and
     * each pass resets it to 0.
     */
    public int counter = 0;
    private Timer timer;
    private TimerTask timerTask;
    private CrustSchedulerService.TimeProvider timeProvider;
    private AlarmManager alarmManager;

    private boolean initialized;
    Runnable taskRunnable;
    Context context;
    private static final int ONE_SECOND = 1000;

    /**
     * Both arguments are stored as given; a tick skips its work if either is null.
     */
    public CrustTaskExecutor(@NonNull Context context, @NonNull Runnable runnable) {
        this.context = context;
        this.taskRunnable = runnable;
        Log.i("CrustTaskExecutor", "CrustTaskExecutor called");
        Log.i("CrustTaskExecutor", "taskRunnable != null");
    }

    @Override
    public void run() {
        try {
            // An exception while scheduling is logged and leaves no timer running; an exception
            // thrown by the runnable on a tick is not caught here, and java.util.Timer then runs
            // no further ticks.
            startTimer();
        } catch (Exception e) {
            e.printStackTrace();
            Log.i("CrustTaskExecutor", "Error Occurred with message :" + "\n" + e.getLocalizedMessage());
            Log.i("CrustTaskExecutor", "Error Occurred With Exception :" + "\n" + e);
        }
    }

    /**
     * A Thread can be started only once, so a second call throws IllegalThreadStateException; a
     * new executor is needed to start again.
     */
    public void execute() {
        this.start();
    }

    public void startTimer() {
        //set a new Timer
        timer = new Timer();
        //initialize the TimerTask's job
        initializeTimerTask();
        //schedule the timer, after the first 1000ms the TimerTask will run every 25 minutes
        timer.schedule(timerTask, ONE_SECOND, (1000 * 60 * 25));

    }

    public void initializeTimerTask() {
        timerTask = new TimerTask() {
            public void run() {
                if (context != null && taskRunnable != null) {
                    if (counter % (1000 * 60 * 25) == 0) {
                        if (Connectivity.isConnected(context)) {
                            System.out.println("Internet connection  available in CrustTaskExecutor");
                            // A connected but slow link skips this tick, and the task waits 25
                            // minutes for the next one.
                            if (Connectivity.isConnectedFast(context)) {
                                System.out.println("Internet connection is fast in CrustTaskExecutor");
                                taskRunnable.run();
                            } else {
                                System.out.println("Internet connection is slow in CrustTaskExecutor");
                            }
                        } else {
                            System.out.println("No Internet connection in CrustTaskExecutor");
                        }
                        counter = 0;
                    }
                }
            }
        };
    }

    public void stopTimerTask() {
        //stop the timer, if it's not already null
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }
}
