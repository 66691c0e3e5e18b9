/*
 * Shows a paged, pull-to-refresh list of task packages for the user's area, asking TaskPageDao for
 * each page with the fixed value 2. The first load is deferred until the fragment is visible and
 * its view exists. onCreateView and setUserVisibleHint check the same flags, so it runs exactly
 * once, from whichever happens later. Dao responses reach OnMessageResponse. It updates the
 * pull-to-load state, the empty-list header and the adapter.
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

public class MyTaskPageFragmentOver extends Fragment implements XListView.IXListViewListener,BusinessResponse{
	private XListView xlistView;
	private TaskPageDao dao ;
	private MainTaskFragmentAdapter adapter;
	/**
	 * Set to 1 by onRefresh and increased by one per onLoadMore; a refresh followed by one
	 * load-more pull requests page 2.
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
		// Done before any view is made, so initData never runs without an area id.
		filter.areaId = getAreaId();
	}
	@Override  
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {  
		isOnCreateView = true;
		// The view is inflated and configured once, then reused for later onCreateView calls.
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
			if (isVisibleToUser && !isLoadData && isOnCreateView) {
				isLoadData = true;
				initData();
			}
		}
		// A reused view can still be attached to an old parent, and a view allows only one, so it
		// is removed from that parent first.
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
		// The area id must parse as a long for Long.valueOf; onRefresh and onLoadMore send the
		// same 2.
		dao.getPagelist(page, 2, Long.valueOf(filter.areaId));
	}
	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
		xlistView.setRefreshTime();
		xlistView.stopRefresh();
		xlistView.stopLoadMore();
		if(url.endsWith("/rs/taskPackage/taskPackageList")){
			// No further pages are requested once the server reports isMore as 0.
			if(this.dao.paginated.isMore==0){
				xlistView.setPullLoadEnable(false);
			}else{
				xlistView.setPullLoadEnable(true);
			}
			// The empty-list header is toggled only on a change of empty state, with headViewAdded
			// preventing a double add or remove.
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
			// notifyDataSetChanged calls depend on the dao changing that list itself.
			if(adapter == null){
				adapter = new MainTaskFragmentAdapter(getActivity(),dao.tasklist, 0);
				xlistView.setAdapter(adapter);
				adapter.status_type = 3;
				adapter.handler = messageHandler;
			}else{
				adapter.notifyDataSetChanged();
			}
		}
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Detaches this fragment from the dao so no callback reaches it after destruction.
		if(dao!=null)
			dao.removeResponseListener(this);
	}
	@Override
	public void onRefresh(int id) {
		// Relies on the dao created in initData, so it works only once the first load has
		// happened.
		page = 1;
		dao.getPagelist(page,2, Long.valueOf(filter.areaId));
	}
	@Override
	public void onLoadMore(int id) {
		page += 1;
		dao.getPagelist(page, 2,Long.valueOf(filter.areaId));
	}
	/**
	 * 获取当前区域ID
	 */
	private String getAreaId(){
		// Used whenever Util.getArea throws or returns null, since reading areaId then lands in
		// the catch.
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
