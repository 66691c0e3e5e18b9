// Stand-in for com.bigkoo.pickerview.TimePickerView (bigkoo Android-PickerView 3.x, not served by any registry):
// a bottom dialog with one wheel per field that setType turns on (year, month, day, hour, minute, second),
// kept inside setRangDate, starting at setDate; confirm calls the code's OnTimeSelectListener with the date.
package com.bigkoo.pickerview;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import java.util.Calendar;
import java.util.Date;

/**
 * The wheels are the platform's NumberPicker, shown in a Dialog pinned to the bottom of the
 * window. The library instead draws its own wheel views and, by default, lays its view over the
 * activity's content rather than opening a Dialog.
 */
public class TimePickerView {

	public interface OnTimeSelectListener {
		void onTimeSelect(Date date, View v);
	}

	private static final int[] FIELDS = { Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
			Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND };

	private final Builder builder;
	private final NumberPicker[] wheels = new NumberPicker[6];
	private Dialog dialog;

	private TimePickerView(Builder builder) {
		this.builder = builder;
	}

	public void show() {
		if (dialog == null) {
			dialog = makeDialog();
		}
		dialog.show();
	}

	private Dialog makeDialog() {
		Context context = builder.context;
		final Dialog d = new Dialog(context);
		d.requestWindowFeature(Window.FEATURE_NO_TITLE);

		LinearLayout root = new LinearLayout(context);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setBackgroundColor(Color.WHITE);

		LinearLayout header = new LinearLayout(context);
		header.setOrientation(LinearLayout.HORIZONTAL);
		TextView cancel = text(context, "取消");
		final TextView submit = text(context, "确定");
		header.addView(cancel, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, dp(context, 44)));
		header.addView(new View(context), new LinearLayout.LayoutParams(0, 1, 1));
		header.addView(submit, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, dp(context, 44)));
		root.addView(header);

		LinearLayout row = new LinearLayout(context);
		row.setOrientation(LinearLayout.HORIZONTAL);
		row.setGravity(Gravity.CENTER);
		Calendar start = builder.date != null ? builder.date : Calendar.getInstance();
		for (int i = 0; i < 6; i++) {
			if (!builder.type[i]) {
				continue;
			}
			final NumberPicker wheel = new NumberPicker(context);
			wheel.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
			wheels[i] = wheel;
			row.addView(wheel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
			String label = builder.labels[i];
			if (label != null && label.length() > 0) {
				row.addView(text(context, label));
			}
		}
		setBounds(start);
		for (int i = 0; i < 6; i++) {
			if (wheels[i] != null) {
				wheels[i].setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
					@Override
					public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
						setBounds(current());
					}
				});
			}
		}
		root.addView(row, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));

		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				d.dismiss();
			}
		});
		submit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				d.dismiss();
				if (builder.listener != null) {
					builder.listener.onTimeSelect(current().getTime(), submit);
				}
			}
		});

		d.setContentView(root);
		Window window = d.getWindow();
		if (window != null) {
			window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			window.setGravity(Gravity.BOTTOM);
			window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		}
		return d;
	}

	/** The date the wheels show; fields without a wheel keep the start date's value. */
	private Calendar current() {
		Calendar c = (Calendar) (builder.date != null ? builder.date : Calendar.getInstance()).clone();
		c.set(Calendar.DAY_OF_MONTH, 1);
		for (int i = 0; i < 6; i++) {
			if (wheels[i] != null && i != 2) {
				c.set(FIELDS[i], wheels[i].getValue() - (i == 1 ? 1 : 0));
			}
		}
		int day = wheels[2] != null ? wheels[2].getValue()
				: (builder.date != null ? builder.date : Calendar.getInstance()).get(Calendar.DAY_OF_MONTH);
		c.set(Calendar.DAY_OF_MONTH, Math.min(day, c.getActualMaximum(Calendar.DAY_OF_MONTH)));
		return clamp(c);
	}

	private Calendar clamp(Calendar c) {
		if (builder.rangeStart != null && c.before(builder.rangeStart)) {
			return (Calendar) builder.rangeStart.clone();
		}
		if (builder.rangeEnd != null && c.after(builder.rangeEnd)) {
			return (Calendar) builder.rangeEnd.clone();
		}
		return c;
	}

	/** Sets each wheel's range (inside the date range, given the fields before it) and value. */
	private void setBounds(Calendar value) {
		value = clamp(value);
		Calendar lo = builder.rangeStart;
		Calendar hi = builder.rangeEnd;
		boolean atLo = true;
		boolean atHi = true;
		for (int i = 0; i < 6; i++) {
			int field = FIELDS[i];
			int min = value.getActualMinimum(field);
			int max = value.getActualMaximum(field);
			if (i == 0) {
				min = lo != null ? lo.get(Calendar.YEAR) : 1900;
				max = hi != null ? hi.get(Calendar.YEAR) : 2100;
			} else {
				if (atLo && lo != null) {
					min = Math.max(min, lo.get(field));
				}
				if (atHi && hi != null) {
					max = Math.min(max, hi.get(field));
				}
			}
			int v = value.get(field);
			atLo = atLo && lo != null && v == lo.get(field);
			atHi = atHi && hi != null && v == hi.get(field);
			NumberPicker wheel = wheels[i];
			if (wheel != null) {
				int shift = i == 1 ? 1 : 0;
				wheel.setMinValue(min + shift);
				wheel.setMaxValue(max + shift);
				wheel.setValue(v + shift);
			}
		}
	}

	private static TextView text(Context context, String s) {
		TextView tv = new TextView(context);
		tv.setText(s);
		tv.setTextColor(Color.BLACK);
		tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		tv.setGravity(Gravity.CENTER);
		tv.setPadding(dp(context, 12), 0, dp(context, 12), 0);
		return tv;
	}

	private static int dp(Context context, int value) {
		return (int) (value * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	public static class Builder {
		private final Context context;
		private final OnTimeSelectListener listener;
		private boolean[] type = { true, true, true, true, true, true };
		private Calendar date;
		private Calendar rangeStart;
		private Calendar rangeEnd;
		private String[] labels = { "年", "月", "日", "时", "分", "秒" };

		public Builder(Context context, OnTimeSelectListener listener) {
			this.context = context;
			this.listener = listener;
		}

		public Builder setType(boolean[] type) {
			this.type = type;
			return this;
		}

		public Builder setDate(Calendar date) {
			this.date = date;
			return this;
		}

		public Builder setRangDate(Calendar startDate, Calendar endDate) {
			this.rangeStart = startDate;
			this.rangeEnd = endDate;
			return this;
		}

		public Builder setLabel(String year, String month, String day, String hours, String mins, String seconds) {
			this.labels = new String[] { year, month, day, hours, mins, seconds };
			return this;
		}

		/**
		 * Ignored here. In the library, true shows each unit label only on the centre item of its
		 * wheel, and false puts it on every item. Here each label is drawn once, as a text beside
		 * its wheel.
		 */
		public Builder isCenterLabel(boolean centerLabel) {
			return this;
		}

		public TimePickerView build() {
			return new TimePickerView(this);
		}
	}
}
