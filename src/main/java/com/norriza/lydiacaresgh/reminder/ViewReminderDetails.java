/*
 * Shows a contraceptive reminder's name and message taken from the launching intent, and lets the
 * user stop that alarm. onCreate binds the views, reads the NOTIFICATION_ID, CONTRACEPTIVE and
 * MESSAGE extras into fields, then fills the text views and wires the buttons. When the activity
 * is reused, onNewIntent repeats the read and the refresh. Both buttons go through
 * stopAlarmManager, which deletes the matching database rows, broadcasts a local STOP_ALARM
 * action, cancels the notification and closes the screen. The calendar button then also opens
 * CalendarScreen.
 */
package com.norriza.lydiacaresgh.reminder;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.norriza.lydiacaresgh.R;
import com.norriza.lydiacaresgh.reminder.rooms.LocalRepository;
import com.norriza.lydiacaresgh.screens.CalendarScreen;

public class ViewReminderDetails extends AppCompatActivity {

    /**
     * Filled from the CONTRACEPTIVE and MESSAGE extras; each stays null until such an extra
     * arrives and is then shown as an empty string.
     */
    private String CONTRACEPTIVE;
    private String DESCRIPTION;
    /**
     * Stays 0 when no NOTIFICATION_ID extra arrives, so stopping then deletes rows and cancels the
     * notification with id 0.
     */
    int NOTIFICATION_ID;

    @BindView(R.id.search)SearchView search;
    @BindView(R.id.navIcon)ImageButton navIcon;
    @BindView(R.id.title)TextView title;
    @BindView(R.id.contraceptive)TextView contraceptive;
    @BindView(R.id.description)TextView description;
    @BindView(R.id.actionBtnViewCalendar)Button actionBtnViewCalendar;
    @BindView(R.id.actionBtnStopAlarm)Button actionBtnStopAlarm;


    LocalRepository localRepository;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_remind_details);
        // Binding must come before initViewComponents, which writes to the bound views; a layout
        // lacking one of the ids makes this call throw.
        ButterKnife.bind(this);
        // Extras are read before the views are filled so that initViewComponents can show them.
        handleIntent();
        initViewComponents();

        // Click handlers only run after onCreate returns, so the repository exists by the time
        // stopAlarmManager uses it.
        localRepository = new LocalRepository(getApplication());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent != null && intent.hasExtra(AlarmNotificationService.NOTIFICATION_ID)){
            NOTIFICATION_ID = intent.getIntExtra(AlarmNotificationService.NOTIFICATION_ID, 1);
        }
        if (intent != null && intent.hasExtra(AlarmNotificationService.CONTRACEPTIVE)){
            CONTRACEPTIVE = intent.getStringExtra(AlarmNotificationService.CONTRACEPTIVE);
        }
        if (intent != null && intent.hasExtra(AlarmNotificationService.MESSAGE)){
            DESCRIPTION = intent.getStringExtra(AlarmNotificationService.MESSAGE);
        }
        contraceptive.setText(CONTRACEPTIVE == null ? "" : CONTRACEPTIVE );
        description.setText(DESCRIPTION == null ? "" : DESCRIPTION );
    }

    private void handleIntent() {
        Intent intent = getIntent();
        if (intent != null && intent.hasExtra(AlarmNotificationService.NOTIFICATION_ID)){
            NOTIFICATION_ID = intent.getIntExtra(AlarmNotificationService.NOTIFICATION_ID, 1);
        }
        if (intent != null && intent.hasExtra(AlarmNotificationService.CONTRACEPTIVE)){
            CONTRACEPTIVE = intent.getStringExtra(AlarmNotificationService.CONTRACEPTIVE);
        }
        if (intent != null && intent.hasExtra(AlarmNotificationService.MESSAGE)){
            DESCRIPTION = intent.getStringExtra(AlarmNotificationService.MESSAGE);
        }
    }
    private void initViewComponents() {
        title.setText("CONTRACEPTIVES REMINDER");
        navIcon.setImageResource(R.drawable.ic_option_back_white);
        navIcon.setOnClickListener(view -> finish());
        search.setVisibility(View.GONE);

        contraceptive.setText(CONTRACEPTIVE == null ? "" : CONTRACEPTIVE );
        description.setText(DESCRIPTION == null ? "" : DESCRIPTION );

        // NOTIFICATION_ID is read when the click happens, so an id replaced by onNewIntent is the
        // one stopped.
        actionBtnStopAlarm.setOnClickListener(view ->
                stopAlarmManager(NOTIFICATION_ID)
        );
        actionBtnViewCalendar.setOnClickListener(view -> viewCalendar());



    }

    private void viewCalendar() {
        // stopAlarmManager already calls finish, but execution continues, so the calendar still
        // opens as this screen closes.
        stopAlarmManager(NOTIFICATION_ID);
        startActivity(new Intent(this, CalendarScreen.class));
        finish();
    }

    /**
     * The row delete and the notification cancel use the same id: for id 7, every row whose
     * notification_id is 7 is removed and notification 7 is cancelled. The broadcast itself
     * carries no extras.
     */
    public void stopAlarmManager(int id) {

        //Perform action in database
        localRepository.deleteContraceptiveWithNotificationId(id);

        //Sent Broadcast to trigger manager to stop alarm
        LocalBroadcastManager
                .getInstance(getBaseContext().getApplicationContext())
                .sendBroadcast(new Intent("com.lydiacaresgh.app.STOP_ALARM"));

        //Clear Notification to stop alarm
        NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // getSystemService can return null, so the cancel is guarded.
        if (nm != null) {
            nm.cancel(id);
        }

        Toast.makeText(this,"Alarm Canceled/Stop by User.",Toast.LENGTH_SHORT).show();
        finish();

    }


    @Override
    public void onBackPressed() {
        // Calls finish instead of super, so back only closes this screen.
        finish();
    }

}
