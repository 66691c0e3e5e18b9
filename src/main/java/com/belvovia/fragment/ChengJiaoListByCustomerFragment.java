/*
 * Shows a pull-to-refresh list of ChengJiao records for one customer and opens related screens
 * from its rows. The first load waits until the view exists and the page is visible to the user,
 * whichever happens last. initData shows cached data or an empty-state header, registers this
 * fragment with the DAO, and requests a page. OnMessageResponse then updates paging, the header
 * and the adapter. Row actions arrive on messageHandler from the adapter. A result code of 6 from
 * the opened screens is reported to parentHandler and then reloads the list or drops a row.
 */
package com.belvovia.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.ZalteZa.model.BusinessResponse;
import com.external.androidquery.callback.AjaxStatus;
import com.external.maxwin.view.XListView;
import com.soldatec.newhouse.R;
import com.belvovia.activity.CustomerViewActivity;
import com.belvovia.activity.MyChengJiaoCommitActivity;
import com.belvovia.activity.MyChengJiaoInfoActivity;
import com.belvovia.adapter.MyChengJiaoAdapter;
import com.belvovia.dao.ChengJiaoDAO;
import com.belvovia.model.ChengJiao;

import org.json.JSONException;
import org.json.JSONObject;

public class ChengJiaoListByCustomerFragment extends Fragment implements XListView.IXListViewListener, BusinessResponse {
	private View rootView;
	private ChengJiaoDAO chengjiaoDao;
	private XListView xlistView;
	private MyChengJiaoAdapter adapter;
	private View headView;
	/**
	 * Tracks whether the no-data header is attached, so adds and removes stay paired and the
	 * header is never added twice.
	 */
	private boolean headViewAdded = false;
	/**
	 * One-based page sent with every request: refresh resets it to 1 and load-more increments it.
	 */
	private int page = 1;
	private int status_type;
	/**
	 * Row index from the last row action; for status_type 1, onActivityResult removes the row at
	 * this index.
	 */
	private int position;
	private boolean isVisibleToUser;
	private boolean isOnCreateView = false;
	/**
	 * Public so the host activity can clear it, which lets the next visible moment load again.
	 */
	public  boolean isLoadData = false;
	private String customerId;
	private LinearLayout showw;
	private int kehu;

	/**
	 * Set by the host; onActivityResult calls its handleMessage directly, so it runs at once
	 * rather than being queued.
	 */
	public Handler parentHandler;
	/**
	 * Given to the adapter as its parentHandler: arg1 carries the row index and what selects the
	 * action.
	 */
	public Handler messageHandler;


	/**
	 * The customer id comes through this constructor; a fragment rebuilt by the system uses the
	 * no-argument constructor and restores the id from its saved state.
	 */
	public ChengJiaoListByCustomerFragment(String customer_id) {
		this.customerId = customer_id;
	}

	public ChengJiaoListByCustomerFragment() {
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("customer_id", customerId);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// An id passed to the constructor wins; saved state is read only when the no-argument
		// constructor was used.
		if(customerId == null && savedInstanceState != null){
			customerId = savedInstanceState.getString("customer_id");
		}
		// Arguments must be set before onCreate; the host supplies status_type -1 and kehu 1.
		status_type = getArguments().getInt("status_type");
		kehu = getArguments().getInt("kehu");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		isOnCreateView = true;
	    // The inflated view, list setup and handler are built once and reused on later
	    // onCreateView calls.
	    if (rootView == null) {
	        rootView = inflater.inflate(R.layout.my_chengjiao, container, false);
	        headView = LayoutInflater.from(getActivity()).inflate(R.layout.listivew_nodata_header, null);
	        xlistView = (XListView)rootView.findViewById(R.id.chengjiao_listview);
			xlistView.setXListViewListener(this, 0);
			// Load-more stays off until a response reports isMore as non-zero.
			xlistView.setPullLoadEnable(false);
			xlistView.setRefreshTime();
			showw = (LinearLayout) rootView.findViewById(R.id.showw);
			showw.setVisibility(View.GONE);
			messageHandler = new Handler(){
				@Override
				public void handleMessage(Message msg) {
					position = msg.arg1;
					// arg1 must be a valid index into the DAO's current list.
					ChengJiao chengjiao = chengjiaoDao.chengjiaoList.get(position);
					if(msg.what == 1){//查看详情
						String chengjiaoId = chengjiao.id;
						if(chengjiaoId!=null && chengjiaoId.trim().length()>0){
							Intent intent = new Intent(getActivity(), MyChengJiaoInfoActivity.class);
					    	intent.putExtra("chengjiao_id", chengjiaoId);
					    	// Request code 6 is also used for the commit screen; onActivityResult
					    	// checks only the result code.
					    	startActivityForResult(intent, 6);
					    }
					}else if(msg.what == 4){//查看详情
						// This local shadows the field and holds the record's own customer id.
						String customerId = chengjiao.customer_id;
						if(customerId!=null && customerId.trim().length()>0){
							Intent intent = new Intent(getActivity(), CustomerViewActivity.class);
							intent.putExtra("customer_id", customerId);
							intent.putExtra("read_only", 1);
							startActivity(intent);
						}
					}else if(msg.what == 2){//提交相关系
						Intent intent = new Intent(getActivity(), MyChengJiaoCommitActivity.class);
						Bundle bundle = new Bundle();
						bundle.putInt("option_type", 2);
						bundle.putString("chengjiao_id", chengjiao.id);
						intent.putExtras(bundle);
						startActivityForResult(intent, 6);
					}
				}
			};
			// Covers the case where the page became visible before its view was created.
			if(isVisibleToUser && !isLoadData &&isOnCreateView){
				isLoadData = true;
				initData();
			}

	    }

	    // The reused rootView may still belong to the previous container, and it must be detached
	    // before it is returned to a new one.
	    ViewGroup parent = (ViewGroup)rootView.getParent();
	    if (parent != null) {
	        parent.removeView(rootView);
	    }

	    return rootView;
	}


	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		this.isVisibleToUser = isVisibleToUser;
		super.setUserVisibleHint(isVisibleToUser);
		
