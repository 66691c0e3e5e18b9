/*
 * Shows a property's news articles in a list, loading them lazily the first time the fragment is
 * both visible and has its view. onCreate reads realty_id from the arguments, and onCreateView
 * inflates the layout once and keeps it. Whichever of onCreateView or setUserVisibleHint runs last
 * with both conditions met calls initData. initData first paints any cached realty info, then asks
 * RealtyDAO for fresh data, whose result arrives in OnMessageResponse. A no-data header sits on
 * the list only while there are no articles.
 */
package com.belvovia.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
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
import com.belvovia.adapter.RealtyIndexNewsListAdapter;
import com.belvovia.dao.RealtyDAO;
import com.belvovia.view.HorizontalListView;
import com.belvovia.view.MyListView;

import org.json.JSONException;
import org.json.JSONObject;

public class HousesnewsFragment extends Fragment implements BusinessResponse, XListView.IXListViewListener {
	private View rootView;
	private MyListView xlistView;
	private View headView;
	private TextView nodatas;
	private ImageView noimage;
	private RealtyIndexNewsListAdapter adapter;
	/**
	 * Stored because the visibility hint can arrive before the view exists, and onCreateView must
	 * see it later.
	 */
	private boolean isVisibleToUser;
	private RealtyDAO realtyDAO;
	private HorizontalListView huxing_listview;
	/**
	 * Set on the first onCreateView and never cleared here, so initData only runs once the list
	 * view exists.
	 */
	private boolean isOnCreateView = false;
	/**
	 * 是否已经加载数据,防止重复加载
	 */
	public boolean isLoadData = false;
	private String nodata = "暂无数据";
	public Handler parentHandler;
	private String realty_id;
	private String realty_url;
	private int page = 1;
	/**
	 * Mirrors whether headView is attached; every add or remove checks it, so the header is never
	 * added twice or removed when absent.
	 */
	private boolean headViewAdded = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		realty_id = getArguments().getString("realty_id");
		realty_url = getArguments().getString("realty_url");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		isOnCreateView = true;
		// The tree is inflated only on the first call; later calls return the same rootView, so
		// the list and its adapter survive the view being recreated.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.houselistview, container,
					false);
			huxing_listview = (HorizontalListView) rootView
					.findViewById(R.id.huxing_listview);
			huxing_listview.setVisibility(View.GONE);

			xlistView = (MyListView) rootView.findViewById(R.id.realty_listview);
			headView = LayoutInflater.from(getActivity()).inflate(
					R.layout.listivew_nodata_header, null);

			nodatas = (TextView) headView.findViewById(R.id.no_data);
			noimage = (ImageView) headView.findViewById(R.id.noimage);
			nodatas.setText("暂时没有新闻，去别的地方看看吧");
			xlistView.setXListViewListener(this, 0);
			xlistView.setPullLoadEnable(false);
			xlistView.setPullRefreshEnable(false);
			xlistView.setRefreshTime();

			// Lazy-load gate: visible, view built and not loaded yet; the flag is set first so a
			// second path cannot start another load.
			if (isVisibleToUser && !isLoadData && isOnCreateView) {
				isLoadData = true;
				initData();
			}

		}
		// A reused rootView may still hang on its previous parent, and Android refuses to attach a
		// view that already has one.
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
		// If the hint comes before onCreateView, isOnCreateView is false and loading waits for
		// onCreateView.
		if (isVisibleToUser && isOnCreateView && !isLoadData) {
			initData();
			isLoadData = true;
		}
	}

	private void initData() {
		if (realtyDAO == null) {
			realtyDAO = new RealtyDAO(getActivity());
			realtyDAO.addResponseListener(this);
		}
		// On a cache hit, realtyInfo is drawn at once, so the list is not blank while the network
		// request runs.
		if (realtyDAO.readRealtyInfoCacheData(realty_id)) {
			if(realtyDAO.realtyInfo.articleInfos != null){
				if(realtyDAO.realtyInfo.articleInfos.size() == 0){
					// No articles gives a white list with the header; articles give a grey
					// 0xffeeeeee list with the header removed.
					xlistView.setBackgroundColor(Color.WHITE);
					if(!headViewAdded){
						xlistView.addHeaderView(headView);
						headViewAdded = true;
					}
				}else{
					xlistView.setBackgroundColor(0xffeeeeee);
					if(headViewAdded){
						xlistView.removeHeaderView(headView);
						headViewAdded = false;
					}
				}
			}else{
				if(!headViewAdded){
					xlistView.addHeaderView(headView);
					headViewAdded = true;
				}
			}
			if(realtyDAO.realtyInfo.articleInfos!=null ){
				// The adapter is built once around this list; later responses swap adapter.list
				// instead of recreating it.
				if(adapter == null){
					adapter = new RealtyIndexNewsListAdapter(getActivity(), realtyDAO.realtyInfo.articleInfos);
				}
			}
			xlistView.setPullLoadEnable(false);
			xlistView.setAdapter(adapter);
			realtyDAO.addResponseListener(this);

		}
		// Runs whether or not the cache read succeeded; the result comes back through
		// OnMessageResponse.
		realtyDAO.getRealtyInfoById(realty_id);
	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
			throws JSONException {
		// The url is not checked, so every response from realtyDAO redraws this list; refresh and
		// load-more indicators are stopped first.
		xlistView.setRefreshTime();
		xlistView.stopRefresh();
		xlistView.stopLoadMore();
		if (realtyDAO.realtyInfo.articleInfos.size() == 0) {
			if(!headViewAdded){
				xlistView.addHeaderView(headView);
				headViewAdded = true;
			}
			// An existing adapter gets the empty list, so old rows disappear behind the header.
			if(adapter != null){
				adapter.list = realtyDAO.realtyInfo.articleInfos;
				adapter.notifyDataSetChanged();
			}
		} else {
			if(headViewAdded){
				xlistView.removeHeaderView(headView);
				headViewAdded = false;
			}
			
			// Without a cache hit no adapter exists yet, so it is created and attached here.
			if(adapter ==null){
				adapter = new RealtyIndexNewsListAdapter(getActivity(), realtyDAO.realtyInfo.articleInfos);
				xlistView.setAdapter(adapter);
			}else{
				adapter.list = realtyDAO.realtyInfo.articleInfos;
				adapter.notifyDataSetChanged();
			}
			xlistView.setPullLoadEnable(false);
		}

	}

	@Override
	public void onRefresh(int id) {
		// Refresh and load-more both re-request the same info; no page number is sent.
		realtyDAO.getRealtyInfoById(realty_id);
		
	}

	@Override
	public void onLoadMore(int id) {
		realtyDAO.getRealtyInfoById(realty_id);
	}
}
