/*
 * Lists properties for the user's current area, filtered with tag_id 3, in a pull-to-refresh list
 * with the search box hidden. Row actions come in through handler, and they run only when
 * Util.isLogin is true. Message 1 adds the row's property to favorites through a CollectDAO that
 * is created on first use. Message 2 opens RealtyBaoBeiCreateActivity with that property's id and
 * name. OnMessageResponse handles list replies much as the other lists do, and shows a toast for
 * addFavorites replies. Both DAOs are unregistered in onDestroy before the superclass call.
 */
package com.belvovia.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ZalteZa.activity.BaseActivity;
import com.ZalteZa.model.BusinessResponse;
import com.external.androidquery.callback.AjaxStatus;
import com.external.maxwin.view.XListView;
import com.soldatec.newhouse.R;
import com.belvovia.Util;
import com.belvovia.adapter.RealtyListAdapter;
import com.belvovia.dao.CollectDAO;
import com.belvovia.dao.RealtyDAO;
import com.belvovia.model.Filter;

import org.json.JSONException;
import org.json.JSONObject;

public class RealtyYouHuiActivity extends BaseActivity implements XListView.IXListViewListener,BusinessResponse{
	private ImageView back;
	private TextView title;
	private RealtyDAO realtyDao;
	private CollectDAO collectDao;
	private XListView xlistView;
	private RealtyListAdapter adapter;
	private View headView;
	private boolean headViewAdded = false;
	private LinearLayout layout_search_input;//搜索框
	/**
	 * Built once in onCreate from the current area, then reused unchanged for every page request.
	 */
	Filter filter;
	/**
	 * Passed to every adapter created here, and nothing in this class changes it from true.
	 */
	boolean baobeiIsVisible = true;//报备是否可见
	private int page = 1;
	/**
	 * Sent with every list request. Nothing in this class changes type or price from 0.
	 */
	public int type = 0;
	public int price = 0;
	/**
	 * The area ID as a long, sent alongside filter on every request.
	 */
	public long aid;
	/**
	 * Each adapter receives this as parentHandler, and msg.arg1 carries the row index into
	 * realtyDao.realtyList.
	 */
	public Handler handler;//处理列表项的收藏和报备操作
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.realty_main);
		
		back = (ImageView) findViewById(R.id.top_view_back);
		back.setVisibility(View.VISIBLE);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		layout_search_input = (LinearLayout) findViewById(R.id.layout_search_input);
		layout_search_input.setVisibility(View.GONE);
		
		headView = LayoutInflater.from(this).inflate(R.layout.listivew_nodata_header, null);
		title = (TextView) findViewById(R.id.top_view_text);
		title.setText(R.string.youhui_realty);
		
		xlistView = (XListView) findViewById(R.id.realty_listview);
		xlistView.setXListViewListener(this,0);
		xlistView.setPullLoadEnable(false);
		xlistView.setRefreshTime();
		
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// When the user is not logged in, the message is dropped and neither action runs.
				if (Util.isLogin(RealtyYouHuiActivity.this)) {
					// arg1 indexes realtyDao.realtyList directly, e.g. arg1 = 0 acts on the first
					// loaded property, so adapter positions must match that list.
					int position = msg.arg1;
					if (msg.what == 1) {//收藏
						// Created and registered once, on the first favorite, so later
						// addFavorites replies reach OnMessageResponse.
						if (collectDao == null) {
							collectDao = new CollectDAO(RealtyYouHuiActivity.this);
							collectDao.addResponseListener(RealtyYouHuiActivity.this);
						}
						collectDao.addCollectById(realtyDao.realtyList.get(position).id);
					}else if (msg.what == 2) {//报备
						Intent intent = new Intent(RealtyYouHuiActivity.this, RealtyBaoBeiCreateActivity.class);
						intent.putExtra("realty_id", realtyDao.realtyList.get(position).id);
						intent.putExtra("realty_name", realtyDao.realtyList.get(position).name);
						startActivity(intent);
					}
				}
			}
		};
		
		if (realtyDao == null) {
			realtyDao = new RealtyDAO(this);
		}
		// When readCacheData returns false, the list gets no adapter and shows only the empty
		// header until the first reply.
		if (realtyDao.readCacheData() ) {
			if (realtyDao.realtyList.size() == 0) {
				if (!headViewAdded) {
					xlistView.addHeaderView(headView);
					headViewAdded = true;
				}
			} else {
				if (headViewAdded) {
					xlistView.removeHeaderView(headView);
					headViewAdded = false;
				}				
				if (adapter == null) {
					adapter = new RealtyListAdapter(this, realtyDao.realtyList,baobeiIsVisible);
					adapter.parentHandler = handler;
				}
				xlistView.setAdapter(adapter);
			}
		} else {
			xlistView.setAdapter(null);
			if (!headViewAdded) {
				xlistView.addHeaderView(headView);
				headViewAdded = true;
			}
		}
		
		//当前区域ID
		filter = new Filter();
		// The areaId from Util.getArea is converted with Long.valueOf into aid, which is sent with
		// every request.
		filter.areaId = Util.getArea(this).areaId;
		aid = Long.valueOf(filter.areaId);
		filter.tag_id = 3;
		
		// Registered after the cache read but before the first request, so the page-1 reply is
		// handled.
		realtyDao.addResponseListener(this);
		// onRefresh and onLoadMore repeat exactly these arguments with only the page changed, so
		// every page comes from the same query.
		realtyDao.getRealtyList(page,filter,true,aid,type,price,"");
		
	}
	@Override
	public void onRefresh(int id) {
		page = 1;
		realtyDao.getRealtyList(page,filter,true,aid,type,price,"");
	}
	@Override
	public void onLoadMore(int id) {
		page = page + 1;
		realtyDao.getRealtyList(page,filter,true,aid,type,price,"");
	}
	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
			throws JSONException {
		if(url.endsWith("/rs/realty/getRealtyList")){
			xlistView.setRefreshTime();
			xlistView.stopRefresh();
			xlistView.stopLoadMore();
			// An isMore of 0 means there is no further page, and any other value enables pulling
			// up to load more.
			if (realtyDao.paginated.isMore == 0) {
				xlistView.setPullLoadEnable(false);
			} else {						
				xlistView.setPullLoadEnable(true);
			}
			// If the cache read produced no adapter, it is created on the first reply and handed
			// the handler, so row actions start working from then on.
			if (adapter == null) {					
				adapter = new RealtyListAdapter(this, realtyDao.realtyList,baobeiIsVisible);
				adapter.parentHandler = handler;
				xlistView.setAdapter(adapter);
			} else {
				adapter.notifyDataSetChanged();
			}
			// The header is toggled after the adapter is set or notified, based on the list's
			// current size.
			if (realtyDao.realtyList.size() == 0) {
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
		} else if(url.endsWith("/rs/realty/addFavorites")) {
			// The toast is shown for each addFavorites reply that reaches here, and the property
			// list is not reloaded.
			Util.showToastView(this, R.string.collect_success);
		}
	}
	
	@Override
	public void onDestroy() {
		// collectDao stays null unless a favorite was requested, hence the separate null checks.
		if( realtyDao != null ) {
			realtyDao.removeResponseListener(this);
		}
		if( collectDao != null ) {
			collectDao.removeResponseListener(this);
		}
		super.onDestroy();
	}
	
}
