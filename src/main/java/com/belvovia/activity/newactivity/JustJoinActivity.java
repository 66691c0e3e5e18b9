/*
 * Collects a name, phone and note for one sign-up and sends them through HaiNanDAO.addpeople with
 * the id passed in the intent extra. Checks run in order, and the first one that fails shows a
 * toast and stops the submit. The screen closes only when the reply reports success.
 */
package com.belvovia.activity.newactivity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ZalteZa.activity.BaseActivity;
import com.ZalteZa.model.BusinessResponse;
import com.example.util.TextUtil;
import com.external.androidquery.callback.AjaxStatus;
import com.soldatec.newhouse.R;
import com.belvovia.dao.HaiNanDAO;
import com.belvovia.model.Status;

import org.json.JSONException;
import org.json.JSONObject;

public class JustJoinActivity extends BaseActivity implements BusinessResponse {
	private ImageView top_view_back;
	private TextView top_view_text;
	private EditText edit_name;
	private EditText edit_phone;
	private EditText edit_desc;
	private LinearLayout sure_baom;
	private String id;
	private HaiNanDAO haidao;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.addone);
		// The id from the launching intent is passed to addpeople unchanged.
		id = getIntent().getStringExtra("id");
		haidao = new HaiNanDAO(JustJoinActivity.this);
		haidao.addResponseListener(this);
		initView();
	}

	private void initView() {
		top_view_back = (ImageView) findViewById(R.id.top_view_back);
		top_view_text = (TextView) findViewById(R.id.top_view_text);
		edit_name = (EditText) findViewById(R.id.edit_name);
		edit_phone = (EditText) findViewById(R.id.edit_phone);
		edit_desc = (EditText) findViewById(R.id.edit_desc);
		sure_baom = (LinearLayout) findViewById(R.id.sure_baom);
		sure_baom.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				submit();
			}
		});

		top_view_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		top_view_text.setText("填写信息");
	}

	private void submit() {
		String name = edit_name.getText().toString().trim();
		// passemoji runs on the name and description before validation, with limits of 20 and 225.
		passemoji(edit_name, 20);
		passemoji(edit_desc, 225);
		// The name is checked after trimming, so an entry made only of spaces counts as empty.
		if (TextUtil.isEmpty(name)) {
			Toast.makeText(JustJoinActivity.this, "\t请输入客户的姓名", Toast.LENGTH_SHORT).show();
		} else {
			String phone = edit_phone.getText().toString().trim();
			if (TextUtil.isEmpty(phone)) {
				Toast.makeText(JustJoinActivity.this, "\t请输入客户的电话", Toast.LENGTH_SHORT).show();
			} else if (phone.length() < 11) {
				Toast.makeText(JustJoinActivity.this, "\t电话格式不正确", Toast.LENGTH_SHORT).show();
			} else {
				// The fields are read again and sent as typed, without the trimming used for the
				// checks.
				haidao.addpeople(id, edit_name.getText().toString(), edit_phone
						.getText().toString(), edit_desc.getText().toString());
			}
		}
	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
			throws JSONException {
			// A failed reply keeps the form open so the entered text is not lost.
			if (Status.fromJson(jo.optJSONObject("status")).succeed != 1) {
				Toast.makeText(JustJoinActivity.this, "\t提交失败，请重试", Toast.LENGTH_SHORT).show();
				return;
			}
			finish();
	}
}
