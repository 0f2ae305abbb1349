/*
 * Checks the cycle tracker: the set-up flow from disclaimer to calendar, start-date updates, the
 * status text, CalendarUtil's date rules and reading device calendar events. Tests pick dates and
 * numbers through the dialog shown last and wait on the values AppPreferences stores. They then
 * compare the calendar's decorators, read by reflection in marks, with the dates CalendarUtil
 * computes from the same stored start. Months passed to day and to the pickers are zero-based,
 * while dates prints them one-based, so day(2026, 11, 20) prints as 2026-12-20.
 */
package com.norriza.lydiacaresgh.screens;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.widget.NumberPicker;

import com.norriza.lydiacaresgh.AppTest;
import com.norriza.lydiacaresgh.R;
import com.norriza.lydiacaresgh.calenderutils.EventDecorator;
import com.norriza.lydiacaresgh.database.Event;
import com.norriza.lydiacaresgh.screens.cycle.DisclaimerScreen;
import com.norriza.lydiacaresgh.utils.AppPreferences;
import com.norriza.lydiacaresgh.utils.CalendarUtil;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class CycleTest extends AppTest {

    private static Calendar day(int year, int month, int date) {
        // Cleared before set, so hours, minutes and milliseconds are zero and stored start dates
        // compared as millisecond strings match exactly.
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month, date);
        return calendar;
    }

    private static List<String> dates(List<CalendarDay> days) {
        List<String> out = new ArrayList<>();
        for (CalendarDay day : days) {
            // CalendarDay months are zero-based, as the expected strings show, hence the +1.
            // Nothing is zero-padded, so the first of January prints as 2027-1-1.
            out.add(day.getYear() + "-" + (day.getMonth() + 1) + "-" + day.getDay());
        }
        return out;
    }

    private static void pickDate(int year, int month, int date) {
        // Acts on whatever dialog was shown last, so it must follow the click that opened the date
        // picker; updateDate takes a zero-based month.
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(year, month, date);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> true);
    }

    private static void pickNumber(int value) {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The number picker is found inside the dialog's decor view, set, and confirmed with the
        // positive button.
        NumberPicker picker = find(dialog.getWindow().getDecorView(), NumberPicker.class);
        picker.setValue(value);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> true);
    }

    /** The marked days of the calendar, by the colour of their dots, over the given days. */
    @SuppressWarnings("unchecked")
    private static Map<Integer, List<String>> marks(MaterialCalendarView calendarView, Calendar from, int days) throws Exception {
        Field field = MaterialCalendarView.class.getDeclaredField("dayViewDecorators");
        field.setAccessible(true);
        Field colours = EventDecorator.class.getDeclaredField("colors");
        colours.setAccessible(true);
        // Colours are ints, and a TreeMap keeps them sorted so two maps compare equal regardless
        // of the order the decorators were added.
        Map<Integer, List<String>> marks = new TreeMap<>();
        // Every day of the range is tested against every decorator, so a day matched by two
        // decorators is listed under both colours. Within one colour, days follow decorator order,
        // then date order.
        for (Object decorator : (List<Object>) field.get(calendarView)) {
            // The first colour in a decorator's private array stands for that decorator.
            int colour = ((int[]) colours.get(decorator))[0];
            for (int i = 0; i < days; i++) {
                Calendar date = (Calendar) from.clone();
                date.add(Calendar.DATE, i);
                if (((EventDecorator) decorator).shouldDecorate(CalendarDay.from(date))) {
                    marks.computeIfAbsent(colour, c -> new ArrayList<>()).addAll(dates(List.of(CalendarDay.from(date))));
                }
            }
        }
        return marks;
    }

    @Test
    public void setUpEndsOnACalendarMarkedByTheRules() throws Exception {
        Calendar start = Calendar.getInstance();
        // Ten days back, so the first period, ovulation on day 13 and the next period 28 days on
        // all fall inside the 60 days checked below.
        start.add(Calendar.DATE, -10);
        Activity disclaimer = Robolectric.buildActivity(DisclaimerScreen.class).setup().get();
        click(disclaimer, R.id.nextBtn);
        Activity last = next(disclaimer);
        click(last, R.id.lastPeriodPicker);
        pickDate(start.get(Calendar.YEAR), start.get(Calendar.MONTH), start.get(Calendar.DAY_OF_MONTH));
        click(last, R.id.nextBtn);
        Activity average = next(last);
        click(average, R.id.averageDaysEdit);
        pickNumber(5);
        click(average, R.id.nextBtn);
        Activity range = next(average);
        click(range, R.id.days);
        pickNumber(28);
        AppPreferences preferences = AppPreferences.getInstance(range);
        // The start date and the average are saved as their pickers close; the range is saved only
        // on Next, as 27 for the 28 picked.
        await(() -> preferences.getAveragePeriod() == 5 && !preferences.getLastPeriodStartDate().isEmpty());
        click(range, R.id.nextBtn);
        await(() -> preferences.getPeriodRangeDays() == 27);
        Activity calendar = next(range);
        assertEquals(CalendarScreen.class, calendar.getClass());

        long stored = Long.parseLong(preferences.getLastPeriodStartDate());
        Calendar first = CalendarUtil.getCalendarDate(stored);
        Map<Integer, List<String>> marks = marks(calendar.findViewById(R.id.calendarView), first, 60);
        // Expected red days: five from the stored start, then five from the next cycle's start.
        // Blue must hold only the ovulation day, 13 days after the start.
        List<String> period = dates(CalendarUtil.getMenstrualPeriodDurationDates(CalendarUtil.getStringDate(stored), 5).calendarData);
        long next = CalendarUtil.getNextMenstrualCycleDateInMillis(stored, 27);
        period.addAll(dates(CalendarUtil.getMenstrualPeriodDurationDates(CalendarUtil.getStringDate(next), 5).calendarData));
        assertEquals(period, marks.get(calendar.getResources().getColor(R.color.menstrual_red)));
        assertEquals(dates(CalendarUtil.getOvulationDate(13, stored).calendarData), marks.get(calendar.getResources().getColor(R.color.colorLogoBlue)));
        // Two five-day periods, so the red list holds ten dates.
        assertEquals(5, period.size() / 2);
        // Ovulation is checked a second time with plain Calendar arithmetic, without CalendarUtil.
        Calendar ovulation = (Calendar) first.clone();
        ovulation.add(Calendar.DATE, 13);
        assertEquals(dates(List.of(CalendarDay.from(ovulation))), marks.get(calendar.getResources().getColor(R.color.colorLogoBlue)));
    }

    @Test
    public void aNewStartDateIsSavedAndTheCalendarFollows() {
        AppPreferences preferences = AppPreferences.getInstance(Robolectric.buildActivity(DisclaimerScreen.class).get());
        // Month 10 is November. The December 3 picked below must show in long form in the field
        // before Update saves it.
        preferences.setLastPeriodStartDate("" + day(2026, 10, 1).getTimeInMillis(), false);
        Activity update = Robolectric.buildActivity(UpdateLastPeriodDateScreen.class).setup().get();
        click(update, R.id.item1Edit);
        pickDate(2026, 11, 3);
        assertEquals("December 3, 2026", ((android.widget.TextView) update.findViewById(R.id.item1Edit)).getText().toString());
        click(update, R.id.updateBtn);
        await(() -> preferences.getLastPeriodStartDate().equals("" + day(2026, 11, 3).getTimeInMillis()));

        Activity current = Robolectric.buildActivity(CurrentPeriodStartScreen.class).setup().get();
        click(current, R.id.item1Edit);
        pickDate(2026, 11, 8);
        // The picked date is shown in the accent colour; Update then saves it and opens the
        // calendar.
        assertEquals(current.getResources().getColor(R.color.colorAccent), ((android.widget.TextView) current.findViewById(R.id.item1Edit)).getCurrentTextColor());
        click(current, R.id.updateBtn);
        await(() -> preferences.getLastPeriodStartDate().equals("" + day(2026, 11, 8).getTimeInMillis()));
        assertEquals(CalendarScreen.class, next(current).getClass());
    }

    @Test
    public void theStatusReadsMenstruationUpToThePeriodsLastDay() {
        AppPreferences preferences = AppPreferences.getInstance(Robolectric.buildActivity(DisclaimerScreen.class).get());
        // Six-day periods and a 28-day cycle, stored as 27.
        preferences.setAveragePeriod(6, false);
        preferences.setPeriodRangeDays(27, false);
        // Started five days ago, today is day 6 of the period and the status reads menstruation.
        // Started six days ago, today is day 7, past the period, and the status is empty.
        for (int daysAgo = 5; daysAgo <= 6; daysAgo++) {
            Calendar today = Calendar.getInstance();
            // A day of month below 1 rolls back into the previous month, because Calendar is
            // lenient by default.
            Calendar start = day(today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH) - daysAgo);
            Activity current = Robolectric.buildActivity(CurrentPeriodStartScreen.class).setup().get();
            click(current, R.id.item1Edit);
            pickDate(start.get(Calendar.YEAR), start.get(Calendar.MONTH), start.get(Calendar.DAY_OF_MONTH));
            click(current, R.id.updateBtn);
            await(() -> preferences.getLastPeriodStartDate().equals("" + start.getTimeInMillis()));
            String status = ((android.widget.TextView) next(current).findViewById(R.id.periodState)).getText().toString();
            // The first argument is only the failure message, naming the day being checked.
            assertEquals("day " + (daysAgo + 1) + " of a 6-day period", daysAgo < 6 ? "Menstruation\nPeriod" : "", status);
        }
    }

    @Test
    public void cycleRulesAcrossMonthAndYear() {
        long start = day(2026, 11, 20).getTimeInMillis();
        // a 28-day cycle is stored as 27 (RangeBetweenPeriodScreen), ovulation 14 days before the next period
        assertEquals(13, CalendarUtil.getOvulationCount(27));
        assertEquals("[2026-12-20, 2026-12-21, 2026-12-22, 2026-12-23, 2026-12-24]",
                dates(CalendarUtil.getMenstrualPeriodDurationDates(CalendarUtil.getStringDate(start), 5).calendarData).toString());
        // 13 days after December 20 crosses the year end: December has 31 days, so it lands on
        // January 2.
        assertEquals("[2027-1-2]", dates(CalendarUtil.getOvulationDate(13, start).calendarData).toString());
        // Fertile days come as the ovulation day, the day after, then the four days before,
        // counting back.
        assertEquals("[2027-1-2, 2027-1-3, 2027-1-1, 2026-12-31, 2026-12-30, 2026-12-29]",
                dates(CalendarUtil.getFertilePeriodDurationDates(13, CalendarUtil.getStringDate(start)).calendarData).toString());
        // With 27 stored, the next start is 28 days on: December 20 plus 11 days is December 31,
        // and 17 more is January 17.
        long next = CalendarUtil.getNextMenstrualCycleDateInMillis(start, 27);
        assertEquals("2027-01-17", CalendarUtil.getStringDate(next));
        // A three-day period from January 30 runs over the month end into February 1.
        assertEquals("[2027-1-30, 2027-1-31, 2027-2-1]",
                dates(CalendarUtil.getMenstrualPeriodDurationDates("2027-01-30", 3).calendarData).toString());
        // a 35-day cycle has its ovulation day too
        assertEquals("Sat, Jan 09, 2027", CalendarUtil.getOvulationDate(start, 35));
        Locale phone = Locale.getDefault();
        // The default locale is switched to French for one call and restored in finally, so the
        // result must not depend on the locale.
        Locale.setDefault(Locale.FRANCE);
        try {
            assertEquals("[2026-12-20, 2026-12-21]", dates(CalendarUtil.getMenstruationDates(start, 2).calendarData).toString());
        } finally {
            Locale.setDefault(phone);
        }
    }

    /** The device calendar's events, a recurring one (no end) among them. */
    public static class DeviceCalendar extends ContentProvider {
        /**
         * One cursor shared by all instances. Tests add rows before registering the provider, and
         * query hands back this same cursor whatever the uri, projection or selection.
         */
        static final MatrixCursor EVENTS = new MatrixCursor(new String[]{"calendar_id", "title", "description", "dtstart", "dtend", "eventLocation"});

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] arguments, String order) {
            return EVENTS;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] arguments) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] arguments) {
            return 0;
        }
    }

    @Test
    public void deviceEventsAreReadAndTheCursorClosed() {
        long start = day(2026, 11, 20).getTimeInMillis();
        // One event ends an hour after its start; the other has a null end, like a recurring event
        // with no end.
        DeviceCalendar.EVENTS.addRow(new Object[]{1, "Clinic visit", "", "" + start, "" + (start + 3_600_000), ""});
        DeviceCalendar.EVENTS.addRow(new Object[]{1, "Pill", "", "" + start, null, ""});
        // Registered under the calendar authority, so content uris for that authority reach this
        // provider.
        Robolectric.setupContentProvider(DeviceCalendar.class, "com.android.calendar");
        Event events = CalendarUtil.readCalendarEvent(Robolectric.buildActivity(DisclaimerScreen.class).get());
        assertEquals("[Clinic visit, Pill]", events.nameOfEvent.toString());
        // The event without an end reports its start as its raw end date.
        assertEquals(List.of(start + 3_600_000, start), events.endDatesRaw);
        // The reader must close the cursor it got from the provider.
        assertTrue(DeviceCalendar.EVENTS.isClosed());
    }
}
