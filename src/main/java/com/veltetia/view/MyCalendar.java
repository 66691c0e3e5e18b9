/*
 * Builds a one-month calendar grid in code. setTheDay and refresh each call build, which clears
 * the layout and adds a title, a weekday header and rows of seven cells. Each day cell is inflated
 * from a layout and styled by its state: the check-in or check-out date is highlighted with a
 * label, a rented date is greyed, and any other date shows a price. The other setters only store
 * values, so build must run after them for changes to appear; a tapped cell passes its view and
 * yyyy-MM-dd date to the listener.
 */
package com.veltetia.view;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.soldatec.newhouse.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

/**
 * 一个月的日历：每格显示日期和当天价格（已出租显示"已租"），入住/离开日期高亮，点击一天通知 OnDaySelectListener
 */
public class MyCalendar extends LinearLayout {

	public interface OnDaySelectListener {
		void onDaySelectListener(View view, String date);
	}

	/**
	 * Sunday comes first, to match DAY_OF_WEEK, where Sunday is 1; the blank-cell offset in build
	 * relies on this order.
	 */
	private static final String[] WEEK = { "日", "一", "二", "三", "四", "五", "六" };

	/**
	 * Dates are matched as strings in this format, so the keys of rentMap and isRent and the inDay
	 * and outDay values must use the same zero-padded form.
	 */
	private final SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
	private Date theDay = new Date();
	private String inDay = "";
	private String outDay = "";
	/**
	 * Price per single date, keyed by yyyy-MM-dd; it is checked before monthPrice.
	 */
	private Map<String, String> rentMap;
	private Map<String, Boolean> isRent;
	/**
	 * Keyed by month number without a leading zero, since priceOf builds the key through parseInt.
	 */
	private Map<String, String> monthPrice;
	private String payMoney;
	private OnDaySelectListener listener;

	public MyCalendar(Context context) {
		super(context);
		setOrientation(VERTICAL);
	}

	public void setInDay(String inDay) {
		this.inDay = inDay == null ? "" : inDay;
	}

	public void setOutDay(String outDay) {
		this.outDay = outDay == null ? "" : outDay;
	}

	public void setRentMap(Map<String, String> rentMap) {
		this.rentMap = rentMap;
	}

	public void setIsRent(Map<String, Boolean> isRent) {
		this.isRent = isRent;
	}

	public void setPayMoney(String payMoney) {
		this.payMoney = payMoney;
	}

	public void setMonthPrice(Map<String, String> monthPrice) {
		this.monthPrice = monthPrice;
	}

	public void setOnDaySelectListener(OnDaySelectListener listener) {
		this.listener = listener;
	}

	/**
	 * 显示 theDay 所在的月份
	 */
	public void setTheDay(Date theDay) {
		// A null date keeps the month already shown instead of clearing it; build runs in both
		// cases.
		if (theDay != null) {
			this.theDay = theDay;
		}
		build();
	}

	/**
	 * 选择变化后重画当前月份
	 */
	public void refresh(String inDay, String outDay) {
		setInDay(inDay);
		setOutDay(outDay);
		build();
	}

	/**
	 * Returns the first price it finds: the date's own rentMap entry, then the month's monthPrice
	 * entry, then payMoney, then an empty string. For a date whose month part is "03", split gives
	 * "03" and parseInt gives 3, so monthPrice is read under "3".
	 */
	private String priceOf(String date) {
		if (rentMap != null && rentMap.get(date) != null) {
			return rentMap.get(date);
		}
		String month = String.valueOf(Integer.parseInt(date.split("-")[1]));
		if (monthPrice != null && monthPrice.get(month) != null) {
			return monthPrice.get(month);
		}
		return payMoney == null ? "" : payMoney;
	}

	private void build() {
		// Clearing first keeps repeated builds from stacking one month under another.
		removeAllViews();
		Calendar cal = Calendar.getInstance();
		cal.setTime(theDay);
		// Moving to the 1st makes DAY_OF_WEEK below give the weekday on which the month starts.
		cal.set(Calendar.DAY_OF_MONTH, 1);

		TextView title = new TextView(getContext());
		title.setGravity(Gravity.CENTER);
		title.setPadding(0, 12, 0, 12);
		title.setTextColor(Color.parseColor("#333333"));
		title.setText(cal.get(Calendar.YEAR) + "年" + (cal.get(Calendar.MONTH) + 1) + "月");
		addView(title);

		LinearLayout week = newRow();
		for (String w : WEEK) {
			TextView tv = new TextView(getContext());
			tv.setGravity(Gravity.CENTER);
			tv.setTextColor(Color.parseColor("#919191"));
			tv.setText(w);
			// A zero width with weight 1 gives every column an equal seventh of the row.
			week.addView(tv, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		}

		// Number of blank cells before day 1: a month starting on a Wednesday (DAY_OF_WEEK 4) gets
		// 3 blanks, under 日, 一 and 二.
		int firstWeekDay = cal.get(Calendar.DAY_OF_WEEK) - 1;
		// getActualMaximum gives 28 to 31 days for the month being shown, leap years included.
		int days = cal.getActualMaximum(Calendar.DAY_OF_MONTH);
		LinearLayout row = newRow();
		for (int i = 0; i < firstWeekDay; i++) {
			row.addView(new View(getContext()), new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		}
		for (int day = 1; day <= days; day++) {
			// Starts a new row once the current one holds seven cells; the leading blanks count
			// toward the first row.
			if (row.getChildCount() == 7) {
				row = newRow();
			}
			// Only the day field changes, so the month and year stay those shown in the title.
			cal.set(Calendar.DAY_OF_MONTH, day);
			row.addView(dayView(format.format(cal.getTime()), day), new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		}
		// Pads the last row with blanks so its cells keep the same one-seventh width as the rows
		// above.
		while (row.getChildCount() < 7) {
			row.addView(new View(getContext()), new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		}
	}

	private LinearLayout newRow() {
		LinearLayout row = new LinearLayout(getContext());
		row.setOrientation(HORIZONTAL);
		// Each row is appended to this layout as soon as it is created, so rows appear in creation
		// order.
		addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		return row;
	}

	private View dayView(final String date, int day) {
		final View view = View.inflate(getContext(), R.layout.my_calendar_day_item, null);
		TextView dayText = (TextView) view.findViewById(R.id.tv_calendar_day);
		TextView priceText = (TextView) view.findViewById(R.id.tv_calendar);
		dayText.setText(String.valueOf(day));
		// A missing entry counts as not rented, and the Boolean is unboxed only after the null
		// check.
		boolean rented = isRent != null && isRent.get(date) != null && isRent.get(date);
		// Check-in and check-out take priority over the rented state; if both fall on the same
		// date, the label is 入住.
		if (date.equals(inDay) || date.equals(outDay)) {
			view.setBackgroundColor(Color.parseColor("#fd8238"));
			dayText.setTextColor(Color.WHITE);
			priceText.setTextColor(Color.WHITE);
			priceText.setText(date.equals(inDay) ? "入住" : "离开");
		} else if (rented) {
			dayText.setTextColor(Color.parseColor("#cccccc"));
			priceText.setTextColor(Color.parseColor("#cccccc"));
			priceText.setText("已租");
		} else {
			dayText.setTextColor(Color.parseColor("#333333"));
			priceText.setTextColor(Color.parseColor("#fd8238"));
			priceText.setText("¥" + priceOf(date));
		}
		// The listener is read at tap time, so a listener set after build still receives the taps.
		view.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onDaySelectListener(view, date);
				}
			}
		});
		return view;
	}
}
