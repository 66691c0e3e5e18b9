/*
 * Builds one referral from a form and sends it through ReferralDAO. The form holds customer name,
 * phone, gender, optional area, leave and arrive times, destination, travel mode and a remark.
 * Click listeners, picker callbacks and customer-selection results all write into the shared
 * referral field and the matching views. An area tap asks the DAO for areas, and
 * OnMessageResponse, registered as the DAO's response listener, opens the area picker when they
 * arrive. The same callback closes the activity after a successful send. The "posi" extra decides
 * whether the extra section is shown and whether an area is required.
 */
package com.belvovia.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.qqtheme.framework.picker.OptionPicker;

import com.ZalteZa.activity.BaseActivity;
import com.ZalteZa.view.ToastView;
import com.external.androidquery.callback.AjaxStatus;
import com.soldatec.newhouse.R;
import com.belvovia.Util;
import com.belvovia.activity.mycustomer.AllCustomerListActivity;
import com.belvovia.dao.ReferralDAO;
import com.belvovia.model.Customer;
import com.belvovia.model.Referral;
import com.belvovia.model.ReferralArea;
import com.belvovia.pickerview.TimePickerDialog;
import com.belvovia.pickerview.data.Type;
import com.belvovia.pickerview.listener.OnDateSetListener;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import org.json.JSONException;
import org.json.JSONObject;

