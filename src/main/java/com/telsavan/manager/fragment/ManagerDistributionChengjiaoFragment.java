/*
 * Shows one list of today's deal statistics for a manager on a page that loads itself only once it
 * has a view and is visible to the user. The isOnCreateView and isVisibleToUser flags are set by
 * onCreateView and setUserVisibleHint, and whichever of these runs second calls initData;
 * isLoadData keeps that to a single call. initData builds the DAO, seeds the adapter from the
 * cached chengjiaoStat or an empty ManagerChengJiaoStat, listens on the DAO and starts a request.
 * OnMessageResponse applies the todayDeal reply to the adapter, and onDestroy detaches the
 * listener.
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
import com.telsavan.manager.dao.ManagerChengJiaoDAO;
import com.telsavan.manager.model.ManagerChengJiaoStat;
import com.telsavan.manager.model.ManagerStatModel;

import org.json.JSONException;
import org.json.JSONObject;

public class ManagerDistributionChengjiaoFragment extends Fragment implements
		XListView.IXListViewListener, BusinessResponse {
	/**
	 * Kept across view recreation so the adapter and the list state are not rebuilt each time the
	 * host recreates the page.
	 */
	private View rootView;
	private XListView xlistView;
	/**
	 * Only ever goes from false to true; it tells setUserVisibleHint that xlistView exists and
	 * initData may run.
	 */
	private boolean isOnCreateView = false;
	private ManagerStatMainPageFragmentAdapter adapter;
	/**
	 * Marks that initData has been started; both entry points check it so the DAO is not asked
	 * twice on page switches.
	 */
	public boolean isLoadData = false;
	private boolean isVisibleToUser;
	private ManagerChengJiaoDAO chengjiaoDao;
	/**
	 * Given to the DAO when it is first built and to the adapter; set it before the page first
	 * becomes visible.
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
		// Inflation and list wiring happen on the first call only.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.manager_listview, container,
					false);
			xlistView = (XListView) rootView.findViewById(R.id.listview);
			xlistView.setXListViewListener(this, 0);
			xlistView.setPullLoadEnable(false);
			xlistView.setRefreshTime();
			// Example: the page is visible before its view exists, so setUserVisibleHint only
			// recorded the flag; this first inflation therefore starts the load.
			if (isVisibleToUser && !isLoadData && isOnCreateView) {
				isLoadData = true;
				initData();
			}
		}
		// Detach the reused rootView from its previous container, because returning a view that
		// still has a parent makes the host's addView throw.
		ViewGroup parent = (ViewGroup) rootView.getParent();
		if (parent != null) {
			parent.removeView(rootView);
		}
		return rootView;
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		// Recorded before the check so onCreateView can start the load if the view comes later.
		this.isVisibleToUser = isVisibleToUser;
		super.setUserVisibleHint(isVisibleToUser);
		if (isVisibleToUser) {
			// Loads on the first visible hint after the view exists; later hints see isLoadData
			// true and skip.
			if (isOnCreateView && !isLoadData) {
				initData();
				isLoadData = true;
			}
		}
	}

	private void initData() {
		if (chengjiaoDao == null) {
			// Built once; a later change to adminId does not reach this DAO.
			chengjiaoDao = new ManagerChengJiaoDAO(getActivity(), -1, adminId);
		}
		// If the cache read returns true, the cached deal stat is shown straight away; if it
		// returns false, an empty stat stands in until the reply arrives.
		if (chengjiaoDao.readChengJiaoStatCacheData()) {
			if (chengjiaoDao.chengjiaoStat != null) {
				if (adapter == null) {
					adapter = new ManagerStatMainPageFragmentAdapter(
							getActivity(),
							ManagerStatModel
									.getStatModel(chengjiaoDao.chengjiaoStat),
							3);
					adapter.setAdminId(adminId);
				} else {
					adapter.statModel = ManagerStatModel
							.getStatModel(chengjiaoDao.chengjiaoStat);
					adapter.setAdminId(adminId);
				}
			}
		} else {
			if (adapter == null) {
				adapter = new ManagerStatMainPageFragmentAdapter(
						getActivity(),
						ManagerStatModel
								.getStatModel(new ManagerChengJiaoStat()),
						3);
				adapter.setAdminId(adminId);
			} else {
				adapter.statModel = ManagerStatModel
						.getStatModel(new ManagerChengJiaoStat());
				adapter.setAdminId(adminId);
			}
		}
		// Attaching the adapter rebuilds the list from the model set above.
		xlistView.setAdapter(adapter);

		// Registering first makes sure this fragment receives the reply to the request made on the
		// next line.
		chengjiaoDao.addResponseListener(this);
		chengjiaoDao.getChengJiaoStat();

	}

	@Override
	public void onRefresh(int id) {
		// Needs chengjiaoDao from initData; the pull-to-refresh state is cleared when the
		// todayDeal reply arrives.
		chengjiaoDao.getChengJiaoStat();
	}

	@Override
	public void onLoadMore(int id) {
		chengjiaoDao.getChengJiaoStat();
	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
			throws JSONException {
		// Only the todayDeal reply is handled; other URLs leave the list and the refresh indicator
		// as they are.
		if (url.endsWith("/rs/manager/count/todayDeal")) {
			xlistView.setRefreshTime();
			xlistView.stopRefresh();
			xlistView.stopLoadMore();
			// A null adapter here means the cache read returned true without a stat, so one is
			// created and attached; otherwise the model is swapped and notifyDataSetChanged
			// refreshes the rows.
			if (adapter == null) {
				adapter = new ManagerStatMainPageFragmentAdapter(
						getActivity(),
						ManagerStatModel
								.getStatModel(chengjiaoDao.chengjiaoStat),
						3);
				adapter.setAdminId(adminId);
				xlistView.setAdapter(adapter);
			} else {
				adapter.statModel = ManagerStatModel
						.getStatModel(chengjiaoDao.chengjiaoStat);
				adapter.setAdminId(adminId);
				adapter.notifyDataSetChanged();
			}
		}

	}

	@Override
	public void onDestroy() {
		// chengjiaoDao stays null when initData never ran, so there is no listener to remove.
		if (chengjiaoDao != null) {
			chengjiaoDao.removeResponseListener(this);
		}
		super.onDestroy();
	}
}
