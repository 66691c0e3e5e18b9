/*
 * Chains a date picker into a time picker around one Calendar: the calendar is seeded from the
 * TextView's text, the date callback stores the day and opens the time dialog, and the time
 * callback stores hour and minute and writes the formatted result back.
 */
package com.belvovia.view;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.TimePicker;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 日期时间选择：先选日期再选时间，结果按 sdf（yyyy-MM-dd HH:mm）写进 TextView。
 * TextView 里已有的时间作为初始值，没有或格式不对时用当前时间。
 */
public class DateTimeSettingDialog {

	public static final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");

	public static void dateTimeSetting(final Context context, final TextView textView) {
		final Calendar calendar = Calendar.getInstance();
		String text = textView.getText() == null ? "" : textView.getText().toString().trim();
		if (text.length() > 0) {
			try {
				Date date = sdf.parse(text);
				calendar.setTime(date);
			} catch (ParseException e) {
				// 不是 yyyy-MM-dd HH:mm 格式时从当前时间开始
			}
		}
		// Cancelling either dialog leaves the TextView unchanged, since text is written only in
		// onTimeSet.
		new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
			@Override
			public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
				// Month is zero-based in both DatePicker and Calendar, so it passes through
				// unchanged.
				calendar.set(Calendar.YEAR, year);
				calendar.set(Calendar.MONTH, monthOfYear);
				calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
				// The true argument selects the 24-hour picker, matching HH in the format.
				new TimePickerDialog(context, new TimePickerDialog.OnTimeSetListener() {
					@Override
					public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
						calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
						calendar.set(Calendar.MINUTE, minute);
						textView.setText(sdf.format(calendar.getTime()));
					}
				}, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), true).show();
			}
		}, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
	}
}
