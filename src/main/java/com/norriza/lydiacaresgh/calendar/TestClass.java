/*
 * Date helpers: format a Calendar as day/full English month name/year, parse a year-month-day
 * string into a Calendar, wrap epoch milliseconds in a Calendar, and count whole days between two
 * dates. main prints 28 minus the day gap between now and 28 days later, plus one.
 */
package com.norriza.lydiacaresgh.calendar;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class TestClass {

    private static final int MONTH_FINDER = 1;
    private static final int CENTURY_FINDER = 1900;
    private static final int OVULATION_FINDER = 14;

    public static void main(String[] args) {

        Calendar ovulateCal = Calendar.getInstance();
        ovulateCal.setTimeInMillis(System.currentTimeMillis());

        Calendar ovulateCal2 = Calendar.getInstance();
        ovulateCal2.setTimeInMillis(System.currentTimeMillis());
        ovulateCal2.add(Calendar.DAY_OF_MONTH, 28);

        // A gap of exactly 28 days prints 1; if a daylight-saving shift shortens the gap by an
        // hour, truncation gives 27 and it prints 2.
        System.out.println(28 - getDifferenceDays(ovulateCal, ovulateCal2) + MONTH_FINDER);

    }

    static String getStringDate(Calendar ovulateCal) {
        SimpleDateFormat sdf = new SimpleDateFormat("dd/MMMM/yyyy", Locale.ENGLISH);
        return sdf.format(ovulateCal.getTime());
    }

    static Calendar getStringDateNow(String dateString) {
        if (dateString != null && !dateString.isEmpty()) {
            String[] split = dateString.split("-");
            // The Date constructor takes years since 1900 and zero-based months, so year y, month
            // m and day d become Date(y - 1900, m - 1, d). Fewer than three parts or a non-numeric
            // part throws.
            Date present = new Date((Integer.parseInt(split[0])) - CENTURY_FINDER, Integer.parseInt(split[1]) - MONTH_FINDER, Integer.parseInt(split[2]));

            Calendar presentDate = Calendar.getInstance();
            presentDate.setTime(present);
            return presentDate;
        } else {
            return null;
        }

    }

    static Calendar getCalendarDate(long date) {
        Calendar ovulateCal = Calendar.getInstance();
        Date cycleDate = new Date(date);
        ovulateCal.setTime(cycleDate);
        return ovulateCal;
    }

    public static long getDifferenceDays(Date d1, Date d2) {
        long diff = d2.getTime() - d1.getTime();
        // DAYS.convert truncates toward zero, so 47 hours gives 1 day, and d2 before d1 gives a
        // negative count.
        return TimeUnit.DAYS.convert(diff, TimeUnit.MILLISECONDS);
    }

    public static long getDifferenceDays(Calendar d1, Calendar d2) {
        long diff = d2.getTime().getTime() - d1.getTime().getTime();
        return TimeUnit.DAYS.convert(diff, TimeUnit.MILLISECONDS);
    }
}
