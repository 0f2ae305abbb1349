/*
 * Calendar decorator that marks a fixed set of days: shouldDecorate checks each day against the
 * stored set, and decorate adds a span that fills the day's background with the given colors.
 */
package com.norriza.lydiacaresgh.calenderutils;

import android.content.Context;

import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.DayViewDecorator;
import com.prolificinteractive.materialcalendarview.DayViewFacade;

import java.util.Collection;
import java.util.HashSet;

public class EventDecorator implements DayViewDecorator {

    private HashSet<CalendarDay> dates;
    private final Context ctx;
    private int[] colors;

    public EventDecorator(Collection<CalendarDay> dates, int[] colors, Context ctx) {
        // Copying into a HashSet makes each lookup constant-time and unaffected by later changes
        // to the caller's collection.
        this.dates = new HashSet<>(dates);
        this.ctx = ctx;
        this.colors = colors;
    }

    @Override
    public boolean shouldDecorate(CalendarDay day) {
        return dates.contains(day);
    }

    @Override
    public void decorate(DayViewFacade view) {
        view.addSpan(new CustomMultipleDotSpan(8, colors, ctx));
    }
}
