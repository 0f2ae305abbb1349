/*
 * Checks the background machinery under Robolectric shadows. It covers periodic job scheduling
 * from the data layer and from the boot receiver, and the job service turning a stored cycle into
 * three alarms whose intents feed the notification publisher. It also covers the foreground
 * scheduler service playing and stopping the alarm sound through local broadcasts and asking to be
 * restarted when destroyed, the network receiver relaying connectivity as a local boolean
 * broadcast, and the USSD scheduler's foreground notification. Nothing fires by itself under the
 * shadows, so the tests pull saved intents and private fields out of the shadow objects and drive
 * the receivers by hand.
 */
package com.norriza.lydiacaresgh.external;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.Intent;
import android.media.MediaPlayer;
import android.media.RingtoneManager;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.norriza.lydiacaresgh.AppTest;
import com.norriza.lydiacaresgh.datastore.DataWareHouse;
import com.norriza.lydiacaresgh.external.receivers.CrustBroadcastReceiver;
import com.norriza.lydiacaresgh.external.receivers.NetworkChangeReceiver;
import com.norriza.lydiacaresgh.external.receivers.StartUpBootReceiver;
import com.norriza.lydiacaresgh.external.services.CrustSchedulerService;
import com.norriza.lydiacaresgh.external.services.CrustTaskExecutor;
import com.norriza.lydiacaresgh.external.services.LydiaJobService;
import com.norriza.lydiacaresgh.receivers.NotificationPublisher;
import com.norriza.lydiacaresgh.reminder.AlarmSoundService;
import com.norriza.lydiacaresgh.services.UssdScheduler;
import com.norriza.lydiacaresgh.utils.AppPreferences;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class BackgroundTest extends AppTest {

    private final AlarmManager alarms = RuntimeEnvironment.getApplication().getSystemService(AlarmManager.class);

    @Test
    public void theJobIsScheduledFromTheStartAndOnBoot() {
        JobScheduler scheduler = RuntimeEnvironment.getApplication().getSystemService(JobScheduler.class);
        DataWareHouse.getInstance(RuntimeEnvironment.getApplication()).scheduleJob(RuntimeEnvironment.getApplication());
        // Job id 128 must be pending; getPendingJob returns null otherwise, and the next line
        // would fail with a NullPointerException.
        JobInfo job = scheduler.getPendingJob(128);
        assertEquals(LydiaJobService.class.getName(), job.getService().getClassName());
        // 15 × 60 × 1000 = 900,000 ms, a fifteen-minute period.
        assertEquals(15 * 60 * 1000, job.getIntervalMillis());
        // Cancelling every job first means the pending job checked next can only come from the
        // boot receiver.
        scheduler.cancelAll();
        new StartUpBootReceiver().onReceive(RuntimeEnvironment.getApplication(), new Intent(Intent.ACTION_BOOT_COMPLETED));
        // A persisted job is kept by the JobScheduler across device reboots.
        assertTrue(scheduler.getPendingJob(128).isPersisted());
        assertTrue(AppPreferences.getInstance(RuntimeEnvironment.getApplication()).isDeviceBooted());
    }

    @Test
    public void aJobRunWithAStoredCyclePostsItsNotifications() {
        AppPreferences preferences = AppPreferences.getInstance(RuntimeEnvironment.getApplication());
        Calendar start = Calendar.getInstance();
        // A last start 20 days back with a 27-day range leaves 27 − 20 = 7 days to the next
        // period; moving the start one day later below leaves 27 − 19 = 8.
        start.add(Calendar.DATE, -20);
        preferences.setLastPeriodStartDate("" + start.getTimeInMillis(), false);
        preferences.setAveragePeriod(5, false);
        preferences.setPeriodRangeDays(27, false);
        LydiaJobService job = Robolectric.buildService(LydiaJobService.class).create().get();
        // onStartJob gets null parameters, and its alarms appear asynchronously, hence the await
        // on a count of three.
        job.onStartJob(null);
        await(() -> Shadows.shadowOf(alarms).getScheduledAlarms().size() == 3);
        List<ShadowAlarmManager.ScheduledAlarm> scheduled = new ArrayList<>(Shadows.shadowOf(alarms).getScheduledAlarms());
        // The shadow never fires the alarm, so the saved intent of the first scheduled
        // PendingIntent is handed to the publisher directly.
        Intent publish = Shadows.shadowOf(scheduled.get(0).operation).getSavedIntent();
        new NotificationPublisher().onReceive(RuntimeEnvironment.getApplication(), publish);
        NotificationManager manager = RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);
        Notification posted = Shadows.shadowOf(manager).getAllNotifications().get(0);
        assertEquals("Lydia Menstrual Cycle Alert", posted.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("LydiaServiceChannel", posted.getChannelId());
        // the reminders lead up to the next period, on the first run and on the run 8 days before it
        assertTrue(noneBefore(System.currentTimeMillis() - 60_000, scheduled));
        // The second run is no longer the first-time run; with the start moved a day later, it is
        // the run eight days ahead of the next period.
        preferences.setFirstTimeToScheduleNotificationInApp(false, false);
        start.add(Calendar.DATE, 1);
        preferences.setLastPeriodStartDate("" + start.getTimeInMillis(), false);
        job.onStartJob(null);
        // 23 × 3,600,000 = 82,800,000 ms, so every alarm left after the second run must be at
        // least 23 hours away, and the count of 3 afterwards means three alarms remain, not six.
        long tomorrow = System.currentTimeMillis() + 23 * 3_600_000L;
        await(() -> noneBefore(tomorrow, Shadows.shadowOf(alarms).getScheduledAlarms()));
        assertEquals(3, Shadows.shadowOf(alarms).getScheduledAlarms().size());
    }

    /**
     * Also true for an empty list, since allMatch holds on no elements.
     */
    private static boolean noneBefore(long time, List<ShadowAlarmManager.ScheduledAlarm> scheduled) {
        return scheduled.stream().allMatch(alarm -> alarm.getTriggerAtMs() >= time);
    }

    @Test
    public void theSchedulerServiceShowsItsNotificationAndPlaysTheAlarm() throws Exception {
        // ShadowMediaPlayer only prepares data sources registered with media info; the default
        // alarm ringtone gets a 60,000 ms duration and no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(RuntimeEnvironment.getApplication(), RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM)),
                new ShadowMediaPlayer.MediaInfo(60000, 0));
        // startCommand with flags 0 and start id 1 runs onStartCommand, after which the shadow
        // records the foreground notification.
        CrustSchedulerService service = Robolectric.buildService(CrustSchedulerService.class).create().startCommand(0, 1).get();
        Notification ongoing = Shadows.shadowOf(service).getLastForegroundNotification();
        assertTrue((ongoing.flags & Notification.FLAG_ONGOING_EVENT) != 0);
        assertEquals("With Lydia Contraceptives, you decide.", ongoing.extras.getString(Notification.EXTRA_TEXT));

        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).sendBroadcast(new Intent(AlarmSoundService.START_ALARM_ACTION));
        // An await whose condition is already true sits between each local broadcast and the read
        // of the state it changes.
        await(() -> true);
        // The player sits in private fields reached by reflection: the service's
        // alarmSoundService, then that object's mediaPlayer.
        Field sound = CrustSchedulerService.class.getDeclaredField("alarmSoundService");
        sound.setAccessible(true);
        Field player = AlarmSoundService.class.getDeclaredField("mediaPlayer");
        player.setAccessible(true);
        MediaPlayer playing = (MediaPlayer) player.get(sound.get(service));
        assertTrue(playing.isPlaying());
        // The stop action is sent by its literal string, and afterwards the sound service holds no
        // player.
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).sendBroadcast(new Intent("com.lydiacaresgh.app.STOP_ALARM"));
        await(() -> true);
        assertEquals(null, player.get(sound.get(service)));
        // onDestroy is called directly on the same service object whose fields are read below.
        service.onDestroy();
        // its end asks CrustBroadcastReceiver to start it again
        assertEquals(CrustBroadcastReceiver.CRUST_BROADCAST_ACTION, Shadows.shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0).getAction());
        // and the ended service neither plays an alarm nor keeps its timer
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).sendBroadcast(new Intent(AlarmSoundService.START_ALARM_ACTION));
        await(() -> true);
        assertEquals(null, player.get(sound.get(service)));
        // The task executor is reached the same way, and its timer must be null once the service
        // has ended.
        Field executor = CrustSchedulerService.class.getDeclaredField("crustTaskExecutor");
        executor.setAccessible(true);
        Field timer = CrustTaskExecutor.class.getDeclaredField("timer");
        timer.setAccessible(true);
        assertEquals(null, timer.get(executor.get(service)));
    }

    @Test
    public void aConnectivityChangeIsRelayedLocally() {
        List<Intent> relayed = new ArrayList<>();
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).registerReceiver(new android.content.BroadcastReceiver() {
            @Override
            public void onReceive(android.content.Context context, Intent intent) {
                relayed.add(intent);
            }
        }, new android.content.IntentFilter(NetworkChangeReceiver.CONNECTIVITY_ACTION));
        // The first change is received with the shadow's default active network, which reads as
        // connected.
        new NetworkChangeReceiver().onReceive(RuntimeEnvironment.getApplication(), new Intent("android.net.conn.CONNECTIVITY_CHANGE"));
        // A null active network makes the second change read as disconnected.
        Shadows.shadowOf(RuntimeEnvironment.getApplication().getSystemService(android.net.ConnectivityManager.class)).setActiveNetworkInfo(null);
        new NetworkChangeReceiver().onReceive(RuntimeEnvironment.getApplication(), new Intent("android.net.conn.CONNECTIVITY_CHANGE"));
        await(() -> relayed.size() == 2);
        // Each getBooleanExtra default is the opposite of the expected value, so a missing extra
        // fails the check.
        assertTrue(relayed.get(0).getBooleanExtra(NetworkChangeReceiver.CONNECTIVITY_VALUE, false));
        assertFalse(relayed.get(1).getBooleanExtra(NetworkChangeReceiver.CONNECTIVITY_VALUE, true));
    }

    @Test
    public void theUssdSchedulerRunsInTheForeground() {
        UssdScheduler service = Robolectric.buildService(UssdScheduler.class).create().get();
        // The foreground notification must carry FLAG_NO_CLEAR.
        assertTrue((Shadows.shadowOf(service).getLastForegroundNotification().flags & Notification.FLAG_NO_CLEAR) != 0);
    }
}
