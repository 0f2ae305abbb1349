/*
 * Activity that lists the stored reminders and is also the screen a tapped reminder notification
 * opens. onCreate builds the toolbar and list, handles the launching intent, then observes
 * LocalRepository's reminder list. A non-empty list goes to ReminderAdapter; an empty or null one
 * falls back to showNotAvailable. An intent carrying a notification id, at creation or through
 * onNewIntent, broadcasts the stop-sound action and removes that notification from the tray. The
 * floating button opens ReminderAddScreen, and the adapter calls back into this activity for
 * dialogs and system services.
 */
package com.norriza.lydiacaresgh.reminder;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.Observer;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norriza.lydiacaresgh.R;
import com.norriza.lydiacaresgh.reminder.rooms.Contraceptive;
import com.norriza.lydiacaresgh.reminder.rooms.LocalRepository;
import com.norriza.lydiacaresgh.screens.DefaultScreen;
import com.norriza.lydiacaresgh.utils.AppPreferences;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.joanzapata.iconify.widget.IconTextView;

import java.util.ArrayList;
import java.util.List;

public class ReminderViewScreen extends DefaultScreen {

    FrameLayout loadingLayout;

    RecyclerView reminderListView;

    IconTextView loadingIndicator;

    FloatingActionButton addReminder;

    LocalRepository localRepository;
    /**
     * Last notification id, contraceptive name and message taken from a launching intent; each is
     * overwritten only when its extra is present.
     */
    int NOTIFICATION_ID;
    private String CONTRACEPTIVE;
    private String DESCRIPTION;




    ReminderAdapter reminderAdapter;


    /**
     * Empty list handed to the adapter at setup; the observer later replaces it through
     * setContraceptives.
     */
    List<Contraceptive> contraceptives = new ArrayList<>();

    Toolbar toolbar;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created before the observer below and before any adapter removal builds its own
        // repository.
        localRepository = new LocalRepository(getApplication());

