/*
 * Lists news for the area id passed in the "areaid" intent extra, page by page, with
 * pull-to-refresh and load-more. OverSeasDao fetches each page. Every response, whatever its URL,
 * stops the list indicators and runs setdata. setdata switches load-more on or off, toggles the
 * empty-state header and creates the adapter over overSeaNewList on the first response only.
 */
package com.belvovia.activity.overseas;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import com.ZalteZa.activity.BaseActivity;
import com.ZalteZa.model.BusinessResponse;
import com.external.androidquery.callback.AjaxStatus;
import com.external.maxwin.view.XListView;
import com.soldatec.newhouse.R;
import com.belvovia.adapter.OverSeaNewsListAdapter;
import com.belvovia.dao.OverSeasDao;

import org.json.JSONException;
import org.json.JSONObject;

public class NewsList_Activity extends BaseActivity implements
		BusinessResponse, XListView.IXListViewListener {
	private int page = 1;
	private ImageView top_view_back;
	private TextView top_view_text;
	private OverSeasDao overSeasDao;
	private XListView main_list;
	private ImageView img_icon;
	private ViewTreeObserver viewTreeObserver;
	private ViewGroup.LayoutParams layoutParams;
	private String areaId;
	private boolean isheadview;
	private View headview;
	private OverSeaNewsListAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.overseasmain_activity);
		overSeasDao = new OverSeasDao(this);
		overSeasDao.addResponseListener(this);
		// The area id is passed to every page request as it stands, even when the extra is absent.
		areaId = getIntent().getStringExtra("areaid");
		// Views must exist before the first request, because the response handler uses main_list
		// and headview.
		initView();
		overSeasDao.getNewsList(page, areaId);
	}

	public void onRefresh(int id) {
		page = 1;
		overSeasDao.getNewsList(page, areaId);
	}

	public void onLoadMore(int id) {
		page++;
		overSeasDao.getNewsList(page, areaId);
	}

	private void initView() {
		headview = LayoutInflater.from(this).inflate(
				R.layout.listivew_nodata_header, null);
		top_view_back = (ImageView) findViewById(R.id.top_view_back);
		top_view_back.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		top_view_text = (TextView) findViewById(R.id.top_view_text);
		top_view_text.setText("新闻资讯");
		main_list = (XListView) findViewById(R.id.main_list);
		main_list.setXListViewListener(this, 0);
		// Load-more stays off until a response reports that more pages exist.
		main_list.setPullLoadEnable(false);
		main_list.setRefreshTime();
		img_icon = (ImageView) findViewById(R.id.img_icon);
	}

	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
			throws JSONException {
		// Runs for every response, so both the refresh and the load-more indicators stop whichever
		// one was pending.
		main_list.stopRefresh();
		main_list.stopLoadMore();
		main_list.setRefreshTime();
		setdata();
	}

	private void setdata() {
		if (overSeasDao.paginated != null) {
			// isMore of 0 means the last page has been reached, so pull-to-load is disabled.
			if (overSeasDao.paginated.isMore == 0) {
				main_list.setPullLoadEnable(false);
			} else {
				main_list.setPullLoadEnable(true);
			}
		}
		// An empty news list shows the "no data" header once; the first non-empty list removes it.
		if (overSeasDao.overSeaNewList.size() == 0) {
			if (!isheadview) {
				main_list.addHeaderView(headview);
				isheadview = true;
			}
		} else {
			if (isheadview) {
				main_list.removeHeaderView(headview);
				isheadview = false;
			}
		}
		if (adapter == null) {
			adapter = new OverSeaNewsListAdapter(this,
					overSeasDao.overSeaNewList);
			// Layout params are handed to the adapter only when they have been set; otherwise the
			// adapter keeps its own.
			if (layoutParams != null) {
				adapter.layoutParams = layoutParams;
			}
			main_list.setAdapter(adapter);
		}
	}
}
