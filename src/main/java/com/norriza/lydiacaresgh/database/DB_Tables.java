/*
 * Names the SQLite calendar table and its columns, and builds the CREATE TABLE statement from them
 * that the database helper runs when the database is first created.
 */
package com.norriza.lydiacaresgh.database;

import androidx.annotation.Keep;

/**
 * Keep stops code shrinking from removing or renaming this class and its constants.
 */
@Keep
public final class DB_Tables {
    public static final class CalendarTable {
        /**
         * _ID is an autoincrement integer primary key, so each inserted row gets a new increasing
         * id without one being supplied.
         */
        public static final String _Table = "menstrual_calendar";
        public static final String _ID = "_id";
        public static final String TITLE = "title";
        public static final String DESCRIPTION = "description";
        /**
         * Start and end are declared TEXT, so their format is whatever the writing code stores,
         * and SQLite compares them as strings.
         */
        public static final String DT_START = "dtstart";
        public static final String DT_END = "dtend";
        public static final String EVENT_LOCATION = "eventLocation";
        public static final String CONTRACEPTIVE = "contraceptive";
        /**
         * Interval and duration are INTEGER columns that default to 0 when an insert omits them.
         */
        public static final String INTERVAL = "interval";
        public static final String DURATION = "duration";


        /**
         * One column a name above; interval and duration are counts that start at 0.
         */
        public static final String _CREATE = "CREATE TABLE "
                + _Table + " ( "
                + _ID + "  INTEGER PRIMARY KEY AUTOINCREMENT,"
                + TITLE + " TEXT,"
                + DESCRIPTION + " TEXT,"
                + DT_START + " TEXT,"
                + DT_END + " TEXT,"
                + EVENT_LOCATION + " TEXT,"
                + CONTRACEPTIVE + " TEXT,"
                + INTERVAL + " INTEGER DEFAULT 0 ,"
                + DURATION + " INTEGER DEFAULT 0"
                + ")";


    }
}
