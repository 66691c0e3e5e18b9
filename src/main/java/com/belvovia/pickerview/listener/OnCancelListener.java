/*
 * Callback that receives the time picker dialog when it is cancelled.
 */
package com.belvovia.pickerview.listener;

import com.belvovia.pickerview.TimePickerDialog;

public interface OnCancelListener{
    void onCancel(TimePickerDialog dialog);
}
