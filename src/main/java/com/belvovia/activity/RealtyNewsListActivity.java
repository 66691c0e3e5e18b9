/*
 * Shows the news for one property, identified by the realty_id intent extra, in a pull-to-refresh
 * list. onCreate first fills the list from cached data, or shows a no-data header view. It then
 * registers as the DAO's listener and requests page 1. onRefresh resets the page and onLoadMore
 * advances it, and both request again. Each reply comes back through OnMessageResponse, which
 * turns load-more on or off, toggles the header and creates or notifies the adapter. The listener
 * is removed in onDestroy.
 */
package com.belvovia.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ZalteZa.activity.BaseActivity;
import com.ZalteZa.model.BusinessResponse;
import com.external.androidquery.callback.AjaxStatus;
import com.external.maxwin.view.XListView;
import com.soldatec.newhouse.R;
import com.belvovia.adapter.RealtyNewsListAdapter;
import com.belvovia.dao.NewsDAO;

import org.json.JSONException;
import org.json.JSONObject;

public class RealtyNewsListActivity extends BaseActivity implements XListView.IXListViewListener,BusinessResponse{
	private ImageView back;
	private TextView title;
	private NewsDAO newsDao;
	private XListView xlistView;
	private RealtyNewsListAdapter adapter;
	private View headView;
	/**
	 * Tracks whether headView is attached, so the empty-list header is never added twice or
	 * removed when absent.
	 */
	private boolean headViewAdded = false;
	private String realty_id;//楼盘ID
	/**
	 * Page sent with each request: reset to 1 by a refresh and raised by one on each load-more,
	 * e.g. 1, 2, 3.
	 */
	private int page = 1;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.realty_news_list);
		
		// Used both for the cache lookup and for every network request.
		realty_id = getIntent().getStringExtra("realty_id");//获取楼盘ID
		
		back = (ImageView) findViewById(R.id.top_view_back);
		back.setVisibility(View.VISIBLE);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		// Inflated with no parent so it can be attached to and detached from the list as a header
		// at any time.
		headView = LayoutInflater.from(this).inflate(R.layout.listivew_nodata_header, null);
		title = (TextView) findViewById(R.id.top_view_text);
		title.setText(R.string.realty_news);
		
		xlistView = (XListView) findViewById(R.id.realty_news_listview);
		xlistView.setXListViewListener(this,0);
		// Load-more stays off until a reply reports that more pages exist.
		xlistView.setPullLoadEnable(false);
		xlistView.setRefreshTime();
		
		if (newsDao == null) {
			newsDao = new NewsDAO(this);
		}
		
		// When readCacheData returns false, the list gets no adapter and shows only the empty
		// header until the first reply.
		if (newsDao.readCacheData(realty_id)) {
			if (newsDao.newsList.size() == 0) {
				if (!headViewAdded) {
					xlistView.addHeaderView(headView);
					headViewAdded = true;
				}
			} else {
				if (headViewAdded) {
					xlistView.removeHeaderView(headView);
					headViewAdded = false;
				}
				// The adapter is built over newsDao.newsList, and later replies only call
				// notifyDataSetChanged on it.
				if(adapter == null) {
					adapter = new RealtyNewsListAdapter(this, newsDao.newsList);
				}
				xlistView.setPullLoadEnable(false);
				xlistView.setAdapter(adapter);
			}
		} else {
			xlistView.setAdapter(null);
			if (!headViewAdded) {
				xlistView.addHeaderView(headView);
				headViewAdded = true;
			}
		}
		
		// Registered before the request so the page-1 reply reaches OnMessageResponse.
		newsDao.addResponseListener(this);
		newsDao.getNewsList(page, realty_id);
		
	}
	
	@Override
	public void onRefresh(int id) {
		page = 1;
		newsDao.getNewsList(page, realty_id);
	}
	
	@Override
	public void onLoadMore(int id) {
		page ++;
		newsDao.getNewsList(page, realty_id);
	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
			throws JSONException {
		// The refresh and load-more indicators are stopped for every reply, whatever its URL.
		xlistView.setRefreshTime();
		xlistView.stopRefresh();
		xlistView.stopLoadMore();
		
		if(url.endsWith("/rs/realty/getNewsList"))	{
			// An isMore of 0 means there is no further page, and any other value enables pulling
			// up to load more.
			if (newsDao.paginated.isMore == 0) {
				xlistView.setPullLoadEnable(false);
			} else {						
				xlistView.setPullLoadEnable(true);
			}
			if (newsDao.newsList.size() == 0) {
				if (!headViewAdded) {
					xlistView.addHeaderView(headView);
					headViewAdded = true;
				}
			} else {
				if (headViewAdded) {
					xlistView.removeHeaderView(headView);
					headViewAdded = false;
				}
			}						
			// The adapter is created here only if the cache read produced none; otherwise the
			// existing one is notified.
			if (adapter == null) {					
				adapter = new RealtyNewsListAdapter(this, newsDao.newsList);
				xlistView.setAdapter(adapter);
			} else {
				adapter.notifyDataSetChanged();
			}
		}
		
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Unregistering keeps the DAO from calling back into a destroyed activity.
		if (newsDao != null) {
			newsDao.removeResponseListener(this);
		}
	}

}
