/*
 * Shows a manager's filing statistics in a single XListView, loading them once the fragment is
 * both visible and has created its view. onCreateView and setUserVisibleHint both check
 * isVisibleToUser, isOnCreateView and isLoadData, so initData runs once, whichever event happens
 * last. initData and OnMessageResponse check the filingCount permission in ManagerUserDAO. Without
 * it, they show a toast and a "no permission" header with no adapter. With it, cached statistics
 * (or an empty ManagerBaoBeiStat) are shown at once, and the todayFiling request then refreshes
 * them. The DAO listener is removed in onDestroy.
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
import com.telsavan.manager.dao.ManagerBaoBeiDAO;
import com.telsavan.manager.dao.ManagerUserDAO;
import com.telsavan.manager.model.ManagerBaoBeiStat;
import com.telsavan.manager.model.ManagerStatModel;
import com.belvovia.Util;

import org.json.JSONException;
import org.json.JSONObject;

public class ManagerStatMainPageBaoBeiFragment extends Fragment implements XListView.IXListViewListener, BusinessResponse {

	private boolean isVisibleToUser; // fragment是否可见
	private boolean isOnCreateView = false; // 是否调用了onCreateView方法
	public boolean isLoadData = false; // 是否加载了数据

	/* 数据 */
	private XListView xlistView;

	private ManagerBaoBeiDAO baobeiDao;

	/* adpater */
	private ManagerStatMainPageFragmentAdapter adapter;

	/**
	 * Header built once in onCreate with the no-permission text and reused on every view.
	 */
	private View headview;
	private TextView textView;
	/**
	 * Root view cached across onCreateView calls, so the list and its adapter survive view
	 * recreation.
	 */
	private View rootView;
	/**
	 * Tracks whether headview is currently added to the list, so it is never added or removed
	 * twice.
	 */
	private boolean have;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		headview = LayoutInflater.from(getActivity()).inflate(R.layout.listivew_nodata_header, null);
		textView = (TextView) headview.findViewById(R.id.no_data);
		textView.setText("无权限查看");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		isOnCreateView = true;

		// The view is inflated only the first time; later calls return the same view after
		// detaching it from its old parent.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.manager_listview, container, false);
			xlistView = (XListView) rootView.findViewById(R.id.listview);
			xlistView.setXListViewListener(this, 0);
			xlistView.setPullLoadEnable(false);
			xlistView.setRefreshTime();
			// isOnCreateView is already true here, so this runs only when the visible hint arrived
			// before the view existed.
			if (isVisibleToUser && !isLoadData && isOnCreateView) {
				isLoadData = true;
				this.initData();
			}
		}

		// 缓存的rootView需要判断是否已经被加过parent，
		// 如果有parent需要从parent删除，要不然会发生这个rootview已经有parent的错误。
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

		// Covers the other order: the fragment becomes visible after its view was created.
		if (isVisibleToUser && this.isOnCreateView && !isLoadData) {
			this.initData();
			isLoadData = true;
		}
	}

	private void initData() {

		if (baobeiDao == null) {
			baobeiDao = new ManagerBaoBeiDAO(getActivity(), -1);
		}
		// Without filingCount, no statistics request is made; the header replaces the list
		// contents.
		if (!ManagerUserDAO.managerUserAuthories.filingCount) {
			Util.showToastView(getActivity(), "暂无权限查看报备统计");
			baobeiDao.addResponseListener(this);

			if (!have) {
				xlistView.addHeaderView(headview);
				have = true;
			}
			xlistView.setAdapter(null);
		} else {
			// Cached statistics are shown immediately while the fresh request is in flight; if
			// nothing is cached, an empty stat object gives a blank model.
			if (baobeiDao.readBaoBeiStatCacheData()) {
				if (baobeiDao.baobeiStat != null) {
					if (adapter == null) {
						adapter = new ManagerStatMainPageFragmentAdapter(getActivity(),
							ManagerStatModel.getStatModel(baobeiDao.baobeiStat), 1);
					} else {
						adapter.statModel = ManagerStatModel.getStatModel(baobeiDao.baobeiStat);
					}
				}
			} else {
				if (adapter == null) {
					adapter = new ManagerStatMainPageFragmentAdapter(getActivity(),
						ManagerStatModel.getStatModel(new ManagerBaoBeiStat()), 1);
				} else {
					adapter.statModel = ManagerStatModel.getStatModel(new ManagerBaoBeiStat());
				}
			}
			xlistView.setAdapter(adapter);

			// The listener is added before getBaoBeiStat so that the todayFiling response reaches
			// OnMessageResponse.
			baobeiDao.addResponseListener(this);
			baobeiDao.getBaoBeiStat();
		}
	}

	@Override
	public void onRefresh(int id) {
		// Refresh and load-more both rerun the same single statistics request, and only when
		// permitted.
		if (ManagerUserDAO.managerUserAuthories.filingCount) {
			baobeiDao.getBaoBeiStat();
		}
	}

	@Override
	public void onLoadMore(int id) {
		if (ManagerUserDAO.managerUserAuthories.filingCount) {
			baobeiDao.getBaoBeiStat();
		}
	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
		// Only the todayFiling response is handled; the permission is checked again because it can
		// differ from when initData ran.
		if(url.endsWith("/rs/manager/count/todayFiling")) {
			if (!ManagerUserDAO.managerUserAuthories.filingCount) {
				Util.showToastView(getActivity(), "暂无权限查看报备统计");
				baobeiDao.addResponseListener(this);

				if (!have) {
					xlistView.addHeaderView(headview);
					have = true;
				}
				xlistView.setAdapter(null);
			} else {
				// On success, the indicators are stopped and the no-permission header is removed
				// before the adapter shows the new model.
				xlistView.setRefreshTime();
				xlistView.stopRefresh();
				xlistView.stopLoadMore();
				if (have) {
					xlistView.removeHeaderView(headview);
					have = false;
				}
				// The adapter is created here if initData never built one; otherwise its model is
				// replaced and redrawn.
				if (adapter == null) {
					adapter = new ManagerStatMainPageFragmentAdapter(getActivity(), ManagerStatModel.getStatModel(baobeiDao.baobeiStat), 1);
					xlistView.setAdapter(adapter);
				} else {
					adapter.statModel = ManagerStatModel.getStatModel(baobeiDao.baobeiStat);
					adapter.notifyDataSetChanged();
				}
			}
		}
	}

	@Override
	public void onDestroy() {
		// Detaches from the DAO so that no response is delivered to a destroyed fragment.
		if (baobeiDao != null) {
			baobeiDao.removeResponseListener(this);
		}

		super.onDestroy();
	}
}
