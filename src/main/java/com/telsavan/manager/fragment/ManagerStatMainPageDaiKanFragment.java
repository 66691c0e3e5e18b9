/*
 * Shows one list of statistics from ManagerDaiKanDAO inside a pager and loads it lazily. Loading
 * needs both a created view and visibility to the user, and these can come in either order:
 * whichever of onCreateView or setUserVisibleHint comes second calls initData, and isLoadData
 * keeps that to one run. initData shows cached statistics at once and then requests fresh ones,
 * and the reply comes back through OnMessageResponse, which builds or refreshes the adapter. Each
 * of these steps first checks the static viewCount permission and, when it is off, shows a
 * no-permission header in place of the list.
 */
package com.telsavan.manager.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ZalteZa.model.BusinessResponse;
import com.external.androidquery.callback.AjaxStatus;
import com.external.maxwin.view.XListView;
import com.soldatec.newhouse.R;
import com.telsavan.manager.adapter.ManagerStatMainPageFragmentAdapter;
import com.telsavan.manager.dao.ManagerDaiKanDAO;
import com.telsavan.manager.dao.ManagerUserDAO;
import com.telsavan.manager.model.ManagerDaiKanStat;
import com.telsavan.manager.model.ManagerStatModel;
import com.belvovia.Util;

import org.json.JSONException;
import org.json.JSONObject;

public class ManagerStatMainPageDaiKanFragment extends Fragment implements XListView.IXListViewListener, BusinessResponse{

	private XListView xlistView;
	private View rootView;
	private ManagerDaiKanDAO daikanDao;
	private ManagerStatMainPageFragmentAdapter adapter;

