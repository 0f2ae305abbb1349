/*
 * Shows a month calendar marked with the current and the predicted next menstrual cycle, built
 * from preferences holding the last period start (epoch millis stored as a string), the period
 * length and the cycle length. onResume calls refreshDrawings, which first clears and redraws the
 * current cycle, then layers the next cycle on the same view and fills the today-status views
 * through CalendarUtil.fallsWhere. When the stored data is missing, non-positive or in the future,
 * a dialog offers "Try Again", which opens DisclaimerScreen and finishes this screen.
 * checkNotificationService moves the stored cycle dates forward and, through handleNotification,
 * schedules three AlarmManager broadcasts to NotificationPublisher. Static helpers turn
 * millisecond differences into seconds, day counts and day labels.
 */
package com.norriza.lydiacaresgh.screens;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.provider.CalendarContract;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.norriza.lydiacaresgh.R;
import com.norriza.lydiacaresgh.adapters.SingleCalendarEvent;
import com.norriza.lydiacaresgh.calenderutils.EventDecorator;
import com.norriza.lydiacaresgh.database.Event;
import com.norriza.lydiacaresgh.datastore.MenstrualCalendarData;
import com.norriza.lydiacaresgh.receivers.NotificationPublisher;
import com.norriza.lydiacaresgh.reminder.ReminderAddScreen;
import com.norriza.lydiacaresgh.screens.cycle.DisclaimerScreen;
import com.norriza.lydiacaresgh.utils.AppPreferences;
import com.norriza.lydiacaresgh.utils.CalendarUtil;
import com.github.clans.fab.FloatingActionButton;
import com.google.gson.Gson;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.prolificinteractive.materialcalendarview.format.DateFormatTitleFormatter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * The annotated views are null until ButterKnife.bind runs in onCreate, so every method that
 * touches them depends on onCreate having finished without an exception.
 */
public class CalendarScreen extends BaseScreen {

    /**
     * Receives decorators from both draw methods; drawLastCycleVersion clears it and
     * drawNextCycleVersion only adds, so the two share its decorator list.
     */
    @BindView(R.id.calendarView)
    MaterialCalendarView calendarView;

    /**
     * Set to today's date in the pattern "EEE, MMM dd, yyyy" with English names, then passed to
     * CalendarUtil.fallsWhere together with the views below.
     */
    @BindView(R.id.todayDateView)
    TextView todayDateView;

    /**
     * dayLabelValue, dayCircleView, pointer and periodStateView are written only by
     * CalendarUtil.fallsWhere, which both draw methods call with the cycle data they computed.
     */
    @BindView(R.id.dayLabelValue)
    TextView dayLabelValue;

    @BindView(R.id.dayCircleView)
    FrameLayout dayCircleView;

    @BindView(R.id.pointer)
    TextView pointer;

    @BindView(R.id.periodState)
    TextView periodStateView;

    /**
     * Its click shows a dialog with the predicted next start date, computed from the stored start
     * date.
     */
    @BindView(R.id.viewNextCycle)
    TextView viewNextCycle;

    /**
     * Opens ReminderAddScreen through the no-argument calendarEvent overload.
     */
    @BindView(R.id.fabEdit)
    FloatingActionButton addEvent;

