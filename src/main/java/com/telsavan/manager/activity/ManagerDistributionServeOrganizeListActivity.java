/*
 * Shows the service organizations of one distribution user, given by the "userId" extra, in a
 * pull-to-refresh list that can be filtered by keyword. Every fetch goes through load(), which
 * sends the current page and keyword to the DAO. The DAO's answers come back in OnMessageResponse,
 * which updates the total, the empty-list header and an adapter that shares the DAO's list. Row
 * actions arrive from the adapter as Handler messages: a status toggle reloads page 1 when its
 * response arrives, and a location edit opens a map screen whose result also reloads page 1.
 */
package com.telsavan.manager.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ZalteZa.model.BusinessResponse;
import com.external.androidquery.callback.AjaxStatus;
import com.external.maxwin.view.XListView;
import com.soldatec.newhouse.R;
import com.telsavan.manager.ManagerBaseActivity;
import com.telsavan.manager.adapter.ManagerDistributionServeOrganizeListAdapter;
import com.telsavan.manager.dao.ManagerServeOrganizeListDAO;
import com.telsavan.manager.model.ManagerServeOrganize;
import com.belvovia.activity.UpdateLocationMapActivity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 分销机构：某个分销用户（userId）服务的机构列表，可搜索、改营业状态、上报位置、看打卡记录
 */
public class ManagerDistributionServeOrganizeListActivity extends ManagerBaseActivity implements BusinessResponse,
		XListView.IXListViewListener {

	/**
	 * Request code for the map screen. onActivityResult reloads only when this code and a result
	 * code of 1000 both match.
	 */
	private static final int REQUEST_LOCATION = 1000;

	private ManagerServeOrganizeListDAO serveOrganizeListDAO;
	private ManagerDistributionServeOrganizeListAdapter adapter;
	private XListView listView;
	private EditText editKeyword;
	private TextView total;
	private View headView;
	/**
	 * Records whether headView is attached, so the empty-list header is added or removed only when
	 * the empty state changes.
	 */
	private boolean headViewAdded = false;
	/**
	 * 1-based page number. onRefresh resets it to 1 and onLoadMore advances it by one before
	 * loading.
	 */
	private int page = 1;
	private String userId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.manager_activity_distribution_serve_organize_list);
		userId = getIntent().getStringExtra("userId");

		serveOrganizeListDAO = new ManagerServeOrganizeListDAO(this);
		// Registered before load() so the first response reaches OnMessageResponse; it is removed
		// again in onDestroy.
		serveOrganizeListDAO.addResponseListener(this);

		total = (TextView) findViewById(R.id.total);
		editKeyword = (EditText) findViewById(R.id.editKeyword);
		listView = (XListView) findViewById(R.id.listServeOrganize);
		headView = View.inflate(this, R.layout.manager_listivew_nodata_header, null);
		((ImageView) findViewById(R.id.imgBack)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		editKeyword.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(
							Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
					// A search restarts at page 1, and load() reads the typed keyword fresh on
					// each call.
					onRefresh(0);
					return true;
				}
				return false;
			}
		});
		listView.setXListViewListener(this, 0);
		// Load-more stays off until a response reports a nonzero isMore.
		listView.setPullLoadEnable(false);
		listView.setRefreshTime();
		load();
	}

	/**
	 * Turns the userId extra into the number the request needs. A missing or non-numeric extra
	 * gives 0 instead of throwing.
	 */
	private long userIdValue() {
		try {
			return Long.parseLong(userId);
		} catch (Exception e) {
			return 0;
		}
	}

	private void load() {
		serveOrganizeListDAO.getServeOrganizeList(page, editKeyword.getText().toString(), "", userIdValue());
	}

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// msg.arg1 is a row index into the DAO's list, which is the same list object the
			// adapter displays.
			ManagerServeOrganize serveOrganize = serveOrganizeListDAO.serveOrganizeList.get(msg.arg1);
			if (msg.what == 1) {
				// 在营 / 注销 互换
				serveOrganizeListDAO.changestatus(serveOrganize.brandId, serveOrganize.businessStatus);
			} else if (msg.what == 2) {
				Intent intent = new Intent(ManagerDistributionServeOrganizeListActivity.this,
						UpdateLocationMapActivity.class);
				intent.putExtra("id", serveOrganize.brandId);
				intent.putExtra("lat", serveOrganize.latitude);
				intent.putExtra("longt", serveOrganize.longitude);
				// The result is handled in onActivityResult, which reloads page 1.
				startActivityForResult(intent, REQUEST_LOCATION);
			}
		}
	};

	@Override
	public void onRefresh(int id) {
		page = 1;
		load();
	}

	@Override
	public void onLoadMore(int id) {
		page++;
		load();
	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
		listView.setRefreshTime();
		listView.stopRefresh();
		listView.stopLoadMore();
		// Responses are told apart by the suffix of the request URL.
		if (url.endsWith("/rs/manager/distributionBusiness/brandList")) {
			if (serveOrganizeListDAO.paginated != null) {
				total.setText("共找到" + serveOrganizeListDAO.paginated.totalRow + "个服务机构");
				// For example, isMore of 0 on the last page turns pull-to-load off, so onLoadMore
				// cannot ask for a page past the end.
				listView.setPullLoadEnable(serveOrganizeListDAO.paginated.isMore != 0);
			}
			// With no rows, the no-data header is shown; once rows exist again it is removed, and
			// headViewAdded prevents adding it twice.
			if (serveOrganizeListDAO.serveOrganizeList.size() == 0) {
				if (!headViewAdded) {
					listView.addHeaderView(headView);
					headViewAdded = true;
				}
			} else if (headViewAdded) {
				listView.removeHeaderView(headView);
				headViewAdded = false;
			}
			if (adapter == null) {
				// The adapter receives the DAO's own list, so later responses that refill that
				// list need only notifyDataSetChanged.
				adapter = new ManagerDistributionServeOrganizeListAdapter(this, serveOrganizeListDAO.serveOrganizeList);
				// Row taps reach the handler above through this field.
				adapter.parentHandler = handler;
				adapter.userId = userId;
				listView.setAdapter(adapter);
			} else {
				adapter.notifyDataSetChanged();
			}
		} else if (url.endsWith("/rs/manager/distributionBusiness/updateBrandBusinessStatus.jhtml")) {
			// A status change reloads page 1 so the rows show the status the server now holds.
			onRefresh(0);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQUEST_LOCATION && resultCode == 1000) {
			onRefresh(0);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Stops the DAO from calling back into this activity after it is destroyed.
		serveOrganizeListDAO.removeResponseListener(this);
	}
}
