/*
 * Lets the user pick a contraceptive method, a start date and either a time of day (daily pill) or
 * a repeat interval. It then schedules an AlarmManager broadcast to AlarmReceiver and stores a
 * matching Contraceptive record through LocalRepository. Picker dialogs fill selectedContraceptive
 * and selectedDuration, while the date picker fragment and TimeSetter hold the chosen date and
 * time. setReminder validates these, builds a timestamp with buildTimeStampV2 and passes it to one
 * of the trigger methods. When the screen receives an intent carrying NOTIFICATION_ID, it instead
 * cancels that alarm and notification through stopAlarmManager and broadcasts a local stop action.
 */
package com.norriza.lydiacaresgh.reminder;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SearchView;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.norriza.lydiacaresgh.R;
import com.norriza.lydiacaresgh.reminder.rooms.Contraceptive;
import com.norriza.lydiacaresgh.reminder.rooms.LocalRepository;
import com.norriza.lydiacaresgh.screens.BaseScreen;
import com.norriza.lydiacaresgh.screens.MyDatePickerFragment;
import com.norriza.lydiacaresgh.utils.AppPreferences;
import com.norriza.lydiacaresgh.utils.TimeSetter;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;

/**
 * The view fields below are injected by ButterKnife.bind in onCreate, so they stay null until that
 * call. The selection fields carry the user's choices from the dialogs to setReminder.
 */
