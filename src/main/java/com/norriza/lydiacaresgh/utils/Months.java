package com.norriza.lydiacaresgh.utils;

/**
 * Month names for the zero-based month numbers of Calendar and the date pickers.
 */
public class Months {

    private static final String[] NAMES = {"January", "February", "March", "April", "May", "June", "July",
            "August", "September", "October", "November", "December"};

    public static String getMonthString(int month) {
        // month must be 0 (January) to 11; any other value throws ArrayIndexOutOfBoundsException.
        return NAMES[month];
    }
}
