/*
 * Two static helpers: one hides each given view with GONE, and the other compares the leading
 * fields of a WheelCalendar with the given numbers.
 */
package com.belvovia.pickerview.utils;

import android.view.View;

import com.belvovia.pickerview.data.WheelCalendar;

public class Utils {
    public static void hideViews(View ... views) {
        for (int i = 0; i < views.length; i++){
            views[i].setVisibility(View.GONE);
        }
    }

    public static boolean isTimeEquals(WheelCalendar date, int ... dates){
        boolean isEquals = false;
        // The argument count picks how many fields are compared, from year down to hour; for
        // example (2020, 5) checks only year and month. Zero arguments or more than four always
        // give false.
        switch (dates.length) {
            case 1:
                isEquals = date.year == dates[0];
                break;

            case 2:
                isEquals = date.year == dates[0] && date.month == dates[1];
                break;

            case 3:
                isEquals = date.year == dates[0] && date.month == dates[1] && date.day == dates[2];
                break;

            case 4:
                isEquals = date.year == dates[0] && date.month == dates[1] && date.day == dates[2]
                        && date.hour == dates[3];
                break;
        }

        return isEquals;
    }
}
