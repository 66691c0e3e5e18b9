/*
 * Shows one list of today's referral count for a manager, loaded the first time the page has a
 * view and is visible. onCreateView and setUserVisibleHint record these two conditions in shared
 * flags, and the later one calls initData, which runs only while isLoadData is false. initData
 * seeds the adapter from the DAO's cached refrralcount or an empty ManagerBaoBeiStat, subscribes
 * to the DAO and calls getzhuanjie. OnMessageResponse handles the todayReferral reply by
 * rebuilding the adapter's model, and onDestroy unsubscribes.
 */
package com.telsavan.manager.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ZalteZa.model.BusinessResponse;
import com.external.androidquery.callback.AjaxStatus;
import com.external.maxwin.view.XListView;
import com.soldatec.newhouse.R;
import com.telsavan.manager.adapter.ManagerStatMainPageFragmentAdapter;
import com.telsavan.manager.dao.ManagerBaoBeiDAO;
import com.telsavan.manager.model.ManagerBaoBeiStat;
import com.telsavan.manager.model.ManagerStatModel;

import org.json.JSONException;
import org.json.JSONObject;

public class ManagerDistributionZhuanjieFragment extends Fragment implements
		XListView.IXListViewListener, BusinessResponse {
	/**
	 * Kept so the list and adapter are reused when the host recreates this page's view.
	 */
	private View rootView;
	private XListView xlistView;
	/**
	 * Turns true on the first onCreateView and stays true, which lets setUserVisibleHint know
	 * xlistView is ready.
	 */
	private boolean isOnCreateView = false;
	private ManagerStatMainPageFragmentAdapter adapter;
	/**
	 * Set once loading has started, so showing the page again does not request again.
	 */
	public boolean isLoadData = false;
	private boolean isVisibleToUser;
	private ManagerBaoBeiDAO baobeiDao;
	/**
	 * Passed only to the adapter, and only when the adapter is created; the DAO here is built
	 * without it.
	 */
	public String adminId = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		isOnCreateView = true;
		// Only the first call inflates; later calls reuse rootView.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.manager_listview, container,
					false);
			xlistView = (XListView) rootView.findViewById(R.id.listview);
			xlistView.setXListViewListener(this, 0);
			xlistView.setPullLoadEnable(false);
			xlistView.setRefreshTime();
			// Example: a visible hint that came before the view existed left isVisibleToUser true,
			// so the first inflation starts the load.
			if (isVisibleToUser && !isLoadData && isOnCreateView) {
				isLoadData = true;
				initData();
			}
		}
		// The reused view must leave its old parent, because adding a view that already has one
		// throws.
		ViewGroup parent = (ViewGroup) rootView.getParent();
		if (parent != null) {
			parent.removeView(rootView);
		}
		return rootView;
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		// Recorded first so a later onCreateView can start the load.
		this.isVisibleToUser = isVisibleToUser;
		super.setUserVisibleHint(isVisibleToUser);
		if (isVisibleToUser) {
			// Example: the view exists and isLoadData is false, so the first true hint loads; any
			// later hint does nothing.
			if (isOnCreateView && !isLoadData) {
				initData();
				isLoadData = true;
			}
		}
	}

	private void initData() {
		if (baobeiDao == null) {
			// Created once with the activity and -1 only; adminId is not passed to it.
			baobeiDao = new ManagerBaoBeiDAO(getActivity(), -1);
		}
		// When the cache read returns true, the cached referral count is shown; otherwise an empty
		// stat stands in until getzhuanjie's reply arrives.
		if (baobeiDao.readBaoBeiStatCacheData()) {
			if (baobeiDao.refrralcount != null) {
				if (adapter == null) {
					adapter = new ManagerStatMainPageFragmentAdapter(
							getActivity(),
							ManagerStatModel.getStatModel(baobeiDao.refrralcount),
							4);
					adapter.setAdminId(adminId);
				} else {
					// Only the model is replaced here; adminId is not set again on an existing
					// adapter.
					adapter.statModel = ManagerStatModel
							.getStatModel(baobeiDao.refrralcount);
				}
			}
		} else {
			if (adapter == null) {
				adapter = new ManagerStatMainPageFragmentAdapter(
						getActivity(),
						ManagerStatModel.getStatModel(new ManagerBaoBeiStat()),
						4);
				adapter.setAdminId(adminId);
			} else {
				adapter.statModel = ManagerStatModel
						.getStatModel(new ManagerBaoBeiStat());
			}
		}
		// setAdapter redraws the list from whatever model is now set.
		xlistView.setAdapter(adapter);

		// The listener is attached before the request so the todayReferral reply reaches this
		// fragment.
		baobeiDao.addResponseListener(this);
		baobeiDao.getzhuanjie();

	}

	@Override
	public void onRefresh(int id) {
		// Requires baobeiDao from initData; the refresh state ends when the reply is handled.
		baobeiDao.getzhuanjie();
	}

	@Override
	public void onLoadMore(int id) {
		baobeiDao.getzhuanjie();
	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
			throws JSONException {
		// Replies for any other URL are ignored.
		if (url.endsWith("/rs/manager/count/todayReferral")) {
			xlistView.setRefreshTime();
			xlistView.stopRefresh();
			xlistView.stopLoadMore();
			// A null adapter means the cache read returned true with no referral count, so one is
			// created and attached now; otherwise its model is swapped and notifyDataSetChanged
			// redraws it.
			if (adapter == null) {
				adapter = new ManagerStatMainPageFragmentAdapter(getActivity(),
						ManagerStatModel.getStatModel(baobeiDao.refrralcount),
						4);
				adapter.setAdminId(adminId);
				xlistView.setAdapter(adapter);
			} else {
				adapter.statModel = ManagerStatModel
						.getStatModel(baobeiDao.refrralcount);
				adapter.notifyDataSetChanged();
			}
		}

	}

	@Override
	public void onDestroy() {
		// baobeiDao is null when initData never ran, and then nothing is registered.
		if (baobeiDao != null) {
			baobeiDao.removeResponseListener(this);
		}
		super.onDestroy();
	}
}
