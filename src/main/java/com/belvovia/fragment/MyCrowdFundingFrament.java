/*
 * Shows one status tab of the user's crowdfunding orders in a pull-to-refresh list and starts
 * WeChat payment for an order. Data loads once, when the fragment is both visible and has created
 * its view, whichever of onCreateView or setUserVisibleHint happens second. Refresh and load-more
 * then page through CrowdFundingDao, whose replies arrive in OnMessageResponse to update the list.
 * The adapter reads the DAO's crowdFundings list and reports a pay tap through messageHandler,
 * which asks the DAO for payment data that is then handed to the WeChat SDK.
 */
package com.belvovia.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ZalteZa.model.BusinessResponse;
import com.external.androidquery.callback.AjaxStatus;
import com.external.maxwin.view.XListView;
import com.soldatec.newhouse.R;
import com.belvovia.adapter.MyCrowdFundingAdapter;
import com.belvovia.dao.CrowdFundingDao;
import com.belvovia.model.WeiXinPayment;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One tab of my crowdfunding orders, filtered by status_type from the arguments. Loads lazily the
 * first time it is shown, and again after the parent clears isLoadData.
 */
public class MyCrowdFundingFrament extends Fragment implements XListView.IXListViewListener, BusinessResponse {

	private View rootView;
	private XListView xlistView;
	private MyCrowdFundingAdapter adapter;
	private CrowdFundingDao crowdFundingDao;
	private int status_type;
	private int page = 1;
	public Handler parentHandler;
	public Handler messageHandler;
	private boolean isVisibleToUser; // 是否显示到用户
	private boolean isOnCreateView = false; // 是否视图创建完毕
	public boolean isLoadData = false; // 当前视图是否加载过数据

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Requires arguments that carry status_type; it drives both the DAO's filter and the
		// adapter.
		status_type = getArguments().getInt("status_type");
	}

	@SuppressLint("HandlerLeak")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		isOnCreateView = true;
		// The inflated view is kept across view recreation, so the list, handler and listener are
		// set up once per fragment instance.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.my_crowd_funding_list, container, false);
			xlistView = (XListView) rootView.findViewById(R.id.crowd_funding_list_view);
			xlistView.setXListViewListener(this, 0);
			// Load-more stays off until a reply reports more pages.
			xlistView.setPullLoadEnable(false);
			xlistView.setRefreshTime();
			// what 1 comes from the adapter's pay button; CrowdFundingDao.sn holds the order.
			messageHandler = new Handler() {
				@Override
				public void handleMessage(Message msg) {
					if (msg.what == 1) {
						crowdFundingDao.payment(CrowdFundingDao.sn);
					}
				}
			};
		}
		// Handles the case where the tab became visible before its view existed.
		if (isVisibleToUser && !isLoadData) {
			isLoadData = true;
			initData();
		}
		// A reused rootView may still be attached to the previous container, and a view that
		// already has a parent cannot be added again.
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
		// isLoadData keeps this path and onCreateView from both loading.
		if (isVisibleToUser && isOnCreateView && !isLoadData) {
			isLoadData = true;
			initData();
		}
	}

	private void initData() {
		// Created on the first load; onRefresh and onLoadMore assume it already exists.
		if (crowdFundingDao == null) {
			crowdFundingDao = new CrowdFundingDao(getActivity(), status_type);
			crowdFundingDao.addResponseListener(this);
		}
		page = 1;
		crowdFundingDao.getMyCrowdFundingList(page);
	}

	@Override
	public void onRefresh(int id) {
		page = 1;
		crowdFundingDao.getMyCrowdFundingList(page);
	}

	@Override
	public void onLoadMore(int id) {
		// The page advances before the request, so the first load-more asks for page 2.
		page += 1;
		crowdFundingDao.getMyCrowdFundingList(page);
	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
		if (url.endsWith("/rs/crowdfunding/myCrowfunding")) {
			xlistView.setRefreshTime();
			xlistView.stopRefresh();
			xlistView.stopLoadMore();
			// Load-more is offered only when the DAO reports more pages; a missing paginated turns
			// it off.
			xlistView.setPullLoadEnable(crowdFundingDao.paginated != null && crowdFundingDao.paginated.isMore != 0);
			if (adapter == null) {
				// The adapter is bound to the DAO's list object, so later pages only need
				// notifyDataSetChanged as long as the DAO keeps the same list instance.
				adapter = new MyCrowdFundingAdapter(getActivity(), crowdFundingDao.crowdFundings, status_type);
				adapter.handler = messageHandler;
				xlistView.setAdapter(adapter);
			} else {
				adapter.notifyDataSetChanged();
			}
		} else if (url.endsWith("/rs/crowdfunding/payment")) {
			weixinpay(crowdFundingDao.weiXinPayment);
		}
	}

	/**
	 * 微信支付
	 */
	private void weixinpay(WeiXinPayment weiXinPayment) {
		// Each server-supplied field is copied into the WeChat request unchanged.
		PayReq req = new PayReq();
		req.appId = weiXinPayment.getAppId();
		req.partnerId = weiXinPayment.getPartnerId();
		req.prepayId = weiXinPayment.getPrepayId();
		req.nonceStr = weiXinPayment.getNonceStr();
		req.timeStamp = weiXinPayment.getTimeStamp();
		req.packageValue = weiXinPayment.getPackageInfo();
		req.sign = weiXinPayment.getSign();
		// A new API object is created per payment, using the app id from the reply.
		IWXAPI wxApi = WXAPIFactory.createWXAPI(getActivity(), weiXinPayment.getAppId());
		wxApi.sendReq(req);
	}
}
