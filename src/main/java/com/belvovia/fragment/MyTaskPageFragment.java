/*
 * Shows a paged, pull-to-refresh list of task packages for the user's area, loaded through
 * TaskPageDao, and lets a list row ask the dao to receive a package. The first load is lazy:
 * onCreateView and setUserVisibleHint both check the visible, view-created and loaded flags, so it
 * runs once, from whichever call comes last. Each dao response goes to OnMessageResponse, which
 * updates paging, the empty-list header and the adapter. A successful receive reloads page 1 and
 * notifies parentHandler.
 */
package com.belvovia.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
import com.belvovia.model.TaskPackage;

import org.json.JSONException;
import org.json.JSONObject;

public class MyTaskPageFragment extends Fragment implements XListView.IXListViewListener,BusinessResponse{
	private XListView xlistView;
	private TaskPageDao dao ;
	private MainTaskFragmentAdapter adapter;
	/**
	 * Next page to request: onRefresh resets it to 1 and each onLoadMore adds one, so two
	 * load-more pulls after a refresh ask for page 3.
	 */
	private int page = 1;
	public Handler parentHandler;
	private int position;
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
		// Set here so the area id exists before onCreateView or setUserVisibleHint can reach
		// initData.
		filter.areaId = getAreaId();
	}
	@Override  
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {  
		isOnCreateView = true;
		// The view is built once per fragment instance and reused when the view is re-created.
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
			messageHandler = new Handler(){
				@Override
				public void handleMessage(Message msg) {
					position = msg.arg1;
					// arg1 is an index into dao.tasklist and is read before what is checked, so
					// any message sent here needs a valid index.
					TaskPackage task = dao.tasklist.get(position);
					// what==4：领取该任务包
					if(msg.what==4){
						long id = task.taskPackageId;
						dao.getTask(id);
					}
				}
			};
			if (isVisibleToUser && !isLoadData && isOnCreateView) {
				isLoadData = true;
				initData();
			}
		}
		// A reused rootView may still sit in its old container, and a view can have only one
		// parent, so it is detached first.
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
		// filter.areaId must parse as a long or Long.valueOf throws; onRefresh and onLoadMore send
		// the same fixed 3.
		dao.getPagelist(page, 3, Long.valueOf(filter.areaId));
	}
	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
		xlistView.setRefreshTime();
		xlistView.stopRefresh();
		xlistView.stopLoadMore();
		if(url.endsWith("/rs/taskPackage/taskPackageList")){
			// An isMore of 0 disables pull-to-load, so no later page is asked for.
			if(this.dao.paginated.isMore==0){
				xlistView.setPullLoadEnable(false);
			}else{
				xlistView.setPullLoadEnable(true);
			}
			// headViewAdded keeps the empty-list header from being added or removed twice.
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
			// The adapter holds the list object passed here, so later updates show only if the dao
			// changes that same list.
			if(adapter == null){
				adapter = new MainTaskFragmentAdapter(getActivity(),dao.tasklist,3);
				xlistView.setAdapter(adapter);
				adapter.handler = messageHandler;
			}else{
				adapter.notifyDataSetChanged();
			}
		}
		if(url.endsWith("/rs/taskPackage/receiveTaskPackage")){
			//领取后刷新数据并通知父页面
			onRefresh(0);
			if(parentHandler!=null){
				Message message = new Message();
				message.what = 1;
				parentHandler.sendMessage(message);
			}
		}
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Unregisters so dao responses that arrive after destruction no longer reach this
		// fragment.
		if(dao!=null)
			dao.removeResponseListener(this);
	}
	@Override
	public void onRefresh(int id) {
		page = 1;
		// Uses the dao made by initData, so the first load must come before any pull gesture.
		dao.getPagelist(page,3, Long.valueOf(filter.areaId));
	}
	@Override
	public void onLoadMore(int id) {
		page += 1;
		dao.getPagelist(page, 3,Long.valueOf(filter.areaId));
	}
	/**
	 * 获取当前区域ID
	 */
	private String getAreaId(){
		// Default returned when the area lookup throws, including a null area whose areaId cannot
		// be read.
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
