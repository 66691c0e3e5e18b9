/*
 * Fixed limits for the picker: a default first year and a year count, month, day, hour and minute
 * bounds, and a number format.
 */
package com.belvovia.pickerview.utils;

public class PickerContants {

    public static final int DEFAULT_MIN_YEAR = 2015;

    public static final int YEAR_COUNT = 50;

    public static final int MIN_MONTH = 1;

    public static final int MAX_MONTH = 12;

    public static final int MIN_DAY = 1;

    public static final int MIN_HOUR = 0;

    public static final int MAX_HOUR = 23;

    public static final int MIN_MINUTE = 0;

    public static final int MAX_MINUTE = 59;

    /**
     * Zero-pads to two digits, so 7 becomes "07" and 12 stays "12".
     */
    public static final String FORMAT = "%02d";
}
