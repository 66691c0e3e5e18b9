/*
 * Lets a manager submit an audit of one viewing record, with an optional or required comment. The
 * record id and its display number come from the intent, and a blank id makes the screen toast and
 * finish. The top-right button calls submitAudit, which validates, lazily creates the DAO and
 * registers as its listener before sending. The DAO reports back through OnMessageResponse, which
 * on the audit endpoint returns result code 7 and closes. onDestroy removes the listener.
 */
package com.telsavan.manager.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.ZalteZa.model.BusinessResponse;
import com.external.androidquery.callback.AjaxStatus;
import com.soldatec.newhouse.R;
import com.telsavan.manager.ManagerBaseActivity;
import com.telsavan.manager.ManagerUtil;
import com.telsavan.manager.dao.ManagerDaiKanDAO;
import com.belvovia.utils.CommonUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class ManagerDaiKanAuditActivity extends ManagerBaseActivity implements BusinessResponse {
	
	private ImageView back;
	private TextView title;
	private LinearLayout top_right_button;
	private TextView top_right_text;
	private TextView txtview_daikan_id;
	private EditText audit_content;
	private RadioButton radioOK;
	/**
	 * Created on the first submit and reused for later ones.
	 */
	private ManagerDaiKanDAO daikanDao;
	/**
	 * Read from the "daikan_id" extra; it is checked here and again in submitAudit.
	 */
	private String daikan_id;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.manager_daikan_audit);
		
		Intent i = getIntent();
		daikan_id = i.getStringExtra("daikan_id");
		String sn = i.getStringExtra("daikan_sn");
		
		// 带看编号
		txtview_daikan_id = (TextView) findViewById(R.id.txtview_baobei_id);
		// An id of only spaces counts as missing. sn is only displayed. finish does not end
		// onCreate, so the rest of the setup still runs.
		if (daikan_id != null && daikan_id.trim().length() > 0) {
			txtview_daikan_id.setText(sn);
		} else {
			ManagerUtil.showToastView(this,
					R.string.manager_daikan_audit_id_can_not_empty);
			finish();
		}	
		
		back = (ImageView) findViewById(R.id.top_view_back);
		back.setVisibility(View.VISIBLE);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ManagerDaiKanAuditActivity.this.finish();
			}
		});
		
		title = (TextView) findViewById(com.uuzuche.lib_zxing.R.id.top_view_text);
		title.setText(R.string.manager_daikan_audit_title);
		
		audit_content = (EditText) findViewById(R.id.audit_content);
		// Same emoji revert as the detail screen: the text before each change is kept and restored
		// if the new text contains emoji.
		audit_content.addTextChangedListener(new TextWatcher() {

			private String inputBeforeText;

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				if (CommonUtils.containsEmoji(s.toString())) {
					audit_content.setText(inputBeforeText);
					audit_content.setSelection(audit_content.length());
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				inputBeforeText = s.toString();
			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

		radioOK = (RadioButton) findViewById(R.id.radioOK);
		
		top_right_button = (LinearLayout) findViewById(R.id.top_right_button);
		top_right_button.setVisibility(View.VISIBLE);
		
		top_right_text = (TextView) findViewById(R.id.top_right_text);
		top_right_text.setText(R.string.manager_audit_finished);
		
		top_right_button.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Any exception from submitAudit is printed and swallowed, so the screen stays
				// open without a message.
				try {
					submitAudit();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		
	}
	
	// 带看审核
	private void submitAudit() {
		if (daikan_id == null || daikan_id.trim().length() < 1) {
			ManagerUtil.showToastView(this,R.string.manager_daikan_audit_id_can_not_empty);
			return;
		}
		String content = audit_content.getText().toString().trim();
		
		// approve is 0 when radioOK is checked and 1 otherwise; only the unchecked case requires a
		// non-empty trimmed comment, so an approval may send an empty one.
		int approve = 0;
		if (radioOK.isChecked()) {
			approve = 0;
		} else {
			approve = 1;
			if (content.length() < 1) {
				ManagerUtil.showToastView(this,R.string.manager_daikan_audit_content_not_empty);
				return;
			}
		}
		
		// Lazy creation keeps the activity registered only once, even after repeated taps.
		if (daikanDao == null) {
			daikanDao = new ManagerDaiKanDAO(this);
			daikanDao.addResponseListener(this);
		}
		
		// The reply arrives later in OnMessageResponse; each further tap before then sends another
		// request.
		daikanDao.daikanAudit(daikan_id, approve, content);
		
	}

	@Override
	public void OnMessageResponse(String methodName, JSONObject jo,
			AjaxStatus status) throws JSONException {		
		// Responses whose method name does not end with the audit path are ignored.
		if (methodName.endsWith("/rs/manager/baobei/daikanAudit")) {
			ManagerUtil.showToastView(this,R.string.manager_daikan_audit_success);
			Intent intent = new Intent();
			// audit_result is the reverse of approve: radioOK checked sends approve 0 but returns
			// 1.
			intent.putExtra("audit_result", radioOK.isChecked() ? 1 : 0);
			// The caller must check result code 7 to read audit_result.
			setResult(7, intent);
			finish();
		}		
	}

	@Override
	public void onDestroy() {
		// Removing the listener stops the DAO from calling back into a destroyed activity.
		super.onDestroy();
		if (daikanDao != null) {
			daikanDao.removeResponseListener(this);
		}
	}
	
}
