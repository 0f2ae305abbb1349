/*
 * RecyclerView adapter that shows stored contraceptive reminders as rows and handles their stop
 * and remove buttons. Each bound row shows the title, the padded status, and the scheduled day (or
 * "Today") and time, parsed from the stored epoch-millis date. The row's Contraceptive is kept as
 * the buttons' tag. Both buttons open a confirmation dialog through the owning ReminderViewScreen,
 * and every choice silences the alarm sound by a local broadcast. Only confirming removal cancels
 * the AlarmManager alarm and, when cancelReminder reports success, deletes the record through
 * LocalRepository.
 */
package com.norriza.lydiacaresgh.reminder;

import android.annotation.TargetApi;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.icu.util.Calendar;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norriza.lydiacaresgh.R;
import com.norriza.lydiacaresgh.reminder.rooms.Contraceptive;
import com.norriza.lydiacaresgh.reminder.rooms.LocalRepository;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

public class ReminderAdapter extends RecyclerView.Adapter<ReminderAdapter.ItemViewHolder> {
    /**
     * The list reference is used as given, not copied; setContraceptives swaps it.
     */
    private List<Contraceptive> contraceptives;
    /**
     * Owning activity, used as the Context for dialogs, toasts, system services and the
     * Application passed to LocalRepository.
     */
    private ReminderViewScreen reminderViewScreen;

    public ReminderAdapter(ReminderViewScreen reminderViewScreen, List<Contraceptive> contraceptives) {
        this.contraceptives = contraceptives;
        this.reminderViewScreen = reminderViewScreen;

    }

