package com.norriza.lydiacaresgh.database;

import java.util.ArrayList;

/**
 * The device calendar's events, one list a column, the same index for one event.
 */
public class Event {
    /**
     * All eight lists must stay the same length; index i of each list describes event i.
     */
    public ArrayList<String> nameOfEvent;
    public ArrayList<String> descriptions;
    public ArrayList<String> startDates;
    public ArrayList<String> startTimes;
    public ArrayList<String> endDates;
    public ArrayList<String> endTimes;
    public ArrayList<Long> startDatesRaw;
    public ArrayList<Long> endDatesRaw;
}
