/*
 * Shows a ranking list for one kind and one time period, with a title built from both. The period
 * and kind arrive as string extras and are parsed to ints. The first request goes out during
 * onCreate, and refresh or load-more repeat it with page size 10. Replies reach OnMessageResponse,
 * which stops the list indicators, sets load-more from the DAO's pagination flag, binds or
 * refreshes the adapter, and toggles an empty-state view.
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
import com.telsavan.manager.adapter.ManagerRangeInfoAdapter;
import com.telsavan.manager.dao.ManagerRangeDAO;

import org.json.JSONException;
import org.json.JSONObject;

public class ManagerRangeTabFragmentActivity extends ManagerBaseActivity implements
		XListView.IXListViewListener, BusinessResponse {

	private XListView xlistView;
	private ManagerRangeDAO rangeDAO;
	private ManagerRangeInfoAdapter rangeInfoAdapter;
	private TextView title, noData;
	private ImageView back;
	private View nodata;
	private int page = 1;
	private int times = 0;
	private int kinds = 0;
	/**
	 * Number of entries requested per page, sent with every request.
	 */
	private int count = 10;
	private boolean isLoading = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.manager_range_fragment);
		Intent intent = getIntent();
		// These extras are strings, unlike the detail screen's int extras. A missing or
		// non-numeric value makes parseInt throw.
		times = Integer.parseInt(intent.getStringExtra("time"));
		kinds = Integer.parseInt(intent.getStringExtra("kind"));
		title = (TextView) findViewById(io.rong.imkit.R.id.title);
		// Each label stays empty when its code is outside 0–2. For example, times 1 and kinds 2
		// join the second period label, the third kind label and the fixed suffix.
		String type1 = "";
		String type2 = "";
		if (kinds == 0) {
			type1 = "报备";
		}
		if (kinds == 1) {
			type1 = "带看";
		}
		if (kinds == 2) {
			type1 = "成交";
		}
		if (times == 0) {
			type2 = "今日";
		}
		if (times == 1) {
			type2 = "本周";
		}
		if (times == 2) {
			type2 = "本月";
		}

		title.setText(type2 + type1 + "排行");
		noData = (TextView) findViewById(R.id.no_datas);
		nodata = findViewById(R.id.nodata);
		if (rangeDAO == null) {
			rangeDAO = new ManagerRangeDAO(this);
		}
		rangeDAO.addResponseListener(this);
		rangeDAO.getRangesInfo(page, times, kinds, count);
		xlistView = (XListView) findViewById(R.id.range_listview);
		xlistView.setXListViewListener(this, 0);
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

	}

	/**
	 * Resetting to page 1 makes the request fetch the first page again.
	 */
	@Override
	public void onRefresh(int id) {
		page = 1;
		rangeDAO.getRangesInfo(page, times, kinds, count);
	}

	@Override
	public void onLoadMore(int id) {
		// The page number is advanced before requesting, so the first load-more fetches page 2.
		page++;
		rangeDAO.getRangesInfo(page, times, kinds, count);
	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
		if (url.endsWith("/rs/manager/count/ranking")) {
			// The indicators are stopped on every reply, whether or not it came from a refresh or
			// a load-more.
			xlistView.setRefreshTime();
			xlistView.stopRefresh();
			xlistView.stopLoadMore();
			int isMore = rangeDAO.getPaginated().isMore;
			if (isMore == 1) {
				xlistView.setPullLoadEnable(true);
			} else {
				xlistView.setPullLoadEnable(false);
			}

			if (rangeInfoAdapter == null) {
				rangeInfoAdapter = new ManagerRangeInfoAdapter(this, rangeDAO);
				xlistView.setAdapter(rangeInfoAdapter);
			} else {
				rangeInfoAdapter.notifyDataSetChanged();
			}
			// The nodata view is shown only when all three lists are empty. The noData text is
			// hidden in both branches.
			if (rangeDAO.rangeBaoBeis.size() <= 0 && rangeDAO.rangeDaiKans.size() <= 0
					&& rangeDAO.rangeChengjiaos.size() <= 0) {
				noData.setVisibility(View.GONE);
				nodata.setVisibility(View.VISIBLE);
			} else {
				noData.setVisibility(View.GONE);
				noData.setVisibility(View.GONE);
				nodata.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();

	}

	@Override
	public void onDestroy() {
		// The listener is detached so later DAO replies do not reach this finished activity.
		if (rangeDAO != null) {
			rangeDAO.removeResponseListener(this);
		}
		super.onDestroy();
	}
}