public class NewReferralActivity extends BaseActivity {
	private Button male_button, female_button;
	public ImageView topViewBackImageView;
	public LinearLayout top_right_button;
	public TextView top_right_text;
	private EditText id_name, id_arriveAdress, id_rmk;
	private EditText id_contact;
	public TextView topViewTextView;
	private LinearLayout id_leavetime_linearlayout,
			id_arrivetime_linearlayout, id_travelMode_linearlayout,
			show,id_area_linearlayout;
	private TextView id_leavetime_textview,
			id_arrivetime_textview, id_travelMode;
	/**
	 * Same pattern createReferral parses with, so times written by the picker parse back cleanly
	 * for the order check.
	 */
	private DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	public ReferralDAO referralDAO = new ReferralDAO(this);
	/**
	 * Single mutable referral filled in step by step by listeners, picker callbacks and customer
	 * results, then read by createReferral.
	 */
	public Referral referral = new Referral();
	/**
	 * Travel-mode labels from the resource array; the picker's returned index is used directly
	 * into this array.
	 */
	private String[] items;
	/**
	 * Tells the shared date callback which field receives the pick: 1 means arrive time, any other
	 * value means leave time.
	 */
	private int typetime;
	private String titelExtra, posiExtra;
	private TextView id_numtip;
	/**
	 * Initial selected indexes handed to the area and travel-mode pickers; -1 is passed until a
	 * choice is stored.
	 */
	private int which = -1,select=-1;
	private TextView id_area_textview;
	private LinearLayout id_select_customer;
	/**
	 * Filled only by onNewIntent from the incoming intent extras.
	 */
	private String customer_name, customer_phone, customer_sex;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.newrefferraactivity);
		Intent inte = getIntent();
		titelExtra = inte.getStringExtra("titel");
		posiExtra = inte.getStringExtra("posi");
		show = (LinearLayout) findViewById(R.id.show);
		// Only the exact value "0" hides the section; null or any other value shows it.
		if ("0".equals(posiExtra))
			show.setVisibility(View.GONE);
		else
			show.setVisibility(View.VISIBLE);
		items = this.getResources().getStringArray(R.array.refferal_travel_type);
		referral.setGender("0");
		// addListener must run first, because setdata uses the gender buttons that addListener
		// looks up.
		addListener();
		setdata();
		
	}
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Handles a new intent delivered to this running activity; customer fields are applied
		// only when a name is present.
		customer_name = intent.getStringExtra("customer_name");
		customer_phone = intent.getStringExtra("customer_phone");
		customer_sex = intent.getStringExtra("customer_sex");
		if (customer_name != null) {
			id_name.setText(customer_name);
			id_contact.setText(customer_phone);
			// 给客户数据封装
			referral.setName(customer_name);
			referral.setTel(customer_phone);
			// Female maps to gender "1" and anything else to "0", with the two button backgrounds
			// swapped to match.
			if (customer_sex.equals(Customer.Gender.female)) {
				referral.setGender("1");
				female_button.setBackgroundResource(R.drawable.realty_more_select);
				male_button.setBackgroundResource(R.drawable.realty_more_unselect);
			} else {
				referral.setGender("0");
				male_button.setBackgroundResource(R.drawable.realty_more_select);
				female_button.setBackgroundResource(R.drawable.realty_more_unselect);
			}
		}
	}

	/**
	 * Looks up the views and wires their click and text listeners; this also registers the
	 * activity with the DAO for responses.
	 */
	private void addListener() {
		topViewBackImageView = (ImageView) findViewById(R.id.top_view_back);
		topViewBackImageView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		top_right_button = (LinearLayout) findViewById(R.id.top_right_button);
		top_right_button.setVisibility(View.VISIBLE);
		top_right_text = (TextView) findViewById(R.id.top_right_text);
		top_right_text.setText(R.string.referral_customer_submit);

		top_right_button.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				createReferral();
			}
		});
		topViewTextView = (TextView) findViewById(com.uuzuche.lib_zxing.R.id.top_view_text);
		topViewBackImageView.setVisibility(View.VISIBLE);
		topViewTextView.setVisibility(View.VISIBLE);
		topViewTextView.setText(titelExtra);

		male_button = (Button) findViewById(R.id.male_button);
		female_button = (Button) findViewById(R.id.female_button);
		id_name = (EditText) findViewById(R.id.id_name);
		// 过滤表情
		passemoji(id_name, 20);
		id_contact = (EditText) findViewById(R.id.id_contact);

		id_area_linearlayout = (LinearLayout) findViewById(R.id.id_area_linearlayout);
		// Registering here lets OnMessageResponse receive both the area list and the send result.
		referralDAO.addResponseListener(this);

		id_area_linearlayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// No picker opens here; it appears later in OnMessageResponse once the area
				// request answers.
				referralDAO.getReferralAreas();

			}
		});

		id_area_textview = (TextView) findViewById(R.id.id_area_textview);

		id_leavetime_linearlayout = (LinearLayout) findViewById(R.id.id_leavetime_linearlayout);
		id_leavetime_textview = (TextView) findViewById(R.id.id_leavetime_textview);
		id_leavetime_linearlayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Set before choosetime so the single date callback writes to the leave field.
				typetime = 0;
				choosetime();
			}
		});

		id_arrivetime_textview = (TextView) findViewById(R.id.id_arrivetime_textview);
		id_arrivetime_linearlayout = (LinearLayout) findViewById(R.id.id_arrivetime_linearlayout);
		id_arrivetime_linearlayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Set before choosetime so the single date callback writes to the arrive field.
				typetime = 1;
				choosetime();
			}
		});
		id_arriveAdress = (EditText) findViewById(R.id.id_arriveAdress);
		passemoji(id_arriveAdress, 50);
		id_travelMode_linearlayout = (LinearLayout) findViewById(R.id.id_travelMode_linearlayout);
		id_travelMode = (TextView) findViewById(R.id.id_travelMode);
		id_travelMode_linearlayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// 出行方式弹框显示
				choosemode();

			}
		});

		id_rmk = (EditText) findViewById(R.id.id_rmk);
		// 过滤表情
		passemoji(id_rmk, 50);
		id_numtip = (TextView) findViewById(R.id.number_tip);
		id_rmk.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Live counter against a limit of 50; a 12-character remark shows "12/50".
				id_numtip.setText((id_rmk.getText().length() + "/50"));
			}
		});
		
		id_select_customer = (LinearLayout) findViewById(R.id.id_select_customer);
		id_select_customer.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
						Intent intent = new Intent(NewReferralActivity.this, AllCustomerListActivity.class);
						intent.putExtra("url", "selectCustomer");
						intent.putExtra("tag", "newReferral_");
						// Request code 1 matches the only case handled in onActivityResult.
						startActivityForResult(intent,1);
			}
		});
	}

	@SuppressLint("SimpleDateFormat")
	private void createReferral() {
		referral.setName(id_name.getText().toString());
		referral.setTel(id_contact.getText().toString());
		if (referral.getName() == null || "".equals(referral.getName().trim())) {

			Util.showToastView(this, R.string.referral_customer_name_no_empty);

		} else if (referral.getTel() == null
				|| "".equals(referral.getTel().trim())) {

			Util.showToastView(this, "联系方式不能为空");
		} else {
			Util.isMobileNO(referral.getTel());
			// Only the length is checked here, so any string of 11 or more characters passes.
			if (referral.getTel().length() >= 11) {
				// A referral area is required only when posi is "1". An empty area or one of 0 or less
				// means no area was picked.
				if ("1".equals(posiExtra) && (android.text.TextUtils.isEmpty(referral.getArea()) || Long.parseLong(referral.getArea()) <= 0L)) {

					Util.showToastView(this,
							R.string.referral_customer_area_no_empty);

				} else {

					referral.setArriveAdress(id_arriveAdress.getText()
							.toString());
					// Times are read back from the text views, so whatever a view shows at submit
					// time is sent.
					referral.setLeaveTime(new StringBuffer(id_leavetime_textview
							.getText().toString()));

					referral.setArriveTime(new StringBuffer(
							id_arrivetime_textview.getText().toString()));
					referral.setArriveAdress(id_arriveAdress.getText()
							.toString());
					referral.setTravelMode(id_travelMode.getText().toString());
					referral.setRmk(id_rmk.getText().toString());
					if (referral.getArriveTime() != null
							&& referral.getLeaveTime() != null) {
						SimpleDateFormat sdf = new SimpleDateFormat(
								"yyyy-MM-dd HH:mm:ss");

						try {
							// If either text does not match the pattern, the ParseException is
							// caught and the send goes ahead without the order check.
							Date leaveTime = sdf.parse(referral.getLeaveTime()
									.toString());

							Date arriveTime = sdf.parse(referral
									.getArriveTime().toString());

							// Equal times are rejected too: picking the same minute for both gives
							// arrive <= leave.
							if (arriveTime.getTime() <= leaveTime.getTime()) {
								Util.showToastView(this,
										R.string.referral_customer_leave_gt_arrivee);
								return;
							}

						} catch (ParseException e) {
							e.printStackTrace();
						}
					}

					// Rebuilds the DAO and re-registers the listener so responses still reach this
					// activity.
					if (referralDAO == null) {
						referralDAO = new ReferralDAO(this);
						referralDAO.addResponseListener(this);
					}

					// The posi value travels with the referral to the DAO call.
					referralDAO.createReferral(referral, posiExtra);

				}
			}else {
			
				Util.showToastView(this, R.string.referral_customer_tel_no_format);
			}
		}

	}

	/**
	 * Wires the two gender buttons as a toggle; the tapped one is highlighted and the other
	 * cleared.
	 */
	private void setdata() {
		male_button.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				referral.setGender("0");
				male_button
						.setBackgroundResource(R.drawable.realty_more_select);
				female_button
						.setBackgroundResource(R.drawable.realty_more_unselect);
			}
		});
		female_button.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				referral.setGender("1");
				female_button
						.setBackgroundResource(R.drawable.realty_more_select);
				male_button
						.setBackgroundResource(R.drawable.realty_more_unselect);
			}
		});

	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
			throws JSONException {
		// Responses are told apart by URL suffix; area lists and send confirmations share this
		// callback.
		if (url.endsWith("/rs/referralCustomerMobile/getReferralAreas1")) {
			if (referralDAO.referralAreas.size() == 0) {

				ToastView toast = new ToastView(getApplicationContext(),
						"可选择转介区域为空！");
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();

			} else {

				String[] items;
				new AlertDialog.Builder(this, android.R.style.Theme_Material_Light_Dialog_Alert)
						.setTitle("转介区域选择");


				// Labels are built in the same order as referralAreas, so the picked index maps
				// straight back to the matching area id.
				items = new String[referralDAO.referralAreas.size()];

				int index = 0;
				for (ReferralArea area : referralDAO.referralAreas) {
					items[index] = area.getAreaName();
					index++;
				}

				OptionPicker picker = new OptionPicker(this, items);
				picker.setAnimationStyle(R.style.AnimationPicker);
				picker.setSelectedIndex(which);
				picker.setTextSize(12);
				picker.setTitleText("转介区域选择");
				picker.setTopLineColor(Color.parseColor("#dcdcdc"));
				picker.setCancelTextColor(getResources().getColor(
						R.color.blue1));
				picker.setSubmitTextColor(getResources()
						.getColor(R.color.blue1));
				picker.setLineColor(getResources()
						.getColor(R.color.select_line_color));
				picker.setTextColor(Color.parseColor("#fd8238"), Color.LTGRAY);
				picker.setOnOptionPickListener(new OptionPicker.OnOptionPickListener() {
					@Override
					public void onOptionPicked(int index, String item) {
						// Stores both the shown name and the area id; the id is what the area
						// check in createReferral parses.
						id_area_textview.setText(items[index]);
						referral.setAreaName(items[index]);
						referral.setArea(referralDAO.referralAreas.get(index)
								.getAreaId());
					}
				});
				picker.show();
			}
		}
		// A successful send shows a toast and closes the form.
		if (url.endsWith("/rs/referralCustomerMobile/sendReferralCustomer")) {

			Util.showToastView(this, R.string.referral_customer_send_success);

			finish();
		}
	}

	private void choosetime() {
		// Ten 365-day years in milliseconds, 315,360,000,000, which needs the long literal to
		// avoid int overflow.
		long tenYears = 10L * 365 * 1000 * 60 * 60 * 24L;
		OnDateSetListener listener = new OnDateSetListener() {
			@Override
			public void onDateSet(TimePickerDialog timePickerView,
					long millseconds) {

				Date d = new Date(millseconds);

				if (typetime == 1) {

					id_arrivetime_textview.setText(dateFormat.format(d));
					referral.setArriveTime(new StringBuffer(
							id_arrivetime_textview.getText()));
				} else {

					id_leavetime_textview.setText(dateFormat.format(d));
					referral.setLeaveTime(new StringBuffer(
							id_leavetime_textview.getText()));

				}
			}
		};

		// The range runs from now to now plus tenYears, so past times cannot be picked; the wheel
		// starts at the current time.
		TimePickerDialog mDialogAll = new TimePickerDialog.Builder()
				.setCallBack(listener).setCancelStringId("取消")
				.setSureStringId("确认").setTitleStringId("时间选择器")
				.setYearText("年").setMonthText("月").setDayText("日")
				.setHourText("时").setMinuteText("分").setCyclic(false)
				.setMinMillseconds(System.currentTimeMillis())
				.setMaxMillseconds(System.currentTimeMillis() + tenYears)
				.setCurrentMillseconds(System.currentTimeMillis())
				.setThemeColor(getResources().getColor(R.color.white))
				.setType(Type.ALL)
				.setWheelItemTextNormalColor(
						getResources()
								.getColor(
										R.color.timetimepicker_default_text_color))
				.setWheelItemTextSelectorColor(
						getResources().getColor(R.color.orange1))
				.setWheelItemTextSize(12).build();
		// The dialog is shown as a fragment under the tag "all".
		mDialogAll.show(getSupportFragmentManager(), "all");
	}

	/**
	 * Opens a single-column picker over the travel-mode labels, starting at the last stored
	 * choice.
	 */
	private void choosemode() {
		OptionPicker picker = new OptionPicker(this, items);
		picker.setAnimationStyle(R.style.AnimationPicker);
		picker.setSelectedIndex(select);
		picker.setTextSize(12);
		picker.setTitleText("出行方式选择");
		picker.setTopLineColor(Color.parseColor("#dcdcdc"));
		picker.setCancelTextColor(getResources().getColor(
				R.color.blue1));
		picker.setSubmitTextColor(getResources()
				.getColor(R.color.blue1));
		picker.setLineColor(getResources()
				.getColor(R.color.select_line_color));
		picker.setTextColor(Color.parseColor("#fd8238"), Color.LTGRAY);
		picker.setOnOptionPickListener(new OptionPicker.OnOptionPickListener() {
			@Override
			public void onOptionPicked(int index, String item) {
				// Remembered so that reopening the picker highlights the previous choice.
				select = index;
				id_travelMode.setText(items[index]);
				referral.setTravelMode(items[index]);
			}
		});
		picker.show();

	}

	/**
	 * Deletes every character that is not an ASCII letter, digit or CJK ideograph in
	 * U+4E00–U+9FA5, then trims; "Li-Ming 3!" becomes "LiMing3".
	 */
	public static String stringFilter(String str) throws PatternSyntaxException {
		// 清除掉所有特殊字符
		String regEx = "[^a-zA-Z0-9\u4E00-\u9FA5]";
		Pattern p = Pattern.compile(regEx);
		Matcher m = p.matcher(str);
		return m.replaceAll("").trim();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clears the shared title text view while the activity is torn down.
		topViewTextView.setText("");
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, 
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only request code 1, from the customer selector, is handled; results for other codes are
		// ignored.
		switch (requestCode) {
			case 1:
				if (data != null) {
					// The selected customer fills both the visible fields and the referral, so
					// later edits in the fields override it at submit.
					id_name.setText(data.getStringExtra("customer_name")+"");
					id_contact.setText(data.getStringExtra("customer_phone")+"");
					
					referral.setName(data.getStringExtra("customer_name")+"");
					referral.setTel(data.getStringExtra("customer_phone")+"");
					
					String gender = data.getStringExtra("customer_sex");
					// Same gender mapping as onNewIntent: female gives "1", otherwise "0", with
					// the buttons updated to match.
					if (gender.equals(Customer.Gender.female)) {
						referral.setGender("1");
						female_button
								.setBackgroundResource(R.drawable.realty_more_select);
						male_button
								.setBackgroundResource(R.drawable.realty_more_unselect);
					} else {
						referral.setGender("0");
						male_button
								.setBackgroundResource(R.drawable.realty_more_select);
						female_button
								.setBackgroundResource(R.drawable.realty_more_unselect);
					}
				}
				break;

				default:
					break;
		}
	}
}