public class ReminderAddScreen extends BaseScreen
{

    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.navIcon)
    ImageButton navIcon;
    @BindView(R.id.search)
    SearchView search;
    @BindView(R.id.contraceptive)
    EditText contraceptive;
    @BindView(R.id.date)
    EditText date;
    @BindView(R.id.duration)
    EditText duration;

    @BindView(R.id.description)
    EditText description;

    /**
     * Created once in initViewComponents around the time field. setReminder asks it for the chosen
     * time as an hour:minute string without AM/PM, which buildTimeStampV2 then splits on the
     * colon.
     */
    TimeSetter timeSetter;
    @BindView(R.id.time)
    EditText time;
    @BindView(R.id.remindBtn)
    Button remindBtn;
    /**
     * Order matters: showContraceptives and setReminder address the methods by index (0 daily
     * pill, 1 injectable, 2 implant, 3 IUD). The labels are also what the contraceptive field
     * shows and what setReminder compares back against.
     */
    final String CONTRACEPTIVES[] = new String[]{"Daily Oral Pill", "Injectable", "Implant", "IUD"};
    /**
     * setReminder matches these labels exactly with contentEquals: index 0 schedules every 5 years
     * and index 1 every 10 years.
     */
    final String DURATION_IUD[] = new String[]{"Every 5 Years", "Every 10years"};
    /**
     * Index 0 schedules every 3 years and index 1 every 5 years; the chosen label is compared
     * exactly in setReminder.
     */
    final String DURATION_IMPLANT[] = new String[]{"Every 3 Years", "Every 5years"};
    /**
     * Indexes 0, 1 and 2 map to repeat intervals of 1, 2 and 3 months in setReminder.
     */
    final String DURATION_INJECTABLE[] = new String[]{"Every month", "Every 2 months", "Every 3 months"};

    /**
     * Both start null. The dialogs set them to an exact array entry, or to the empty string in
     * their default branches.
     */
    String selectedContraceptive, selectedDuration;
    /**
     * Filled inside setReminder. The date comes from the picker fragment. The time comes from
     * TimeSetter for the daily pill and is fixed at 07:00 for the other methods.
     */
    String selectedTime, selectedDate;
    /**
     * Built lazily by the getStringTime methods on first use and kept for later calls.
     */
    SimpleDateFormat mFormat;
    /**
     * Replaced by a new fragment on every tap of the date field, so it refers to the latest
     * picker. While it is null, setReminder reports that no date is selected.
     */
    private MyDatePickerFragment datePicker;
    private static final int ALARM_REQUEST_CODE = 133;
    /**
     * Holds the PendingIntent of the most recent schedule; each trigger method overwrites it.
     */
    private PendingIntent pendingIntent;
    LocalRepository localRepository;
    /**
     * Id read from an incoming stop intent and passed to stopAlarmManager to remove that
     * notification.
     */
    int NOTIFICATION_ID;
    /**
     * Position of the chosen duration in the list shown, or -1 when a pick falls through to a
     * default branch.
     */
    int selectedDurationIndex;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.reminder_screen);
        // Binding needs the layout inflated by setContentView, and it must come before
        // initViewComponents uses any view field.
        ButterKnife.bind(this);
        initViewComponents();
        // A stop request from a reminder is acted on right away. stopAlarmManager does not use
        // localRepository, so it can run before the repository is created.
        handleIntent();
        // Every trigger method inserts through this repository. It is assigned before onCreate
        // returns, so it exists before the remind button can be pressed.
        localRepository = new LocalRepository(getApplication());
    }

    @Override
    protected void onNewIntent(Intent intent)
    {
        // Handles an intent delivered to an instance that is already running. getIntent() still
        // returns the original launch intent, so the new intent is read directly, with the same
        // steps as handleIntent.
        super.onNewIntent(intent);
        if (intent != null && intent.hasExtra(AlarmNotificationService.NOTIFICATION_ID))
        {
            // The default of 1 is returned only if the extra exists but is not an int, since
            // hasExtra was checked first.
            NOTIFICATION_ID = intent.getIntExtra(AlarmNotificationService.NOTIFICATION_ID, 1);
            // The PendingIntent extra is keyed by the class's simple name. Without it only the
            // notification is cancelled, and the stop broadcast is still sent.
            if (intent.getParcelableExtra(PendingIntent.class.getSimpleName()) != null)
            {
                PendingIntent pendingIntent = intent.getParcelableExtra(PendingIntent.class.getSimpleName());
                stopAlarmManager(NOTIFICATION_ID, pendingIntent);
            } else
            {
                stopAlarmManager(NOTIFICATION_ID, null);
            }
        }
    }

    private void handleIntent()
    {
        Intent intent = getIntent();
        // An intent carrying the NOTIFICATION_ID extra means the screen was opened from a reminder.
        // It stops that reminder instead of creating a new one.
        if (intent != null && intent.hasExtra(AlarmNotificationService.NOTIFICATION_ID))
        {
            NOTIFICATION_ID = intent.getIntExtra(AlarmNotificationService.NOTIFICATION_ID, 1);
            if (intent.getParcelableExtra(PendingIntent.class.getSimpleName()) != null)
            {
                PendingIntent pendingIntent = intent.getParcelableExtra(PendingIntent.class.getSimpleName());
                stopAlarmManager(NOTIFICATION_ID, pendingIntent);
            } else
            {
                stopAlarmManager(NOTIFICATION_ID, null);
            }
        }
    }

    private void initViewComponents()
    {
        // Sets up the shared header for this screen: a fixed title, a back icon that finishes the
        // activity, and a hidden search view.
        title.setText("REMINDER");
        navIcon.setImageResource(R.drawable.ic_option_back_white);
        navIcon.setOnClickListener(view -> finish());
        search.setVisibility(View.GONE);

        // Taps on duration, date and contraceptive open dialogs. The time field, by contrast, is
        // handed to TimeSetter immediately rather than on tap.
        duration.setOnClickListener(view -> showDuration(view));
        date.setOnClickListener(view -> showDate(view));
        contraceptive.setOnClickListener(view -> showContraceptives(view));
        showTime();
        remindBtn.setOnClickListener(view -> setReminder(view));
    }

    /**
     * Validates the form for the chosen method and schedules at most one alarm series. The daily
     * pill repeats each day at the picked time. Injectable repeats every 1–3 months, and implant
     * and IUD every 3, 5 or 10 years, all three at 07:00. Each failed check shows a toast and
     * returns without scheduling; otherwise a dialog appears whose button finishes the screen.
     */
    @RequiresApi(api = Build.VERSION_CODES.GINGERBREAD)
    private void setReminder(View v)
    {
        // An empty contraceptive field stops here, before any branch reads selectedContraceptive.
        if (contraceptive.getText() == null || (contraceptive.getText() != null && TextUtils.isEmpty(contraceptive.getText())))
        {
            Toast.makeText(ReminderAddScreen.this, "No Contraceptive selected!", Toast.LENGTH_LONG).show();
            return;
        }
        // The field text is filled from the chooser dialog with the chosen label. After the screen
        // is recreated (e.g. rotated) only the text is restored, so the choice is read back from it.
        if (selectedContraceptive == null)
        {
            // From here on selectedContraceptive is non-null, so the equals calls below cannot
            // throw.
            selectedContraceptive = contraceptive.getText().toString();
        }
        // The injectable branch ignores case while the other branches need an exact match. Text
        // matching none of the four labels falls through every branch, and nothing happens.
        if (selectedContraceptive.equals(CONTRACEPTIVES[0]))
        {
            // The daily pill checks the visible field texts first, then the picker objects that
            // actually hold the values.
            if (time.getText() == null || (time.getText() != null && TextUtils.isEmpty(time.getText())))
            {
                Toast.makeText(ReminderAddScreen.this, "No time selected!", Toast.LENGTH_LONG).show();
                return;
            }
            if (date.getText() == null || (date.getText() != null && TextUtils.isEmpty(date.getText())))
            {
                Toast.makeText(ReminderAddScreen.this, "No date selected!", Toast.LENGTH_LONG).show();
                return;
            }
            // Both helpers must exist. timeSetter is created in onCreate, while datePicker exists
            // only once the date field has been tapped in this instance.
            if (timeSetter != null && datePicker != null)
            {
                selectedTime = timeSetter.getSelectedTime_No_AM_PM();
                if (datePicker != null)
                {
                    selectedDate = datePicker.getActualDate();
                }
                // The picker can have been opened without a date being chosen, in which case
                // getActualDate yields nothing usable and the reminder is refused.
                if (selectedDate == null || TextUtils.isEmpty(selectedDate))
                {
                    Toast.makeText(ReminderAddScreen.this, "No date selected!", Toast.LENGTH_LONG).show();
                    return;
                }
                if (selectedTime == null || TextUtils.isEmpty(selectedTime))
                {
                    Toast.makeText(ReminderAddScreen.this, "No time selected!", Toast.LENGTH_LONG).show();
                    return;
                }

                // Example: a picked day parsed as local midnight plus the time 21:30 gives that
                // day at 21:30, in epoch milliseconds.
                long timeMillis = buildTimeStampV2(selectedDate, selectedTime);

                Date now = new Date(System.currentTimeMillis());

                // A start later than now passes outright. A start that is not later passes only if
                // it falls on today's calendar day, compared as MM/dd/yyyy strings. Picking today
                // at 07:00 when it is now 09:00 is accepted, while any earlier day is rejected.
                boolean selected_longer_than_today = new Date(timeMillis).after(now);
                SimpleDateFormat fmt_date = new SimpleDateFormat("MM/dd/yyyy", Locale.ENGLISH);
                String selected_date_str = fmt_date.format(new Date(timeMillis));
                String today_date_str = fmt_date.format(new Date(System.currentTimeMillis()));
                if (selected_date_str != null)
                {
                    if (!selected_longer_than_today && !(selected_date_str.equals(today_date_str)))
                    {
                        Toast.makeText(ReminderAddScreen.this, "Sorry! selected date must be greater or equal to today's date.", Toast.LENGTH_LONG).show();
                        return;
                    }

                }

                // The timestamp is rebuilt from the same strings and equals timeMillis. The first
                // delivery is at the chosen moment; if that moment has already passed today,
                // AlarmManager delivers it at once.
                triggerAlarmManagerForDaily(buildTimeStampV2(selectedDate, selectedTime));

                showMessage(ReminderAddScreen.this,
                        "FEEDBACK",
                        "Reminder has been set successfully!",
                        "Return",
                        (dialog, which) -> {

                            // Only the daily branch records in preferences that an alarm has been
                            // set, and only when the dialog's button is pressed.
                            AppPreferences.getInstance(ReminderAddScreen.this).setEverSetAlarm(true, true);

                            finish();
                        });
            } else if (datePicker == null)
            {
                // Reached when the date field has text but no picker exists in this instance, for
                // example when the text was restored without the fragment reference.
                Toast.makeText(ReminderAddScreen.this, "No date selected!", Toast.LENGTH_LONG).show();
            } else if (timeSetter == null)
            {
                Toast.makeText(ReminderAddScreen.this, "No time selected!", Toast.LENGTH_LONG).show();
            }

        } else if (selectedContraceptive.equalsIgnoreCase(CONTRACEPTIVES[1]))
        {
            // Injectable path: the duration must be present both in the field text and in
            // selectedDuration. On failure the field is cleared so the next attempt starts from an
            // empty duration.
            if (duration.getText() == null || (duration.getText() != null && TextUtils.isEmpty(duration.getText())))
            {
                duration.setText("");
                Toast.makeText(ReminderAddScreen.this, "No duration selected!", Toast.LENGTH_LONG).show();
                return;
            }
            if (selectedDuration == null || TextUtils.isEmpty(selectedDuration))
            {
                duration.setText("");
                Toast.makeText(ReminderAddScreen.this, "No duration selected!", Toast.LENGTH_LONG).show();
                return;
            }

            if (date.getText() == null || (date.getText() != null && TextUtils.isEmpty(date.getText())))
            {
                Toast.makeText(ReminderAddScreen.this, "No date selected!", Toast.LENGTH_LONG).show();
                return;
            }
            // The date string is read from the picker, not from the field text, so the picker must
            // have been opened in this instance.
            if (datePicker == null)
            {
                Toast.makeText(ReminderAddScreen.this, "No date selected!", Toast.LENGTH_LONG).show();
                return;
            }

            selectedDate = datePicker.getActualDate();

            if (selectedDate == null || TextUtils.isEmpty(selectedDate))
            {
                Toast.makeText(ReminderAddScreen.this, "No date selected!", Toast.LENGTH_LONG).show();
                return;
            }

            // Non-daily methods hide the time field, so their reminders fire at 07:00 on the
            // picked day.
            selectedTime = "07:00";

            long timeMillis = buildTimeStampV2(selectedDate, selectedTime);

            Date now = new Date(System.currentTimeMillis());

            // The same today-or-later rule as in the daily branch, applied to the 07:00 timestamp.
            boolean selected_longer_than_today = new Date(timeMillis).after(now);
            SimpleDateFormat fmt_date = new SimpleDateFormat("MM/dd/yyyy", Locale.ENGLISH);
            String selected_date_str = fmt_date.format(new Date(timeMillis));
            String today_date_str = fmt_date.format(new Date(System.currentTimeMillis()));

            if (selected_date_str != null)
            {
                if (!selected_longer_than_today && !(selected_date_str.equals(today_date_str)))
                {
                    Toast.makeText(ReminderAddScreen.this, "Sorry! selected date must be greater or equal to today's date.", Toast.LENGTH_LONG).show();
                    return;
                }

            }

            /*interval timers every specific months*/

            if (selectedDuration.contentEquals(DURATION_INJECTABLE[0]))
            {
                // The first alarm fires one interval after the chosen start, not on the start
                // itself. For example, a 1-month injectable picked in a 30-day month first fires
                // 30 days later.
                triggerAlarmManagerForMonthsInterval(buildTimeStampV2(selectedDate, selectedTime), 1);
            } else if (selectedDuration.contentEquals(DURATION_INJECTABLE[1]))
            {
                triggerAlarmManagerForMonthsInterval(buildTimeStampV2(selectedDate, selectedTime), 2);
            } else if (selectedDuration.contentEquals(DURATION_INJECTABLE[2]))
            {
                triggerAlarmManagerForMonthsInterval(buildTimeStampV2(selectedDate, selectedTime), 3);
            }

            // Non-daily branches finish the screen without touching preferences.
            showMessage(ReminderAddScreen.this,
                    "FEEDBACK",
                    "Reminder has been set successfully!",
                    "Return",
                    (dialog, which) -> finish());

        } else if (selectedContraceptive.equals(CONTRACEPTIVES[2]))
        {
            // Implant path: the same duration and date checks as for the injectable; only the
            // interval mapping below differs.
            if (duration.getText() == null || (duration.getText() != null && TextUtils.isEmpty(duration.getText())))
            {
                duration.setText("");
                Toast.makeText(ReminderAddScreen.this, "No duration selected!", Toast.LENGTH_LONG).show();
                return;
            }
            if (selectedDuration == null || TextUtils.isEmpty(selectedDuration))
            {
                duration.setText("");
                Toast.makeText(ReminderAddScreen.this, "No duration selected!", Toast.LENGTH_LONG).show();
                return;
            }

            if (date.getText() == null || (date.getText() != null && TextUtils.isEmpty(date.getText())))
            {
                Toast.makeText(ReminderAddScreen.this, "No date selected!", Toast.LENGTH_LONG).show();
                return;
            }
            if (datePicker == null)
            {
                Toast.makeText(ReminderAddScreen.this, "No date selected!", Toast.LENGTH_LONG).show();
                return;
            }

            selectedDate = datePicker.getActualDate();

            if (selectedDate == null || TextUtils.isEmpty(selectedDate))
            {
                Toast.makeText(ReminderAddScreen.this, "No date selected!", Toast.LENGTH_LONG).show();
                return;
            }

            selectedTime = "07:00";

            long timeMillis = buildTimeStampV2(selectedDate, selectedTime);

            Date now = new Date(System.currentTimeMillis());

            boolean selected_longer_than_today = new Date(timeMillis).after(now);
            SimpleDateFormat fmt_date = new SimpleDateFormat("MM/dd/yyyy", Locale.ENGLISH);
            String selected_date_str = fmt_date.format(new Date(timeMillis));
            String today_date_str = fmt_date.format(new Date(System.currentTimeMillis()));

            if (selected_date_str != null)
            {
                if (!selected_longer_than_today && !(selected_date_str.equals(today_date_str)))
                {
                    Toast.makeText(ReminderAddScreen.this, "Sorry! selected date must be greater or equal to today's date.", Toast.LENGTH_LONG).show();
                    return;
                }

            }

            if (selectedDuration.contentEquals(DURATION_IMPLANT[0]))
            {
                // Implant labels map to 3 or 5 years. Each year is measured as the length of the
                // current calendar year.
                triggerAlarmManagerForIntervalYear(buildTimeStampV2(selectedDate, selectedTime), 3);
            } else if (selectedDuration.contentEquals(DURATION_IMPLANT[1]))
            {
                triggerAlarmManagerForIntervalYear(buildTimeStampV2(selectedDate, selectedTime), 5);
            }

            showMessage(ReminderAddScreen.this,
                    "FEEDBACK",
                    "Reminder has been set successfully!",
                    "Return",
                    (dialog, which) -> finish());

        } else if (selectedContraceptive.equals(CONTRACEPTIVES[3]))
        {
            // IUD path: the same duration and date checks as the other interval methods.
            if (duration.getText() == null || (duration.getText() != null && TextUtils.isEmpty(duration.getText())))
            {
                duration.setText("");
                Toast.makeText(ReminderAddScreen.this, "No duration selected!", Toast.LENGTH_LONG).show();
                return;
            }
            if (selectedDuration == null || TextUtils.isEmpty(selectedDuration))
            {
                duration.setText("");
                Toast.makeText(ReminderAddScreen.this, "No duration selected!", Toast.LENGTH_LONG).show();
                return;
            }

            if (date.getText() == null || (date.getText() != null && TextUtils.isEmpty(date.getText())))
            {
                Toast.makeText(ReminderAddScreen.this, "No date selected!", Toast.LENGTH_LONG).show();
                return;
            }
            if (datePicker == null)
            {
                Toast.makeText(ReminderAddScreen.this, "No date selected!", Toast.LENGTH_LONG).show();
                return;
            }

            selectedDate = datePicker.getActualDate();

            if (selectedDate == null || TextUtils.isEmpty(selectedDate))
            {
                Toast.makeText(ReminderAddScreen.this, "No date selected!", Toast.LENGTH_LONG).show();
                return;
            }

            selectedTime = "07:00";

            long timeMillis = buildTimeStampV2(selectedDate, selectedTime);

            Date now = new Date(System.currentTimeMillis());

            boolean selected_longer_than_today = new Date(timeMillis).after(now);
            SimpleDateFormat fmt_date = new SimpleDateFormat("MM/dd/yyyy", Locale.ENGLISH);
            String selected_date_str = fmt_date.format(new Date(timeMillis));
            String today_date_str = fmt_date.format(new Date(System.currentTimeMillis()));

            if (selected_date_str != null)
            {
                if (!selected_longer_than_today && !(selected_date_str.equals(today_date_str)))
                {
                    Toast.makeText(ReminderAddScreen.this, "Sorry! selected date must be greater or equal to today's date.", Toast.LENGTH_LONG).show();
                    return;
                }

            }


            // IUD labels map to 5 or 10 years. The 5-year case shares its branch in
            // triggerAlarmManagerForIntervalYear with the implant's 5-year case.
            if (selectedDuration.contentEquals(DURATION_IUD[0]))
            {
                triggerAlarmManagerForIntervalYear(buildTimeStampV2(selectedDate, selectedTime), 5);
            } else if (selectedDuration.contentEquals(DURATION_IUD[1]))
            {
                triggerAlarmManagerForIntervalYear(buildTimeStampV2(selectedDate, selectedTime), 10);
            }

            showMessage(ReminderAddScreen.this,
                    "FEEDBACK",
                    "Reminder has been set successfully!",
                    "Return",
                    (dialog, which) -> finish());
        }
    }

    /**
     * Opens a list of the four methods. A pick sets selectedContraceptive, shows only the fields
     * that method needs, clears old date, time and duration text, and writes the label into the
     * contraceptive field.
     */
    private void showContraceptives(View v)
    {
        // Duration text is cleared as soon as the dialog opens, even if it is dismissed without a
        // pick.
        duration.setText("");
        AlertDialog.Builder builder = new AlertDialog.Builder(ReminderAddScreen.this);
        builder.setTitle("Choose Contraceptive");

        builder.setItems(CONTRACEPTIVES, (dialog1, which) ->
        {
            switch (which)
            {
                case 0:
                    selectedContraceptive = CONTRACEPTIVES[0];
                    // The daily pill needs a time and a date but no duration.
                    duration.setVisibility(View.GONE);
                    duration.setText("");
                    time.setVisibility(View.VISIBLE);
                    time.setText("");
                    date.setVisibility(View.VISIBLE);
                    date.setText("");
                    break;
                case 1:
                    selectedContraceptive = CONTRACEPTIVES[1];
                    // The other methods need a duration and a date. Their time is fixed later in
                    // setReminder.
                    duration.setVisibility(View.VISIBLE);
                    time.setVisibility(View.GONE);
                    date.setVisibility(View.VISIBLE);
                    date.setText("");
                    duration.setText("");
                    break;
                case 2:
                    selectedContraceptive = CONTRACEPTIVES[2];
                    duration.setVisibility(View.VISIBLE);
                    time.setVisibility(View.GONE);
                    date.setVisibility(View.VISIBLE);
                    date.setText("");
                    duration.setText("");
                    break;
                case 3:
                    selectedContraceptive = CONTRACEPTIVES[3];
                    duration.setVisibility(View.VISIBLE);
                    time.setVisibility(View.GONE);
                    date.setVisibility(View.VISIBLE);
                    date.setText("");
                    duration.setText("");
                    break;
                default:
                    date.setText("");
                    duration.setText("");
                    time.setText("");
                    selectedContraceptive = "";
                    Toast.makeText(ReminderAddScreen.this, "No contraceptive selected", Toast.LENGTH_LONG).show();
                    break;

            }
            // The field shows the stored label, which setReminder later reads back and compares
            // against the array.
            contraceptive.setText(selectedContraceptive);
        });
        AlertDialog dialog = builder.create();
        dialog.show();

    }


    /**
     * Offers the duration list that matches the chosen method. For the daily pill none of the
     * branches match, so no dialog opens.
     */
    private void showDuration(View v)
    {

        // Without a method there is no list to show, so a message is shown instead.
        if (selectedContraceptive == null || TextUtils.isEmpty(selectedContraceptive))
        {
            showMessage(ReminderAddScreen.this,
                    "INVALID INPUT",
                    "Sorry, No contraceptive selected. Please do so to continue");

        } else
        {
            if (selectedContraceptive.contentEquals(CONTRACEPTIVES[1]))
            {
                AlertDialog.Builder builder = new AlertDialog.Builder(ReminderAddScreen.this);
                builder.setTitle("Choose Duration");

                builder.setItems(DURATION_INJECTABLE, (dialog1, which) ->
                {
                    // Cleared before the switch so that an index matching no case leaves no
                    // earlier choice behind.
                    selectedDuration = "";
                    selectedDurationIndex = -1;
                    switch (which)
                    {
                        case 0:
                            selectedDuration = DURATION_INJECTABLE[0];
                            selectedDurationIndex = 0;
                            break;
                        case 1:
                            selectedDuration = DURATION_INJECTABLE[1];
                            selectedDurationIndex = 1;
                            break;
                        case 2:
                            selectedDuration = DURATION_INJECTABLE[2];
                            selectedDurationIndex = 2;
                            break;
                        default:
                            selectedDurationIndex = -1;
                            selectedDuration = "";
                            Toast.makeText(ReminderAddScreen.this, "No contraceptive selected", Toast.LENGTH_LONG).show();
                            break;
                    }

                    // The field text and selectedDuration are set together, since setReminder
                    // checks both.
                    duration.setText(selectedDuration);
                });
                AlertDialog dialog = builder.create();
                dialog.show();

            } else if (selectedContraceptive.contentEquals(CONTRACEPTIVES[2]))
            {
                AlertDialog.Builder builder = new AlertDialog.Builder(ReminderAddScreen.this);
                builder.setTitle("Choose Duration");

                builder.setItems(DURATION_IMPLANT, (dialog1, which) ->
                {
                    selectedDuration = "";
                    selectedDurationIndex = -1;
                    switch (which)
                    {
                        case 0:
                            selectedDuration = DURATION_IMPLANT[0];
                            selectedDurationIndex = 0;
                            break;
                        case 1:
                            selectedDuration = DURATION_IMPLANT[1];
                            selectedDurationIndex = 1;
                            break;
                        default:
                            selectedDurationIndex = -1;
                            selectedDuration = "";
                            Toast.makeText(ReminderAddScreen.this, "No contraceptive selected", Toast.LENGTH_LONG).show();
                            break;
                    }

                    duration.setText(selectedDuration);
                });
                AlertDialog dialog = builder.create();
                dialog.show();
            } else if (selectedContraceptive.contentEquals(CONTRACEPTIVES[3]))
            {
                AlertDialog.Builder builder = new AlertDialog.Builder(ReminderAddScreen.this);
                builder.setTitle("Choose Duration");

                builder.setItems(DURATION_IUD, (dialog1, which) ->
                {
                    selectedDuration = "";
                    selectedDurationIndex = -1;
                    switch (which)
                    {
                        case 0:
                            selectedDuration = DURATION_IUD[0];
                            selectedDurationIndex = 0;
                            break;
                        case 1:
                            selectedDuration = DURATION_IUD[1];
                            selectedDurationIndex = 1;
                            break;
                        default:
                            selectedDurationIndex = -1;
                            selectedDuration = "";
                            Toast.makeText(ReminderAddScreen.this, "No contraceptive selected", Toast.LENGTH_LONG).show();
                            break;
                    }

                    duration.setText(selectedDuration);
                });
                AlertDialog dialog = builder.create();
                dialog.show();
            }

        }
    }

    private void showTime()
    {
        // Called once from initViewComponents; setReminder later asks this object for the chosen
        // time.
        timeSetter = new TimeSetter(time);
    }

    private void showDate(View v)
    {
        // Each tap builds a new picker tied to the date field and replaces datePicker, so
        // setReminder reads the date from whichever picker was shown last.
        datePicker = new MyDatePickerFragment();
        datePicker.onDateSelected(date);
        datePicker.show(getSupportFragmentManager(), "date picker");
    }

    /**
     * Schedules a single, non-repeating alarm alarmTimeInSeconds from now. Unlike the other
     * triggers, it does not put the NOTIFICATION_ID extra into the intent.
     */
    public void triggerAlarmManager(int alarmTimeInSeconds)
    {
        // The cast keeps only the low 32 bits of the clock, so the id can be negative. It serves
        // as the request code and as the stored notification id.
        final int id = (int) System.currentTimeMillis();
        Calendar instance = Calendar.getInstance();

        // Example: alarmTimeInSeconds 60 sets the trigger one minute after now.
        instance.add(Calendar.SECOND, alarmTimeInSeconds);

        Intent intent = new Intent(ReminderAddScreen.this, AlarmReceiver.class);
        intent.putExtra(AlarmNotificationService.CONTRACEPTIVE, selectedContraceptive);
        intent.putExtra(AlarmNotificationService.MESSAGE, description.getText().toString());
        pendingIntent = PendingIntent.getBroadcast(ReminderAddScreen.this, id, intent, 0);

        Contraceptive daily = new Contraceptive();
        // Date and time both store the same trigger instant, written as epoch milliseconds in a
        // decimal string, with status PENDING.
        daily.setDate("" + instance.getTimeInMillis());
        daily.setTime("" + instance.getTimeInMillis());
        daily.setAlarmSet(true);
        daily.setViewed(false);
        daily.setStatus("PENDING");
        daily.setNotificationId("" + id);
        daily.setContraceptive(selectedContraceptive);
        daily.setNote(description.getText().toString());
        AlarmManager mAlarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
        // The record is inserted only when AlarmManager is available to take the alarm.
        if (mAlarmManager != null)
        {
            mAlarmManager.set(AlarmManager.RTC_WAKEUP, instance.getTimeInMillis(), pendingIntent);
            localRepository.insertContraceptive(daily);
        }
    }

    /**
     * @param timeInMillis triggers a daily interval alarm from time stamp.
     */
    public void triggerAlarmManagerForDaily(long timeInMillis)
    {
        // The same id serves as the PendingIntent request code, the stored notification id and the
        // NOTIFICATION_ID extra. That lets a later stop call find all three.
        final int id = (int) System.currentTimeMillis();
        // A distinct request code per reminder keeps this PendingIntent from matching an earlier
        // one, so scheduling it does not replace older reminders.
        Intent intent = new Intent(getBaseContext(), AlarmReceiver.class);
        intent.putExtra(AlarmNotificationService.CONTRACEPTIVE, selectedContraceptive);
        intent.putExtra(AlarmNotificationService.MESSAGE, description.getText().toString());
        intent.putExtra(AlarmNotificationService.NOTIFICATION_ID, id);
        pendingIntent = PendingIntent.getBroadcast(getBaseContext(), id, intent, 0);

        AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
        if (alarmManager != null)
        {
            // INTERVAL_DAY is 86,400,000 ms, and the first delivery is at timeInMillis itself.
            alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, timeInMillis, AlarmManager.INTERVAL_DAY, pendingIntent);

            Contraceptive daily = new Contraceptive();
            // Stored with status DAILY. Date and time both hold the first trigger instant in epoch
            // milliseconds.
            daily.setDate("" + timeInMillis);
            daily.setTime("" + timeInMillis);
            daily.setAlarmSet(true);
            daily.setViewed(false);
            daily.setStatus("DAILY");
            daily.setNotificationId("" + id);
            daily.setContraceptive(selectedContraceptive);
            daily.setNote(description.getText().toString());

            localRepository.insertContraceptive(daily);
        } else
        {
            // Without an AlarmManager nothing is scheduled or stored.
            System.out.println("triggerAlarmManagerForDaily manager is null");
        }
    }

    /**
     * @param interval     n months
     */
    public void triggerAlarmManagerForMonthsInterval(long timeInMillis, int interval)
    {
        // The record is built first and gets its status inside the matching interval branch. An
        // interval other than 1, 2 or 3 sets no alarm, and the record is still stored without a
        // status.
        final int id = (int) System.currentTimeMillis();
        Intent intent = new Intent(getBaseContext(), AlarmReceiver.class);
        intent.putExtra(AlarmNotificationService.CONTRACEPTIVE, selectedContraceptive);
        intent.putExtra(AlarmNotificationService.MESSAGE, description.getText().toString());
        intent.putExtra(AlarmNotificationService.NOTIFICATION_ID, id);

        Contraceptive monthly = new Contraceptive();
        monthly.setDate("" + timeInMillis);
        monthly.setTime("" + timeInMillis);
        monthly.setAlarmSet(true);
        monthly.setViewed(false);
        monthly.setNotificationId("" + id);
        monthly.setContraceptive(selectedContraceptive);
        monthly.setNote(description.getText().toString());

        AlarmManager mAlarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
        if (mAlarmManager != null)
        {
            if (interval == 1)
            {
                monthly.setStatus("EVERY " + interval + " MONTH");
                pendingIntent = PendingIntent.getBroadcast(getBaseContext(), id, intent, 0);
                // Example: in a 30-day month one interval is 2,592,000,000 ms, so the first alarm
                // comes 30 days after the start and repeats every 30 days.
                mAlarmManager.setRepeating(AlarmManager.RTC_WAKEUP, getMillisecondsInMonths(1) + timeInMillis, getMillisecondsInMonths(1), pendingIntent);
            }
            // This check is not chained with else to the one above, but the values exclude each
            // other, so at most one branch runs.
            if (interval == 2)
            {
                monthly.setStatus("EVERY " + interval + " MONTH");
                pendingIntent = PendingIntent.getBroadcast(getBaseContext(), id, intent, 0);
                mAlarmManager.setRepeating(AlarmManager.RTC_WAKEUP, timeInMillis + getMillisecondsInMonths(2), getMillisecondsInMonths(2), pendingIntent);
            } else if (interval == 3)
            {
                // Only the 3-month status is plural, giving EVERY 3 MONTHS; the others read EVERY
                // 1 MONTH and EVERY 2 MONTH.
                monthly.setStatus("EVERY " + interval + " MONTHS");
                pendingIntent = PendingIntent.getBroadcast(getBaseContext(), id, intent, 0);
                mAlarmManager.setRepeating(AlarmManager.RTC_WAKEUP, timeInMillis + getMillisecondsInMonths(3), getMillisecondsInMonths(3), pendingIntent);
            }

            // Runs once per call, after whichever branch matched.
            localRepository.insertContraceptive(monthly);

        }
    }

    @RequiresApi(api = Build.VERSION_CODES.GINGERBREAD)
    public void triggerAlarmManagerForIntervalYear(long timeInMillis, int interval)
    {
        // Uses the same id scheme as the other triggers. Intervals 3, 5 and 10 schedule an alarm;
        // any other value stores the record with no status and no alarm.
        final int id = (int) System.currentTimeMillis();
        AlarmManager mAlarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
        Intent intent = new Intent(getBaseContext(), AlarmReceiver.class);
        intent.putExtra(AlarmNotificationService.MESSAGE, description.getText().toString());
        intent.putExtra(AlarmNotificationService.CONTRACEPTIVE, selectedContraceptive);
        intent.putExtra(AlarmNotificationService.NOTIFICATION_ID, id);

        if (mAlarmManager != null)
        {

            Contraceptive yearly = new Contraceptive();
            yearly.setDate("" + timeInMillis);
            yearly.setTime("" + timeInMillis);
            yearly.setAlarmSet(true);
            yearly.setViewed(false);
            yearly.setNotificationId("" + id);
            yearly.setContraceptive(selectedContraceptive);
            yearly.setNote(description.getText().toString());

            if (interval == 3)
            {
                yearly.setStatus("EVERY " + interval + " YEAR");
                pendingIntent = PendingIntent.getBroadcast(getBaseContext(), id, intent, 0);
                // Example: in a 365-day year one year is 31,536,000,000 ms, so three years is
                // 94,608,000,000 ms, both as the first delay and as the repeat period.
                mAlarmManager.setRepeating(AlarmManager.RTC_WAKEUP, timeInMillis + (getMillisecondsInAYear() * 3), getMillisecondsInAYear() * 3, pendingIntent);
            }

            // A separate if from the 3-year check. The values exclude each other, so at most one
            // alarm is set per call.
            if (interval == 5)
            {
                yearly.setStatus("EVERY " + interval + " YEAR");
                pendingIntent = PendingIntent.getBroadcast(getBaseContext(), id, intent, 0);
                mAlarmManager.setRepeating(AlarmManager.RTC_WAKEUP, timeInMillis + (getMillisecondsInAYear() * 5), getMillisecondsInAYear() * 5, pendingIntent);
            }else if (interval == 10)
            {
                yearly.setStatus("EVERY " + interval + " YEAR");
                pendingIntent = PendingIntent.getBroadcast(getBaseContext(), id, intent, 0);
                mAlarmManager.setRepeating(AlarmManager.RTC_WAKEUP, timeInMillis + (getMillisecondsInAYear() * 10), getMillisecondsInAYear() * 10, pendingIntent);
            }

            localRepository.insertContraceptive(yearly);
        }

    }

    /**
     * Returns the length of the current calendar year in milliseconds.
     * getActualMaximum(DAY_OF_YEAR) gives 365, or 366 in a leap year, converted with TimeUnit: 366
     * days is 31,622,400,000 ms. getYear counts from 1900, so adding 1900 sets YEAR to the year
     * already on the calendar, and the result reflects the year the reminder is created in.
     */
    @RequiresApi(api = Build.VERSION_CODES.GINGERBREAD)
    public long getMillisecondsInAYear()
    {
        long result = -1;

        Date date = new Date(System.currentTimeMillis());
        System.out.println("date : " + date.toGMTString());
        Calendar mCal = Calendar.getInstance();
        mCal.set(Calendar.YEAR, date.getYear() + 1900);
        System.out.println("year : " + mCal.getTime());

        int maximum = mCal.getActualMaximum(Calendar.DAY_OF_YEAR);

        System.out.println("" + (TimeUnit.DAYS.toMillis(maximum)));

        result = TimeUnit.DAYS.toMillis(maximum);
        return result;
    }

    /**
     * Multiplies the day count of the current month by interval. For example, 31 days and interval
     * 2 gives 5,356,800,000 ms. Returns -1 for an interval of 0 or below.
     */
    @RequiresApi(api = Build.VERSION_CODES.GINGERBREAD)
    public long getMillisecondsInMonths(int interval)
    {
        long result = -1;

        Date date = new Date(System.currentTimeMillis());
        System.out.println("date : " + date.toGMTString());
        Calendar mCal = Calendar.getInstance();
        mCal.set(Calendar.YEAR, date.getYear() + 1900);
        System.out.println("year : " + mCal.getTime());

        int maximum = mCal.getActualMaximum(Calendar.DAY_OF_MONTH);

        System.out.println("" + (TimeUnit.DAYS.toMillis(maximum)));

        // Approximates n months using the current month's length.
        if (interval > 0)
        {
            result = TimeUnit.DAYS.toMillis(maximum) * interval;
        }

        return result;
    }

    /**
     * Runs three independent steps. It cancels the alarm if a PendingIntent is given, removes the
     * notification posted under notification_id, and broadcasts the stop action through
     * LocalBroadcastManager. The Contraceptive record in localRepository is not changed.
     */
    public void stopAlarmManager(int notification_id, PendingIntent pendingIntent)
    {
        AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
        if (alarmManager != null && pendingIntent != null)
        {
            // cancel removes alarms whose PendingIntent equals this one, so it must carry the same
            // intent and request code that were used when scheduling.
            alarmManager.cancel(pendingIntent);
        }

        NotificationManager notifier = (NotificationManager)
                getSystemService(NOTIFICATION_SERVICE);
        if (notifier != null)
        {
            notifier.cancel(notification_id);
            // The toast appears only when the notification service is available.
            Toast.makeText(this, "Reminder alarm canceled or stop by you.", Toast.LENGTH_SHORT).show();
        }

        // Tell local listeners to stop the alarm.
        LocalBroadcastManager.getInstance(getBaseContext().getApplicationContext())
                .sendBroadcast(new Intent("com.lydiacaresgh.app.STOP_ALARM"));
    }


    /**
     * Joins date and time with a space and parses the result with the deprecated Date(String)
     * constructor, which throws IllegalArgumentException on text it cannot read. Null or empty
     * parts return -1. The Calendar step returns the same millisecond value it was given.
     */
    @RequiresApi(api = Build.VERSION_CODES.GINGERBREAD)
    private long buildTimeStampV1(String date_str, String time_str)
    {
        if (date_str == null || time_str == null || date_str.isEmpty() || time_str.isEmpty())
        {
            return -1;
        }
        String new_str_date = date_str + " " + time_str;

        Date newDate = new Date(new_str_date);
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(newDate.getTime());

        return calendar.getTime().getTime();
    }

    /**
     * Parses the date alone with Date(String), then adds the hours and minutes from time_str.
     * Because it adds rather than sets, a date string with no time part (parsed as local midnight)
     * plus "07:00" lands on 07:00 that day. time_str needs an hour, a colon and a minute: without
     * a colon, reading timeSplit[1] throws ArrayIndexOutOfBoundsException, and non-numeric parts
     * make parseInt throw NumberFormatException. Null or empty input returns -1.
     */
    @RequiresApi(api = Build.VERSION_CODES.GINGERBREAD)
    private long buildTimeStampV2(String date_str, String time_str)
    {
        if (date_str == null || time_str == null || date_str.isEmpty() || time_str.isEmpty())
        {
            return -1;
        }

        Date newDate = new Date(date_str);
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(newDate);
        String[] timeSplit = time_str.split(Pattern.quote(":"));

        int hour_of_day = Integer.parseInt(timeSplit[0]);
        int minute_of_hour = Integer.parseInt(timeSplit[1]);

        calendar.add(Calendar.HOUR_OF_DAY, hour_of_day);
        calendar.add(Calendar.MINUTE, minute_of_hour);

        return calendar.getTime().getTime();
    }

    /**
     * When it creates mFormat, the pattern combines 24-hour HH with an AM/PM marker, so 13:05
     * prints as 13:05 PM.
     */
    private String getStringTimeV1(long millis)
    {
        Date newDate = new Date(millis);
        // Each getStringTime method builds mFormat only while it is null and otherwise reuses the
        // formatter already stored.
        if (mFormat == null)
        {
            mFormat = new SimpleDateFormat("dd/MM/yyyy HH:mm a", Locale.ENGLISH);
        }
        return mFormat.format(newDate);
    }

    /**
     * When it creates mFormat, the pattern uses 12-hour hh, so 13:05 prints as 01:05 PM.
     */
    private String getStringTimeV2(long millis)
    {
        Date newDate = new Date(millis);
        if (mFormat == null)
        {
            mFormat = new SimpleDateFormat("dd/MM/yyyy hh:mm a", Locale.ENGLISH);
        }
        return mFormat.format(newDate);
    }

    /**
     * When it creates mFormat, the pattern is MM/dd/yyyy, the same day format setReminder uses for
     * its today comparison.
     */
    private String getStringTimeV3(long millis)
    {
        Date newDate = new Date(millis);
        if (mFormat == null)
        {
            mFormat = new SimpleDateFormat("MM/dd/yyyy", Locale.ENGLISH);
        }
        return mFormat.format(newDate);
    }

    /**
     * With state true, toggles the soft keyboard with SHOW_FORCED, which hides it again if it is
     * already showing. With state false, hides it using v's window token. A null view does
     * nothing.
     */
    public void setKeyboardVisibility(View v, final boolean state)
    {
        if (v != null)
        {
            InputMethodManager imm = (InputMethodManager) this.getSystemService(INPUT_METHOD_SERVICE);
            if (state)
            {
                if (imm != null)
                {
                    imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
                }
            } else
            {
                if (imm != null)
                {
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }

            }
        }
    }

    /**
     * Back just finishes the screen, with no confirmation, and the partly filled form is not
     * saved.
     */
    @Override
    public void onBackPressed()
    {
        this.finish();
    }

}
