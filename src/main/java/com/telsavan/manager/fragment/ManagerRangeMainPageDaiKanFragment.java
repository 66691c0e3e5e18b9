/*
 * Shows a viewing ranking (marked 带看) in a pull-to-refresh list, and loads it lazily once the
 * fragment is visible and its view has been built. Both onCreateView and setUserVisibleHint can
 * call initData, and the isLoadData flag keeps that initial load to one call. The viewRanking
 * permission decides between a "no permission" header with no request and a getRangesInfo(1, 1)
 * call on the DAO. The DAO answers through OnMessageResponse, which fills daikanmap from the first
 * three rangeList entries and sets a fresh adapter.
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

public class ManagerRangeMainPageDaiKanFragment extends Fragment implements XListView.IXListViewListener, BusinessResponse {

	private View rootView;
	private ManagerRangeDAO rangeDAO;
	private View headview;
	private TextView textView;
	private XListView xlistView;
	private boolean have;
	private ManagerRangeMainPageFragmentAdapter adapter;
	private int count = 0;
	/**
	 * Keys today_, week_ and month_ daikan number and name map to rangeList indices 0, 1 and 2;
	 * the one map is overwritten on each response.
	 */
	private final HashMap<String, String> daikanmap = new HashMap<String, String>();// 带看

	private boolean isVisibleToUser;
	private boolean isOnCreateView = false;
	/**
	 * 防止重复请求
	 */
	public boolean isLoadData = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Built once with no parent, so the same header view can be added to and removed from the
		// list many times.
		headview = LayoutInflater.from(getActivity()).inflate(R.layout.manager_listivew_nodata_header1, null);
		textView = (TextView) headview.findViewById(R.id.no_data);
		textView.setText("无权限查看");

	}

	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
		isOnCreateView = true;
		// The inflated view is cached, so setup and the initial load run only on the first call.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.manager_listview, container, false);

			xlistView = (XListView) rootView.findViewById(R.id.listview);
			xlistView.setXListViewListener(this, 0);
			xlistView.setPullLoadEnable(false);
			xlistView.setRefreshTime();

			// Covers a visibility hint that arrived before any view existed; isOnCreateView was
			// just set true.
			if (isVisibleToUser && !isLoadData && isOnCreateView) {
				/** 加载数据 **/
				isLoadData = true;
				initData();

			}

		}
		// Detaches the cached view from its previous container, since a view cannot have two
		// parents.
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
		// Needs xlistView, which onCreateView creates, so loading waits until the view exists.
		if (isVisibleToUser && isOnCreateView && !isLoadData) {
			initData();
			isLoadData = true;
		}
	}

	private void initData() {
		if (rangeDAO == null) {
			rangeDAO = new ManagerRangeDAO(getActivity());
		}
		// Without viewRanking no request is sent; have keeps the header from being added twice.
		if (ManagerUserDAO.managerUserAuthories.viewRanking == false) {
			if (have == false) {
				xlistView.addHeaderView(headview);
				have = true;
			}
			xlistView.setAdapter(null);
			rangeDAO.addResponseListener(this);
			xlistView.setXListViewListener(this, 0);
		} else {

			rangeDAO.addResponseListener(this);
			rangeDAO.getRangesInfo(1, 1);// 带看
		}

	}

	@Override
	public void onRefresh(int id) {
		// Refresh repeats the load request, or only stops the animation when permission is
		// missing.
		if (ManagerUserDAO.managerUserAuthories.viewRanking == true) {
			rangeDAO.getRangesInfo(1, 1);// 带看
		} else {
			xlistView.stopRefresh();
		}
	}

	@Override
	public void onLoadMore(int id) {

	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
		if (url.endsWith("/rs/manager/count/ranking2")) {
			xlistView.stopRefresh();
			// The flag is read again here, so a lost permission brings back the header and an
			// empty list.
			if (ManagerUserDAO.managerUserAuthories.viewRanking == false) {
				if (have == false) {
					xlistView.addHeaderView(headview);
					have = true;
				}
				xlistView.setAdapter(null);
				rangeDAO.addResponseListener(this);
				xlistView.setXListViewListener(this, 0);
			} else {
				if (have == true) {
					xlistView.removeHeaderView(headview);
					have = false;
				}
				// Only kind 1 refreshes the map, and it needs at least three entries; other kinds
				// reuse the previous map contents in the new adapter.
				if (rangeDAO.kind == 1) {// 带看

					daikanmap.put("today_daikan_number", String.valueOf(rangeDAO.rangeList.get(0).number));
					daikanmap.put("today_daikan_name", rangeDAO.rangeList.get(0).memberName);

					daikanmap.put("week_daikan_number", String.valueOf(rangeDAO.rangeList.get(1).number));
					daikanmap.put("week_daikan_name", rangeDAO.rangeList.get(1).memberName);

					daikanmap.put("month_daikan_number", String.valueOf(rangeDAO.rangeList.get(2).number));
					daikanmap.put("month_daikan_name", rangeDAO.rangeList.get(2).memberName);
				}
				adapter = new ManagerRangeMainPageFragmentAdapter(getActivity(), rangeDAO, daikanmap);
				xlistView.setAdapter(adapter);

			}
		}
	}

	@Override
	public void onDestroy() {
		// Null when initData never ran, because the fragment was never visible after its view was
		// created.
		if (rangeDAO != null) {
			rangeDAO.removeResponseListener(this);
		}
		super.onDestroy();
	}

}
