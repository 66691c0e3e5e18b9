/*
 * Choices of which date and time fields the time picker uses.
 */
package com.belvovia.pickerview.data;

/**
 * 时间选择器的时间类型
 */
public enum Type {
    ALL,
    YEAR_MONTH_DAY,
    HOURS_MINS,
    MONTH_DAY_HOUR_MIN,
    YEAR_MONTH,
    YEAR,
}
