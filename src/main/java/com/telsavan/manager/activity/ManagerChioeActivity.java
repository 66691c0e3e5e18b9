/*
 * Broker search screen that lists brokers for the numeric "id" extra, optionally filtered by a
 * "brandId" extra, with paging. Requests go through ManagerBrokerDAO, and the responses come back
 * to OnMessageResponse. The first page loads with an empty keyword. A keyword submitted from the
 * keyboard, or cleared with the clear button, restarts the list at page 1. Pull-to-refresh and
 * load-more reuse whatever text is in the box. Each response sets whether load-more is offered,
 * shows or hides a no-data header, and creates the adapter once before later feeding it new data.
 */
package com.telsavan.manager.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import com.ZalteZa.model.BusinessResponse;
import com.external.androidquery.callback.AjaxStatus;
import com.external.maxwin.view.XListView;
import com.soldatec.newhouse.R;
import com.telsavan.manager.ManagerBaseActivity;
import com.telsavan.manager.adapter.ManagerChioceListAdapter;
import com.telsavan.manager.dao.ManagerBrokerDAO;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("InflateParams")
public class ManagerChioeActivity extends ManagerBaseActivity implements BusinessResponse, XListView.IXListViewListener {
	private ImageView imgBack;// 返回
	private ImageView clear;// 清空
	private EditText mEditKeyword;// 搜索框
	public ManagerBrokerDAO brokerDao;

	private XListView mbrokerList;// listivew列表

	private ManagerChioceListAdapter mAdapter;

	private View headView;
	private boolean headViewAdded = false;
	private String tuiid;
	private long ids;
	private String brandId;

	private int page = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.manager_activity_chioce);
		Intent intent = getIntent();
		tuiid = intent.getStringExtra("id");
		// 吧String 类型的转换“long”
		ids = Long.valueOf(tuiid);
		// May be null when the caller omits it; it is forwarded unchanged to every DAO request.
		brandId = intent.getStringExtra("brandId");

		initDistributionDao();
		setupLayout();
	}

	/**
	 * The null guard makes the activity register as a listener only once, which onDestroy undoes.
	 */
	private void initDistributionDao() {
		if (brokerDao == null) {
			brokerDao = new ManagerBrokerDAO(this);
			brokerDao.addResponseListener(this);

		}
	}

	private void setupLayout() {
		imgBack = (ImageView) findViewById(R.id.imgBack);
		clear = (ImageView) findViewById(R.id.img_crear);
		mEditKeyword = (EditText) findViewById(R.id.editKeyword);
		mbrokerList = (XListView) findViewById(R.id.listDistribution);
		// Inflated once and reused, so the same instance can be added and removed as a header as
		// results turn empty or non-empty.
		headView = View.inflate(this, R.layout.manager_listivew_nodata_header, null);
		imgBack.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		mEditKeyword.setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					// The keyword box fills the width while focused and wraps its content
					// otherwise; the weight stays 16 in both cases.
					LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, 16.0f);
					mEditKeyword.setLayoutParams(params);
				} else {
					LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, 16.0f);
					mEditKeyword.setLayoutParams(params);
				}
			}

		});

		mEditKeyword.setOnEditorActionListener(new OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// An empty box sends no request, so an empty search is only possible through the
				// clear button.
				if (mEditKeyword.getText().length() == 0) {
					return false;
				} else if (actionId == EditorInfo.IME_ACTION_SEND || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {

					page = 1;
					brokerDao.getBrokeriList(page, ids, mEditKeyword.getText().toString().trim(), brandId);
					// Dropping focus triggers the focus listener, which shrinks the box back to
					// wrap-content.
					mEditKeyword.clearFocus();
				}

				// Returning false even after searching leaves the editor's default action handling
				// in place.
				return false;
			}
		});

		clear.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mEditKeyword.setText("");
				page = 1;
				brokerDao.getBrokeriList(page, ids, "", brandId);
				mEditKeyword.clearFocus();
			}
		});

		mbrokerList.setXListViewListener(this, 0);
		mbrokerList.setPullLoadEnable(false);
		mbrokerList.setRefreshTime();
		brokerDao.getBrokeriList(page, ids, "", brandId);

	}

	@Override
	public void onRefresh(int id) {
		page = 1;
		// Refresh keeps the current keyword, unlike the initial load, which always sends an empty
		// one.
		if (mEditKeyword.getText().toString().length() != 0) {
			brokerDao.getBrokeriList(page, ids, mEditKeyword.getText().toString(), brandId);
		} else {
			brokerDao.getBrokeriList(page, ids, "", brandId);
		}

	}

	@Override
	public void onLoadMore(int id) {
		// The counter moves before the request, so the first load-more after a fresh load asks for
		// page 2.
		page += 1;
		if (mEditKeyword.getText().toString().length() != 0) {
			brokerDao.getBrokeriList(page, ids, mEditKeyword.getText().toString(), brandId);
		} else {
			brokerDao.getBrokeriList(page, ids, "", brandId);
		}

	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
		mbrokerList.setRefreshTime();
		mbrokerList.stopRefresh();
		mbrokerList.stopLoadMore();
		if (url.endsWith("/rs/manager/assign")) {
			// Load-more is offered only when paginated exists, isMore is non-zero and the list is
			// non-empty; for example, with isMore 1 but zero brokers it stays off.
			if (null != brokerDao.paginated) {
				if (0 == brokerDao.paginated.isMore) {
					mbrokerList.setPullLoadEnable(false);
				} else {
					mbrokerList.setPullLoadEnable(true);
					if (brokerDao.brokerList.size() == 0) {
						mbrokerList.setPullLoadEnable(false);
					}
				}
			} else {
				mbrokerList.setPullLoadEnable(false);
			}
			// headViewAdded keeps the no-data header from being added twice or removed when
			// absent.
			if (brokerDao.brokerList.size() == 0) {
				if (!headViewAdded) {
					mbrokerList.addHeaderView(headView);
					headViewAdded = true;
				}
			} else {
				if (headViewAdded) {
					mbrokerList.removeHeaderView(headView);
					headViewAdded = false;
				}
			}

			// The first response creates and attaches the adapter; later responses only hand it
			// the DAO's current list.
			if (mAdapter == null) {
				mAdapter = new ManagerChioceListAdapter(ManagerChioeActivity.this, brokerDao.brokerList);
				mbrokerList.setAdapter(mAdapter);
				mAdapter.notifyDataSetChanged();
			} else {
				mAdapter.setData(brokerDao.brokerList);
				mAdapter.notifyDataSetChanged();
			}
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		// Unregisters the activity from the DAO it was registered with in initDistributionDao.
		if (brokerDao != null)
			brokerDao.removeResponseListener(this);
	}

}
