/*
 * Callback receiving the time picker dialog and the chosen time in milliseconds.
 */
package com.belvovia.pickerview.listener;

import com.belvovia.pickerview.TimePickerDialog;

public interface OnDateSetListener {
    void onDateSet(TimePickerDialog dialog, long millseconds);
}
