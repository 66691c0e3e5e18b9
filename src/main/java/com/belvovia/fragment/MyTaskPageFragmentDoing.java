/*
 * Shows a paged, pull-to-refresh list of task packages for the user's area, requesting each page
 * from TaskPageDao with the fixed value 0. The first load is lazy: onCreateView and
 * setUserVisibleHint both test the visible, view-created and loaded flags, so it starts once, from
 * whichever call comes last. Each dao response arrives at OnMessageResponse. There it sets
 * pull-to-load from the paging data, shows a header when the list is empty, and binds or refreshes
 * the adapter.
 */
package com.belvovia.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ZalteZa.model.BusinessResponse;
import com.external.androidquery.callback.AjaxStatus;
import com.external.maxwin.view.XListView;
import com.soldatec.newhouse.R;
import com.belvovia.Util;
import com.belvovia.adapter.MainTaskFragmentAdapter;
import com.belvovia.dao.TaskPageDao;
import com.belvovia.model.Filter;
import com.belvovia.model.Regions;

import org.json.JSONException;
import org.json.JSONObject;

public class MyTaskPageFragmentDoing extends Fragment implements XListView.IXListViewListener,BusinessResponse{
	private XListView xlistView;
	private TaskPageDao dao ;
	private MainTaskFragmentAdapter adapter;
	/**
	 * Reset to 1 by onRefresh and raised by one per onLoadMore; after a refresh and three
	 * load-more pulls it is 4.
	 */
	private int page = 1;
	public Handler parentHandler;
	private Filter filter;
	private String parentId = "1",areaName = "全国",areaId ="";
	private View headView;
	private boolean headViewAdded = false;
	private int status_type;
	private ImageView noimage;
	private TextView nodata;
	private View showw;
	/** 判断fragment是否已经创建 */
	private boolean isOnCreateView = false;
	/** 判断fragment是否已经加载数据 */
	public boolean isLoadData = false;
	private boolean isVisibleToUser;
	private View rootView ;
	@Override  
	public void onCreate(Bundle savedInstanceState) {  
		super.onCreate(savedInstanceState);  
		filter = new Filter();
		// Runs before any view exists, so initData always finds the area id set.
		filter.areaId = getAreaId();
	}
	@Override  
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {  
		isOnCreateView = true;
		// Setup and the first load happen only the first time; later calls reuse the kept view.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.my_chengjiao, container, false);
			headView = LayoutInflater.from(getActivity()).inflate(R.layout.listivew_nodata_header, null);
			noimage = (ImageView)headView.findViewById(R.id.noimage);
			noimage.setImageResource(R.drawable.renwubaonodata);
			nodata = (TextView)headView.findViewById(R.id.no_data);
			nodata.setText("暂时没有任务，趁这个时间思考一下吧！");
			showw = rootView.findViewById(R.id.showw);
			showw.setVisibility(View.GONE);
			xlistView = (XListView)rootView.findViewById(R.id.chengjiao_listview);
			xlistView.setXListViewListener(this,0);
			xlistView.setPullLoadEnable(false);
			xlistView.setRefreshTime();
			xlistView.setAdapter(null);
			if (isVisibleToUser && !isLoadData && isOnCreateView) {
				isLoadData = true;
				initData();
			}
		}
		// The kept rootView may still be attached to a previous container, and a view can have
		// only one parent, so it is removed first.
		ViewGroup parent = (ViewGroup) rootView.getParent();  
		if (parent != null) {  
			parent.removeView(rootView);  
		}  
		return rootView;  
	} 
	
	/**  
	 * 判断当前fragment是否可见
	 */  
	@Override  
	public void setUserVisibleHint(boolean isVisibleToUser) {  
		this.isVisibleToUser = isVisibleToUser;  
		super.setUserVisibleHint(isVisibleToUser);  
		if (isVisibleToUser && isOnCreateView && !isLoadData) {  
			initData();  
			isLoadData = true;  
		}  

	}  
	private void initData() {
		if(dao==null){
			dao = new TaskPageDao(getActivity());
			dao.addResponseListener(this);
		}
		// The area id must be numeric for Long.valueOf; the same value 0 is sent again by
		// onRefresh and onLoadMore.
		dao.getPagelist(page, 0, Long.valueOf(filter.areaId));
	}
	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
		xlistView.setRefreshTime();
		xlistView.stopRefresh();
		xlistView.stopLoadMore();
		if(url.endsWith("/rs/taskPackage/taskPackageList")){
			// When the server reports no more pages, pull-to-load is switched off.
			if(this.dao.paginated.isMore==0){
				xlistView.setPullLoadEnable(false);
			}else{
				xlistView.setPullLoadEnable(true);
			}
			// The header is added only on the change to empty and removed only on the change back,
			// tracked by headViewAdded.
			if(dao.tasklist.size() == 0){
				if(!headViewAdded){
					xlistView.addHeaderView(headView);
					headViewAdded = true;
				}
			}else{
				if(headViewAdded){
					xlistView.removeHeaderView(headView);
					headViewAdded =false;
				}
			}
			// Created on the first list response around the dao.tasklist object, so later
			// notifyDataSetChanged calls rely on the dao updating that same list.
			if(adapter == null){
				adapter = new MainTaskFragmentAdapter(getActivity(),dao.tasklist, 0);
				xlistView.setAdapter(adapter);
				adapter.status_type = 1;
				adapter.handler = messageHandler;
			}else{
				adapter.notifyDataSetChanged();
			}
		}
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Stops dao callbacks to this fragment once it is destroyed.
		if(dao!=null)
			dao.removeResponseListener(this);
	}
	@Override
	public void onRefresh(int id) {
		// Needs the dao created by initData, so it works only after the first load.
		page = 1;
		dao.getPagelist(page,0, Long.valueOf(filter.areaId));
	}
	@Override
	public void onLoadMore(int id) {
		page += 1;
		dao.getPagelist(page, 0,Long.valueOf(filter.areaId));
	}
	/**
	 * 获取当前区域ID
	 */
	private String getAreaId(){
		// Kept when Util.getArea throws or returns null, since reading areaId then throws into the
		// catch.
		String cityId = "1";
		try {
			Regions area = Util.getArea(getActivity());
			cityId = area.areaId;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return cityId;
	}
	public Handler messageHandler;
}
