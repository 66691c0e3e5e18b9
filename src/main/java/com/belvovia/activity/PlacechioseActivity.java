/*
 * Lets the user drill down a region hierarchy and return one selectable region to the caller.
 * Loading starts with parentId "1", and each RegionDAO response rebuilds or refreshes the list
 * through OnMessageResponse. A tapped row reaches the handler as message 1, with the row index in
 * arg1. A row with selectable 0 loads its children into the same list. Any other row stores its
 * areaId in the "areaIdsp" preferences and finishes with result code 1000, carrying areaName and
 * areaId.
 */
package com.belvovia.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import com.ZalteZa.activity.BaseActivity;
import com.ZalteZa.model.BusinessResponse;
import com.external.androidquery.callback.AjaxStatus;
import com.external.maxwin.view.XListView;
import com.external.maxwin.view.XListView.IXListViewListener;
import com.soldatec.newhouse.R;
import com.belvovia.adapter.RegionPickAdapter;
import com.belvovia.dao.RegionDAO;
import com.belvovia.model.Regions;

import org.json.JSONException;
import org.json.JSONObject;

public class PlacechioseActivity extends BaseActivity implements IXListViewListener,BusinessResponse{
	
	private XListView xlistView;
	private RegionPickAdapter adapter;
	private RegionDAO regionDao;
	private ImageView back;
	private TextView title;
	/**
	 * Tracks the level currently shown; drilling down replaces it, so pull-to-refresh reloads that
	 * level and not the root.
	 */
	private String parentId = "1";
	private String areaName = "全国";
	private String areaId = "";
	private SharedPreferences areaIdsp;
	private SharedPreferences shared;
	private Editor editor;
	private String uid;
	private boolean isNeedChange = true;
	public Handler handler;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.region_pick);
		areaIdsp = getSharedPreferences("areaIdsp", Context.MODE_PRIVATE);
		isNeedChange = getIntent().getBooleanExtra("isNeedChange", true);
		back=(ImageView)findViewById(R.id.top_view_back); 
		back.setVisibility(View.VISIBLE);
		back.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		title=(TextView)findViewById(com.uuzuche.lib_zxing.R.id.top_view_text);
		title.setText(R.string.area_select);
		
		xlistView = (XListView)findViewById(R.id.area_listview);
		xlistView.setXListViewListener(this, 0);
		// Only pull-to-refresh is used; onLoadMore is left empty to match.
		xlistView.setPullLoadEnable(false);
		xlistView.setRefreshTime();
		handler = new Handler(){

			@Override
			public void handleMessage(Message msg) {
				if (msg.what ==1) {
					int index = (Integer)msg.arg1;
					// arg1 indexes regionDao.regionsList, the list the adapter was built on, so it
					// matches the row the user tapped.
					Regions region = regionDao.regionsList.get(index);
					if(region!=null){
						if (region.selectable==0) {//selectable为0时继续加载下级区域
							parentId = region.areaId;
							regionDao.getRegionsList(parentId);
						}
						else {
							areaName = region.areaName;
							areaId = region.areaId;
							// Saved before returning so the choice persists beyond this result.
							areaIdsp.edit().putString("areaId", areaId).commit();
							
							Intent intent = new Intent();
							intent.putExtra("areaName", areaName);
							intent.putExtra("areaId", areaId);
							
							// Callers distinguish a pick by result code 1000; pressing back
							// finishes without setting a result.
							setResult(1000, intent);
							finish();
						}
					}
				}
			}
		};
		
		if (regionDao==null) {
			regionDao = new RegionDAO(this);
		}
		regionDao.addResponseListener(this);
		regionDao.getRegionsList(parentId);
	}
	@Override
	public void onRefresh(int id) {
		regionDao.getRegionsList(parentId);
	}


	@Override
	public void onLoadMore(int id) {

	}


	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
			throws JSONException {
		// The refresh indicators are stopped for every response, whatever its URL, so a pull never
		// stays spinning.
		xlistView.setRefreshTime();
		xlistView.stopRefresh();
		xlistView.stopLoadMore();
		if (url.endsWith("/rs/area/list")) {//区域列表
			// The adapter is created on the first list response and wired to the handler; later
			// responses only notify it of changed data.
			if (adapter==null) {
				adapter = new RegionPickAdapter(this,regionDao.regionsList);
				adapter.parentHandler = handler;
				xlistView.setAdapter(adapter);
			}
			else {
				adapter.notifyDataSetChanged();
			}
		}
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Unregisters so the DAO does not call back into a destroyed activity.
		if (regionDao!=null) {
			regionDao.removeResponseListener(this);
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}
}