	private boolean isOnCreateView = false;
	/**
	 * Set once initData has run, so later visibility changes or view re-creation don't start a
	 * second load.
	 */
	public boolean isLoadData = false;
	/**
	 * Last value passed to setUserVisibleHint; onCreateView reads it when visibility arrived
	 * before the view existed.
	 */
	private boolean isVisibleToUser;
	private TextView textView;
	/**
	 * No-permission header row, built once in onCreate and added to or removed from the list as
	 * the permission changes.
	 */
	private View headview;
	/**
	 * True while headview is attached to xlistView; it prevents adding the header twice and
	 * removing it when absent.
	 */
	private boolean have;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Inflated with a null parent so the same header instance can be attached and detached
		// across responses and view re-creation.
		headview = LayoutInflater.from(getActivity()).inflate(R.layout.listivew_nodata_header, null);
		textView = (TextView) headview.findViewById(R.id.no_data);
		textView.setText("无权限查看");
	}

	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		isOnCreateView = true;
		// rootView is cached across onCreateView calls, so the list and its listener are set up
		// only on the first call.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.manager_listview, container, false);
            xlistView = (XListView)rootView.findViewById(R.id.listview);
            xlistView.setXListViewListener(this, 0);
            xlistView.setPullLoadEnable(false);
            xlistView.setRefreshTime();
            
            // isOnCreateView is already true here, so this starts loading only if
            // setUserVisibleHint(true) came before the view was built.
            if (isVisibleToUser && !isLoadData && isOnCreateView) {
            	isLoadData = true;
				initData();
			}
		}

		// A View can have only one parent, so a cached rootView still attached to an old container
		// must be detached before the framework adds it again.
		ViewGroup parent = (ViewGroup) rootView.getParent();
		if (parent != null) {
			parent.removeView(rootView);
		}
		return rootView;
	}
	
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		this.isVisibleToUser = isVisibleToUser;
		super.setUserVisibleHint(isVisibleToUser);
		
		// Covers the case where the view already exists and the page becomes visible later.
		if (isVisibleToUser && isOnCreateView && !isLoadData) {
			initData();
			isLoadData = true;
		}
	}
	
	private void initData() {
		// Created on the first load and kept; onRefresh, the response handler and onDestroy all
		// use this same instance.
		if (daikanDao == null) {
			daikanDao = new ManagerDaiKanDAO(getActivity(), -1);	
		}
		// Without permission no request is sent; the header is added at most once, tracked by
		// have, and the adapter is cleared so only the header remains.
		if (!ManagerUserDAO.managerUserAuthories.viewCount) {
			Util.showToastView(getActivity(), "暂无权限查看带看统计");
			daikanDao.addResponseListener(this);
			if (!have) {
				xlistView.addHeaderView(headview);
				have = true;
			}
			xlistView.setAdapter(null);
		}else{
			// When the cache is read but daikanStat is still null, the adapter is left as it was,
			// which may mean null.
			if (daikanDao.readDaiKanStatCacheData()) {
				if (daikanDao.daikanStat != null) {
					if (adapter == null) {
						adapter = new ManagerStatMainPageFragmentAdapter(getActivity(), ManagerStatModel.getStatModel(daikanDao.daikanStat), 2);
					}else {
						adapter.statModel = ManagerStatModel.getStatModel(daikanDao.daikanStat);
					}
				}
			}else {
				// No cache: a blank ManagerDaiKanStat gives the list its rows before the network
				// reply arrives.
				if (adapter == null) {
					adapter = new ManagerStatMainPageFragmentAdapter(getActivity(), ManagerStatModel.getStatModel(new ManagerDaiKanStat()), 2);
				}else {
					adapter.statModel = ManagerStatModel.getStatModel(new ManagerDaiKanStat());
				}
			}
			// Setting the adapter again redraws the list, which covers the branches above that
			// only swapped statModel.
			xlistView.setAdapter(adapter);
			// The listener is registered before the request so the reply reaches
			// OnMessageResponse.
			daikanDao.addResponseListener(this);
			daikanDao.getDaiKanStat();
		}
		
			
	}

	@Override
	public void onRefresh(int id) {
		// Without permission no request is made, so the pull-to-refresh indicator is stopped here
		// directly; nothing else would end it.
		if (ManagerUserDAO.managerUserAuthories.viewCount) {
			daikanDao.getDaiKanStat();
		}else {
			xlistView.stopRefresh();
		}
	}

	@Override
	public void onLoadMore(int id) {
		if (ManagerUserDAO.managerUserAuthories.viewCount) {
			daikanDao.getDaiKanStat();
		}else {
			xlistView.stopLoadMore();
		}
	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
		// Replies for any other URL are ignored.
		if(url.endsWith("/rs/manager/count/todayView")){
			// Permission is checked again because it can change between the request and its reply.
			if (!ManagerUserDAO.managerUserAuthories.viewCount) {
				Util.showToastView(getActivity(), "暂无权限查看带看统计");
				daikanDao.addResponseListener(this);
				if (!have) {
					xlistView.addHeaderView(headview);
					have = true;
				}
				xlistView.setAdapter(null);
			}else {
				xlistView.setRefreshTime();
				xlistView.stopRefresh();
				xlistView.stopLoadMore();
				// Data is allowed now, so a no-permission header left from an earlier state is
				// taken off.
				if (have) {
					xlistView.removeHeaderView(headview);
					have = false;
				}
				if (adapter == null) {
					ManagerStatModel statModel = ManagerStatModel.getStatModel(daikanDao.daikanStat);
					adapter = new ManagerStatMainPageFragmentAdapter(getActivity(), statModel, 2);
					xlistView.setAdapter(adapter);
				}else {
					// The adapter is updated in place by replacing its statModel, so
					// notifyDataSetChanged is required for the list to redraw.
					adapter.statModel = ManagerStatModel.getStatModel(daikanDao.daikanStat);
					adapter.notifyDataSetChanged();
				}
			}
		}
	}
	
	@Override
	public void onDestroy() {
		// Unregistering stops DAO replies arriving after destruction from reaching this fragment.
		if (daikanDao != null) {
			daikanDao.removeResponseListener(this);
		}
		super.onDestroy();
	}

}
