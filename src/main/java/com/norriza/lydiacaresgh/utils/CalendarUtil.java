/*
 * Builds menstrual-cycle day ranges as day offsets from a cycle start time, and formats, parses
 * and compares dates. Each range builder returns a MenstrualCalendarData holding two parallel
 * lists: CalendarDay values for the calendar widget, and English "EEE, MMM dd, yyyy" strings used
 * for text matching. Range dates come from getMenstrualDate and are parsed back through
 * getDateRawInputs, so both lists describe the same days. fallsWhere builds the fertile and
 * menstruation ranges, counts the days since the start and colours the given views by which range
 * today's string falls in. readCalendarEvent copies the device's calendar events into the shared
 * static lists and returns an Event that holds those same lists.
 */
package com.norriza.lydiacaresgh.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.norriza.lydiacaresgh.R;
import com.norriza.lydiacaresgh.database.Event;
import com.norriza.lydiacaresgh.datastore.MenstrualCalendarData;
import com.prolificinteractive.materialcalendarview.CalendarDay;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Menstrual Cycle Days and Ovulation day are dynamically generated
 */

public class CalendarUtil {

    /**
     * Used by getStringDateNow, because the legacy Date constructor takes the year minus 1900 and
     * a zero-based month.
     */
    private static final int CENTURY_FINDER = 1900;
    private static final int MONTH_FINDER = 1;

    /**
     * getOvulationCount subtracts this from the cycle length, so a 28-day cycle gives 14.
     */
    private static final int OVULATION_FINDER = 14;

    /**
     * These lists are shared by every caller; each readCalendarEvent call clears and refills them,
     * and they hold one entry per event at the same index.
     */
    public static ArrayList<String> nameOfEvent = new ArrayList<>();
    public static ArrayList<String> startDates = new ArrayList<>();
    public static ArrayList<String> startTimes = new ArrayList<>();
    public static ArrayList<String> endDates = new ArrayList<>();
    public static ArrayList<String> endTimes = new ArrayList<>();
    public static ArrayList<String> descriptions = new ArrayList<>();
    public static ArrayList<Long> startDatesRaw = new ArrayList<>();
    public static ArrayList<Long> endDatesRaw = new ArrayList<>();


    /**
     * Adds currentCycle + 1 whole days in local time, so a start with currentCycle 28 gives a time
     * 29 days later.
     */
    public static long getNextCycleStartDate(long startDate, int currentCycle) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(startDate);

        c.add(Calendar.DATE, currentCycle + 1);

