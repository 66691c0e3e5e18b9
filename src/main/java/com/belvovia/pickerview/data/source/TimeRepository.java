/*
 * Gives each picker wheel its bounds from the min and max WheelCalendar in PickerConfig. A unit
 * takes its full default range unless every higher unit chosen so far equals those of the min (or
 * max) calendar; only then does that calendar's own field bound it. A calendar marked as no-range
 * switches off its side completely. The isMin* queries compare against the min calendar without
 * checking the no-range flag.
 */
package com.belvovia.pickerview.data.source;

import com.belvovia.pickerview.config.PickerConfig;
import com.belvovia.pickerview.data.WheelCalendar;
import com.belvovia.pickerview.utils.PickerContants;
import com.belvovia.pickerview.utils.Utils;

import java.util.Calendar;

/**
 * 按配置的最小、最大时间给出每个轮子的取值范围。
 */
public class TimeRepository implements TimeDataSource {

    private PickerConfig mPickerConfig;
    private WheelCalendar mCalendarMin, mCalendarMax;
    private boolean mIsMinNoRange, mIsMaxNoRange;

    public TimeRepository(PickerConfig pickerConfig) {
        mPickerConfig = pickerConfig;
        mCalendarMin = pickerConfig.mMinCalendar;
        mCalendarMax = pickerConfig.mMaxCalendar;
        // Both flags are read once here, so later changes to the config's calendars are not seen.
        mIsMinNoRange = mCalendarMin.isNoRange();
        mIsMaxNoRange = mCalendarMax.isNoRange();
    }

    @Override
    public int getMinYear() {
        if (mIsMinNoRange) {
            return PickerContants.DEFAULT_MIN_YEAR;
        }
        return mCalendarMin.year;
    }

    @Override
    public int getMaxYear() {
        if (mIsMaxNoRange) {
            // With no max, the span is YEAR_COUNT years past getMinYear(), which itself depends on
            // whether a min is set.
            return getMinYear() + PickerContants.YEAR_COUNT;
        }
        return mCalendarMax.year;
    }

    @Override
    public int getMinMonth(int year) {
        // The min month applies only in the min calendar's own year. If its month is 3, that year
        // starts at 3 and every other year starts at MIN_MONTH.
        if (!mIsMinNoRange && Utils.isTimeEquals(mCalendarMin, year)) {
            return mCalendarMin.month;
        }
        return PickerContants.MIN_MONTH;
    }

    @Override
    public int getMaxMonth(int year) {
        if (!mIsMaxNoRange && Utils.isTimeEquals(mCalendarMax, year)) {
            return mCalendarMax.month;
        }
        return PickerContants.MAX_MONTH;
    }

    @Override
    public int getMinDay(int year, int month) {
        if (!mIsMinNoRange && Utils.isTimeEquals(mCalendarMin, year, month)) {
            return mCalendarMin.day;
        }
        return PickerContants.MIN_DAY;
    }

    @Override
    public int getMaxDay(int year, int month) {
        if (!mIsMaxNoRange && Utils.isTimeEquals(mCalendarMax, year, month)) {
            return mCalendarMax.day;
        }
        // The day is set to 1 so that a current day such as 31 cannot push a shorter month into
        // the next one. The month is 1-based here, while Calendar is 0-based. For a non-leap year
        // and month 2, the result is 28.
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.DATE, 1);
        calendar.set(Calendar.MONTH, month - 1);
        return calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    @Override
    public int getMinHour(int year, int month, int day) {
        if (!mIsMinNoRange && Utils.isTimeEquals(mCalendarMin, year, month, day)) {
            return mCalendarMin.hour;
        }
        return PickerContants.MIN_HOUR;
    }

    @Override
    public int getMaxHour(int year, int month, int day) {
        if (!mIsMaxNoRange && Utils.isTimeEquals(mCalendarMax, year, month, day)) {
            return mCalendarMax.hour;
        }
        return PickerContants.MAX_HOUR;
    }

    @Override
    public int getMinMinute(int year, int month, int day, int hour) {
        if (!mIsMinNoRange && Utils.isTimeEquals(mCalendarMin, year, month, day, hour)) {
            return mCalendarMin.minute;
        }
        return PickerContants.MIN_MINUTE;
    }

    @Override
    public int getMaxMinute(int year, int month, int day, int hour) {
        if (!mIsMaxNoRange && Utils.isTimeEquals(mCalendarMax, year, month, day, hour)) {
            return mCalendarMax.minute;
        }
        return PickerContants.MAX_MINUTE;
    }

    @Override
    public boolean isMinYear(int year) {
        return Utils.isTimeEquals(mCalendarMin, year);
    }

    @Override
    public boolean isMinMonth(int year, int month) {
        return Utils.isTimeEquals(mCalendarMin, year, month);
    }

    @Override
    public boolean isMinDay(int year, int month, int day) {
        return Utils.isTimeEquals(mCalendarMin, year, month, day);
    }

    @Override
    public boolean isMinHour(int year, int month, int day, int hour) {
        return Utils.isTimeEquals(mCalendarMin, year, month, day, hour);
    }

    @Override
    public WheelCalendar getDefaultCalendar() {
        // Returns the config's current calendar as given, with no clamping to the min/max range.
        return mPickerConfig.mCurrentCalendar;
    }
}
