/*
 * Shows a paged, pull-to-refresh list of LiQuan items loaded through LiQquanDAO, and shows an
 * empty-state header when the list has no items. onCreateView builds the DAO and the root view
 * once and reuses them afterwards. Two paths call initDate: onStart, and setUserVisibleHint when
 * the fragment first becomes visible after its view exists. initDate wires the adapter, shows
 * cached items or the empty header, then sends a request. OnMessageResponse stops the refresh
 * indicators on every reply; for "/rs/coupon/myList" replies it also sets load-more from
 * paginated.isMore, toggles the header, and attaches or notifies the adapter depending on page.
 */
package com.belvovia.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ZalteZa.model.BusinessResponse;
import com.external.androidquery.callback.AjaxStatus;
import com.external.maxwin.view.XListView;
import com.soldatec.newhouse.R;
import com.belvovia.BelvoviaApp;
import com.belvovia.activity.LoginActivity;
import com.belvovia.activity.ShixiaoActivity;
import com.belvovia.base.CommonAdapter;
import com.belvovia.base.ViewHolder;
import com.belvovia.dao.LiQquanDAO;
import com.belvovia.model.LiQuan;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class TongyongFragment extends Fragment implements XListView.IXListViewListener, BusinessResponse {

	/**
	 * Set once loading has started for the visible fragment, so setUserVisibleHint does not call
	 * initDate a second time.
	 */
	public boolean isLoadData = false;
	public View view;
	public XListView xlistView;
	public List<String> li = new ArrayList<String>();
	private View rootView;
	private LiQquanDAO liquanDAO;
	public CommonAdapter<LiQuan> adapter;
	public TextView look,number;
	public View headView;
	/**
	 * Tracks whether headView is currently in xlistView, so the empty header is never added twice
	 * or removed when absent.
	 */
	private boolean headViewAdded = false;
	public int status_type;
	int type;
	/**
	 * 1-based page sent to getLiQuanList; onStart and onRefresh reset it to 1, onLoadMore
	 * increments it, and OnMessageResponse uses page == 1 to choose between setAdapter and
	 * notifyDataSetChanged.
	 */
	private int page = 1;
	int status = 0;
	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	@Override
	public void onStart() {
		super.onStart();
		// A user who is not logged in is sent to LoginActivity, but the method still goes on to
		// clear the list and request data.
		if (!BelvoviaApp.isLoginStatic()) {
			Intent intent = new Intent(getActivity(), LoginActivity.class);
			startActivity(intent);
		}
		liquanDAO.liquanlist2.clear();
		page = 1;
		initDate();
		// Looked up on every start; the adapter's convert writes liquanDAO.optInt into this view
		// for each bound row.
		number = (TextView) rootView.findViewById(R.id.changer_number);
	}

	private boolean isVisibleToUser;
	private boolean isOnCreateView = false;
	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		isOnCreateView = true;
		// The DAO and root view are created only on the first call, so later onCreateView calls
		// keep the same list, listeners and loaded data.
		if (liquanDAO == null) {
			liquanDAO = new LiQquanDAO(getActivity());
			liquanDAO.addResponseListener(this);
		}
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.wt_liquan_viewpager, null);
			headView = LayoutInflater.from(getActivity()).inflate(R.layout.nul_img, null);
			xlistView = (XListView) rootView.findViewById(R.id.fragment_list);
			xlistView.setXListViewListener(this, 0);
			xlistView.setPullLoadEnable(false);
			xlistView.setPullRefreshEnable(true);
			xlistView.setRefreshTime();
			if (isVisibleToUser && !isLoadData && isOnCreateView) {
				isLoadData = true;
				liquanDAO.liquanlist2.clear();
			}

			look = (TextView) rootView.findViewById(R.id.look_quan);
			look.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(getActivity(), ShixiaoActivity.class);
					startActivity(intent);
				}
			});
		}
		
		// A reused rootView may still be attached to its previous container; Android lets a view
		// have only one parent, so it is detached before being returned.
		ViewGroup parent = (ViewGroup) rootView.getParent();
		if (parent != null) {
			parent.removeView(rootView);
		}
		return rootView;
	}

	private void initDate() {
		// A new adapter is built on each call; convert fills one row with the title, denomination,
		// subtitle and end time.
		adapter = new CommonAdapter<LiQuan>(getActivity(), liquanDAO.liquanlist2, R.layout.wt_list_item) {
			@Override
			public void convert(ViewHolder viewHolder, final LiQuan t) {
				viewHolder.setText(R.id.taxi_q, t.getTitle());
				System.out.println("副标题--------" + t.getSubTitle());
				System.out.println("打车券的集合--------" + liquanDAO.liquanlist2.size());
				viewHolder.setText(R.id.rl_price, t.getDenomination());
				viewHolder.setText(R.id.share, t.getSubTitle());
				viewHolder.setText(R.id.shijian, t.getEndTime());
				number.setText(liquanDAO.optInt + "");

			}

		};
		// When readCacheData(1) reports true, the cached items are shown, or the empty header if
		// there are none; otherwise the adapter is removed and the header shown.
		if (liquanDAO.readCacheData(1)) {
			if (liquanDAO.liquanlist2.size() == 0) {
				if (!headViewAdded) {
					xlistView.addHeaderView(headView);
					headViewAdded = true;
				}
			} else {
				if (headViewAdded) {
					xlistView.removeHeaderView(headView);
					headViewAdded = false;
				}
				xlistView.setAdapter(adapter);
			}
		}
		else {
			xlistView.setAdapter(null);
			if (!headViewAdded) {
				xlistView.addHeaderView(headView);
				headViewAdded = true;
			}
		}
		// The list is emptied and the adapter notified before the request for the current page is
		// sent.
		liquanDAO.liquanlist2.clear();
		adapter.notifyDataSetChanged();
		liquanDAO.getLiQuanList(page, 1, 1);
	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {

		// These run for every reply whatever its url, so any response ends the pull-to-refresh and
		// load-more indicators.
		xlistView.setRefreshTime();
		xlistView.stopRefresh();
		xlistView.stopLoadMore();
		if (url.endsWith("/rs/coupon/myList")) {
			// An isMore of 0 turns pull-to-load-more off; any other value turns it on.
			if (liquanDAO.paginated.isMore == 0) {
				xlistView.setPullLoadEnable(false);
			} else {
				xlistView.setPullLoadEnable(true);
			}
			if (liquanDAO.liquanlist2.size() == 0) {
				if (!headViewAdded) {
					xlistView.addHeaderView(headView);
					headViewAdded = true;
				}
			} else {
				if (headViewAdded) {
					xlistView.removeHeaderView(headView);
					headViewAdded = false;
				}
			}

			// On the first page the adapter is attached to the list; later pages only notify it of
			// the appended data.
			if (page == 1) {
				xlistView.setAdapter(adapter);
			} else {
				adapter.notifyDataSetChanged();
			}

		}
	}

	@Override
	public void onRefresh(int id) {
		// Clearing empties the visible list at once; the null check covers a refresh before
		// initDate has built the adapter.
		liquanDAO.liquanlist2.clear();
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
		page = 1;
		liquanDAO.getLiQuanList(page, 1, 1);
	}

	@Override
	public void onLoadMore(int id) {
		// The page is advanced before the request, so OnMessageResponse notifies the existing
		// adapter instead of setting it again.
		page++;
		liquanDAO.getLiQuanList(page, 1, 1);
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		this.isVisibleToUser = isVisibleToUser;
		super.setUserVisibleHint(isVisibleToUser);
		// 执行过 onCreateView()方法切再次可见，加载数据
		if (isVisibleToUser && isOnCreateView && !isLoadData) {
			initDate();
			isLoadData = true;
		}
	}
}
