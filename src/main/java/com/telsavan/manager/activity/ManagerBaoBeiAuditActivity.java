/*
 * Lets a manager approve or reject one 报备 record passed in by id, optionally picking a 置业顾问 from a
 * list, and hands the outcome back to the caller. onCreate reads the id and display number from
 * the Intent, registers the activity as listener on a ManagerBaoBeiDAO and requests the list that
 * the filingtype row's dialog later reads from baobeiDao.list. Picking an entry stores its id and
 * text in the public fields id and text. The top-right button runs submitAudit, which sends that
 * id with the result and content through baobeiAudit1. When the audit URL answers,
 * OnMessageResponse toasts, sets result code 7 and finishes, and onDestroy detaches the listener.
 */
package com.telsavan.manager.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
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
import com.telsavan.manager.dao.ManagerBaoBeiDAO;
import com.belvovia.Util;
import com.belvovia.utils.CommonUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 报备审核
 */
public class ManagerBaoBeiAuditActivity extends ManagerBaseActivity implements BusinessResponse {
	private TextView txtview_baobei_id;
	private EditText audit_content;
	private TextView title;
	private ImageView back;
	private LinearLayout top_right_button;
	private TextView top_right_text;
	private RadioButton radioOK;

	/**
	 * Read once from the "baobei_id" extra; submitAudit checks it again before sending.
	 */
	private String baobei_id;
	private ManagerBaoBeiDAO baobeiDao;
	private LinearLayout filingType;
	/**
	 * Value of the "filingType" extra, default 0; only 1 shows the consultant row.
	 */
	private int filingtype;
	/**
	 * Id of the consultant chosen in the dialog, kept as a String; it stays null until a pick is
	 * made and is passed as is to baobeiAudit1.
	 */
	public String id;
	public String text;
	public TextView referral_reception_mechanism;
	/**
	 * Page index sent with the getfilingtype request; only page 1 is requested here.
	 */
	public int page = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.manager_baobei_audit);

		Intent intent = getIntent();
		baobei_id = intent.getStringExtra("baobei_id");
		String baobei_sn = intent.getStringExtra("baobei_sn");

		// The DAO is created once and this activity registered on it, so its replies reach
		// OnMessageResponse.
		if (baobeiDao == null) {
			baobeiDao = new ManagerBaoBeiDAO(this);
			baobeiDao.addResponseListener(this);
		}
		// Requested up front so baobeiDao.list can be filled before the row is tapped; the request
		// goes out before the empty-id check below.
		baobeiDao.getfilingtype(baobei_id, page);

		filingtype = getIntent().getIntExtra("filingType", 0);
		txtview_baobei_id = (TextView) findViewById(R.id.txtview_baobei_id);
		// A null, empty or whitespace-only id shows a toast and closes the screen; otherwise the
		// readable sn, not the id, is shown.
		if (baobei_id == null || baobei_id.trim().length() <= 0) {
			ManagerUtil.showToastView(this, R.string.manager_baobei_audit_id_can_not_empty);
			finish();
		} else {
			txtview_baobei_id.setText(baobei_sn);
		}

		back = (ImageView) findViewById(R.id.top_view_back);
		back.setVisibility(View.VISIBLE);
		back.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});

		title = (TextView) findViewById(com.uuzuche.lib_zxing.R.id.top_view_text);
		title.setText(R.string.manager_baobei_audit_title);

		referral_reception_mechanism = (TextView) findViewById(R.id.referral_reception_mechanism);
		audit_content = (EditText) findViewById(R.id.audit_content);
		radioOK = (RadioButton) findViewById(R.id.radioOK);
		filingType = (LinearLayout) findViewById(R.id.filingtype);
		if (filingtype == 1) {
			filingType.setVisibility(View.VISIBLE);
		} else {
			filingType.setVisibility(View.GONE);
		}

		filingType.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// A tap before the list has arrived, or after an empty answer, only shows a toast.
				if ((baobeiDao.list == null) || (baobeiDao.list.size() == 0)) {
					Util.showToastView(ManagerBaoBeiAuditActivity.this, "没有检索到置业顾问");
				} else {
					final String[] items = new String[baobeiDao.list.size()];
					for (int i = 0; i < baobeiDao.list.size(); i++) {
						// Each entry reads as its text with its count in brackets, e.g. text A
						// with count 3 becomes A(3).
						items[i] = baobeiDao.list.get(i).getText() + "("
								+ baobeiDao.list.get(i).getCount() + ")";
					}
					AlertDialog.Builder builder = new AlertDialog.Builder(
							ManagerBaoBeiAuditActivity.this);
					builder.setTitle("选择置业顾问");
					builder.setItems(items, new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							// which is the tapped index, and items was built in the same order as
							// baobeiDao.list, so it selects the matching entry.
							id = String.valueOf(baobeiDao.list.get(which).getId());
							text = baobeiDao.list.get(which).getText();
							referral_reception_mechanism.setText(text);
						}
					});
					builder.show();
				}

			}
		});

		audit_content.addTextChangedListener(new TextWatcher() {
			private String inputBeforeText;

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// When the new text holds an emoji, the text from just before the edit is restored
				// and the cursor moved to the end, which drops the emoji input.
				if (CommonUtils.containsEmoji(s.toString())) {
					audit_content.setText(inputBeforeText);
					audit_content.setSelection(audit_content.length());
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				// Saves the pre-edit text for onTextChanged to restore.
				inputBeforeText = s.toString();
			}

			@Override
			public void afterTextChanged(Editable s) {
			}

		});

		top_right_button = (LinearLayout) findViewById(R.id.top_right_button);
		top_right_button.setVisibility(View.VISIBLE);
		top_right_text = (TextView) findViewById(R.id.top_right_text);
		top_right_text.setText(R.string.manager_audit_finished);
		top_right_button.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Any exception from submitting is only printed, so the screen stays open.
				try {
					submitAudit();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

	}

	/**
	 * 提交审核
	 */
	private void submitAudit() {
		if (baobei_id == null || baobei_id.trim().length() < 1) {
			ManagerUtil.showToastView(this, R.string.manager_baobei_audit_id_can_not_empty);
		} else {
			String content = audit_content.getText().toString().trim();

			// result 1 means not approved and needs a non-empty reason; a checked radioOK sends 0
			// and allows empty content.
			int result = 1;
			if (radioOK.isChecked()) {
				result = 0;
			} else {
				if (content.length() < 1) {
					ManagerUtil.showToastView(this,
							R.string.manager_baobei_audit_content_not_empty);
					return;
				}
			}

			// Recreates the DAO if it is missing, so the reply still has a listener.
			if (baobeiDao == null) {
				baobeiDao = new ManagerBaoBeiDAO(this);
				baobeiDao.addResponseListener(this);
			}

			// id may still be null here when no consultant was picked.
			baobeiDao.baobeiAudit1(baobei_id, result, content, id);
		}
	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
		// Only the audit endpoint's reply closes the screen; the getfilingtype reply passes
		// through without effect here.
		if (url.endsWith("/rs/manager/baobei/audit")) {
			ManagerUtil.showToastView(this, R.string.manager_baobei_audit_success);
			
			Intent intent = new Intent();
			// The caller receives audit_result 1 when radioOK was checked and 0 otherwise,
			// together with result code 7.
			intent.putExtra("audit_result", radioOK.isChecked() ? 1 : 0);
			setResult(7, intent);
			finish();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		// Unregisters so the DAO stops calling back into a destroyed activity.
		if (baobeiDao != null) {
			baobeiDao.removeResponseListener(this);
		}
	}
}