		// Covers the case where the view already exists when the page becomes visible; together
		// with the check in onCreateView, either order loads once.
		if(isVisibleToUser && isOnCreateView && !isLoadData){
			initData();
			isLoadData = true;
		}
	}


	private void initData(){
		// The DAO is created lazily, once per fragment, with this tab's status_type.
		if(chengjiaoDao == null){
			chengjiaoDao = new ChengJiaoDAO(getActivity(),status_type);
		}

		// When cached data exists, it is shown at once while the network request below runs.
		if(chengjiaoDao.readCacheData()){
			if(chengjiaoDao.chengjiaoList.size() == 0){
				if(headViewAdded == false){
					xlistView.addHeaderView(headView);
					headViewAdded = true;
				}
			}else{
				if(headViewAdded){
					xlistView.removeHeaderView(headView);
					headViewAdded = false;
				}
				if(adapter == null){
					adapter = new MyChengJiaoAdapter(getActivity(),chengjiaoDao.chengjiaoList,status_type);
				}
				// The handler is reattached each time so row actions reach this fragment.
				adapter.parentHandler = messageHandler;
				xlistView.setAdapter(adapter);
			}
		}else{
			if(adapter == null){
				xlistView.setAdapter(null);
			}
			if(headViewAdded == false){
				xlistView.addHeaderView(headView);
				headViewAdded = true;
			}
		}
		// The listener is registered before the request so the reply reaches OnMessageResponse;
		// onDestroy removes it.
		chengjiaoDao.addResponseListener(this);
		
        chengjiaoDao.getCustomerChengJiaoList(page, customerId);
	}

	@Override
	public void onRefresh(int id) {
		page = 1;
        chengjiaoDao.getCustomerChengJiaoList(page, customerId);
	}

	@Override
	public void onLoadMore(int id) {
		// For example, after pages 1 and 2 have loaded, this requests page 3.
		page++;
        chengjiaoDao.getCustomerChengJiaoList(page, customerId);
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// For status_type -1, the parent gets what 1 and 3 and page 1 is reloaded. For status_type
		// 1, the parent gets what 0 and 1 and the row is removed locally.
		if(resultCode == 6){
			try{
				if(status_type == -1){
					Message msg = new Message();
					msg.what = 1;
					parentHandler.handleMessage(msg);
					
					Message msg1 = new Message();
					msg1.what = 3;
					parentHandler.handleMessage(msg1);

					page = 1;
					chengjiaoDao.getCustomerChengJiaoList(page, customerId);
				}else if(status_type == 1){
					Message msg = new Message();
					msg.what = 0;
					parentHandler.handleMessage(msg);

					Message msg1 = new Message();
					msg1.what = 1;
					parentHandler.handleMessage(msg1);

					// Removes the row that started the action; for example, rows [A, B, C] with
					// position 1 become [A, C].
					chengjiaoDao.chengjiaoList.remove(position);
					adapter.list = chengjiaoDao.chengjiaoList;
					adapter.notifyDataSetChanged();
					
					if(chengjiaoDao.chengjiaoList.size() == 0){
						if(headViewAdded == false){
							xlistView.addHeaderView(headView);
							headViewAdded = true;
							xlistView.setPullLoadEnable(false);
						}
					}else{
						if(headViewAdded){
							xlistView.removeHeaderView(headView);
							headViewAdded = false;
						}
					}

				}
			}catch(Exception e){
				e.printStackTrace();
			}
		}
    }
	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
		// The refresh and load-more indicators stop for every response, whatever its URL.
		xlistView.setRefreshTime();
		xlistView.stopRefresh();
		xlistView.stopLoadMore();
		if (url.endsWith("/rs/baobei/chenjiaoListByCustomer")) {
			// isMore 0 means the server has no further pages, so pull-to-load is turned off.
			if(chengjiaoDao.paginated.isMore == 0){
				xlistView.setPullLoadEnable(false);
			}else{
				xlistView.setPullLoadEnable(true);
			}
			
			if(chengjiaoDao.chengjiaoList.size() == 0){
				if(headViewAdded == false){
					xlistView.addHeaderView(headView);
					headViewAdded = true;
				}
			}else{
				if(headViewAdded){
					xlistView.removeHeaderView(headView);
					headViewAdded = false;
				}
			}

			// The first matching response builds the adapter over the DAO's list; later ones only
			// notify it.
			if(adapter == null){
				adapter = new MyChengJiaoAdapter(getActivity(),chengjiaoDao.chengjiaoList,status_type);
				xlistView.setAdapter(adapter);
				adapter.parentHandler = messageHandler;
			}else{
				adapter.notifyDataSetChanged();
			}
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The DAO is null if no load ever happened.
		if(chengjiaoDao != null){
			chengjiaoDao.removeResponseListener(this);
		}
	}
}
