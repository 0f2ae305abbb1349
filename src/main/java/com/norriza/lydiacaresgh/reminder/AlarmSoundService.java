package com.norriza.lydiacaresgh.reminder;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.IBinder;

/**
 * Plays the alarm sound of a reminder: its broadcast action starts it, and the stop broadcast
 * ends it (CrustSchedulerService relays both).
 */
public class AlarmSoundService extends Service {

    public static final String START_ALARM_ACTION = "com.lydiacaresgh.app.START_ALARM";

    private Context context;
    private MediaPlayer mediaPlayer;

    /**
     * This is not the Service lifecycle callback. The context must be given before onStart,
     * because MediaPlayer.create uses it.
     */
    public void onCreate(Context context) {
        this.context = context;
    }

    /**
     * Starts the looping alarm sound, unless it is already playing.
     */
    public void onStart() {
        if (mediaPlayer != null) {
            return;
        }
        Uri alarm = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM);
        // Devices without an alarm tone fall back to the notification tone.
        if (alarm == null) {
            alarm = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        }
        mediaPlayer = MediaPlayer.create(context, alarm);
        // create gives null when the sound cannot be prepared. Then nothing plays, and a later
        // onStart tries again.
        if (mediaPlayer != null) {
            mediaPlayer.setLooping(true);
            mediaPlayer.start();
        }
    }

    @Override
    public void onDestroy() {
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