    @NonNull
    @Override
    public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.single_reminder_view, parent, false);
        return new ItemViewHolder(v);
    }

    @TargetApi(Build.VERSION_CODES.N)
    @Override
    public void onBindViewHolder(@NonNull ItemViewHolder holder, int position) {
        // A null entry leaves the recycled row's views exactly as the previous binding set them.
        final Contraceptive contraceptive = contraceptives.get(position);
        if (contraceptive != null) {

            // Day strings are compared as text, so two instants on the same calendar day format
            // identically regardless of time; the trailing space in the pattern is part of the
            // shown text.
            DateFormat sdf = new SimpleDateFormat("dd MMM yyyy ",Locale.ENGLISH);
            DateFormat tf = new SimpleDateFormat("hh:mm a",Locale.ENGLISH);
            Calendar calendarSchedule = Calendar.getInstance();
            Calendar calendarCurrent = Calendar.getInstance();
            // The date is parsed as epoch milliseconds only when it contains no '-'; otherwise the
            // date view is not set and calendarSchedule stays at the current time.
            if(!contraceptive.getDate().contains("-")){
                calendarSchedule.setTimeInMillis(Long.parseLong(contraceptive.getDate()));
                calendarCurrent.setTimeInMillis(System.currentTimeMillis());
                // Equal day strings, such as a schedule later today, show "Today"; a schedule on
                // any other day shows the formatted day itself.
                if (sdf.format(calendarSchedule.getTime()).equalsIgnoreCase(sdf.format(calendarCurrent.getTime()))) {
                    holder.item_date.setText("Today");
                } else {
                    holder.item_date.setText(sdf.format(calendarSchedule.getTime()));
                }
            }
            holder.item_title.setText(contraceptive.getContraceptive());
            // The status is padded with two spaces on each side before display.
            holder.item_status.setText(String.format("  %s  ", contraceptive.getStatus()));

            // Pattern "hh:mm a" renders 14:05 as "02:05 PM" in English.
            holder.item_time.setText(tf.format(calendarSchedule.getTime()));
            // Tags let the click listeners read the reminder from the clicked view rather than
            // from a position that may have shifted.
            holder.item_action.setTag(contraceptive);
            holder.item_remove.setTag(contraceptive);
            holder.item_action.setOnClickListener(v -> {

                if (v.getTag() != null && v.getTag() instanceof Contraceptive) {
                    try {
                        // Both dialog buttons only stop the sound; the reminder's alarm stays
                        // scheduled and the record is kept.
                        reminderViewScreen.showMessage(reminderViewScreen, "ALERT", "Do you really want to stop this reminder?"
                                , "Stop Reminder Alarm", (dialog, which) -> {
                                    stopSound();
                                    dialog.dismiss();

                                }
                                , "Dismiss", (dialog, which) -> {
                                    stopSound();
                                    dialog.dismiss();
                                });
                    } catch (Exception e) {
                        stopSound();
                        e.printStackTrace();
                        Toast.makeText(reminderViewScreen, "Unable to clear reminder \n" + e.getLocalizedMessage(), Toast.LENGTH_SHORT)
                                .show();

                    }
                }


            });

            holder.item_remove.setOnClickListener(v -> {

                if (v.getTag() != null && v.getTag() instanceof Contraceptive) {
                    Contraceptive contra = (Contraceptive) v.getTag();
                    try {
                        reminderViewScreen.showMessage(reminderViewScreen, "ALERT",
                                "This action will remove this reminder from the list of reminders and will no longer be effective or available. Do you really want to remove it?",
                                 "Remove Reminder", (dialog, which) -> {
                                    stopSound();
                                    dialog.dismiss();
                                    // The record is deleted only when cancelReminder returns true,
                                    // which happens whenever AlarmManager is available.
                                    if (cancelReminder(contra)) {
                                        // A fresh repository is built on each removal from the
                                        // activity's Application.
                                        LocalRepository localRepository = new LocalRepository(reminderViewScreen.getApplication());
                                        localRepository.deleteContraceptive(contra);
                                        Toast.makeText(reminderViewScreen, " Reminder cleared successfully", Toast.LENGTH_SHORT).show();

                                    }else {
                                        Toast.makeText(reminderViewScreen, "Unable to clear reminder", Toast.LENGTH_SHORT).show();
                                    }

                                }
                                , "Dismiss", (dialog, which) -> {
                                    stopSound();
                                    dialog.dismiss();
                                });
                    } catch (Exception e) {
                        stopSound();
                        e.printStackTrace();
                        Toast.makeText(reminderViewScreen, "Unable to clear reminder \n" + e.getLocalizedMessage(), Toast.LENGTH_SHORT)
                                .show();

                    }
                }

            });

        }
    }

    /**
     * Local broadcast with the stop-alarm action that ReminderViewScreen also sends; it reaches
     * only receivers registered in this process.
     */
    private void stopSound() {
        LocalBroadcastManager.getInstance(reminderViewScreen.getBaseContext().getApplicationContext())
                .sendBroadcast(new Intent("com.lydiacaresgh.app.STOP_ALARM"));
    }

    /**
     * Rebuilds a PendingIntent equal to the scheduled one, since AlarmManager matches on request
     * code and intent target and ignores extras. A non-numeric notification id throws
     * NumberFormatException. The result is true whenever AlarmManager exists, whether or not a
     * matching alarm was pending.
     */
    boolean cancelReminder(final Contraceptive contraceptive) {
        stopSound();
        Intent cancelIntent = new Intent(reminderViewScreen.getBaseContext(), AlarmReceiver.class);
        cancelIntent.putExtra(AlarmNotificationService.CONTRACEPTIVE, contraceptive.getContraceptive());
        cancelIntent.putExtra(AlarmNotificationService.MESSAGE, contraceptive.getNote());
        cancelIntent.putExtra(AlarmNotificationService.NOTIFICATION_ID, Integer.parseInt(contraceptive.getNotificationId()));

        // The request code must be the same notification id used when scheduling, or cancel finds
        // no match; flags 0 returns the existing PendingIntent or creates a new one.
        PendingIntent cancelPendingIntent = PendingIntent.getBroadcast(reminderViewScreen.getBaseContext(), Integer.parseInt(contraceptive.getNotificationId()), cancelIntent, 0);
        AlarmManager alarmManager = (AlarmManager) reminderViewScreen.getSystemService(Context.ALARM_SERVICE);
        if (alarmManager != null) {
            alarmManager.cancel(cancelPendingIntent);
            return true;
        }
        return false;
    }


    @Override
    public int getItemCount() {
        // A null list is shown as zero rows instead of failing.
        return contraceptives != null ? contraceptives.size() : 0;
    }

    /**
     * Caches the row's child views once per inflated row so binding does no lookups.
     */
    public class ItemViewHolder extends RecyclerView.ViewHolder {


        TextView item_title;
        TextView item_status;
        RelativeLayout itemsHolder;
        TextView item_date;
        TextView item_time;
        TextView item_action;
        TextView item_remove;


        public ItemViewHolder(@NonNull View itemView) {
            super(itemView);

            itemsHolder = itemView.findViewById(R.id.itemsHolder);
            item_title = itemView.findViewById(R.id.item_title);
            item_status = itemView.findViewById(R.id.item_status);
            item_date = itemView.findViewById(R.id.item_date);
            item_time = itemView.findViewById(R.id.item_time);
            item_action = itemView.findViewById(R.id.item_action);
            item_remove = itemView.findViewById(R.id.item_remove);

        }


    }


    public ReminderViewScreen getReminderViewScreen() {
        return reminderViewScreen;
    }

    public void setReminderViewScreen(ReminderViewScreen reminderViewScreen) {
        this.reminderViewScreen = reminderViewScreen;
    }

    public List<Contraceptive> getContraceptives() {
        return contraceptives;
    }

    /**
     * Replaces the list reference and redraws all rows; it is called from ReminderViewScreen's
     * repository observer.
     */
    public void setContraceptives(List<Contraceptive> contraceptives) {
        this.contraceptives = contraceptives;
        notifyDataSetChanged();
    }
}
