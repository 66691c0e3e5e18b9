/*
 * Shows a pull-to-refresh list of coupons loaded through LiQquanDAO, with an empty-state header
 * when nothing comes back. onCreateView builds the view once and registers the fragment as the
 * DAO's response listener. Requests go out through getLiQuanList(page, 0, 2) from several places:
 * the first view creation, onResume, becoming visible, refresh and load-more. Each reply reaches
 * OnMessageResponse, which reads the DAO's liquanlist3 and paginated.isMore to update the list.
 * The page counter is shared state: onRefresh resets it and onLoadMore advances it.
 */
package com.belvovia.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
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
import com.belvovia.base.CommonAdapter;
import com.belvovia.base.ViewHolder;
import com.belvovia.dao.LiQquanDAO;
import com.belvovia.model.LiQuan;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class UseFragment extends Fragment implements XListView.IXListViewListener, BusinessResponse {
	private LiQquanDAO liquanDAO;
	public View view;
	private View rootView;
	public XListView xlistView;
	public TextView number, look;
	public int status_type;
	public CommonAdapter<LiQuan> adapter;
	/**
	 * Set in onCreate and cleared after the first fetch in onCreateView, so a recreated view does
	 * not trigger that fetch again.
	 */
	private boolean isFirstOnCreate = false; // 第一次onCreate()的标志
	private boolean isVisibleToUser = false;
	public boolean isLoadData = false;
	private ImageView noimage;
	private TextView nodata;
	public View headView;
	/**
	 * Tracks whether headView is attached, so the header is added and removed at most once per
	 * change of state.
	 */
	private boolean headViewAdded = false;;
	private boolean isOnCreateView = false;
	public List<String> li = new ArrayList<String>();
	/**
	 * One-based page sent with every request; when it is 1, OnMessageResponse attaches the adapter
	 * to the list.
	 */
	private int page = 1;
	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		isFirstOnCreate = true;
	}
	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		isOnCreateView = true;
		// The DAO is created lazily and kept across view recreations, so the listener is
		// registered only once.
		if(liquanDAO==null){
			liquanDAO = new LiQquanDAO(getActivity());
			liquanDAO.addResponseListener(this);
		}
		// rootView is cached, so the list, header and listener setup run only on the first call.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.fragment_use, null);
			headView = LayoutInflater.from(getActivity()).inflate(
					R.layout.listivew_nodata_header, null);
			nodata = (TextView) headView.findViewById(R.id.no_data);
			noimage = (ImageView) headView.findViewById(R.id.noimage);
			nodata.setText("你还没有使用礼券！");
			xlistView = (XListView) rootView.findViewById(R.id.fragment_list);
			xlistView.setXListViewListener(this, 0);
			xlistView.setPullLoadEnable(false);
			xlistView.setPullRefreshEnable(true);
			xlistView.setRefreshTime();
			// isOnCreateView was set just above, so this depends on visibility and on whether data
			// was already loaded.
			if (isVisibleToUser && !isLoadData && isOnCreateView) {
				isLoadData = true;
				liquanDAO.liquanlist3.clear();
				initDate();
			}
		}
		if (isFirstOnCreate) {
			liquanDAO.getLiQuanList(page, 0,2);
			isFirstOnCreate = false;
		}
		return rootView;
	}

	/**
	 * Builds the adapter over liquanDAO.liquanlist3; it is called here or lazily on the first
	 * reply.
	 */
	private void initDate() {
		adapter = new CommonAdapter<LiQuan>(getActivity(),
				liquanDAO.liquanlist3, R.layout.wt_list_itemmm) {

			@Override
			public void convert(ViewHolder holder, LiQuan t) {
				
					holder.setText(R.id.taxi_q, t.getTitle());

					holder.setText(R.id.shijian, t.getEndTime());
					holder.setText(R.id.pay, t.getSubTitle());
					// A denomination of "0" makes rl_rl INVISIBLE, which keeps its space in the
					// row layout; its text is still set below.
					if (t.getDenomination().equals("0")) {
						holder.getView(R.id.rl_rl).setVisibility(View.INVISIBLE);
					} else {
						holder.getView(R.id.rl_rl).setVisibility(View.VISIBLE);
					}

					holder.setText(R.id.rl_price, t.getDenomination());

			}

		};
	}

	
	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
		// Both refresh and load-more indicators stop on any reply, whatever URL it came from.
		xlistView.setRefreshTime();
		xlistView.stopRefresh();
		xlistView.stopLoadMore();
		if (url.endsWith("/rs/coupon/myList")) {
			// isMore of 0 disables pull-up loading; any other value enables it.
			if (liquanDAO.paginated.isMore == 0) {
				xlistView.setPullLoadEnable(false);
			} else {
				xlistView.setPullLoadEnable(true);
			}
			// An empty list attaches the empty-state header and switches the background colour; a
			// non-empty list detaches it.
			if (liquanDAO.liquanlist3.size() == 0) {
				if (headViewAdded == false) {
					xlistView.addHeaderView(headView);
					headViewAdded = true;
					xlistView.setBackgroundColor(0xffffffff);
					
				}
				
			} else if (headViewAdded) {
				xlistView.removeHeaderView(headView);
				headViewAdded = false;
				xlistView.setBackgroundColor(0xffeeeeee);
			}
			if (adapter == null)
				initDate();
			// Only first-page replies set the adapter; later pages only notify it of the change.
			if (page == 1)
				xlistView.setAdapter(adapter);
			adapter.notifyDataSetChanged();
		}
		
	}
	@Override
	public void onRefresh(int id) {
		// The list is cleared before page 1 is requested, so the reply replaces the old rows.
		liquanDAO.liquanlist3.clear();
		page = 1;
		liquanDAO.getLiQuanList(page, 0,2);
	}
	@Override
	public void onLoadMore(int id) {
		page++;
		liquanDAO.getLiQuanList(page, 0,2);
		
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		this.isVisibleToUser = isVisibleToUser;
		// isOnCreateView keeps onResume from being called here before liquanDAO exists.
		if (isVisibleToUser && isOnCreateView) {
			onResume();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		liquanDAO.getLiQuanList(page, 0,2);
	}


}
