/*
 * Shows a manager's deal statistics in a single XListView, loading them once the fragment is both
 * visible and has created its view. onCreateView and setUserVisibleHint both check
 * isVisibleToUser, isOnCreateView and isLoadData, so initData runs once, whichever event comes
 * last. initData and OnMessageResponse check the dealCount permission in ManagerUserDAO. Without
 * it, they show a toast and a "no permission" header with no adapter. With it, cached statistics
 * (or an empty ManagerChengJiaoStat) appear at once, and the todayDeal request then refreshes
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
import com.telsavan.manager.dao.ManagerChengJiaoDAO;
import com.telsavan.manager.dao.ManagerUserDAO;
import com.telsavan.manager.model.ManagerChengJiaoStat;
import com.telsavan.manager.model.ManagerStatModel;
import com.belvovia.Util;

import org.json.JSONException;
import org.json.JSONObject;

public class ManagerStatMainPageChengJiaoFragment extends Fragment implements XListView.IXListViewListener, BusinessResponse {

	private boolean isVisibleToUser; // fragment是否可见
	private boolean isOnCreateView = false; // 是否调用了onCreateView方法
	public boolean isLoadData = false; // 是否加载了数据

	/* 数据 */
	private XListView xlistView;

	private ManagerChengJiaoDAO chengjiaoDao;

	/* adpater */
	private ManagerStatMainPageFragmentAdapter adapter;

	/**
	 * Header built once in onCreate with the no-permission text and reused for every view.
	 */
	private View headview;
	private TextView textView;
	/**
	 * Root view cached across onCreateView calls, so the list and its adapter survive view
	 * recreation.
	 */
	private View rootView;
	/**
	 * Tracks whether headview is currently in the list, so it is added or removed only once per
	 * change.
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

		// Inflated only on the first call; later calls detach the cached view from its old parent
		// and return it.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.manager_listview, container, false);
			xlistView = (XListView) rootView.findViewById(R.id.listview);
			xlistView.setXListViewListener(this, 0);
			xlistView.setPullLoadEnable(false);
			xlistView.setRefreshTime();
			// isOnCreateView is already true at this point, so loading happens here only if the
			// visible hint came before the view was created.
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

		// Handles the reverse order: the view already exists when the fragment becomes visible.
		if (isVisibleToUser && this.isOnCreateView && !isLoadData) {
			this.initData();
			isLoadData = true;
		}
	}

	private void initData() {

		if (chengjiaoDao == null) {
			chengjiaoDao = new ManagerChengJiaoDAO(getActivity(), -1);
		}
		// Lacking dealCount, no request is sent; the header replaces the list contents and the
		// adapter is cleared.
		if (!ManagerUserDAO.managerUserAuthories.dealCount) {
			Util.showToastView(getActivity(), "暂无权限查看成交统计");
			chengjiaoDao.addResponseListener(this);

			if (!have) {
				xlistView.addHeaderView(headview);
				have = true;
			}
			xlistView.setAdapter(null);
		} else {
			// Cached statistics are displayed right away while fresh data loads; with no cache, an
			// empty stat object gives a blank model.
			if (chengjiaoDao.readChengJiaoStatCacheData()) {
				if (chengjiaoDao.chengjiaoStat != null) {
					if (adapter == null) {
						adapter = new ManagerStatMainPageFragmentAdapter(getActivity(),
							ManagerStatModel.getStatModel(chengjiaoDao.chengjiaoStat), 3);
					} else {
						adapter.statModel = ManagerStatModel.getStatModel(chengjiaoDao.chengjiaoStat);
					}
				}
			} else {
				if (adapter == null) {
					adapter = new ManagerStatMainPageFragmentAdapter(getActivity(),
						ManagerStatModel.getStatModel(new ManagerChengJiaoStat()), 3);
				} else {
					adapter.statModel = ManagerStatModel.getStatModel(new ManagerChengJiaoStat());
				}
			}
			// The adapter is attached before the request is sent, so the cached or blank values
			// stay visible until the response arrives.
			xlistView.setAdapter(adapter);

			// Registering before getChengJiaoStat ensures the todayDeal response reaches
			// OnMessageResponse.
			chengjiaoDao.addResponseListener(this);
			chengjiaoDao.getChengJiaoStat();
		}
	}

	@Override
	public void onRefresh(int id) {
		// Refresh and load-more both repeat the one statistics request, and only with permission.
		if (ManagerUserDAO.managerUserAuthories.dealCount) {
			chengjiaoDao.getChengJiaoStat();
		}
	}

	@Override
	public void onLoadMore(int id) {
		if (ManagerUserDAO.managerUserAuthories.dealCount) {
			chengjiaoDao.getChengJiaoStat();
		}
	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
		// Only the todayDeal response is handled; the permission is rechecked because it may have
		// changed since initData.
		if(url.endsWith("/rs/manager/count/todayDeal")) {
			if (!ManagerUserDAO.managerUserAuthories.dealCount) {
				Util.showToastView(getActivity(), "暂无权限查看成交统计");
				chengjiaoDao.addResponseListener(this);

				if (!have) {
					xlistView.addHeaderView(headview);
					have = true;
				}
				xlistView.setAdapter(null);
			} else {
				// With permission, the no-permission header is removed first, and then the refresh
				// indicators are stopped.
				if (have) {
					xlistView.removeHeaderView(headview);
					have = false;
				}
				xlistView.setRefreshTime();
				xlistView.stopRefresh();
				xlistView.stopLoadMore();
				// If initData built no adapter, one is created and attached here; otherwise its
				// model is swapped and redrawn.
				if (adapter == null) {
					adapter = new ManagerStatMainPageFragmentAdapter(getActivity(), ManagerStatModel.getStatModel(chengjiaoDao.chengjiaoStat), 3);
					xlistView.setAdapter(adapter);
				} else {
					adapter.statModel = ManagerStatModel.getStatModel(chengjiaoDao.chengjiaoStat);
					adapter.notifyDataSetChanged();
				}
			}
		}
	}

	@Override
	public void onDestroy() {
		// Unregisters from the DAO so that later responses do not reach a destroyed fragment.
		if (chengjiaoDao != null) {
			chengjiaoDao.removeResponseListener(this);
		}

		super.onDestroy();
	}
}
