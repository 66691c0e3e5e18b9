/*
 * Shows the detail of one abroad customer filing, identified by the sn extra, and lets the user
 * add log entries or end the service. onResume asks AbroadLandDAO for the filing detail each time
 * the screen comes back to the foreground, and pull-to-refresh sends the same request.
 * OnMessageResponse reads the filing the DAO stored on itself, builds a fresh
 * AbroadCustomerDetailsAdapter and decides whether the end-service bar shows. A successful log
 * request sets result code 100 and reloads the detail. The DAO is only created in onResume, which
 * Android runs before any click or pull can reach these views.
 */
package com.belvovia.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ZalteZa.activity.BaseActivity;
import com.ZalteZa.model.BusinessResponse;
import com.ZalteZa.view.MyDialog;
import com.ZalteZa.view.MyViewDialog;
import com.external.androidquery.callback.AjaxStatus;
import com.external.maxwin.view.XListView;
import com.external.maxwin.view.XListView.IXListViewListener;
import com.soldatec.newhouse.R;
import com.belvovia.Util;
import com.belvovia.adapter.AbroadCustomerDetailsAdapter;
import com.belvovia.dao.AbroadLandDAO;
import com.belvovia.model.AbroadLandMyCustomerFiling;
import com.belvovia.utils.CommonUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class MyAbroadCustomerDetailsActivity extends BaseActivity implements BusinessResponse {
	public ImageView topViewBackImageView;
	public TextView topViewTextView;
	public LinearLayout buttomLinearLayout;
	public LinearLayout buttom_linearLayout3;
	public TextView leftBtn;
	public TextView rightBtn;
	public XListView listView;


	public AbroadCustomerDetailsAdapter adapter;
	/**
	 * Filing key passed in by the caller; every detail and log request sends it, and it is stamped
	 * onto each loaded filing.
	 */
	public String sn;
	/**
	 * Sent with endSure when the service is ended; 0 when the caller gave no id extra.
	 */
	private long id;
	public int type;

	public AbroadLandDAO abroadLandDAO;
	private AbroadLandMyCustomerFiling abroadLandMyCustomerFiling;
	private AlertDialog dialog;
	/**
	 * Seeded from the intent with a default of 0, then overwritten by the filing's type on every
	 * detail response.
	 */
	private int status_type;

	/**
	 * Status text of the most recently loaded filing; it is one of the two conditions for showing
	 * the end-service bar.
	 */
	private String status2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_abroad_customer_details);

		Intent intent = getIntent();
		sn = intent.getStringExtra("sn");
		id = intent.getLongExtra("id",0);
		status_type = intent.getIntExtra("status_type",0);
		initView();
		addListener();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The DAO is built once and reused on later resumes, so this activity is registered as a
		// response listener only once.
		if(abroadLandDAO == null) {
			abroadLandDAO = new AbroadLandDAO(this);
			abroadLandDAO.addResponseListener(this);
		}
		// Reloads on every resume, so the detail is current after returning from another screen.
		abroadLandDAO.abroadCustomerFilingDetail(sn);
	}

	private void addListener() {
		topViewBackImageView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		buttom_linearLayout3.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog();
			}
		});
	}
	/**
	 * Confirm sends endSure with the id extra and the sn of the filing last loaded into the DAO,
	 * then finishes at once without waiting for the response.
	 */
	public void dialog() {
		final MyDialog dialog = new MyDialog(this,"提示","是否结束本次服务");
		dialog.positive.setText("确定");
		dialog.positive.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
				abroadLandDAO.endSure(id, abroadLandDAO.abroadLandMyCustomerFiling.getSn());
				finish();
			}
		});
		dialog.negative.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	/**
	 * Only pull-to-refresh is enabled, because the screen shows a single record with no further
	 * pages; the list stays hidden until a detail response carries a filing.
	 */
	private void initView() {

		topViewBackImageView = (ImageView) findViewById(R.id.top_view_back);
		topViewTextView = (TextView) findViewById(R.id.top_view_text);
		listView = (XListView) findViewById(R.id.abroad_list_view);
		buttomLinearLayout = (LinearLayout) findViewById(R.id.buttom_linearLayout);
		buttom_linearLayout3 = (LinearLayout) findViewById(R.id.buttom_linearLayout3);
		leftBtn = (TextView) findViewById(R.id.id_left_btn);
		rightBtn = (TextView) findViewById(R.id.id_right_btn);

		topViewBackImageView.setVisibility(View.VISIBLE);
		topViewTextView.setVisibility(View.VISIBLE);
		topViewTextView.setText(R.string.abroad_customer_details_title);

		listView.setPullRefreshEnable(true);
		listView.setPullLoadEnable(false);
		listView.setRefreshTime();
		listView.setXListViewListener(new IXListViewListener() {

			@Override
			public void onRefresh(int id) {
				abroadLandDAO.abroadCustomerFilingDetail(sn);
			}

			@Override
			public void onLoadMore(int id) {

			}
		}, 0);

		listView.setVisibility(View.GONE);
		buttomLinearLayout.setVisibility(View.VISIBLE);
	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
		// Responses are told apart by URL suffix, since one listener serves every request this DAO
		// makes.
		if(url.endsWith("/rs/abroad_customer_filing/abroadCustomerFilingDetail")) {
			listView.stopRefresh();
			// When the DAO holds no filing, the only visible change is that the refresh spinner
			// stops.
			if(abroadLandDAO.abroadLandMyCustomerFiling != null) {
				abroadLandMyCustomerFiling = abroadLandDAO.abroadLandMyCustomerFiling;

				listView.setVisibility(View.VISIBLE);
				leftBtn.setVisibility(View.VISIBLE);
				leftBtn.setText("填写日志");
				leftBtn.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						addLog();
					}
				});

				status2 = abroadLandDAO.abroadLandMyCustomerFiling.getStatus();
				status_type = abroadLandMyCustomerFiling.getType();
				adapter = new AbroadCustomerDetailsAdapter(this);
				adapter.type = status_type;
				listView.setAdapter(adapter);
				// The end-service bar shows only when the status text equals the fixed in-service
				// string and the type is 0; a type of 1 with that same status hides it.
				if(status2.equals("支持服务中") && status_type == 0){
					buttom_linearLayout3.setVisibility(View.VISIBLE);
					buttomLinearLayout.setVisibility(View.VISIBLE);
				}else{
					buttom_linearLayout3.setVisibility(View.GONE);
				}
				// Copies the intent's sn onto the filing and hands the filing to the adapter, then
				// sets the adapter again so the list redraws with that data.
				if(abroadLandDAO.abroadLandMyCustomerFiling != null) {
					abroadLandDAO.abroadLandMyCustomerFiling.setSn(sn);
					adapter.abroadLandMyCustomerFiling = abroadLandDAO.abroadLandMyCustomerFiling;
					listView.setAdapter(adapter);
				}
			}
		}else if(url.endsWith("/rs/abroad_customer_filing/addLog")) {
			// Result code 100 tells the caller that a log was added, and the detail is fetched
			// again so the new entry appears.
			setResult(100);
			abroadLandDAO.abroadCustomerFilingDetail(sn);
		}
		// Checked separately from the chain above, and only shows a success toast for the
		// end-service request.
		if(url.endsWith("/rs/abroad_customer_filing/endServiceAbroadCustomerFiling")){
			if (dialog != null) {
				dialog.dismiss();
			}
			Util.showToastView(this, "结束服务成功");
		}
	}

	/**
	 * Blank or whitespace-only text shows a toast and leaves the dialog open. Otherwise the
	 * trimmed text is sent with sn and onResume is called, which requests the detail straight
	 * away; the addLog response then requests it again.
	 */
	private void addLog() {
		final MyViewDialog viewDialog = new MyViewDialog(this);
		View logView = LayoutInflater.from(this).inflate(R.layout.log_view, null);
		final EditText editText = (EditText) logView.findViewById(R.id.log);
		TextView textView = (TextView) logView.findViewById(R.id.number_tip);
		editText.addTextChangedListener(new MyTextWatcher(editText,textView ));
		textView.setHint("还可输入100字");
		viewDialog.setView(logView);
		viewDialog.positive.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				String edit = editText.getText().toString().trim();
				try {
					if(edit != null && !"".equals(edit)){
						viewDialog.dismiss();
						abroadLandDAO.addLog(sn,editText.getText().toString().trim());
						onResume();
					}else{
						Util.showToastView(MyAbroadCustomerDetailsActivity.this,"请填写日志");
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		viewDialog.negative.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				viewDialog.dismiss();
			}
		});
		viewDialog.show();
	}

	/**
	 * 输入文字限制和表情限制
	 */
	class MyTextWatcher implements TextWatcher {

		/**
		 * Only drives the remaining-count hint; this watcher does not cut text at this length.
		 */
		final int maxLength = 100;

		private EditText meditText;
		private TextView mtextView;
		private String inputBeforeText;

		public MyTextWatcher(EditText editText, TextView textView) {
			meditText = editText;
			mtextView = textView;
		}


		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			// Remembers the text before each edit, so an edit that introduces an emoji can be
			// rolled back.
			inputBeforeText = s.toString();

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			// Remaining count is 100 minus the current length, so 30 characters shows 70; past 100
			// characters the count goes negative.
			mtextView.setHint("还可输入" + (maxLength - s.toString().length()) + "字");

			if (CommonUtils.containsEmoji(s.toString())) {
				// Restoring the earlier text fires this watcher again, but that text already
				// passed the emoji check, so the rollback does not repeat; the cursor is then
				// moved to the end.
				meditText.setText(inputBeforeText);
				meditText.setSelection(meditText.length());
			}
		}

		@Override
		public void afterTextChanged(Editable s) {

		}
	}
}
