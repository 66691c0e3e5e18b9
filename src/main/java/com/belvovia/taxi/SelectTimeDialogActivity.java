/*
 * Builds a dialog-styled screen in code with three NumberPickers for day offset, hour and
 * ten-minute slot. onCreate presets them to the first ten-minute mark at least 20 minutes ahead;
 * the OK button turns the picker indexes back into a Calendar through selectedTime.
 */
package com.belvovia.taxi;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.belvovia.taxi.util.CommMethod;

import java.util.Calendar;

/**
 * 预约用车时间选择（对话框样式）：今天、明天、后天，时与分（每 10 分钟）。
 * 确定后以 "reservetime"（yyyy-MM-dd HH:mm）返回 RESULT_OK；取消返回 RESULT_CANCELED。
 */
public class SelectTimeDialogActivity extends Activity {

	private static final String[] DAYS = { "今天", "明天", "后天" };
	/**
	 * The minute picker's index i stands for minute i × MINUTE_STEP, so 60 / 10 gives six slots
	 * from 0 to 50.
	 */
	private static final int MINUTE_STEP = 10;

	private NumberPicker dayPicker;
	private NumberPicker hourPicker;
	private NumberPicker minutePicker;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The content must be set first because buildContent creates the pickers that the lines
		// below preset.
		setContentView(buildContent());

		// 默认为 20 分钟后，取整到 10 分钟
		Calendar c = Calendar.getInstance();
		// Adding 20 + 9 minutes and then flooring to a multiple of 10 rounds now + 20 up to the
		// next mark: 17:03 becomes 17:32 and then 17:30; 17:10 becomes 17:39 and then exactly
		// 17:30.
		c.add(Calendar.MINUTE, 20 + MINUTE_STEP - 1);
		c.set(Calendar.MINUTE, c.get(Calendar.MINUTE) / MINUTE_STEP * MINUTE_STEP);
		Calendar today = Calendar.getInstance();
		// The preset is at most 29 minutes ahead, so it lands only today or tomorrow: at 23:45 it
		// becomes 00:14, then 00:10, giving index 1.
		int dayOffset = c.get(Calendar.DAY_OF_YEAR) != today.get(Calendar.DAY_OF_YEAR) ? 1 : 0;
		dayPicker.setValue(dayOffset);
		hourPicker.setValue(c.get(Calendar.HOUR_OF_DAY));
		minutePicker.setValue(c.get(Calendar.MINUTE) / MINUTE_STEP);
	}

	private View buildContent() {
		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setBackgroundColor(Color.WHITE);
		root.setPadding(24, 24, 24, 24);

		TextView title = new TextView(this);
		title.setText("选择用车时间");
		title.setTextColor(Color.BLACK);
		title.setTextSize(18);
		title.setGravity(Gravity.CENTER);
		root.addView(title);

		LinearLayout wheels = new LinearLayout(this);
		wheels.setOrientation(LinearLayout.HORIZONTAL);
		wheels.setGravity(Gravity.CENTER);
		dayPicker = picker(0, DAYS.length - 1, DAYS);
		String[] hours = new String[24];
		for (int i = 0; i < 24; i++) {
			hours[i] = i + "点";
		}
		hourPicker = picker(0, 23, hours);
		String[] minutes = new String[60 / MINUTE_STEP];
		for (int i = 0; i < minutes.length; i++) {
			minutes[i] = (i * MINUTE_STEP) + "分";
		}
		minutePicker = picker(0, minutes.length - 1, minutes);
		wheels.addView(dayPicker, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		wheels.addView(hourPicker, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		wheels.addView(minutePicker, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		root.addView(wheels);

		LinearLayout buttons = new LinearLayout(this);
		buttons.setOrientation(LinearLayout.HORIZONTAL);
		Button cancel = new Button(this);
		cancel.setText("取消");
		Button ok = new Button(this);
		ok.setText("确定");
		buttons.addView(cancel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		buttons.addView(ok, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		root.addView(buttons);

		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setResult(RESULT_CANCELED);
				finish();
			}
		});
		ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent data = new Intent();
				// The picker indexes become a real date here: day slot 1, hour 8 and minute slot 3
				// give tomorrow's date followed by 08:30.
				data.putExtra("reservetime", CommMethod.formatDate(selectedTime().getTime(), "yyyy-MM-dd HH:mm"));
				setResult(RESULT_OK, data);
				finish();
			}
		});
		return root;
	}

	private NumberPicker picker(int min, int max, String[] labels) {
		NumberPicker p = new NumberPicker(this);
		// Blocking descendant focus keeps the picker's inner text field from taking focus and
		// opening the keyboard, so values change only by scrolling.
		p.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
		p.setMinValue(min);
		p.setMaxValue(max);
		p.setDisplayedValues(labels);
		return p;
	}

	private Calendar selectedTime() {
		Calendar c = Calendar.getInstance();
		// Starts from now and moves forward by the day index, with Calendar rolling over month and
		// year ends, then overwrites hour and minute and zeroes seconds.
		c.add(Calendar.DAY_OF_YEAR, dayPicker.getValue());
		c.set(Calendar.HOUR_OF_DAY, hourPicker.getValue());
		c.set(Calendar.MINUTE, minutePicker.getValue() * MINUTE_STEP);
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MILLISECOND, 0);
		return c;
	}
}
