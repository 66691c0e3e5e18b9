/*
 * Shows a paged, pull-to-refresh list of task packages for the user's area, requesting pages from
 * TaskPageDao with the fixed value 1. Loading waits until the fragment is both visible and has its
 * view: onCreateView and setUserVisibleHint each check the same three flags, so the first request
 * fires once, from whichever comes second. Each dao response comes back through OnMessageResponse.
 * It updates pull-to-load, the empty-list header and the adapter.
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

public class MyTaskPageFragmentDone extends Fragment implements XListView.IXListViewListener,BusinessResponse{
	private XListView xlistView;
	private TaskPageDao dao ;
	private MainTaskFragmentAdapter adapter;
	/**
	 * Page to fetch next: onRefresh sets it to 1 and each onLoadMore adds one, so one refresh then
	 * two load-more pulls request page 3.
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
		// Filled in before the view exists, so any later initData call has an area id.
		filter.areaId = getAreaId();
	}
	@Override  
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {  
		isOnCreateView = true;
		// Inflation and setup run once per fragment instance; later calls return the same view.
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
		// The kept view may still belong to an earlier container; a view can have only one parent,
		// so it is detached before returning.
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
		// Long.valueOf throws if the area id is not numeric; onRefresh and onLoadMore pass the
		// same 1.
		dao.getPagelist(page, 1, Long.valueOf(filter.areaId));
	}
	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
		xlistView.setRefreshTime();
		xlistView.stopRefresh();
		xlistView.stopLoadMore();
		if(url.endsWith("/rs/taskPackage/taskPackageList")){
			// An isMore of 0 from the server turns off pull-to-load.
			if(this.dao.paginated.isMore==0){
				xlistView.setPullLoadEnable(false);
			}else{
				xlistView.setPullLoadEnable(true);
			}
			// headViewAdded ensures the empty-list header is added once when the list empties and
			// removed once when it fills.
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
			// Made on the first list response and bound to the dao.tasklist object, so later
			// refreshes show only changes the dao makes to that list.
			if(adapter == null){
				adapter = new MainTaskFragmentAdapter(getActivity(),dao.tasklist,1);
				xlistView.setAdapter(adapter);
				adapter.status_type = 2;
				adapter.handler = messageHandler;
			}else{
				adapter.notifyDataSetChanged();
			}
		}
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Unregisters so responses that arrive after destruction no longer reach this fragment.
		if(dao!=null)
			dao.removeResponseListener(this);
	}
	@Override
	public void onRefresh(int id) {
		// Calls the dao created in initData, so it is valid only after the first load.
		page = 1;
		dao.getPagelist(page,1, Long.valueOf(filter.areaId));
	}
	@Override
	public void onLoadMore(int id) {
		page += 1;
		dao.getPagelist(page, 1,Long.valueOf(filter.areaId));
	}
	/**
	 * 获取当前区域ID
	 */
	private String getAreaId(){
		// Returned unchanged if Util.getArea throws or gives null, as reading areaId then throws
		// into the catch.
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