        return c.getTimeInMillis();
    }

    /**
     * Null views are skipped, but resources must be non-null whenever any of the three background
     * views is given. All three views first get the accent colour, which a matching range then
     * overrides.
     */
    public static void fallsWhere(long startDate, int cycleLength, int currentCycle, MenstrualCalendarData ovulationDate, TextView menstrualDay, TextView statusTextView, FrameLayout dayViewLayout, TextView dayView, TextView eventView, Resources resources) {
        Calendar currentCalendarDate = Calendar.getInstance();
        currentCalendarDate.setTimeInMillis(System.currentTimeMillis());

        Calendar startCalendarDate = Calendar.getInstance();
        startCalendarDate.setTimeInMillis(startDate);

        // Today is matched against the range lists as text, so this pattern and Locale.ENGLISH
        // must match the ones getMenstrualDate produces.
        String currentCalendar = new SimpleDateFormat("EEE, MMM dd, yyyy", Locale.ENGLISH).format(currentCalendarDate.getTime());
        // The fertile range is always offsets 9 to 11 and 15 to 18 from the start, whatever the
        // cycle length; the menstruation range spans cycleLength days.
        MenstrualCalendarData fertileDates = getFertileDates(startDate);
        MenstrualCalendarData menstruationDates = getMenstruationDates(startDate, cycleLength);

        /*** longDate - time difference ***/
        long timeDifference = getDifferenceDays(startCalendarDate, currentCalendarDate);
        // getDifferenceDays truncates toward zero, so 36 hours after the start gives 1 and a state
        // of 2; a start later today gives 0 and a state of 1.
        long state = timeDifference + 1;
        long menstrualCycle = 1 + currentCycle;

        // When today is exactly currentCycle days after the start, the count wraps to 0; with
        // currentCycle 28, a difference of 28 gives state 29, which becomes 0.
        if (state == menstrualCycle) {
            state = state - menstrualCycle;
        } else if (state < 0) {
            state = state + menstrualCycle;
        }

        // Cleared first, so a day outside every range shows an empty status.
        if (statusTextView != null) statusTextView.setText("");
        if (menstrualDay != null)
            menstrualDay.setText(String.format(Locale.ENGLISH, "%d", state));
        if (dayViewLayout != null)
            dayViewLayout.getBackground().setColorFilter(resources.getColor(R.color.lydiaAccentColor), PorterDuff.Mode.SRC);
        if (eventView != null)
            eventView.getBackground().setColorFilter(resources.getColor(R.color.lydiaAccentColor), PorterDuff.Mode.SRC);
        if (dayView != null)
            dayView.getBackground().setColorFilter(resources.getColor(R.color.lydiaAccentColor), PorterDuff.Mode.SRC);


        /*** fertile days ***/

        if (fertileDates != null && fertileDates.adapterData != null && fertileDates.adapterData.contains(currentCalendar)) {
            // Fertile is tested before ovulation and menstruation, so a day in more than one list
            // shows as fertile.
            if (statusTextView != null) statusTextView.setText("Fertile\nPeriod");
            if (dayViewLayout != null)
                dayViewLayout.getBackground().setColorFilter(resources.getColor(R.color.colorGreen), PorterDuff.Mode.SRC);
            if (eventView != null)
                eventView.getBackground().setColorFilter(resources.getColor(R.color.colorGreen), PorterDuff.Mode.SRC);
            if (dayView != null)
                dayView.getBackground().setColorFilter(resources.getColor(R.color.colorGreen), PorterDuff.Mode.SRC);
        }

        /*** ovulation days ***/

        else if (ovulationDate != null && ovulationDate.adapterData != null && ovulationDate.adapterData.contains(currentCalendar)) {
            if (statusTextView != null) statusTextView.setText("Ovulation\nPeriod");
            if (dayViewLayout != null)
                dayViewLayout.getBackground().setColorFilter(resources.getColor(R.color.colorBlueBtnBackground), PorterDuff.Mode.SRC);
            if (eventView != null)
                eventView.getBackground().setColorFilter(resources.getColor(R.color.colorBlueBtnBackground), PorterDuff.Mode.SRC);
            if (dayView != null)
                dayView.getBackground().setColorFilter(resources.getColor(R.color.colorBlueBtnBackground), PorterDuff.Mode.SRC);
            // Returns early, so the ovulation case skips the debug prints below; the other cases
            // reach them.
            return;

        } else if (menstruationDates != null && menstruationDates.adapterData != null && menstruationDates.adapterData.contains(currentCalendar)) {
            if (statusTextView != null) statusTextView.setText("Menstruation\nPeriod");
            if (dayViewLayout != null)
                dayViewLayout.getBackground().setColorFilter(resources.getColor(R.color.menstrual_red), PorterDuff.Mode.SRC);
            if (eventView != null)
                eventView.getBackground().setColorFilter(resources.getColor(R.color.menstrual_red), PorterDuff.Mode.SRC);
            if (dayView != null)
                dayView.getBackground().setColorFilter(resources.getColor(R.color.menstrual_red), PorterDuff.Mode.SRC);

        }

        System.out.println("Here again with " + state);
        System.out.println("Here again with current " + currentCycle);
    }

    /**
     * Returns a one-day range at startingDate plus menstrualCycle days; the string uses the same
     * English pattern as fallsWhere's matching.
     */
    public static MenstrualCalendarData getOvulationDate(int menstrualCycle, long startingDate) {
        MenstrualCalendarData ovulationData = new MenstrualCalendarData();
        ArrayList<CalendarDay> dayList = new ArrayList<>();
        ArrayList<String> adapterDateList = new ArrayList<>();

        System.out.println("Ovulation date");

        Calendar calendar = getOvulationCalendarDate(menstrualCycle, startingDate);
        dayList.add(CalendarDay.from(calendar));
        adapterDateList.add(new SimpleDateFormat("EEE, MMM dd, yyyy", Locale.ENGLISH).format(calendar.getTime()));

        System.out.println(getStringDate(calendar));


        ovulationData.calendarData = dayList;
        ovulationData.adapterData = adapterDateList;
        return ovulationData;
    }

    /**
     * startDate must be a non-empty "yyyy-MM-dd" string, because getStringDateNow returns null
     * otherwise and the add would then throw. Six days are produced: with menstrualCycle 14,
     * offsets 14, 15, then 13, 12, 11, 10, in that order.
     */
    public static MenstrualCalendarData getFertilePeriodDurationDates(int menstrualCycle, String startDate) {
        MenstrualCalendarData fertilePeriodData = new MenstrualCalendarData();
        ArrayList<CalendarDay> dayList = new ArrayList<>();
        ArrayList<String> adapterDateList = new ArrayList<>();

        System.out.println("Fertile Period dates");


        for (int i = 0; i < 2; i++) {
            // Parsed again on each pass so that every add starts from the original date instead of
            // piling on.
            Calendar calendar = getStringDateNow(startDate);

            calendar.add(Calendar.DATE, menstrualCycle + i);
            dayList.add(CalendarDay.from(calendar));
            adapterDateList.add(new SimpleDateFormat("EEE, MMM dd, yyyy", Locale.ENGLISH).format(calendar.getTime()));

            System.out.println(getStringDate(calendar));
        }

        for (int i = 1; i <= 4; i++) {
            Calendar calendar = getStringDateNow(startDate);
            calendar.add(Calendar.DATE, menstrualCycle - i);
            dayList.add(CalendarDay.from(calendar));
            adapterDateList.add(new SimpleDateFormat("EEE, MMM dd, yyyy", Locale.ENGLISH).format(calendar.getTime()));

            System.out.println(getStringDate(calendar));
        }

        fertilePeriodData.calendarData = dayList;
        fertilePeriodData.adapterData = adapterDateList;
        return fertilePeriodData;
    }

    /**
     * The result keeps the time of day of date; only the calendar day moves.
     */
    public static Calendar getOvulationCalendarDate(int menstrualCycle, long date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(date);

        calendar.add(Calendar.DATE, menstrualCycle);

        return calendar;
    }

    /**
     * Expects "yyyy-MM-dd". A null start or a duration of 0 or less gives empty lists, not null.
     */
    public static MenstrualCalendarData getMenstrualPeriodDurationDates(String startingDate, int periodDuration) {
        MenstrualCalendarData menstrualPeriod = new MenstrualCalendarData();
        ArrayList<CalendarDay> dayList = new ArrayList<>();
        ArrayList<String> adapterDateList = new ArrayList<>();

        if (startingDate != null && periodDuration > 0) {
            System.out.println("Menstrual Cycle dates");

            for (int i = 0; i < periodDuration; i++) {
                Calendar calendar = getStringDateNow(startingDate);
                calendar.add(Calendar.DATE, i);
                dayList.add(CalendarDay.from(calendar));
                adapterDateList.add(new SimpleDateFormat("EEE, MMM dd, yyyy", Locale.ENGLISH).format(calendar.getTime()));

                System.out.println(getStringDate(calendar));
            }
        }
        menstrualPeriod.calendarData = dayList;
        menstrualPeriod.adapterData = adapterDateList;
        return menstrualPeriod;
    }

    /**
     * Uses the full month name, so this text differs from the "EEE, MMM dd, yyyy" strings used for
     * matching.
     */
    public static String getStringDate(Calendar cal) {
        SimpleDateFormat formatter = new SimpleDateFormat("dd/MMMM/yyyy", Locale.ENGLISH);
        return formatter.format(cal.getTime());
    }

    /**
     * Gives the "yyyy-MM-dd" form that getStringDateNow and getMenstrualPeriodDurationDates read
     * back.
     */
    public static String getStringDate(long date) {
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(date);

        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
        return formatter.format(cal.getTime());
    }

    /**
     * Returns null for null or empty input. Text without three dash-separated numeric parts throws
     * from parseInt or the array access.
     */
    public static Calendar getStringDateNow(String date) {
        Date newDate;

        // expects "yyyy-MM-dd"
        if (date != null && !date.isEmpty()) {
            String arr[] = date.split("-");

            // The year is reduced by 1900 and the month by 1 for the legacy constructor, so month
            // text "05" becomes index 4; the result is local midnight of that day.
            newDate = new Date(Integer.parseInt(arr[0]) - CENTURY_FINDER, Integer.parseInt(arr[1]) - MONTH_FINDER, Integer.parseInt(arr[2]));

            Calendar c1 = Calendar.getInstance();

            // Setting calendar to date object
            c1.setTime(newDate);
            return c1;
        }

        return null;
    }

    public static Calendar getCalendarDate(long date) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(new Date(date));
        return cal;
    }

    /**
     * The day count truncates toward zero: 47 hours gives 1 and -47 hours gives -1.
     */
    public static long getDifferenceDays(Date d1, Date d2) {
        long diff = d2.getTime() - d1.getTime();
        return TimeUnit.DAYS.convert(diff, TimeUnit.MILLISECONDS);
    }

    /**
     * Same arithmetic as the Date overload; a daylight-saving shift of one hour can move a
     * whole-day gap from 24 to 23 hours, and it then truncates to one day less.
     */
    public static long getDifferenceDays(Calendar d1, Calendar d2) {
        long diff = d2.getTime().getTime() - d1.getTime().getTime();
        return TimeUnit.DAYS.convert(diff, TimeUnit.MILLISECONDS);
    }

    /**
     * Queries the Android calendar provider, which requires the calendar read permission. The
     * returned Event references the shared static lists, so a later call also changes an Event
     * returned earlier.
     */
    public static Event readCalendarEvent(Context activity) {

        ContentResolver cr = activity.getContentResolver();
        Uri uri = Uri.parse("content://com.android.calendar/events");
        Cursor c = cr.query(uri, new String[]{
                //calendar id, title, description, start (millis), end (millis), location
                "calendar_id",
                "title",
                "description",
                "dtstart",
                "dtend",
                "eventLocation",

        }, null, null, null);
        // The cursor is assumed non-null; the loop below is bounded by getCount, so an empty
        // result gives empty lists. It is closed however the read ends.
        try {
            c.moveToFirst();

            String buf[] = new String[c.getCount()];
            // All eight lists are cleared together to keep them index-aligned.
            nameOfEvent.clear();
            startDates.clear();
            startTimes.clear();
            startDatesRaw.clear();
            endDatesRaw.clear();
            endTimes.clear();
            endDates.clear();
            descriptions.clear();

            for (int i = 0; i < buf.length; i++) {
                nameOfEvent.add(c.getString(1));

                // dtstart and dtend are read as strings and parsed. A recurring event has no
                // dtend, so its end is taken as its start.
                String end = c.getString(4) == null ? c.getString(3) : c.getString(4);
                // dtstart is parsed as a millisecond count; a null or non-numeric value throws and
                // ends the read, with the cursor still closed by the finally block.
                startDates.add(getDateWithFormat(Long.parseLong(c.getString(3))));
                startTimes.add(getTimeWithFormat(Long.parseLong(c.getString(3))));

                startDatesRaw.add(Long.parseLong(c.getString(3)));
                endDatesRaw.add(Long.parseLong(end));

                endTimes.add(getTimeWithFormat(Long.parseLong(end)));
                endDates.add(getDateWithFormat(Long.parseLong(end)));
                descriptions.add(c.getString(2));
                buf[i] = c.getString(1);
                c.moveToNext();
            }
        } finally {
            c.close();
        }

        // Assigns list references without copying them.
        Event event = new Event();
        event.descriptions = descriptions;
        event.nameOfEvent = nameOfEvent;
        event.startDates = startDates;
        event.startDatesRaw = startDatesRaw;
        event.startTimes = startTimes;
        event.endTimes = endTimes;
        event.endDates = endDates;
        event.endDatesRaw = endDatesRaw;

        return event;
    }

    /**
     * Uses the device's default locale and a 12-hour clock with AM/PM.
     */
    public static String getDate(@NonNull long milliSeconds) {
        // Create a DateFormatter object for displaying date in specified format.
        SimpleDateFormat formatter = new SimpleDateFormat("dd/MM/yyyy hh:mm:ss a");

        Calendar t = Calendar.getInstance();
        t.setTimeInMillis(milliSeconds);

        return formatter.format(t.getTime());
    }

    /**
     * Reads 12-hour "yyyy-MM-dd hh:mm:ss" text and drops the seconds on output.
     */
    public static String getNewsFeedDate(@NonNull String rawDate) {
        Date date = null;
        try {
            date = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss").parse(rawDate);
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd hh:mm a");

            return formatter.format(date);

        } catch (ParseException e) {
            Logger.getLogger(CalendarUtil.class.getName()).log(Level.SEVERE, null, e);
        }
        // Reached only after a ParseException has been logged; the caller gets an empty string.
        return "";
    }


    /**
     * Default-locale output, unlike the English strings built for range matching.
     */
    public static String getTimeWithFormat(long milliSeconds) {
        // Create a DateFormatter object for displaying date in specified format.
        SimpleDateFormat formatter = new SimpleDateFormat("hh:mm a");

        Calendar t = Calendar.getInstance();
        t.setTimeInMillis(milliSeconds);

        return formatter.format(t.getTime());
    }

    /**
     * Same pattern as getMenstrualDate but in the default locale, so its text matches the range
     * lists only when the device renders English day and month names.
     */
    public static String getDateWithFormat(long milliSeconds) {
        // Create a DateFormatter object for displaying date in specified format.
        SimpleDateFormat formatter = new SimpleDateFormat("EEE, MMM dd, yyyy");

        Calendar t = Calendar.getInstance();
        t.setTimeInMillis(milliSeconds);

        return formatter.format(t.getTime());
    }

    /**
     * Omits the weekday that the other date formatters include.
     */
    public static String getDateWithFormat2(long milliSeconds) {
        // Create a DateFormatter object for displaying date in specified format.
        SimpleDateFormat formatter = new SimpleDateFormat("MMM dd, yyyy");

        Calendar t = Calendar.getInstance();
        t.setTimeInMillis(milliSeconds);

        return formatter.format(t.getTime());
    }

    /**
     * Same pattern and default locale as getDateWithFormat.
     */
    public static String getDateWithFormat1(long milliSeconds) {
        // Create a DateFormatter object for displaying date in specified format.
        SimpleDateFormat formatter = new SimpleDateFormat("EEE, MMM dd, yyyy");

        Calendar t = Calendar.getInstance();
        t.setTimeInMillis(milliSeconds);

        return formatter.format(t.getTime());
    }

    /**
     * Adds menstrualDate whole days; a negative count moves back in time.
     */
    public static String getMenstrualDate(@NonNull long startingDate, @NonNull int menstrualDate) {

        // A start of 0 or less is treated as unset and yields "", which the range builders skip,
        // so their lists come back empty.
        if (startingDate > 0) {
            // English names, which fallsWhere matches and the range builders parse back.
            SimpleDateFormat formatter = new SimpleDateFormat("EEE, MMM dd, yyyy", Locale.ENGLISH);

            Calendar cal = Calendar.getInstance();
            cal.setTimeInMillis(startingDate);

            cal.add(Calendar.DATE, menstrualDate);

            return formatter.format(cal.getTime());
        }

        return "";
    }

    /**
     * Millisecond counterpart of getMenstrualDate; it returns 0 for an unset start.
     */
    public static long getMenstrualDateInMillis(@NonNull long startingDate, @NonNull int menstrualDate) {

        if (startingDate > 0) {
            Calendar cal = Calendar.getInstance();
            cal.setTimeInMillis(startingDate);

            cal.add(Calendar.DATE, menstrualDate);

            return cal.getTime().getTime();
        }

        return 0;
    }

    public static long getNextMenstrualCycleDateInMillis(long startingDate, int menstrualCycle) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(startingDate);

        c.add(Calendar.DATE, menstrualCycle + 1);

        return c.getTimeInMillis();
    } //this method is a duplicate of getNextCycleStartDate

    /**
     * Uses the cycle length without the +1, so this is one day earlier than
     * getNextMenstrualCycleDateInMillis for the same inputs.
     */
    public static long getNextMenstrualCycleNotificationDateInMillis(long startingDate, int menstrualCycle) {
        return getMenstrualDateInMillis(startingDate, menstrualCycle);
    }

    /**
     * Fixed offsets by cycle band: 20 to 26 days gives +6, 27 to 34 gives +13, and 35 to 45 gives
     * +20. A cycle outside these bands returns null.
     */
    public static String getOvulationDate(long startingDate, int cycle) {

        // Also yields "" when a cycle is in a band but startingDate is 0 or less.
        String ovulationResult = null;

        if (cycle >= 20 && cycle < 27) {
            ovulationResult = getMenstrualDate(startingDate, 6);

        } else if (cycle >= 27 && cycle < 35) {
            ovulationResult = getMenstrualDate(startingDate, 13);

        } else if (cycle >= 35 && cycle < 46) {
            ovulationResult = getMenstrualDate(startingDate, 20);

        }

        return ovulationResult;
    }

    /**
     * Returns null when the cycle is outside every band or the start is unset, because
     * getDateRawInputs gives null for null or empty text.
     */
    public static CalendarDay getOvulationCalendarDay(long startingDate, int cycle) {
        String ovulationResult;

        ovulationResult = getOvulationDate(startingDate, cycle);

        Calendar calendar = getDateRawInputs(ovulationResult);
        CalendarDay day = null;
        if (calendar != null)
            day = CalendarDay.from(calendar);

        return day;
    }

    /**
     * Lists servicePeriodDuration days from the start; for example, 5 gives offsets 0 to 4.
     * fallsWhere passes the average period here.
     */
    public static MenstrualCalendarData getMenstruationDates(@NonNull long startingDate, int servicePeriodDuration) {
        MenstrualCalendarData data = new MenstrualCalendarData();
        ArrayList<CalendarDay> days = new ArrayList<>();
        ArrayList<String> listing = new ArrayList<>();

        for (int i = 0; i < servicePeriodDuration; i++) {
            // Skipped entries leave both lists equally short, which keeps them paired.
            String date = getMenstrualDate(startingDate, i);

            if (!TextUtils.isEmpty(date)) {
                listing.add(date);

                Calendar calendar = getDateRawInputs(date);

                if (calendar != null)
                    days.add(CalendarDay.from(calendar));
            }
        }
        data.calendarData = days;
        data.adapterData = listing;
        return data;
    }

    /**
     * Covers seven days, offsets 9 to 11 and 15 to 18, leaving out 12 to 14; the listing holds
     * them in that order.
     */
    public static MenstrualCalendarData getFertileDates(@NonNull long startingDate) {
        MenstrualCalendarData data = new MenstrualCalendarData();
        ArrayList<CalendarDay> days = new ArrayList<>();
        ArrayList<String> listing = new ArrayList<>();

        for (int i = 9; i <= 11; i++) {
            String date = getMenstrualDate(startingDate, i);

            if (!TextUtils.isEmpty(date)) {
                listing.add(date);

                Calendar calendar = getDateRawInputs(date);

                if (calendar != null)
                    days.add(CalendarDay.from(calendar));
            }
        }

        for (int i = 15; i <= 18; i++) {
            String date = getMenstrualDate(startingDate, i);

            if (!TextUtils.isEmpty(date)) {
                listing.add(date);

                Calendar calendar = getDateRawInputs(date);

                if (calendar != null)
                    days.add(CalendarDay.from(calendar));
            }
        }
        data.calendarData = days;
        data.adapterData = listing;
        return data;
    }

    /**
     * Same result as getMenstruationDates: offsets 0 up to servicePeriodStart - 1.
     */
    public static MenstrualCalendarData getV1MenstrualPeriod(@NonNull long startingDate, int servicePeriodStart) {
        MenstrualCalendarData data = new MenstrualCalendarData();
        ArrayList<CalendarDay> days = new ArrayList<>();
        ArrayList<String> listing = new ArrayList<>();

        for (int i = 0; i < servicePeriodStart; i++) { //servicePeriodStart === periodDuration
            String date = getMenstrualDate(startingDate, i);

            if (!TextUtils.isEmpty(date)) {
                listing.add(date);

                Calendar calendar = getDateRawInputs(date);

                if (calendar != null)
                    days.add(CalendarDay.from(calendar));
            }
        }
        data.calendarData = days;
        data.adapterData = listing;
        return data;
    }

    /**
     * Offsets run from servicePeriodStart + 13 up to servicePeriodEnd - 1, so 5 and 28 give
     * offsets 18 to 27, which is ten days. If the first offset is not below the end, the lists are
     * empty.
     */
    public static MenstrualCalendarData getV1InfertileRange(@NonNull long startingDate, int servicePeriodStart, int servicePeriodEnd) {
        MenstrualCalendarData data = new MenstrualCalendarData();
        ArrayList<CalendarDay> days = new ArrayList<>();
        ArrayList<String> listing = new ArrayList<>();

        for (int i = servicePeriodStart + 13; i < servicePeriodEnd; i++) {
            String date = getMenstrualDate(startingDate, i);

            if (!TextUtils.isEmpty(date)) {
                listing.add(date);

                Calendar calendar = getDateRawInputs(date);

                if (calendar != null)
                    days.add(CalendarDay.from(calendar));
            }
        }
        data.calendarData = days;
        data.adapterData = listing;
        return data;
    }

    /**
     * Null or empty text gives null. Parsing uses the legacy Date(String) constructor, which reads
     * the English "EEE, MMM dd, yyyy" strings into local midnight and throws
     * IllegalArgumentException on text it cannot read.
     */
    public static Calendar getDateRawInputs(@NonNull String rawDate) {
        Calendar calendar = null;

        if (!TextUtils.isEmpty(rawDate)) {
            String input = "" + rawDate;

            Date date = new Date(input);
            calendar = Calendar.getInstance();
            calendar.setTimeInMillis(date.getTime());
        }

        return calendar;
    }

    /**
     * A cycle shorter than 14 gives a negative count.
     */
    public static int getOvulationCount(int currentCycleLength) {
        return currentCycleLength - OVULATION_FINDER;
    }

}
