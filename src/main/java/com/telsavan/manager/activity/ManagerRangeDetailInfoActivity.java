/*
 * Shows one member's ranking details of one kind over one period, as a pull-to-refresh list. Its
 * inputs come from the launching Intent. onCreate sends the first page request, and later requests
 * come from the list's refresh and load-more callbacks. Every reply arrives in OnMessageResponse,
 * which updates the list controls, adapter and empty-state text from data held in the shared
 * ManagerRangeDetailDAO.
 */
package com.telsavan.manager.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ZalteZa.model.BusinessResponse;
import com.external.androidquery.callback.AjaxStatus;
import com.external.maxwin.view.XListView;
import com.soldatec.newhouse.R;
import com.telsavan.manager.ManagerBaseActivity;
import com.telsavan.manager.adapter.ManagerRangeDetailInfoAdapter;
import com.telsavan.manager.dao.ManagerRangeDetailDAO;

import org.json.JSONException;
import org.json.JSONObject;

public class ManagerRangeDetailInfoActivity extends ManagerBaseActivity implements XListView.IXListViewListener,
		BusinessResponse {

	private XListView xlistView;
	private ManagerRangeDetailDAO rangeDetailDAO;
	private ManagerRangeDetailInfoAdapter rangeDetailInfoAdapter;
	private int page = 1;
	private TextView title, noData;
	private ImageView back;
	private int times = 0;
	private int kinds = 0;
	private int memberId = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.manager_range_detail);
		title = (TextView) findViewById(R.id.mytitle);
		Intent intent = getIntent();
		// Both extras fall back to 0 when absent. A kinds value outside 0–2 leaves the layout's
		// default title text unchanged.
		times = intent.getIntExtra("times", 0);
		kinds = intent.getIntExtra("kinds", 0);
		if (kinds == 0) {
			title.setText("报备排行详情");
		} else if (kinds == 1) {
			title.setText("带看排行详情");
		} else if (kinds == 2) {
			title.setText("成交排行详情");
		}
		// memberId arrives as a string extra, so a missing or non-numeric value makes
		// Integer.parseInt throw and onCreate fail.
		memberId = Integer.parseInt(intent.getStringExtra("memberId"));
		noData = (TextView) findViewById(R.id.no_datas);
		xlistView = (XListView) findViewById(R.id.range_detail_listview);
		xlistView.setXListViewListener(this, 0);
		// Load-more stays off until a response reports that a further page exists.
		xlistView.setPullLoadEnable(false);
		xlistView.setRefreshTime();

		back = (ImageView) findViewById(R.id.top_view_back);
		back.setVisibility(View.VISIBLE);
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		if (rangeDetailDAO == null) {
			rangeDetailDAO = new ManagerRangeDetailDAO(this);
		}
		// The listener is registered before the first request is sent, so that request's reply is
		// delivered to OnMessageResponse.
		rangeDetailDAO.addResponseListener(this);
		rangeDetailDAO.getRangesDetailInfo(page, times, kinds, memberId);
	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
		if (url.endsWith("/rs/manager/count/rankinginfo")) {
			// The DAO's pagination flag is 1 when the server has another page after the one just
			// loaded.
			int isMore = rangeDetailDAO.getPaginated().isMore;
			// The refresh and load-more indicators are stopped whether or not more pages exist.
			if (isMore == 1) {
				xlistView.setRefreshTime();
				xlistView.stopRefresh();
				xlistView.stopLoadMore();
				xlistView.setPullLoadEnable(true);
			} else {
				xlistView.setRefreshTime();
				xlistView.stopRefresh();
				xlistView.stopLoadMore();
				xlistView.setPullLoadEnable(false);
			}
			// The adapter is built on the first reply and reads the DAO's lists directly. Later
			// replies only notify it, so it shows whatever the DAO currently holds.
			if (rangeDetailInfoAdapter == null) {
				rangeDetailInfoAdapter = new ManagerRangeDetailInfoAdapter(this, rangeDetailDAO);
				xlistView.setAdapter(rangeDetailInfoAdapter);
			} else {
				rangeDetailInfoAdapter.notifyDataSetChanged();
			}
			// Any one of the three result lists being non-empty hides the empty-state text.
			if (rangeDetailDAO.rangeDetailBaoBeis.size() > 0 || rangeDetailDAO.rangeDetailDaiKans.size() > 0
					|| rangeDetailDAO.rangeDetailChengjiaos.size() > 0) {
				noData.setVisibility(View.GONE);
			} else {
				noData.setVisibility(View.VISIBLE);
			}
		}
	}

	@Override
	public void onRefresh(int id) {
		// A refresh restarts from page 1 with the same period, kind and member.
		page = 1;
		rangeDetailDAO.getRangesDetailInfo(page, times, kinds, memberId);
	}

	@Override
	public void onLoadMore(int id) {
		// The page number is advanced before requesting, so the first load-more asks for page 2.
		page++;
		rangeDetailDAO.getRangesDetailInfo(page, times, kinds, memberId);
	}

	@Override
	public void onDestroy() {
		// The listener is detached so the DAO stops calling back into this destroyed activity.
		if (rangeDetailDAO != null) {
			rangeDetailDAO.removeResponseListener(this);
		}
		super.onDestroy();
	}
}
