/*
 * Holds one calendar event, keeping formatted text fields next to the raw start and end values.
 */
package com.norriza.lydiacaresgh.adapters;

/**
 * One device calendar event as the calendar screen lists it.
 */
public class SingleCalendarEvent {
    public String nameOfEvent;
    public String startDate;
    public String startTime;
    public String endDate;
    public String endTime;
    public String description;
    /**
     * These keep the numeric start and end the text fields were made from; the constructor stores
     * all eight arguments unchanged.
     */
    public long startDateRaw;
    public long endDateRaw;

    public SingleCalendarEvent(String nameOfEvent, String startDate, String startTime, String endDate, String endTime,
                               String description, long startDateRaw, long endDateRaw) {
        this.nameOfEvent = nameOfEvent;
        this.startDate = startDate;
        this.startTime = startTime;
        this.endDate = endDate;
        this.endTime = endTime;
        this.description = description;
        this.startDateRaw = startDateRaw;
        this.endDateRaw = endDateRaw;
    }

    /**
     * Only the raw start has a getter; every other field is read directly.
     */
    public long getStartDateRaw() {
        return startDateRaw;
    }
}
