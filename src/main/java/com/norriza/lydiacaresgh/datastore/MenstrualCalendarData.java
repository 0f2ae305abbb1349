/*
 * Holds a list of calendar days and a list of strings, passed together as one Serializable object;
 * both lists start empty rather than null.
 */
package com.norriza.lydiacaresgh.datastore;

import androidx.annotation.Keep;

import com.prolificinteractive.materialcalendarview.CalendarDay;

import java.io.Serializable;
import java.util.ArrayList;

@Keep
public class MenstrualCalendarData implements Serializable {
    public ArrayList<CalendarDay> calendarData = new ArrayList<>();
    public ArrayList<String> adapterData = new ArrayList<>();
}
