/*
 * Picks the starting ChengJiaoInfo by option_type: a new one filled from the showing or from the
 * filing extras, or the deal to edit converted by toChengJiaoInfo. showInfo copies it into the
 * form, submit copies the form back and sends it, and OnMessageResponse closes the screen on
 * success or re-enables the button on failure. The logininfor preference decides which DAO is
 * created; exactly one of the two is non-null, and submit relies on that.
 */
package com.belvovia.activity;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ZalteZa.activity.BaseActivity;
import com.ZalteZa.model.BusinessResponse;
import com.example.util.TextUtil;
import com.external.androidquery.callback.AjaxStatus;
import com.soldatec.newhouse.R;
import com.belvovia.dao.ChengJiaoDAO;
import com.telsavan.manager.dao.ManagerChengJiaoDAO;
import com.telsavan.manager.model.ManagerChengJiaoInfo;
import com.belvovia.Util;
import com.belvovia.model.ChengJiaoInfo;
import com.belvovia.model.DaiKan;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Form that turns a showing or a filing into a deal (成交), or edits a deal.
 * option_type 1 (the default) adds a deal: from a showing passed as "dai_kan", or, from the
 * manager screens, from a filing given by the extras "baobeiId", "sn", "customerIdsAndName",
 * "realtor_name", "customer_name", "realtyId1" and "customerId1". option_type 2 and 3 edit the
 * deal passed as "chengjiao_info". On success the screen closes with result code 6 ("ok" 1), which
 * the callers take as the signal to reload.
 */
public class MyChengJiaoCommitActivity extends BaseActivity implements BusinessResponse {
	/**
	 * 1 adds a deal; any other value edits one and is passed unchanged to the DAO.
	 */
	private int option_type = 1;
	private ChengJiaoInfo chengjiaoInfo;
	/**
	 * Used for brokers; null when the manager DAO is used.
	 */
	private ChengJiaoDAO chengjiaoDao;
	/** A manager (logininfor 0) submits with the manager session. */
	private ManagerChengJiaoDAO managerChengjiaoDao;