    /**
     * Opens DisclaimerScreen, where the period start date is entered; on return onResume redraws
     * the calendar.
     */
    @BindView(R.id.addPeriodStartDate)
    TextView addPeriodStartDate;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Any exception from inflation, binding or initViews is printed and swallowed, so the
        // activity can stay open with views left partly configured or unbound.
        try {

            super.onCreate(savedInstanceState);
            setContentView(R.layout.calendar_screen);
            // Must run before initViews, which dereferences the bound fields straight away.
            ButterKnife.bind(this);
            initViews();

        } catch (Exception e) {
            e.printStackTrace();
            System.err.println("OnCreate Exception : \n" + e);
        }
    }

    /**
     * Configures the calendar widget for display only and attaches the click listeners; drawing
     * happens later in onResume.
     */
    @SuppressLint("SimpleDateFormat")
    private void initViews() {

        // requirements to use material calendar view
        calendarView.setArrowColor(android.R.color.transparent);
        // The arrow masks are hidden and their callbacks cleared so the month-navigation arrows
        // are not drawn, together with the transparent arrow colour set above.
        calendarView.getLeftArrowMask().setVisible(false, false);
        calendarView.getRightArrowMask().setVisible(false, false);
        calendarView.getLeftArrowMask().setCallback(null);
        calendarView.getRightArrowMask().setCallback(null);
        calendarView.setDynamicHeightEnabled(true);
        // With selection disabled, taps on dates change nothing; the view only shows decorators.
        calendarView.setSelectionMode(MaterialCalendarView.SELECTION_MODE_NONE);
        calendarView.setTopbarVisible(true);
        // The title shows the full month name and a four-digit year, using the device locale.
        calendarView.setTitleFormatter(new DateFormatTitleFormatter(new SimpleDateFormat("MMMM yyyy", Locale.getDefault())));


        // The lambda calls the no-argument calendarEvent, not the overload taking a View, so it
        // opens ReminderAddScreen rather than a calendar app.
        addEvent.setOnClickListener(v -> {
            calendarEvent();
        });

        // Passing false leaves today unselected.
        calendarView.setDateSelected(new Date(), false);

        // The dialog appears only when the start-date key exists and is non-empty; otherwise the
        // click does nothing. The value from getPeriodRangeDays, which the draw methods use as the
        // cycle length, goes into getNextCycleStartDate, and a non-numeric stored date makes
        // Long.parseLong throw inside this listener.
        viewNextCycle.setOnClickListener(v -> {
            if(AppPreferences.getInstance(getApplicationContext()).has(AppPreferences.LAST_PERIOD_START_DATE)){
                if(!TextUtils.isEmpty(AppPreferences.getInstance(getApplicationContext()).getLastPeriodStartDate())){
                    int avgPeriod = AppPreferences.getInstance(getApplicationContext()).getPeriodRangeDays();
                    showMessage(CalendarScreen.this,
                            "NEXT MENSTRUAL CYCLE",
                            "Based on the information collected about your last period, your next menstrual cycle starting date should be on " + CalendarUtil.getDateWithFormat1(CalendarUtil.getNextCycleStartDate(Long.parseLong(AppPreferences.getInstance(getApplicationContext()).getLastPeriodStartDate()), avgPeriod))+".\n\nBut if you have taken in any contraceptives or pills that is likely to change your menstrual cycle then please update when your last period started. ");
                }
            }

        });
        // DisclaimerScreen is started without finishing this screen, so coming back runs onResume
        // and redraws with the updated preferences.
        addPeriodStartDate.setOnClickListener(v -> startActivity(new Intent(CalendarScreen.this, DisclaimerScreen.class)));
    }

    @Override
    protected void onResume() {
        // Redrawing in onResume rather than onCreate picks up preference changes made on
        // DisclaimerScreen while this screen was stopped.
        super.onResume();
        // hideStatusBar is repeated in every lifecycle callback below so the status bar is hidden
        // again after each state change.
        hideStatusBar();
        refreshDrawings();

    }


    @Override
    protected void onPause() {
        super.onPause();
        hideStatusBar();
    }

    @Override
    protected void onStart() {
        super.onStart();
        hideStatusBar();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        hideStatusBar();
    }

    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        hideStatusBar();
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
        hideStatusBar();
    }

    /**
     * The order matters: drawLastCycleVersion removes all decorators before drawing, and
     * drawNextCycleVersion only adds, so swapping the calls would erase the next-cycle marks. With
     * bad or missing data both methods show their own dialog, so two dialogs can stack up.
     */
    public void refreshDrawings(){
        drawLastCycleVersion(calendarView);
        drawNextCycleVersion(calendarView);
    }


    /**
     * Marks the period and the infertile range with the V1 helpers, starting from the stored start
     * date; it clears the decorators first. It needs a non-empty start date and positive period
     * and cycle lengths, otherwise it shows the incomplete-configuration dialog.
     */
    private void drawLastCycle1(MaterialCalendarView materialCalendarView) {
        if(AppPreferences.getInstance(getApplicationContext()).has(AppPreferences.LAST_PERIOD_START_DATE)){
            if(!TextUtils.isEmpty(AppPreferences.getInstance(getApplicationContext()).getLastPeriodStartDate()) && AppPreferences.getInstance(getApplicationContext()).getAveragePeriod() > 0 && AppPreferences.getInstance(getApplicationContext()).getPeriodRangeDays() > 0) {
                // Clearing here lets the method be called again without stacking duplicate
                // decorators.
                materialCalendarView.removeDecorators();
                int avgPeriod = AppPreferences.getInstance(getApplicationContext()).getAveragePeriod();
                int avgCycle = AppPreferences.getInstance(getApplicationContext()).getPeriodRangeDays();
                long lastCycleInMilliSeconds = Long.parseLong(AppPreferences.getInstance(getApplicationContext()).getLastPeriodStartDate());
                materialCalendarView.setCurrentDate(new Date(System.currentTimeMillis()));
                // draw menstrual period
                int[] color = {(getResources().getColor(R.color.menstrual_red))};
                MenstrualCalendarData nextNavData = CalendarUtil.getV1MenstrualPeriod(lastCycleInMilliSeconds, avgPeriod);
                materialCalendarView.addDecorator(new EventDecorator(nextNavData.calendarData, color, CalendarScreen.this));
                // draw infertile range
                int[] color1 = {(getResources().getColor(R.color.colorLightGreen))};
                // The infertile range takes the cycle length as well as the period length, unlike
                // the period helper above.
                nextNavData = CalendarUtil.getV1InfertileRange(lastCycleInMilliSeconds, avgPeriod, avgCycle);
                materialCalendarView.addDecorator(new EventDecorator(nextNavData.calendarData, color1, CalendarScreen.this));
            }else{
                showMessage(CalendarScreen.this,
                        "INCOMPLETE CONFIGURATION",
                        "Sorry, you may have not provided all the necessary information needed to use this feature.",
                        "Try Again",
                        (dialog, action) -> {
                            startActivity(new Intent(CalendarScreen.this, DisclaimerScreen.class));
                            finish();
                        });
            }
        }else{
            showMessage(CalendarScreen.this,
                    "INCOMPLETE CONFIGURATION",
                    "Sorry, you may have not provided all the necessary information needed to use this feature.",
                    "Try Again",
                    (dialog, action) -> {
                        startActivity(new Intent(CalendarScreen.this, DisclaimerScreen.class));
                        finish();
                    });
        };
    }


    /**
     * Same drawing as drawLastCycle1, but it starts from the next cycle start returned by
     * getNextMenstrualCycleDateInMillis and keeps the existing decorators, adding its marks on
     * top.
     */
    private void drawCurrentCycle1(MaterialCalendarView materialCalendarView) {
        if(AppPreferences.getInstance(getApplicationContext()).has(AppPreferences.LAST_PERIOD_START_DATE)){
            if(!TextUtils.isEmpty(AppPreferences.getInstance(getApplicationContext()).getLastPeriodStartDate()) && AppPreferences.getInstance(getApplicationContext()).getAveragePeriod() > 0 && AppPreferences.getInstance(getApplicationContext()).getPeriodRangeDays() > 0) {
                int avgPeriod = AppPreferences.getInstance(getApplicationContext()).getAveragePeriod();
                int avgCycle = AppPreferences.getInstance(getApplicationContext()).getPeriodRangeDays();
                long lastCycleInMilliSeconds = Long.parseLong(AppPreferences.getInstance(getApplicationContext()).getLastPeriodStartDate());
                long nextCycleInMilliSeconds = CalendarUtil.getNextMenstrualCycleDateInMillis(lastCycleInMilliSeconds, avgCycle);
                materialCalendarView.setCurrentDate(new Date(System.currentTimeMillis()));
                // draw menstrual period for next cycle
                int[] color = {(getResources().getColor(R.color.menstrual_red))};
                MenstrualCalendarData nextNavData = CalendarUtil.getV1MenstrualPeriod(nextCycleInMilliSeconds, avgPeriod);
                materialCalendarView.addDecorator(new EventDecorator(nextNavData.calendarData, color, CalendarScreen.this));
                // draw infertile range for next cycle
                int[] color1 = {(getResources().getColor(R.color.colorLightGreen))};
                nextNavData = CalendarUtil.getV1InfertileRange(nextCycleInMilliSeconds, avgPeriod, avgCycle);
                materialCalendarView.addDecorator(new EventDecorator(nextNavData.calendarData, color1, CalendarScreen.this));
            }else{
                showMessage(CalendarScreen.this,
                        "INCOMPLETE CONFIGURATION",
                        "Sorry, you may have not provided all the necessary information needed to use this feature.",
                        "Try Again",
                        (dialog, action) -> {
                            startActivity(new Intent(CalendarScreen.this, DisclaimerScreen.class));
                            finish();
                        });
            }
        }else{
            showMessage(CalendarScreen.this,
                    "INCOMPLETE CONFIGURATION",
                    "Sorry, you may have not provided all the necessary information needed to use this feature.",
                    "Try Again",
                    (dialog, action) -> {
                        startActivity(new Intent(CalendarScreen.this, DisclaimerScreen.class));
                        finish();
                    });
        };
    }


    /**
     * Draws the fertile window, the ovulation day and the period of the current cycle from the
     * stored start date, then updates the today-status views. Rejects a start date after today and
     * an unset or non-positive period or cycle length.
     */
    private void drawLastCycleVersion(MaterialCalendarView materialCalendarView){
        if(AppPreferences.getInstance(getApplicationContext()).has(AppPreferences.LAST_PERIOD_START_DATE)){
            if(!TextUtils.isEmpty(AppPreferences.getInstance(getApplicationContext()).getLastPeriodStartDate())){

                Calendar todayCalendar = Calendar.getInstance();
                todayCalendar.setTimeInMillis(System.currentTimeMillis());
                Calendar startCalendar = Calendar.getInstance();
                long mStartPeriodDate = Long.parseLong(AppPreferences.getInstance(getApplicationContext()).getLastPeriodStartDate());

                startCalendar.setTimeInMillis(mStartPeriodDate);
                // A negative difference means the stored start lies after today.
                long endDays = CalendarUtil.getDifferenceDays(startCalendar, todayCalendar);
                if(endDays < 0){
                    // Both a toast and a dialog are shown; only the dialog's button navigates away
                    // to DisclaimerScreen.
                    Toast.makeText(CalendarScreen.this, "Period Start that cannot be greater than today's day", Toast.LENGTH_SHORT).show();
                    showMessage(CalendarScreen.this,
                        "INCORRECT CONFIGURATION",
                        "Sorry, your period start date that cannot be greater than today's day ",
                                "Try Again", (dialog, action) -> {
                            startActivity(new Intent(CalendarScreen.this, DisclaimerScreen.class));
                            finish();
                        });
                }else{
                    // The string check repeats the outer one; the added conditions make a zero
                    // period or cycle length, such as an unset preference, reach the
                    // incomplete-configuration dialog.
                    if(!TextUtils.isEmpty(AppPreferences.getInstance(getApplicationContext()).getLastPeriodStartDate()) && AppPreferences.getInstance(getApplicationContext()).getAveragePeriod() > 0 && AppPreferences.getInstance(getApplicationContext()).getPeriodRangeDays() > 0) {
                        ArrayList<String> events = new ArrayList<>();
                        // This is the only place on the resume path where decorators are cleared,
                        // so marks from an earlier resume or an older start date do not remain.
                        materialCalendarView.removeDecorators();
                        int avgPeriod = AppPreferences.getInstance(getApplicationContext()).getAveragePeriod();
                        int avgCycle = AppPreferences.getInstance(getApplicationContext()).getPeriodRangeDays();
                        // Moves the visible month to today, whatever month the user had paged to.
                        materialCalendarView.setCurrentDate(new Date(System.currentTimeMillis()));
                        // draw fertile period of the current cycle
                        int[] color1 = {(getResources().getColor(R.color.colorGreen))};
                        // The fertile window is computed from the ovulation offset for this cycle
                        // length and the start date passed as a formatted string, whereas
                        // getOvulationDate below takes the raw millis.
                        MenstrualCalendarData nextNavData1 = CalendarUtil.getFertilePeriodDurationDates(CalendarUtil.getOvulationCount(avgCycle), CalendarUtil.getStringDate(mStartPeriodDate));
                        materialCalendarView.addDecorator(new EventDecorator(nextNavData1.calendarData, color1, CalendarScreen.this));
                        // events gathers each helper's adapterData strings; here it is only
                        // printed, not used for a decision.
                        events.addAll(nextNavData1.adapterData);
                        // draw to show when ovulation date will fall
                        int[] color3 = {(getResources().getColor(R.color.colorLogoBlue))};
                        MenstrualCalendarData nextNavData2 = CalendarUtil.getOvulationDate(CalendarUtil.getOvulationCount(avgCycle), mStartPeriodDate);
                        materialCalendarView.addDecorator(new EventDecorator(nextNavData2.calendarData, color3, CalendarScreen.this));
                        events.addAll(nextNavData2.adapterData);
                        // draw menstrual period of the current cycle
                        int[] color = {(getResources().getColor((R.color.menstrual_red)))};
                        MenstrualCalendarData nextNavData = CalendarUtil.getMenstrualPeriodDurationDates(CalendarUtil.getStringDate(mStartPeriodDate), avgPeriod);
                        materialCalendarView.addDecorator(new EventDecorator(nextNavData.calendarData, color, CalendarScreen.this));
                        events.addAll(nextNavData.adapterData);
                        //todays date with days and months

                        todayCalendar = Calendar.getInstance();
                        todayCalendar.setTimeInMillis(System.currentTimeMillis());

                        // A new formatter is built on each call because SimpleDateFormat keeps
                        // mutable state and is not shared.
                        SimpleDateFormat format = new SimpleDateFormat("EEE, MMM dd, yyyy", Locale.ENGLISH);
                        todayDateView.setText(format.format(todayCalendar.getTime()));

                        // Called every time for the current cycle, passing the ovulation data so
                        // fallsWhere can place today relative to it.
                        CalendarUtil.fallsWhere(mStartPeriodDate, avgPeriod, avgCycle, nextNavData2, dayLabelValue, periodStateView, dayCircleView, todayDateView, pointer, getResources());

                        // Printed to standard output, not the Android log.
                        System.out.println("Dates for current month");
                        System.out.println(new Gson().toJson(events));
                    }else{
                        showMessage(CalendarScreen.this,
                                "INCOMPLETE CONFIGURATION",
                                "Sorry, you may have not provided all the necessary information needed to use this feature.",
                                "Try Again",
                                (dialog, action) -> {
                                    startActivity(new Intent(CalendarScreen.this, DisclaimerScreen.class));
                                    finish();
                                });
                    }
                }

            }else{
                showMessage(CalendarScreen.this,
                    "INCOMPLETE CONFIGURATION",
                    "Sorry, you may have not provided all the necessary information needed to use this feature.",
                            "Try Again", (dialog, action) -> {
                        startActivity(new Intent(CalendarScreen.this, DisclaimerScreen.class));
                        finish();
                    });
            };
        }else{
            showMessage(CalendarScreen.this,
                    "INCOMPLETE CONFIGURATION",
                    "Sorry, you may have not provided all the necessary information needed to use this feature.",
                    "Try Again", (dialog, action) -> {
                        startActivity(new Intent(CalendarScreen.this, DisclaimerScreen.class));
                        finish();
                    });
        }


    }




    /**
     * Draws the fertile window, period and ovulation day of the cycle after the stored one, on top
     * of the current-cycle decorators. It runs the same checks as drawLastCycleVersion but with
     * the start date shifted one day.
     */
    private void drawNextCycleVersion(MaterialCalendarView materialCalendarView) {
        if(AppPreferences.getInstance(getApplicationContext()).has(AppPreferences.LAST_PERIOD_START_DATE)){
            if(!TextUtils.isEmpty(AppPreferences.getInstance(getApplicationContext()).getLastPeriodStartDate())){

                Calendar todayCalendar = Calendar.getInstance();
                todayCalendar.setTimeInMillis(System.currentTimeMillis());
                Calendar startCalendar = Calendar.getInstance();
                long mStartPeriodDate = Long.parseLong(AppPreferences.getInstance(getApplicationContext()).getLastPeriodStartDate());
                startCalendar.setTimeInMillis(mStartPeriodDate);
                // The extra day changes the boundary of the future-date check, so for a start date
                // near today this method and drawLastCycleVersion can reach different results.
                startCalendar.add(Calendar.DATE, 1);
                long endCalendar = CalendarUtil.getDifferenceDays(startCalendar, todayCalendar);

                if(endCalendar < 0){
                    Toast.makeText(CalendarScreen.this, "Period Start that cannot be greater than today's day", Toast.LENGTH_SHORT).show();
                    showMessage(CalendarScreen.this,
                            "INCORRECT CONFIGURATION",
                            "Sorry, your period start date that cannot be greater than today's day ",
                            "Try Again", (dialog, action) -> {
                                startActivity(new Intent(CalendarScreen.this, DisclaimerScreen.class));
                                finish();
                            });
                }else{
                    if(!TextUtils.isEmpty(AppPreferences.getInstance(getApplicationContext()).getLastPeriodStartDate()) && AppPreferences.getInstance(getApplicationContext()).getAveragePeriod() > 0 && AppPreferences.getInstance(getApplicationContext()).getPeriodRangeDays() > 0) {

                        ArrayList<String> events = new ArrayList<>();

                        int avgPeriod = AppPreferences.getInstance(getApplicationContext()).getAveragePeriod();
                        int avgCycle = AppPreferences.getInstance(getApplicationContext()).getPeriodRangeDays();

                        // All marks below are computed from this next start rather than from the
                        // stored start.
                        long nextCycleInMilliSeconds = CalendarUtil.getNextMenstrualCycleDateInMillis(mStartPeriodDate, avgCycle);

                        // No removeDecorators here; the current-cycle marks drawn just before must
                        // stay.
                        materialCalendarView.setCurrentDate(new Date(System.currentTimeMillis()));
                        // draw data for next cycle fertile range
                        int[] color1 = {(getResources().getColor(R.color.colorGreen))};
                        MenstrualCalendarData nextNavData1 = CalendarUtil.getFertilePeriodDurationDates(CalendarUtil.getOvulationCount(avgCycle), CalendarUtil.getStringDate(nextCycleInMilliSeconds));
                        materialCalendarView.addDecorator(new EventDecorator(nextNavData1.calendarData, color1, CalendarScreen.this));
                        // Unlike drawLastCycleVersion, events decides here whether fallsWhere runs
                        // below.
                        events.addAll(nextNavData1.adapterData);

                        // draw data for next cycle
                        int[] color = {(getResources().getColor((R.color.menstrual_red)))};
                        MenstrualCalendarData nextNavData = CalendarUtil.getMenstrualPeriodDurationDates(CalendarUtil.getStringDate(nextCycleInMilliSeconds), avgPeriod);
                        events.addAll(nextNavData.adapterData);
                        materialCalendarView.addDecorator(new EventDecorator(nextNavData.calendarData, color, CalendarScreen.this));


                        // draw to show when ovulation date will fall
                        int[] color3 = {(getResources().getColor(R.color.colorFontBlueForGeneralTextLinks))};
                        MenstrualCalendarData nextNavData2 = CalendarUtil.getOvulationDate(CalendarUtil.getOvulationCount(avgCycle), nextCycleInMilliSeconds);
                        materialCalendarView.addDecorator(new EventDecorator(nextNavData2.calendarData, color3, CalendarScreen.this));
                        events.addAll(nextNavData2.adapterData);

                        todayCalendar = Calendar.getInstance();
                        todayCalendar.setTimeInMillis(System.currentTimeMillis());

                        // This string is compared with the adapterData entries, so it matches only
                        // if the helpers write dates in the same pattern with English names.
                        String todayDate = new SimpleDateFormat("EEE, MMM dd, yyyy", Locale.ENGLISH)
                                .format(todayCalendar.getTime());

                        SimpleDateFormat format = new SimpleDateFormat("EEE, MMM dd, yyyy", Locale.ENGLISH);
                        todayDateView.setText(format.format(todayCalendar.getTime()));

                        // fallsWhere runs for the next cycle only when today is one of its marked
                        // dates; it then overwrites the status views that drawLastCycleVersion set
                        // earlier in the same refresh.
                        if (events.contains(todayDate)) {
                            CalendarUtil.fallsWhere(nextCycleInMilliSeconds, avgPeriod, avgCycle, nextNavData2, dayLabelValue, periodStateView, dayCircleView, todayDateView, pointer, getResources());
                        }

                        System.out.println("Dates for next month");
                        System.out.println(new Gson().toJson(events));
                    }else{
                        showMessage(CalendarScreen.this,
                                "INCOMPLETE CONFIGURATION",
                                "Sorry, you may have not provided all the necessary information needed to use this feature.",
                                "Try Again",
                                (dialog, action) -> {
                                    startActivity(new Intent(CalendarScreen.this, DisclaimerScreen.class));
                                    finish();
                                });
                    }
                }
            }else{
                showMessage(CalendarScreen.this,
                        "INCOMPLETE CONFIGURATION",
                        "Sorry, you may have not provided all the necessary information needed to use this feature.",
                        "Try Again", (dialog, action) -> {
                            startActivity(new Intent(CalendarScreen.this, DisclaimerScreen.class));
                            finish();
                        });
            };
        }else{
            showMessage(CalendarScreen.this,
                    "INCOMPLETE CONFIGURATION",
                    "Sorry, you may have not provided all the necessary information needed to use this feature.",
                    "Try Again", (dialog, action) -> {
                        startActivity(new Intent(CalendarScreen.this, DisclaimerScreen.class));
                        finish();
                    });
        }

    }

    /**
     * Schedules one notification as a broadcast to NotificationPublisher, passing the id and the
     * Notification as extras; the existing comment on the alarm call covers the meaning of delay.
     */
    private void scheduleNotification(Notification notification, long delay, int notificationId) {

        Intent notificationIntent = new Intent(this, NotificationPublisher.class);
        notificationIntent.putExtra(NotificationPublisher.NOTIFICATION_ID, notificationId);
        notificationIntent.putExtra(NotificationPublisher.NOTIFICATION, notification);
        // The request code is the current time truncated to int, so calls in different
        // milliseconds get separate PendingIntents and repeated scheduling adds alarms rather than
        // replacing earlier ones; FLAG_UPDATE_CURRENT only takes effect when two calls share a
        // code.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(this, (int)System.currentTimeMillis(), notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        // AlarmManager.set may deliver later than requested on newer Android versions, and a time
        // already in the past fires as soon as possible.
        AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        // "delay" is a wall-clock date in milliseconds, which RTC_WAKEUP reads as such.
        alarmManager.set(AlarmManager.RTC_WAKEUP, delay, pendingIntent);
    }

    //get notification
    private Notification getNotification(String content,String title) {
        // Builds a dismissible notification whose text shows in full through BigTextStyle and also
        // as the collapsed line.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this);
        builder.setContentTitle(title);
        builder.setSmallIcon(R.mipmap.ic_launcher);
        builder.setStyle(new NotificationCompat.BigTextStyle().bigText(content));
        builder.setContentText(content);
        // On Android 8 and later, a notification is shown only if a channel with this id has been
        // created.
        builder.setChannelId(Lydia.CHANNEL_ID);
        builder.setAutoCancel(true); // Removes the notification from the status bar.

        return builder.build();
    }


    /**
     * Schedules the 7-day, 2-day and same-day alerts relative to the given start, using the stored
     * cycle length. A cycle length of 7 or less puts the 7-day alert on or before the start date,
     * which fires at once if that time has passed.
     */
    public void handleNotification(long lastPeriodStartDate){
        int avgCycle = AppPreferences.getInstance(getApplicationContext()).getPeriodRangeDays();
        // The offsets are days before the next cycle start. For avgCycle 28 the alerts fall 26, 21
        // and 28 days after lastPeriodStartDate, for the "2 days", "7 days" and "today" texts.
        long nextImpendingPeriodDate = CalendarUtil.getNextMenstrualCycleNotificationDateInMillis(lastPeriodStartDate, avgCycle - 2);
        long nextImpending7DaysPeriodDate = CalendarUtil.getNextMenstrualCycleNotificationDateInMillis(lastPeriodStartDate, avgCycle - 7);
        long nextMenstrualCycleNotificationDateInMillis = CalendarUtil.getNextMenstrualCycleNotificationDateInMillis(lastPeriodStartDate, avgCycle);
        // Ids 7, 2 and 1 are distinct, so the three alerts do not share an id.
        scheduleNotification(getNotification("Hi there,\nYour next menstrual cycle is just a 7days away from today","Lydia Menstrual Cycle Alert"), nextImpending7DaysPeriodDate, 7);
        scheduleNotification(getNotification("Hi there,\nYour next menstrual cycle is just a 2days away from today","Lydia Menstrual Cycle Alert"), nextImpendingPeriodDate, 2);
        scheduleNotification(getNotification("Hi there,\nToday marks the start your menstrual cycle", "Lydia Menstrual Cycle Alert"), nextMenstrualCycleNotificationDateInMillis, 1);
    }


    /**
     * Keeps the stored cycle dates current and schedules alerts. nextCycle is one step of
     * getNextMenstrualCycleDateInMillis from the stored start, and
     * currentCycleStartDatePlusNextCycleStartDate is a second step from nextCycle. It does nothing
     * unless a non-empty start date is stored.
     */
    public void checkNotificationService(){
        if(AppPreferences.getInstance(getApplicationContext()).has(AppPreferences.LAST_PERIOD_START_DATE) && !TextUtils.isEmpty(AppPreferences.getInstance(getApplicationContext()).getLastPeriodStartDate())) {
            int avgPeriod = AppPreferences.getInstance(getApplicationContext()).getAveragePeriod();
            int avgCycle = AppPreferences.getInstance(getApplicationContext()).getPeriodRangeDays();
            long currentCycle = Long.parseLong(AppPreferences.getInstance(getApplicationContext()).getLastPeriodStartDate());
            long nextCycle = CalendarUtil.getNextMenstrualCycleDateInMillis(currentCycle, avgCycle);
            // Neither avgPeriod nor today feeds the first test; today is used only by the second
            // branch.
            long currentCycleStartDatePlusNextCycleStartDate = CalendarUtil.getNextMenstrualCycleDateInMillis(nextCycle, avgCycle);
            // check difference between today and next cycle start day
            long today = System.currentTimeMillis();

            // Days are compared as strings in CalendarUtil's format2, ignoring time of day. This
            // test comes first because on that day nextCycle is also in the past, so the second
            // branch would match as well.
            if(CalendarUtil.getDateWithFormat2(currentCycleStartDatePlusNextCycleStartDate).contentEquals(CalendarUtil.getDateWithFormat2(System.currentTimeMillis()))){
                AppPreferences.getInstance(getApplicationContext()).setLastPeriodStartDate(nextCycle+"",true);
                AppPreferences.getInstance(getApplicationContext()).setCurrentPeriodStartDate(currentCycleStartDatePlusNextCycleStartDate+"",true);
                // Read back from preferences, so currentCycled is nextCycle after a string round
                // trip, and the alerts are scheduled from the advanced start.
                long currentCycled = Long.parseLong(AppPreferences.getInstance(getApplicationContext()).getLastPeriodStartDate());
                currentCycleStartDatePlusNextCycleStartDate = CalendarUtil.getNextMenstrualCycleDateInMillis(currentCycled, avgCycle);
                currentCycleStartDatePlusNextCycleStartDate = CalendarUtil.getNextMenstrualCycleDateInMillis(currentCycleStartDatePlusNextCycleStartDate, avgCycle);
                // Alerts are scheduled from the start date that was just advanced.
                handleNotification(currentCycled);
            }else if(nextCycle <= today){
                // The current cycle has ended, so the stored last start moves one cycle forward.
                AppPreferences.getInstance(getApplicationContext()).setLastPeriodStartDate(nextCycle+"",true);
                // The current start is stored as two steps from the old start, one step past the
                // new last start.
                AppPreferences.getInstance(getApplicationContext()).setCurrentPeriodStartDate(currentCycleStartDatePlusNextCycleStartDate+"",true);
                long currentCycled = Long.parseLong(AppPreferences.getInstance(getApplicationContext()).getLastPeriodStartDate());
                currentCycleStartDatePlusNextCycleStartDate = CalendarUtil.getNextMenstrualCycleDateInMillis(currentCycled, avgCycle);
                // Each call advances at most one cycle; if more than one cycle has passed,
                // nextCycle can still lie in the past and a later call advances again.
                handleNotification(currentCycled);
            }else{
                // Reached while the current cycle still runs. The last start stays as it is; only
                // the current and next start dates are stored.
                AppPreferences.getInstance(getApplicationContext()).setCurrentPeriodStartDate(nextCycle+"",true);
                AppPreferences.getInstance(getApplicationContext()).setNextPeriodStartDate(currentCycleStartDatePlusNextCycleStartDate+"",true);
                // Alerts are scheduled again from the unchanged start; with the time-based request
                // codes each call adds another set of alarms.
                handleNotification(currentCycle);
            }

        }
    }

    /**
     * Reads calendar events and returns those worth listing, sorted by raw start time. An event is
     * kept only if its name is not blank and getDaysDiffInString gives a label: for example, a
     * start five hours ago gives 0 and "Today" and is kept, while one 2.5 days ahead gives 2, an
     * empty label, and is dropped.
     */
    private ArrayList<SingleCalendarEvent> loadMyEvents() {
        Event eventData = CalendarUtil.readCalendarEvent(CalendarScreen.this);
        List<SingleCalendarEvent> events = new ArrayList<>();
        // The lists in eventData are read by the same index, so each must be at least as long as
        // nameOfEvent or get(i) throws.
        for (int i = 0; i < eventData.nameOfEvent.size(); i++) {
            if (!TextUtils.isEmpty(eventData.nameOfEvent.get(i).trim()) && !TextUtils.isEmpty(getDaysDiffInString(eventData.startDatesRaw.get(i), new Date().getTime()).trim())) {
                events.add(new SingleCalendarEvent(eventData.nameOfEvent.get(i), eventData.startDates.get(i), eventData.startTimes.get(i), eventData.endDates.get(i), eventData.endTimes.get(i), eventData.descriptions.get(i), eventData.startDatesRaw.get(i), eventData.endDatesRaw.get(i)));
            }
        }
        // The map holds one event per raw start; two events with the same start leave the later
        // one in the map, while keyData keeps both keys, so that event is listed twice.
        HashMap<Long, SingleCalendarEvent> eventMapData = new HashMap<>();
        ArrayList<Long> keyData = new ArrayList<>();
        ArrayList<SingleCalendarEvent> displayData = new ArrayList<>();
        for (int i = 0; i < events.size(); i++) {
            keyData.add(events.get(i).getStartDateRaw());
            eventMapData.put(events.get(i).getStartDateRaw(), events.get(i));
        }
        // Sorting the keys ascending gives displayData in start-time order, earliest first.
        Collections.sort(keyData);

        for (Long startDateRaw : keyData) {
            displayData.add(eventMapData.get(startDateRaw));
        }
        // Prints the sorted start keys to standard output.
        System.out.println(new Gson().toJson(keyData));
        return displayData;
    }

    /**
     * No-argument overload bound to the floating button; it opens the in-app reminder screen.
     */
    public void calendarEvent() {
        startActivity(new Intent(CalendarScreen.this, ReminderAddScreen.class));
    }

    /**
     * Builds an edit intent for the device calendar: an all-day event starting now and ending
     * 3,600,000 ms (one hour) later, a yearly "rule" extra and an empty title. startActivity
     * throws ActivityNotFoundException if no app handles the intent.
     */
    public void calendarEvent(View v) {
        Calendar beginTime = Calendar.getInstance();

        Intent calIntent = new Intent(Intent.ACTION_EDIT);
        calIntent.setType("vnd.android.cursor.item/event");
        calIntent.putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, beginTime.getTimeInMillis());
        calIntent.putExtra(CalendarContract.EXTRA_EVENT_ALL_DAY, true);
        calIntent.putExtra("rule", "FREQ=YEARLY");
        calIntent.putExtra(CalendarContract.EXTRA_EVENT_END_TIME, (beginTime.getTimeInMillis() + 60 * 60 * 1000));
        calIntent.putExtra(CalendarContract.Events.TITLE, "");
        startActivity(calIntent);

    }

    /**
     * The division runs on long values before the cast to float, so 1,500 ms gives 1 and formats
     * as "1.00"; the two-decimal format uses the default locale, so the separator can be a comma.
     */
    private static String getTimeInSecondsToString(long timeStamp1, long timeStamp2) {
        float val = ((timeStamp2 - timeStamp1) / 1000);
        return String.format("%.2f", val);
    }


    /**
     * Seconds from timeStamp1 to timeStamp2, truncated toward zero; negative when timeStamp2 is
     * earlier.
     */
    public static long getTimeInSeconds(long timeStamp1, long timeStamp2) {
        return ((timeStamp2 - timeStamp1) / 1000);
    }

    /**
     * Same integer division as getTimeInSeconds, widened to float afterwards, so the fraction is
     * always zero.
     */
    public static float getTimeInSecondsToFloat(long timeStamp1, long timeStamp2) {
        return ((timeStamp2 - timeStamp1) / 1000);
    }

    /**
     * Whole days from second to first, truncated toward zero: 36 hours gives 1 and minus 36 hours
     * gives -1, so differences shorter than a day give 0 in either direction. The divisor
     * 86,400,000 fits in an int.
     */
    public static long getDaysDiff(long dateInMillisFirst, long dateInMillisSecond) {
        return ((dateInMillisFirst - dateInMillisSecond) / (1000 * 60 * 60 * 24));
    }

    /**
     * Turns the truncated day count into the label from getDaysDiffInString(long).
     */
    public static String getDaysDiffInString(long dateInMillisFirst, long dateInMillisSecond) {
        long val = getDaysDiff(dateInMillisFirst, dateInMillisSecond);
        return getDaysDiffInString(val);
    }

    /**
     * True when both instants give the same string from CalendarUtil's format1, so the comparison
     * has that pattern's resolution, not the exact millis.
     */
    public static boolean areDaysEqual(long dateInMillisFirst, long dateInMillisSecond) {
        String dateFirst = CalendarUtil.getDateWithFormat1(dateInMillisFirst);
        String dateSecond = CalendarUtil.getDateWithFormat1(dateInMillisSecond);
        if (dateFirst.contentEquals(dateSecond)) {
            return true;
        }
        return false;
    }


    /**
     * Adds 1 to the truncated count before choosing a label. First 3 hours after second on the
     * same day gives 0+1=1 and "Today"; 20 hours later on the next day gives 1 and "Tomorrow"; 30
     * hours later gives 2 and "2 days Time". 50 hours earlier gives -2+1=-1 and "yesterday", while
     * 1 to 47 hours earlier gives 0 and an empty string.
     */
    public static String getDaysDiffInStringFormatted(long dateInMillisFirst, long dateInMillisSecond) {
        long val = getDaysDiff(dateInMillisFirst, dateInMillisSecond) + 1;
        String valS = "";
        // A value of -1 matches none of the branches below, so "yesterday" is kept.
        if (val == (-1) && !areDaysEqual(dateInMillisFirst, dateInMillisSecond)) {
            valS = "yesterday";
        }
        if (val == 1 && areDaysEqual(dateInMillisFirst, dateInMillisSecond)) {
            valS = "Today";
        } else if (val == 1 && !areDaysEqual(dateInMillisFirst, dateInMillisSecond)) {
            valS = "Tomorrow";
        } else if (val >= 2 && !areDaysEqual(dateInMillisFirst, dateInMillisSecond)) {
            valS = val + " days Time";
        }
        return valS;
    }

    /**
     * Maps a day count to a label: -1 "yesterday", 0 "Today", 1 "Tomorrow", 3 or more "N days
     * Time". A value of 2 or below -1 gives an empty string, which loadMyEvents treats as a reason
     * to drop the event.
     */
    public static String getDaysDiffInString(long value) {
        String valS = "";
        if (value == -1) {
            valS = "yesterday";
        }
        if (value == 0) {
            valS = "Today";
        } else if (value == 1) {
            valS = "Tomorrow";
        } else if (value >= 3) {
            valS = value + " days Time";
        }
        return valS;
    }

}
