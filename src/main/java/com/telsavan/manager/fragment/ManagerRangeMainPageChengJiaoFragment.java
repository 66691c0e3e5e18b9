/*
 * Shows a deal ranking (marked 成交) in a pull-to-refresh list, and loads it only once the fragment
 * is both visible and has built its view. onCreateView and setUserVisibleHint can each start
 * initData, and isLoadData keeps that first load to one call. Without the dealRanking permission,
 * a "no permission" header is shown and no request is sent. With it, the DAO is asked for
 * getRangesInfo(1, 2) and answers through OnMessageResponse. That callback copies the first three
 * rangeList entries into chengjiaomap and builds a new adapter.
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
import com.telsavan.manager.adapter.ManagerRangeMainPageFragmentAdapter;
import com.telsavan.manager.dao.ManagerRangeDAO;
import com.telsavan.manager.dao.ManagerUserDAO;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class ManagerRangeMainPageChengJiaoFragment extends Fragment implements XListView.IXListViewListener, BusinessResponse {

	private View rootView;
	private ManagerRangeDAO rangeDAO;
	private View headview;
	private TextView textView;
	private XListView xlistView;
	private boolean have;
	private ManagerRangeMainPageFragmentAdapter adapter;
	private int count = 0;
	/**
	 * Holds number and name pairs under today_, week_ and month_ keys, taken from rangeList
	 * indices 0, 1 and 2; the same map is reused and overwritten on each response.
	 */
	private final HashMap<String, String> chengjiaomap = new HashMap<String, String>();// 成交
	private boolean isVisibleToUser;
	private boolean isOnCreateView = false;
	/**
	 * 防止重复请求
	 */
	public boolean isLoadData = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Inflated once per fragment instance with no parent, so the same header can be added to
		// and removed from the list again and again.
		headview = LayoutInflater.from(getActivity()).inflate(R.layout.manager_listivew_nodata_header1, null);
		textView = (TextView) headview.findViewById(R.id.no_data);
		textView.setText("无权限查看");

	}

	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
		isOnCreateView = true;
		// rootView outlives view recreation, so list setup and the first load happen only on the
		// first inflation.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.manager_listview, container, false);
			xlistView = (XListView) rootView.findViewById(R.id.listview);
			xlistView.setXListViewListener(this, 0);
			xlistView.setPullLoadEnable(false);
			xlistView.setRefreshTime();

			// Handles setUserVisibleHint(true) arriving before the view existed; isOnCreateView is
			// always true at this point.
			if (isVisibleToUser && !isLoadData && isOnCreateView) {
				isLoadData = true;
				initData();

			}

		}
		// A cached view that still has a parent cannot be attached to the new container, so it is
		// detached first.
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
		// Relies on xlistView, which exists only after onCreateView has run.
		if (isVisibleToUser && isOnCreateView && !isLoadData) {
			initData();
			isLoadData = true;
		}
	}

	private void initData() {
		if (rangeDAO == null) {
			rangeDAO = new ManagerRangeDAO(getActivity());
		}
		// have tracks whether the header is attached, so it is added at most once.
		if (ManagerUserDAO.managerUserAuthories.dealRanking == false) {
			if (have == false) {
				xlistView.addHeaderView(headview);
				have = true;
			}
			// No request is sent without permission, but the fragment is still registered with the
			// DAO.
			xlistView.setAdapter(null);
			rangeDAO.addResponseListener(this);
			xlistView.setXListViewListener(this, 0);
		} else {
			rangeDAO.addResponseListener(this);
			rangeDAO.getRangesInfo(1, 2);// 成交
		}

	}

	@Override
	public void onRefresh(int id) {
		// A pull-to-refresh sends the same request again; without permission it only ends the
		// refresh animation.
		if (ManagerUserDAO.managerUserAuthories.dealRanking == true) {
			rangeDAO.getRangesInfo(1, 2);// 成交
		} else {
			xlistView.stopRefresh();
		}
	}

	@Override
	public void onLoadMore(int id) {

	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
		// Permission is checked again on every response, so losing it switches the list back to
		// the header-only state.
		if (url.endsWith("/rs/manager/count/ranking2")) {
			xlistView.stopRefresh();
			if (ManagerUserDAO.managerUserAuthories.dealRanking == false) {
				if (have == false) {
					xlistView.addHeaderView(headview);
					have = true;
				}
				xlistView.setAdapter(null);
				have = true;
				rangeDAO.addResponseListener(this);
				xlistView.setXListViewListener(this, 0);
			} else {
				if (have == true) {
					xlistView.removeHeaderView(headview);
					have = false;
				}
				// The map changes only when kind is 2, and rangeList must then hold at least three
				// entries; for any other kind the new adapter gets the earlier map values.
				if (rangeDAO.kind == 2) {// 成交
					chengjiaomap.put("today_chengjiao_number", String.valueOf(rangeDAO.rangeList.get(0).number));
					chengjiaomap.put("today_chengjiao_name", rangeDAO.rangeList.get(0).memberName);

					chengjiaomap.put("week_chengjiao_number", String.valueOf(rangeDAO.rangeList.get(1).number));
					chengjiaomap.put("week_chengjiao_name", rangeDAO.rangeList.get(1).memberName);

					chengjiaomap.put("month_chengjiao_number", String.valueOf(rangeDAO.rangeList.get(2).number));
					chengjiaomap.put("month_chengjiao_name", rangeDAO.rangeList.get(2).memberName);
				}
				adapter = new ManagerRangeMainPageFragmentAdapter(getActivity(), rangeDAO, chengjiaomap);
				xlistView.setAdapter(adapter);

			}
		}
	}

	@Override
	public void onDestroy() {
		// rangeDAO stays null if initData never ran, for example when the fragment was never
		// shown.
		if (rangeDAO != null) {
			rangeDAO.removeResponseListener(this);
		}
		super.onDestroy();
	}

}
