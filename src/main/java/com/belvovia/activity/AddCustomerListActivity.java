/*
 * Splits the intent's customer entries into ids, hands them to AddCustomerAdapter and gets the row
 * button taps back through parentHandler. A tap opens a dialog that edits the middle four digits
 * of that row's phone. A valid entry goes out through BaoBeiDAO.fixPhone, and the updateFiling
 * answer writes the new phone into ids, refreshes the list and sets the result. fixPosition and
 * phones carry the row and the new number from the dialog to that answer, so both must be set
 * before fixPhone is sent.
 */
package com.belvovia.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ZalteZa.activity.BaseActivity;
import com.ZalteZa.model.BusinessResponse;
import com.ZalteZa.view.MyViewDialog;
import com.example.util.TextUtil;
import com.external.androidquery.callback.AjaxStatus;
import com.soldatec.newhouse.R;
import com.belvovia.Util;
import com.belvovia.adapter.AddCustomerAdapter;
import com.belvovia.dao.BaoBeiDAO;
import com.belvovia.utils.CommonUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lists the customers of one filing, showing or deal. The "customer_ids" extra holds
 * comma-separated "id:name:phone" entries. With "iszhiyeguwen" 1 the rows show the phone and a
 * button to complete ("isShowPhone" 1) or change ("isShowPhone" 0) a masked phone of the filing
 * "baobeiId"; "isUseBtn" 1 hides that button.
 */
public class AddCustomerListActivity extends BaseActivity implements BusinessResponse {
	private ListView listView;
	private AddCustomerAdapter adapter;
	/**
	 * Empty rather than null, so the adapter and the handler can use it when no customers were
	 * passed.
	 */
	private String[] ids = new String[0];
	private String baobeiId;
	private int isShowPhone;
	private BaoBeiDAO baobeiDao;
	/**
	 * -1 means no row has been picked yet; the response handler updates ids only for a valid
	 * index.
	 */
	private int fixPosition = -1;
	private String phones;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.add_customer_list_activity);

		ImageView back = (ImageView) findViewById(R.id.top_view_back);
		back.setVisibility(View.VISIBLE);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		TextView title = (TextView) findViewById(R.id.top_view_text);
		title.setText("客户列表");

		Intent intent = getIntent();
		String customerIds = intent.getStringExtra("customer_ids");
		// The literal text "null" counts as no value.
		if (customerIds != null && !customerIds.equals("null") && customerIds.length() > 0) {
			// E.g. "7:A:1381234**78,9:B:13900001111" gives two entries, each later split on ':'
			// into id, name and phone.
			ids = CommonUtils.getMyArray(",", customerIds);
		}
		baobeiId = intent.getStringExtra("baobeiId");
		isShowPhone = intent.getIntExtra("isShowPhone", 0);

		adapter = new AddCustomerAdapter(this, ids, intent.getIntExtra("iszhiyeguwen", 0));
		adapter.isShowPhone = isShowPhone;
		adapter.isUseBtn = intent.getIntExtra("isUseBtn", 0);
		// Without this handler the row buttons have no way to reach fixphone.
		adapter.parentHandler = parentHandler;
		listView = (ListView) findViewById(R.id.customer_list);
		listView.setAdapter(adapter);
	}

	@SuppressLint("HandlerLeak")
	private Handler parentHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// what 1 is the row button: arg1 is the row whose phone is completed or changed.
			if (msg.what == 1) {
				fixPosition = msg.arg1;
				String[] tmpArr = CommonUtils.getMyArray(":", ids[fixPosition]);
				// Rows without a phone part, or with a phone shorter than 7 characters, are
				// ignored, which also keeps the substring calls in fixphone in range.
				if (tmpArr.length >= 3 && tmpArr[2].length() >= 7) {
					fixphone(tmpArr[2]);
				}
			}
		}
	};

	/**
	 * Splits the phone into the first 3 characters, the 4 at index 3–6, and the rest; only the
	 * middle part is edited.
	 */
	private void fixphone(String phone) {
		final MyViewDialog viewDialog = new MyViewDialog(this);
		View logView = LayoutInflater.from(this).inflate(R.layout.fix_phone_dialog, null);
		final TextView one = (TextView) logView.findViewById(R.id.one);
		final TextView three = (TextView) logView.findViewById(R.id.three);
		final EditText two = (EditText) logView.findViewById(R.id.two);
		TextView title = (TextView) logView.findViewById(R.id.title);
		if (isShowPhone == 0) {
			title.setText("请修改客户电话");
		}
		one.setText(phone.substring(0, 3));
		// A middle part still masked with '*' is left blank for the user to fill, and an unmasked
		// one is shown so it can be changed; e.g. "138****5678" shows 138, an empty field with
		// hint ****, and 5678.
		if (!phone.substring(3, 7).contains("*")) {
			two.setText(phone.substring(3, 7));
		}
		two.setHint("****");
		three.setText(phone.substring(7, phone.length()));
		viewDialog.setView(logView);
		viewDialog.show();
		viewDialog.negative.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				viewDialog.dismiss();
			}
		});
		viewDialog.positive.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String middle = two.getText().toString();
				if (TextUtil.isEmpty(middle)) {
					Util.showToastView(AddCustomerListActivity.this, "请输入补齐数字");
				} else if (middle.length() != 4) {
					Util.showToastView(AddCustomerListActivity.this, "请输入4位数字");
				} else if (middle.contains("*")) {
					Util.showToastView(AddCustomerListActivity.this, "请输入数字");
				} else if (TextUtil.isEmpty(baobeiId)) {
					// Without a filing id there is nothing to update, so the dialog just closes.
					viewDialog.dismiss();
				} else {
					// The new number is rebuilt from the shown first and last parts plus the four
					// entered digits, and kept for the response handler.
					phones = one.getText().toString() + middle + three.getText().toString();
					// Created on the first valid submit and registered once, so repeated edits
					// reuse the same DAO and listener.
					if (baobeiDao == null) {
						baobeiDao = new BaoBeiDAO(AddCustomerListActivity.this);
						baobeiDao.addResponseListener(AddCustomerListActivity.this);
					}
					baobeiDao.fixPhone(phones, Long.valueOf(baobeiId));
					viewDialog.dismiss();
				}
			}
		});
	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
		// The row shows the new phone; result code 233 hands it back to the caller.
		if (url.endsWith("/rs/baobei/updateFiling")) {
			Util.showToastView(this, "修改成功!");
			if (fixPosition >= 0 && fixPosition < ids.length) {
				String[] tmpArr = CommonUtils.getMyArray(":", ids[fixPosition]);
				ids[fixPosition] = tmpArr[0] + ":" + tmpArr[1] + ":" + phones;
				adapter.notifyDataSetChanged();
			}
			Intent intent = new Intent();
			intent.putExtra("phone", phones);
			// The screen stays open, so the user can edit again; the caller receives the result of
			// the last successful change.
			setResult(233, intent);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (baobeiDao != null) {
			// Unregisters so answers arriving after close do not reach this screen.
			baobeiDao.removeResponseListener(this);
		}
	}
}