        setContentView(R.layout.activity_reminder_view_screen);
        setupToolBar();
        // Must precede handleIntent and the observer, which use the adapter, loading layout and
        // add button that setupLayout assigns.
        setupLayout();
        handleIntent(getIntent());
        //Get all the reminder alerts
        localRepository.getAllContraceptivesAlert().observe(ReminderViewScreen.this, new Observer<List<Contraceptive>>() {
            @Override
            public void onChanged(List<Contraceptive> contraceptives) {
                // Null and empty lists are handled alike, through showNotAvailable without
                // refreshing.
                if (contraceptives != null) {
                    if (contraceptives.size() > 0) {
                        reminderAdapter.setContraceptives(contraceptives);
                        loadingLayout.setVisibility(View.GONE);
                        addReminder.show();
                    } else {
                        showNotAvailable(false);
                    }
                } else {
                    showNotAvailable(false);
                }
            }
        });
    }


    public void setupLayout() {

        loadingLayout = (FrameLayout) findViewById(R.id.loadingLayout);
        reminderListView = (RecyclerView) findViewById(R.id.reminderListView);
        loadingIndicator = (IconTextView) findViewById(R.id.loadingIndicator);
        addReminder = (FloatingActionButton) findViewById(R.id.addReminder);
        addReminder.setOnClickListener(v -> callReminderAddIntent());
        // Passing this lets the adapter show dialogs and reach system services through the
        // activity.
        reminderAdapter = new ReminderAdapter(this, contraceptives);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(this);
        reminderListView.setLayoutManager(mLayoutManager);
        reminderListView.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL));
        reminderListView.setAdapter(reminderAdapter);
    }

    private void setupToolBar() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_black_24dp);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(v -> {
            finish();
        });
        if (getSupportActionBar() != null)
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }


    @Override
    protected void onResume() {
        super.onResume();

        // Both branches that change anything hide the loading layout; with no rows and no alarm
        // ever set, nothing changes.
        if (reminderAdapter.getItemCount() == 0) {

            if (AppPreferences.getInstance(this).hasEverSetAlarm()) {
                loadingLayout.setVisibility(View.GONE);
                loadingIndicator.setText("{fa-spinner spin} Please wait!");
                addReminder.hide();
            }
        } else {
            loadingLayout.setVisibility(View.GONE);
            addReminder.show();
        }
    }


    /**
     * Opens ReminderAddScreen in the current task.
     */
    void callReminderAddIntent() {
        Intent intent = new Intent(this, ReminderAddScreen.class);
        startActivity(intent);
    }


    //=============================================================================================
    //======================================CANCEL A SINGLE ALARM==================================
    //=============================================================================================

    /**
     * Cancel an ongoing alarm by id passed from the list
     *
     * @param alarmId id of the notification to clear
     */
    public void stopAlarmManager(int alarmId, PendingIntent pendingIntent) {
        //cancel an alarm manager
        AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);

        // The PendingIntent must equal the scheduled one in request code and target for cancel to
        // remove the alarm.
        if (alarmManager != null) {
            alarmManager.cancel(pendingIntent);
        }
        //END CLOCK SOUND
        LocalBroadcastManager.getInstance(getBaseContext().getApplicationContext())
                .sendBroadcast(new Intent("com.lydiacaresgh.app.STOP_ALARM"));
        //clear notification from the tray
        NotificationManager nMgr = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        if (nMgr != null) {
            //Clear the right notification from the tray sir
            nMgr.cancel(alarmId);
        }

        // The toast is shown even when neither system service was available.
        Toast.makeText(ReminderViewScreen.this, "Reminder Cancelled.", Toast.LENGTH_SHORT).show();

    }


    /**
     * Both branches hide the loading layout and show the add button; they differ only in the
     * indicator text and in the refresh step.
     */
    public void showNotAvailable(boolean refreshed) {
        if (!AppPreferences.getInstance(this).hasEverSetAlarm()) {
            loadingLayout.setVisibility(View.GONE);
            loadingIndicator.setText("No reminder available");

            loadingLayout.setBackgroundColor(getResources().getColor(R.color.accentColor));
            addReminder.show();
        } else {
            loadingLayout.setVisibility(View.GONE);
            loadingIndicator.setText("{fa-spinner spin}\n\n Please wait!");
            loadingLayout.setBackgroundColor(getResources().getColor(R.color.accentColor));
            addReminder.show();

            // With refreshed true, onResume is called directly to re-run its visibility checks;
            // the observer always passes false, so it never gets here.
            if (refreshed)
                onResume();

        }
    }


    @Override
    protected void onNewIntent(Intent intent) {

        // A notification tap reaches an already-open instance here, because the notification
        // intent uses FLAG_ACTIVITY_SINGLE_TOP.
        super.onNewIntent(intent);
        handleIntent(intent);


    }

    private void handleIntent(Intent intent) {

        // The fallback of 1 is never used, since the extra is checked first.
        if (intent != null && intent.hasExtra(AlarmNotificationService.NOTIFICATION_ID))
            NOTIFICATION_ID = intent.getIntExtra(AlarmNotificationService.NOTIFICATION_ID, 1);
        if (intent != null && intent.hasExtra(AlarmNotificationService.CONTRACEPTIVE))
            CONTRACEPTIVE = intent.getStringExtra(AlarmNotificationService.CONTRACEPTIVE);
        if (intent != null && intent.hasExtra(AlarmNotificationService.MESSAGE))
            DESCRIPTION = intent.getStringExtra(AlarmNotificationService.MESSAGE);
        // Only the id extra triggers stopping the sound and clearing the notification; the
        // scheduled alarm itself is left in place.
        if (intent != null && intent.hasExtra(AlarmNotificationService.NOTIFICATION_ID))
            stopAlarmManager(NOTIFICATION_ID);

    }

    /**
     * Stops the sound and removes the tray notification for this id; the toast appears only when
     * NotificationManager is available.
     */
    public void stopAlarmManager(final int notificationId) {

        //END CLOCK SOUND
        LocalBroadcastManager.getInstance(this.getBaseContext().getApplicationContext())
                .sendBroadcast(new Intent("com.lydiacaresgh.app.STOP_ALARM"));
        NotificationManager nMgr = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        if (nMgr != null) {
            //Clear the right notification from the tray sir
            nMgr.cancel(notificationId);
            Toast.makeText(ReminderViewScreen.this, "Reminder Cancelled", Toast.LENGTH_SHORT).show();
        }


    }

}
