/*
 * Builds date-and-time picker dialogs that write the moment the user picks back into a given
 * TextView as text. Each of the three factory methods builds a dialog with the same wheels, labels
 * and colours, and each writes a different output format. Each factory call replaces the shared
 * builder and dialog fields, so getBuilder and show always act on the most recently built dialog.
 * The caller's wheel scroll listener is attached only once the dialog finishes loading and is
 * detached again on cancel. Existing text in the TextView is parsed to preselect the wheels, so it
 * must match the format that the same method writes.
 */
package com.belvovia.activity.mycustomer;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.ZalteZa.activity.BaseActivity;
import com.soldatec.newhouse.R;
import com.belvovia.pickerview.TimePickerDialog;
import com.belvovia.pickerview.data.Type;
import com.belvovia.pickerview.listener.OnCancelListener;
import com.belvovia.pickerview.listener.OnDateSetListener;
import com.belvovia.pickerview.wheel.OnWheelScrollListener;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class TimePickerCreate {
	/**
	 * Used to resolve colour resources, and cast to BaseActivity in show(), so it must be a
	 * BaseActivity for show() to work.
	 */
	private Context context;
	/**
	 * Replaced on every factory call; stays null until one of them has run.
	 */
	private TimePickerDialog.Builder builder;
	private TimePickerDialog mDialogAll;
	/**
	 * Writes results and parses existing TextView text in all three factories; a value such as
	 * "yyyy-MM-dd HH:mm" must begin with this layout to be parsed.
	 */
	private DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
	/**
	 * Used only for the header clock in onCreate; spaces and a bar separate the date from the
	 * time.
	 */
	private DateFormat dateFormat2 = new SimpleDateFormat("yyyy-MM-dd  |  HH:mm");

	/**
	 * Date-only format used only for the result of BrokerageCreate.
	 */
	private DateFormat dateFormat5 = new SimpleDateFormat("yyyy-MM-dd");
	public TimePickerCreate(Context context) {
		this.context = context;
	}

	public TimePickerDialog.Builder getBuilder() {
		return builder;
	}

	/**
	 * The selectable range runs from the moment of the call to ten years later, and the result is
	 * written with dateFormat.
	 */
	public TimePickerDialog onCreate(final TextView tixingTime, final OnWheelScrollListener listener) {
		try {
			// 10*365*24*60*60 gives 315,360,000, which fits in an int; the trailing 1000L turns
			// the product into a long, giving 315,360,000,000 ms of ten 365-day years.
			long time_10 = 10 * 365 * 24 * 60 * 60 * 1000L;
			builder = new TimePickerDialog.Builder();
			mDialogAll = builder
					.setCallBack(new OnDateSetListener() {
						@Override
						public void onDateSet(TimePickerDialog timePickerView,
											  long millseconds) {
							Date d = new Date(millseconds);

							// The written text uses the same pattern that setCurrentMillseconds
							// parses, so reopening the picker preselects the last choice.
							tixingTime.setText(dateFormat.format(d));
						}
					})
					.setCancel(new OnCancelListener() {
						@Override
						public void onCancel(TimePickerDialog timePickerView) {
							// Reads the mDialogAll field rather than the callback argument, so it
							// acts on whatever dialog was built last by this object.
							mDialogAll.year.removeScrollingListener(listener);
							mDialogAll.month.removeScrollingListener(listener);
							mDialogAll.day.removeScrollingListener(listener);
							mDialogAll.hour.removeScrollingListener(listener);
							mDialogAll.minute.removeScrollingListener(listener);

						}
					}).setImage(true).setCancelStringId("取消")
					.setSureStringId("确认").setTitleStringId("时间选择器")
					.setYearText("年").setMonthText("月").setDayText("日")
					.setHourText("时").setMinuteText("分").setCyclic(false)
					.setMinMillseconds(System.currentTimeMillis())
					.setMaxMillseconds(System.currentTimeMillis() + time_10)
					.setCurrentMillseconds(tixingTime.getText().toString().equals("")?
							System.currentTimeMillis():dateFormat.parse(tixingTime.getText().toString()).getTime())
					.setThemeColor(context.getResources().getColor(R.color.white))

					.setType(Type.ALL)
					.setWheelItemTextNormalColor(
							context.getResources().getColor(
									R.color.timetimepicker_default_text_color))
					.setWheelItemTextSelectorColor(
							context.getResources().getColor(
									R.color.textcolor)).setWheelItemTextSize(17)
					.build();
			// Added after build(): the wheel fields are filled in only when loading finishes, so
			// the scroll listeners can only be attached in finish().
			mDialogAll
					.setLoaderFinishListener(new TimePickerDialog.LoaderFinishListener() {
						@Override
						public void finish() {
							mDialogAll.getView(R.id.lay_tishi).setVisibility(View.VISIBLE);
								mDialogAll.getView(R.id.hangxian).setVisibility(View.GONE);
								mDialogAll.setTextViewContent(io.rong.imkit.R.id.tv_title, "设置提醒时间");
								Date d = new Date(System.currentTimeMillis());
								mDialogAll.setTextViewContent(io.rong.imkit.R.id.time,dateFormat2.format(d));
								// The countdown starts as fixed zero text; this class never
								// updates it after loading.
								mDialogAll.setTextViewContent(R.id.tishi,"距离提醒时间还有0天0小时0分钟");
							mDialogAll.year.addScrollingListener(listener);
							mDialogAll.month.addScrollingListener(listener);
							mDialogAll.day.addScrollingListener(listener);
							mDialogAll.hour.addScrollingListener(listener);
							mDialogAll.minute.addScrollingListener(listener);
						}
					});

		} catch (Exception e) {
			e.printStackTrace();
		}
		return mDialogAll;
	}


	/**
	 * Same as onCreate, except that the range reaches ten years into the past as well, the result
	 * gets seconds appended, and state is inserted into the title and the countdown text.
	 */
	public TimePickerDialog businessonCreate(final TextView tixingTime, final OnWheelScrollListener listener,final  String state) {
		try {
			long time_10 = 10 * 365 * 24 * 60 * 60 * 1000L;
			builder = new TimePickerDialog.Builder();
			mDialogAll = builder
					.setCallBack(new OnDateSetListener() {
						@Override
						public void onDateSet(TimePickerDialog timePickerView,
											  long millseconds) {
							Date d = new Date(millseconds);

							// Appends zero seconds. When this text is read back, dateFormat.parse
							// stops after the minutes and ignores the trailing ":00", so it still
							// parses.
							tixingTime.setText(dateFormat.format(d)+":00");
						}
					})
					.setCancel(new OnCancelListener() {
						@Override
						public void onCancel(TimePickerDialog timePickerView) {
							mDialogAll.year.removeScrollingListener(listener);
							mDialogAll.month.removeScrollingListener(listener);
							mDialogAll.day.removeScrollingListener(listener);
							mDialogAll.hour.removeScrollingListener(listener);
							mDialogAll.minute.removeScrollingListener(listener);

						}
					}).setImage(true).setCancelStringId("取消")
					.setSureStringId("确认").setTitleStringId("时间选择器")
					.setYearText("年").setMonthText("月").setDayText("日")
					.setHourText("时").setMinuteText("分").setCyclic(false)
					.setMinMillseconds(System.currentTimeMillis() - time_10)
					.setMaxMillseconds(System.currentTimeMillis() + time_10)
					.setCurrentMillseconds(tixingTime.getText().toString().equals("")?
								System.currentTimeMillis():dateFormat.parse(tixingTime.getText().toString()).getTime())
					.setThemeColor(context.getResources().getColor(R.color.white))

					.setType(Type.ALL)
					.setWheelItemTextNormalColor(
							context.getResources().getColor(
									R.color.timetimepicker_default_text_color))
					.setWheelItemTextSelectorColor(
							context.getResources().getColor(
									R.color.textcolor)).setWheelItemTextSize(17)
					.build();
			mDialogAll
					.setLoaderFinishListener(new TimePickerDialog.LoaderFinishListener() {
						@Override
						public void finish() {
							mDialogAll.getView(R.id.lay_tishi).setVisibility(View.VISIBLE);
								mDialogAll.getView(R.id.hangxian).setVisibility(View.GONE);
								mDialogAll.setTextViewContent(io.rong.imkit.R.id.tv_title, "设置"+state+"时间");
								Date d = new Date(System.currentTimeMillis());
								// Uses dateFormat, not the bar-separated dateFormat2 that onCreate
								// uses.
								mDialogAll.setTextViewContent(io.rong.imkit.R.id.time,dateFormat.format(d));
								mDialogAll.setTextViewContent(R.id.tishi,"距离"+state+"时间还有0天0小时0分钟");
							mDialogAll.year.addScrollingListener(listener);
							mDialogAll.month.addScrollingListener(listener);
							mDialogAll.day.addScrollingListener(listener);
							mDialogAll.hour.addScrollingListener(listener);
							mDialogAll.minute.addScrollingListener(listener);
						}
					});

		} catch (Exception e) {
			e.printStackTrace();
		}
		return mDialogAll;
	}

	/**
	 * Does nothing if no dialog was built. Otherwise it shows the last built dialog under the
	 * fragment tag "all".
	 */
	public void show() {
		if (mDialogAll != null) {
			mDialogAll.show(((BaseActivity) context).getSupportFragmentManager(), "all");
		}
	}

	/**
	 * The wheels still include hours and minutes (Type.ALL), but only the date part of the choice
	 * is written back.
	 */
	public TimePickerDialog BrokerageCreate(final TextView tixingTime, final OnWheelScrollListener listener,final  String state) {
		try {
			long time_10 = 10 * 365 * 24 * 60 * 60 * 1000L;
			builder = new TimePickerDialog.Builder();
			mDialogAll = builder
					.setCallBack(new OnDateSetListener() {
						@Override
						public void onDateSet(TimePickerDialog timePickerView,
											  long millseconds) {
							Date d = new Date(millseconds);

							// Discards the hour and minute that were picked.
							tixingTime.setText(dateFormat5.format(d));
						}
					})
					.setCancel(new OnCancelListener() {
						@Override
						public void onCancel(TimePickerDialog timePickerView) {
							mDialogAll.year.removeScrollingListener(listener);
							mDialogAll.month.removeScrollingListener(listener);
							mDialogAll.day.removeScrollingListener(listener);
							mDialogAll.hour.removeScrollingListener(listener);
							mDialogAll.minute.removeScrollingListener(listener);

						}
					}).setImage(true).setCancelStringId("取消")
					.setSureStringId("确认").setTitleStringId("时间选择器")
					.setYearText("年").setMonthText("月").setDayText("日")
					.setHourText("时").setMinuteText("分").setCyclic(false)
					.setMinMillseconds(System.currentTimeMillis() - time_10)
					.setMaxMillseconds(System.currentTimeMillis() + time_10)
					.setCurrentMillseconds(tixingTime.getText().toString().equals("")?
							System.currentTimeMillis():dateFormat.parse(tixingTime.getText().toString()+" 00:00").getTime())
					.setThemeColor(context.getResources().getColor(R.color.white))

					.setType(Type.ALL)
					.setWheelItemTextNormalColor(
							context.getResources().getColor(
									R.color.timetimepicker_default_text_color))
					.setWheelItemTextSelectorColor(
							context.getResources().getColor(
									R.color.textcolor)).setWheelItemTextSize(17)
					.build();
			mDialogAll
					.setLoaderFinishListener(new TimePickerDialog.LoaderFinishListener() {
						@Override
						public void finish() {
							mDialogAll.getView(R.id.lay_tishi).setVisibility(View.VISIBLE);
							mDialogAll.getView(R.id.hangxian).setVisibility(View.GONE);
							mDialogAll.setTextViewContent(io.rong.imkit.R.id.tv_title, "设置"+state+"时间");
							Date d = new Date(System.currentTimeMillis());
							mDialogAll.setTextViewContent(io.rong.imkit.R.id.time,dateFormat.format(d));
							mDialogAll.setTextViewContent(R.id.tishi,"距离"+state+"时间还有0天0小时0分钟");
							mDialogAll.year.addScrollingListener(listener);
							mDialogAll.month.addScrollingListener(listener);
							mDialogAll.day.addScrollingListener(listener);
							mDialogAll.hour.addScrollingListener(listener);
							mDialogAll.minute.addScrollingListener(listener);
						}
					});

		} catch (Exception e) {
			e.printStackTrace();
		}
		return mDialogAll;
	}


}
