/*
 * Drives the contraceptive reminder screens end to end. A reminder picked and timed on the add
 * screen is stored through Room, shown in the list and scheduled as a repeating alarm. The alarm
 * receiver passes its extras to the notification service, and the details screen deletes the
 * stored row and cancels its notification. Room reads go through a helper that queries on a
 * separate thread, and dialogs are answered by acting on the latest dialog the shadows recorded.
 * Month and year repeats are checked against the day counts of the current month and year.
 */
package com.norriza.lydiacaresgh.reminder;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.DatePickerDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.norriza.lydiacaresgh.AppTest;
import com.norriza.lydiacaresgh.R;
import com.norriza.lydiacaresgh.reminder.rooms.AppDatabase;
import com.norriza.lydiacaresgh.reminder.rooms.Contraceptive;
import com.norriza.lydiacaresgh.reminder.rooms.LocalRepository;
import com.norriza.lydiacaresgh.screens.CalendarScreen;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class ReminderTest extends AppTest {

    private final AlarmManager alarms = RuntimeEnvironment.getApplication().getSystemService(AlarmManager.class);

    /** The stored reminders, read off the main thread as Room requires. */
    private List<Contraceptive> stored() {
        // The list carries the result out of the lambda, and join makes the worker's add visible
        // here; if the query throws, the list stays empty and get(0) fails.
        List<List<Contraceptive>> rows = new java.util.ArrayList<>();
        Thread reader = new Thread(() -> rows.add(AppDatabase.getInstance(RuntimeEnvironment.getApplication()).contraceptiveDao().getAllContraceptivesReminder()));
        reader.start();
        try {
            reader.join();
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
        return rows.get(0);
    }

    /**
     * Picks an item of the latest list dialog, passing item as both the position and the id.
     */
    private static void choose(int item) {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getListView().performItemClick(null, item, item);
        await(() -> true);
    }

    @Test
    public void aDailyPillReminderIsStoredListedAndScheduled() {
        Activity list = Robolectric.buildActivity(ReminderViewScreen.class).setup().get();
        // The store starts empty, so the indicator must show the empty text before a reminder is
        // added.
        await(() -> "No reminder available".contentEquals(((TextView) list.findViewById(R.id.loadingIndicator)).getText()));
        click(list, R.id.addReminder);
        Activity add = next(list);
        click(add, R.id.contraceptive);
        choose(0);
        type(add, R.id.description, "Take the pill with breakfast");
        // Submitting before a time is chosen is refused with a toast.
        click(add, R.id.remindBtn);
        assertEquals("No time selected!", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        click(add, R.id.date);
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DATE, 1);
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // updateDate takes a zero-based month, which Calendar.MONTH already is.
        date.updateDate(tomorrow.get(Calendar.YEAR), tomorrow.get(Calendar.MONTH), tomorrow.get(Calendar.DAY_OF_MONTH));
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        click(add, R.id.time);
        TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
        time.updateTime(8, 30);
        time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> true);
        click(add, R.id.remindBtn);
        answerDialog("FEEDBACK");

        ShadowAlarmManager.ScheduledAlarm alarm = Shadows.shadowOf(alarms).getNextScheduledAlarm();
        // The expected trigger is tomorrow at 08:30:00.000 local time; seconds and milliseconds
        // are zeroed, so the screen must zero them too for the exact match.
        Calendar expected = (Calendar) tomorrow.clone();
        expected.set(Calendar.HOUR_OF_DAY, 8);
        expected.set(Calendar.MINUTE, 30);
        expected.set(Calendar.SECOND, 0);
        expected.set(Calendar.MILLISECOND, 0);
        assertEquals(expected.getTimeInMillis(), alarm.getTriggerAtMs());
        // The alarm repeats every AlarmManager.INTERVAL_DAY, which is 86,400,000 ms.
        assertEquals(AlarmManager.INTERVAL_DAY, alarm.getIntervalMs());
        // The row is written asynchronously, so its count is awaited before the stored name is
        // read.
        await(() -> stored().size() == 1);
        assertEquals("Daily Oral Pill", stored().get(0).getContraceptive());

        RecyclerView rows = list.findViewById(R.id.reminderListView);
        // The list screen, still alive behind the add screen, must pick up the new row without
        // being rebuilt.
        await(() -> rows.getAdapter().getItemCount() == 1);
    }

    @Test
    public void aChosenContraceptiveOutlivesARotation() {
        ActivityController<ReminderAddScreen> add = Robolectric.buildActivity(ReminderAddScreen.class).setup();
        add.get().findViewById(R.id.contraceptive).performClick();
        choose(0);
        // recreate destroys and rebuilds the activity as a configuration change does; getting the
        // same missing-time toast afterwards shows the chosen contraceptive survived.
        add.recreate();
        click(add.get(), R.id.remindBtn);
        assertEquals("No time selected!", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theAlarmPostsItsNotification() {
        // Notification id 77 travels as an extra and becomes the id the notification is posted
        // under.
        Intent fired = new Intent(RuntimeEnvironment.getApplication(), AlarmReceiver.class)
                .putExtra("_contraceptive", "Injectable").putExtra("_message", "Clinic visit").putExtra("_notification_id", 77);
        new AlarmReceiver().onReceive(RuntimeEnvironment.getApplication(), fired);
        // The receiver starts the service; the test then runs onHandleIntent itself with the same
        // intent.
        Intent service = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(AlarmNotificationService.class.getName(), service.getComponent().getClassName());
        Robolectric.buildIntentService(AlarmNotificationService.class, service).get().onHandleIntent(service);
        NotificationManager manager = RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);
        Notification notification = Shadows.shadowOf(manager).getNotification(77);
        // The title joins a fixed prefix with the contraceptive extra, and the text is the message
        // extra.
        assertEquals("Lydia Reminder - Injectable", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Clinic visit", notification.extras.getString(Notification.EXTRA_TEXT));
    }

    @Test
    public void stoppingFromTheDetailsRemovesTheReminder() {
        Contraceptive row = new Contraceptive();
        row.setContraceptive("Implant");
        // Date and time are stored as millisecond strings, and id 55 ties the row to the
        // notification posted below.
        row.setDate("" + System.currentTimeMillis());
        row.setTime(row.getDate());
        row.setNotificationId("55");
        new LocalRepository(RuntimeEnvironment.getApplication()).insertContraceptive(row);
        await(() -> stored().size() == 1);
        NotificationManager manager = RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);
        // A notification is posted under id 55 so that stopping has one to cancel.
        manager.notify(55, new Notification());
        Intent fromNotification = new Intent(RuntimeEnvironment.getApplication(), ViewReminderDetails.class)
                .putExtra("_contraceptive", "Implant").putExtra("_message", "Check the implant").putExtra("_notification_id", 55);
        // The screen is created with a different contraceptive and then handed the original intent
        // through newIntent, so showing Implant proves it reads the latest intent.
        ActivityController<ViewReminderDetails> open = Robolectric.buildActivity(ViewReminderDetails.class, new Intent(fromNotification).putExtra("_contraceptive", "IUD")).setup();
        // a later notification tapped while the screen is open shows its own reminder
        open.newIntent(fromNotification);
        Activity details = open.get();
        assertEquals("Implant", ((TextView) details.findViewById(R.id.contraceptive)).getText().toString());
        click(details, R.id.actionBtnStopAlarm);
        // Stopping deletes the row asynchronously, so emptiness is awaited; then no notification
        // may remain and the screen must be finishing.
        await(() -> stored().isEmpty());
        assertEquals(0, Shadows.shadowOf(manager).size());
        assertTrue(details.isFinishing());

        // A fresh screen for the same reminder checks the other button, which opens the calendar.
        Activity again = Robolectric.buildActivity(ViewReminderDetails.class, fromNotification).setup().get();
        click(again, R.id.actionBtnViewCalendar);
        assertEquals(CalendarScreen.class.getName(), Shadows.shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void intervalsFollowMonthsAndYears() {
        ReminderAddScreen add = Robolectric.buildActivity(ReminderAddScreen.class).setup().get();
        // A fixed starting instant of 1,800,000,000,000 ms makes each expected trigger plain
        // addition.
        long start = 1_800_000_000_000L;
        add.triggerAlarmManagerForMonthsInterval(start, 2);
        ShadowAlarmManager.ScheduledAlarm months = Shadows.shadowOf(alarms).getNextScheduledAlarm();
        assertEquals(add.getMillisecondsInMonths(2), months.getIntervalMs());
        assertEquals(start + add.getMillisecondsInMonths(2), months.getTriggerAtMs());
        // A month counts the days of the current month, so in a 31-day month two months are 2 × 31
        // × 86,400,000 = 5,356,800,000 ms, and the value changes with the month the test runs in.
        assertEquals(2 * Calendar.getInstance().getActualMaximum(Calendar.DAY_OF_MONTH) * AlarmManager.INTERVAL_DAY, add.getMillisecondsInMonths(2));
        add.triggerAlarmManagerForIntervalYear(start, 5);
        ShadowAlarmManager.ScheduledAlarm years = Shadows.shadowOf(alarms).getNextScheduledAlarm();
        assertEquals(5 * add.getMillisecondsInAYear(), years.getIntervalMs());
        assertEquals(start + 5 * add.getMillisecondsInAYear(), years.getTriggerAtMs());
        // A year counts the days of the current year, 365 × 86,400,000 = 31,536,000,000 ms or
        // 31,622,400,000 in a leap year, and five years multiply that by 5.
        assertEquals(Calendar.getInstance().getActualMaximum(Calendar.DAY_OF_YEAR) * AlarmManager.INTERVAL_DAY, add.getMillisecondsInAYear());
        await(() -> stored().size() == 2);
        // Each scheduling call also stores a row whose status names the repeat, read here in the
        // order of the calls.
        assertEquals("EVERY 2 MONTH", stored().get(0).getStatus());
        assertEquals("EVERY 5 YEAR", stored().get(1).getStatus());
    }
}
