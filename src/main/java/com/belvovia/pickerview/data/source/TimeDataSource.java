/*
 * Bounds for each field of a date and time picker. Each range is narrowed by the fields passed in
 * before it: months by the year, days by year and month, hours by the day, minutes by the hour.
 */
package com.belvovia.pickerview.data.source;

import com.belvovia.pickerview.data.WheelCalendar;

public interface TimeDataSource {

    boolean isMinYear(int year);
    int getMinYear();
    int getMaxYear();

    boolean isMinMonth(int year, int month);
    int getMinMonth(int year);
    int getMaxMonth(int year);

    boolean isMinDay(int year, int month, int day);
    int getMinDay(int year, int month);
    int getMaxDay(int year, int month);

    boolean isMinHour(int year, int month, int day, int hour);
    int getMinHour(int year, int month, int day);
    int getMaxHour(int year, int month,int day);

    int getMinMinute(int year, int month, int day, int hour);
    int getMaxMinute(int year, int month, int day, int hour);

    WheelCalendar getDefaultCalendar();
}