	private TextView title;
	private LinearLayout top_right_button;
	private TextView top_right_text;
	private TextView realty_name;
	private TextView customer_name;
	private EditText fanghao;
	private EditText huxing;
	private EditText mianji;
	private EditText danjia;
	private EditText zongjia;
	private EditText fukuan;
	private TextView deal_date;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_chengjiao_commit);

		ImageView back = (ImageView) findViewById(R.id.top_view_back);
		back.setVisibility(View.VISIBLE);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		title = (TextView) findViewById(R.id.top_view_text);
		top_right_button = (LinearLayout) findViewById(R.id.top_right_button);
		top_right_text = (TextView) findViewById(R.id.top_right_text);
		top_right_button.setVisibility(View.VISIBLE);
		top_right_text.setText("提交");
		realty_name = (TextView) findViewById(R.id.realty_name);
		customer_name = (TextView) findViewById(R.id.customer_name);
		fanghao = (EditText) findViewById(R.id.fanghao);
		huxing = (EditText) findViewById(R.id.huxing);
		mianji = (EditText) findViewById(R.id.mianji);
		danjia = (EditText) findViewById(R.id.danjia);
		zongjia = (EditText) findViewById(R.id.zongjia);
		fukuan = (EditText) findViewById(R.id.fukuan);
		deal_date = (TextView) findViewById(R.id.deal_date);

		Intent intent = getIntent();
		option_type = intent.getIntExtra("option_type", 1);
		// Only 1 builds a new deal; 2, 3 or any other value take the edit path.
		if (option_type == 1) {
			title.setText("提交成交");
			chengjiaoInfo = new ChengJiaoInfo();
			DaiKan daikan = (DaiKan) intent.getSerializableExtra("dai_kan");
			// A showing carries all the links (showing id and number, filing, property, customer),
			// so a deal made from it is tied to that showing.
			if (daikan != null) {
				chengjiaoInfo.daikan_id = daikan.id;
				chengjiaoInfo.daikan_sn = daikan.sn;
				chengjiaoInfo.baobei_id = daikan.baobeiId;
				chengjiaoInfo.realty_id = daikan.realty_id;
				chengjiaoInfo.realty_name = daikan.realty_name;
				chengjiaoInfo.customer_id = daikan.customer_id;
				chengjiaoInfo.customer_name = daikan.customer_name;
				chengjiaoInfo.customer_phone = daikan.customer_phone;
				chengjiaoInfo.customerIdsAndName = daikan.customerIdsAndName;
				chengjiaoInfo.idCardLast6 = daikan.idCardLast6;
				chengjiaoInfo.filingType = daikan.filingType;
			} else {
				// Without a showing the values come from the manager extras; any extra not passed
				// stays null and showInfo shows it as empty.
				chengjiaoInfo.baobei_id = intent.getStringExtra("baobeiId");
				chengjiaoInfo.sn = intent.getStringExtra("sn");
				chengjiaoInfo.customerIdsAndName = intent.getStringExtra("customerIdsAndName");
				chengjiaoInfo.realty_name = intent.getStringExtra("realtor_name");
				chengjiaoInfo.customer_name = intent.getStringExtra("customer_name");
				chengjiaoInfo.realty_id = intent.getStringExtra("realtyId1");
				chengjiaoInfo.customer_id = intent.getStringExtra("customerId1");
			}
		} else {
			title.setText(R.string.chengjiao_info);
			// A missing or unknown extra yields an empty ChengJiaoInfo, so the form opens blank.
			chengjiaoInfo = toChengJiaoInfo(intent.getSerializableExtra("chengjiao_info"));
			// The manager screens also pass the id on its own; it wins over a missing one.
			if (TextUtil.isEmpty(chengjiaoInfo.id) && intent.getStringExtra("chengjiao_id") != null) {
				chengjiaoInfo.id = intent.getStringExtra("chengjiao_id");
			}
		}
		showInfo();

		deal_date.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The picker opens on today's date, not on a date already in the field.
				Calendar c = Calendar.getInstance();
				new DatePickerDialog(MyChengJiaoCommitActivity.this, new DatePickerDialog.OnDateSetListener() {
					@Override
					public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
						// The picker's month is 0-based, hence month + 1; month 2 with day 5 is
						// written as "-03-05" after the four-digit year.
						deal_date.setText(String.format("%04d-%02d-%02d", year, month + 1, dayOfMonth));
					}
				}, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH)).show();
			}
		});
		top_right_button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!isDoubleClick()) {
					submit();
				}
			}
		});

		// logininfor 0 means a manager session; the default 1 and any other value use the broker
		// DAO.
		if (getSharedPreferences("logininfor", MODE_PRIVATE).getInt("logininfor", 1) == 0) {
			managerChengjiaoDao = new ManagerChengJiaoDAO(this);
			managerChengjiaoDao.addResponseListener(this);
		} else {
			chengjiaoDao = new ChengJiaoDAO(this);
			chengjiaoDao.addResponseListener(this);
		}
	}

	/**
	 * The broker screens pass a ChengJiaoInfo and the manager screens a ManagerChengJiaoInfo, which
	 * is read through its JSON form. Anything else gives an empty deal.
	 */
	private ChengJiaoInfo toChengJiaoInfo(Serializable extra) {
		if (extra instanceof ChengJiaoInfo) {
			return (ChengJiaoInfo) extra;
		}
		if (extra instanceof ManagerChengJiaoInfo) {
			try {
				JSONObject json = ((ManagerChengJiaoInfo) extra).toJson();
				// viewMan and viewTel are added as empty strings when missing, so
				// ChengJiaoInfo.fromJson finds them.
				if (!json.has("viewMan")) json.put("viewMan", "");
				if (!json.has("viewTel")) json.put("viewTel", "");
				ChengJiaoInfo info = ChengJiaoInfo.fromJson(json);
				// A null result from fromJson falls through to an empty deal, the same as an
				// exception.
				if (info != null) {
					return info;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return new ChengJiaoInfo();
	}

	/**
	 * Strings go through text(), so null and the text "null" both show as empty.
	 */
	private void showInfo() {
		realty_name.setText(text(chengjiaoInfo.realty_name));
		customer_name.setText(text(chengjiaoInfo.customer_name));
		fanghao.setText(text(chengjiaoInfo.fanghao));
		huxing.setText(text(chengjiaoInfo.huxing));
		mianji.setText(text(chengjiaoInfo.mianji));
		// toPlainString avoids exponent form; e.g. 1.2E+6 shows as 1200000.
		danjia.setText(chengjiaoInfo.danjia == null ? "" : chengjiaoInfo.danjia.toPlainString());
		zongjia.setText(chengjiaoInfo.zongjia == null ? "" : chengjiaoInfo.zongjia.toPlainString());
		fukuan.setText(text(chengjiaoInfo.fukuan));
		deal_date.setText(text(chengjiaoInfo.deal_date));
	}

	// The literal text "null" counts as no value.
	private String text(String s) {
		return s == null || "null".equals(s) ? "" : s;
	}

	/**
	 * Room number, area, total price and deal date are required; prices must be numbers. Nothing is
	 * sent while one of them is missing.
	 */
	private void submit() {
		String fanghaoText = fanghao.getText().toString().trim();
		String mianjiText = mianji.getText().toString().trim();
		String zongjiaText = zongjia.getText().toString().trim();
		String danjiaText = danjia.getText().toString().trim();
		String dateText = deal_date.getText().toString().trim();
		// Unit price, layout and payment are optional.
		if (fanghaoText.length() == 0 || mianjiText.length() == 0 || zongjiaText.length() == 0 || dateText.length() == 0) {
			Util.showToastView(this, "请填写房号、面积、总价和成交日期");
			return;
		}
		try {
			// A non-numeric total or unit price stops the submit before anything is sent; an empty
			// unit price is stored as null.
			chengjiaoInfo.zongjia = new BigDecimal(zongjiaText);
			chengjiaoInfo.danjia = danjiaText.length() == 0 ? null : new BigDecimal(danjiaText);
		} catch (NumberFormatException e) {
			Util.showToastView(this, "请输入正确的价格");
			return;
		}
		chengjiaoInfo.fanghao = fanghaoText;
		chengjiaoInfo.mianji = mianjiText;
		chengjiaoInfo.huxing = huxing.getText().toString().trim();
		chengjiaoInfo.fukuan = fukuan.getText().toString().trim();
		chengjiaoInfo.deal_date = dateText;
		// Stays disabled until the answer arrives; only a failed answer makes it clickable again,
		// since success closes the screen.
		top_right_button.setClickable(false);
		// Exactly one DAO exists, chosen in onCreate, so this branch also picks the session the
		// deal is sent with.
		if (managerChengjiaoDao != null) {
			managerChengjiaoDao.addOrEditChengJiaoInfot(chengjiaoInfo, option_type);
		} else {
			chengjiaoDao.addOrEditChengJiaoInfo(chengjiaoInfo, option_type);
		}
	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
		// The four endpoints cover add and edit for both the manager and the broker DAO, so one
		// check serves whichever DAO was created.
		if (url.endsWith("/rs/manager/baobei/addDeal") || url.endsWith("/rs/manager/baobei/editDeal")
				|| url.endsWith("/rs/baobei/addDeal") || url.endsWith("/rs/baobei/editDeal")) {
			// The DAO reports a failed or missing answer with a null status.
			if (status == null) {
				top_right_button.setClickable(true);
				// Takes the server's status.error_desc when the answer has one; a null answer or a
				// missing status falls back to the generic message.
				String message = jo == null ? null : jo.optJSONObject("status") == null ? null : jo.optJSONObject("status").optString("error_desc");
				Util.showToastView(this, TextUtil.isEmpty(message) ? "提交失败" : message);
			} else {
				Util.showToastView(this, option_type == 1 ? "成交提交成功" : "成交修改成功");
				Intent intent = new Intent();
				intent.putExtra("ok", 1);
				setResult(6, intent);
				finish();
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unregisters so an answer arriving after close does not reach this screen.
		if (chengjiaoDao != null) {
			chengjiaoDao.removeResponseListener(this);
		}
	}
}
