/*
 * Shows one look-house group order, loaded by the "id" intent extra, and lets the user cancel it
 * or pay for it through WeChat. OverSeasDao sends every request and reports back through
 * OnMessageResponse, which picks the next step from the URL suffix. A cancel response triggers a
 * fresh detail fetch, a WeChat order response starts the payment, and any other response redraws
 * the fields from tripDao.tripdetail. Paying runs in this order: the gotopay click calls addorder1
 * with the order sn, and pay() then builds a PayReq from tripDao.weiXinPayment. onResume fetches
 * the detail again when the static OrderTripListActivity.pasus flag is set.
 */
package com.belvovia.activity.overseas;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ZalteZa.activity.BaseActivity;
import com.ZalteZa.model.BusinessResponse;
import com.ZalteZa.view.MyDialog;
import com.example.util.TextUtil;
import com.external.androidquery.callback.AjaxStatus;
import com.soldatec.newhouse.R;
import com.belvovia.Util;
import com.belvovia.activity.OrderTripListActivity;
import com.belvovia.activity.trip.TripOrderActivity;
import com.belvovia.dao.OverSeasDao;
import com.belvovia.model.WeiXinPayment;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.json.JSONException;
import org.json.JSONObject;

public class LookHouseOrderDetailActivity extends BaseActivity implements
		BusinessResponse {
	/**
	 * Sends the requests and holds their parsed results; tripdetail and weiXinPayment are read
	 * from here after each response.
	 */
	private OverSeasDao tripDao;
	private TextView state;
	private TextView title;
	private TextView sn;
	private TextView num;
	private ImageView top_view_back;
	private TextView top_view_text;
	private LinearLayout detail;
	private LinearLayout gotopay;
	private TextView numandprice;
	private TextView goTime;
	private TextView phone;
	private TextView cancle;
	private TextView pricecount;
	/**
	 * Order id from the intent; it is used both to fetch the detail and to cancel the order.
	 */
	private String id;
	private TextView name;
	private IWXAPI wxApi;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.trip_order_detail_activity);
		tripDao = new OverSeasDao(this);
		// The listener is registered before the first request so that its response reaches
		// OnMessageResponse.
		tripDao.addResponseListener(this);
		wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
		wxApi.registerApp("YOUR_WECHAT_APP_ID");
		id = getIntent().getStringExtra("id");
		// A missing or empty id sends no request, so the fields keep their layout defaults.
		if (!TextUtil.isEmpty(id))
			tripDao.getordertail(id);
		// Must run before the gotopay listener below, because gotopay is only assigned inside
		// initView.
		initView();
		
		gotopay.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				// tripdetail stays null until a detail response has arrived, so a tap before then
				// does nothing.
				if (tripDao.tripdetail != null) {
					tripDao.addorder1(tripDao.tripdetail.sn);
				}
			}
		});
	}

	private void initView() {
		name = (TextView) findViewById(R.id.name);
		sn = (TextView) findViewById(R.id.sn);
		num = (TextView) findViewById(R.id.num);
		top_view_back = (ImageView) findViewById(R.id.top_view_back);
		top_view_text = (TextView) findViewById(R.id.top_view_text);
		top_view_back.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		top_view_text.setText("团购详情");
		state = (TextView) findViewById(R.id.state);
		title = (TextView) findViewById(R.id.title);
		detail = (LinearLayout) findViewById(R.id.detail);
		goTime = (TextView) findViewById(R.id.goTime);
		numandprice = (TextView) findViewById(R.id.numandprice);
		phone = (TextView) findViewById(R.id.phone);
		cancle = (TextView) findViewById(R.id.cancle);
		pricecount = (TextView) findViewById(R.id.pricecount);
		gotopay = (LinearLayout) findViewById(R.id.gotopay);
		name = (TextView) findViewById(R.id.name);
		cancle.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				shoudilog();
			}
		});
	}

	/**
	 * Builds the cancel confirmation dialog. Only the positive button sends cancleorder, and its
	 * response then re-fetches the detail so the new state is shown.
	 */
	private void shoudilog() {
		final MyDialog dialog = new MyDialog(LookHouseOrderDetailActivity.this,
				"提示", "是否确认取消订单？");
		dialog.setIcon(getResources().getDrawable(
				android.R.drawable.ic_dialog_alert));
		dialog.positive.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				tripDao.cancleorder(id);
				dialog.dismiss();
			}
		});
		dialog.negative.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
			throws JSONException {
		// Responses are told apart only by the end of their URL.
		if (url.endsWith("/rs/abroadEntity/cancelAbroadEntity.jhtml")) {
			tripDao.getordertail(id);
		} else if (url.endsWith("/rs/miniProgram/pay/wechat/order.jhtml")) {
			pay();
		} else {
			// Every other URL, including the detail response, falls through to a redraw.
			setdata();
		}
	}

	private void pay() {
		if (tripDao.weiXinPayment != null) {
			WeiXinPayment weiXinPayment = tripDao.weiXinPayment;
			PayReq request = new PayReq();
			// Shared static state is set before the request goes out: the order sn on
			// TripOrderActivity and the isoverseas flag on Util.
			TripOrderActivity.sn = weiXinPayment.getSn();
			request.appId = weiXinPayment.getAppId();
			request.partnerId = weiXinPayment.getPartnerId();
			request.prepayId = weiXinPayment.getPrepayId();
			request.nonceStr = weiXinPayment.getNonceStr();
			request.timeStamp = weiXinPayment.getTimeStamp();
			request.packageValue = weiXinPayment.getPackageInfo();
			request.sign = weiXinPayment.getSign();
			Util.isoverseas = true;
			// sendReq reports whether the request was handed to WeChat; the result is only
			// printed.
			Boolean sent = wxApi.sendReq(request);
			System.out.println(sent);
		}
	}

	private void setdata() {
		if (tripDao.tripdetail != null) {
			state.setText(tripDao.tripdetail.state);
			title.setText(tripDao.tripdetail.title);
			sn.setText(tripDao.tripdetail.sn);
			num.setText(tripDao.tripdetail.number);
			numandprice.setText(tripDao.tripdetail.pricedes);
			goTime.setText(tripDao.tripdetail.createDate);
			name.setText(tripDao.tripdetail.name);
			phone.setText(tripDao.tripdetail.phone);
			pricecount.setText(tripDao.tripdetail.total);
			// The pay bar is shown only when the state text is exactly "待付款"; every other state
			// hides it.
			if (tripDao.tripdetail.state.equals("待付款")) {
				gotopay.setVisibility(View.VISIBLE);
			} else {
				gotopay.setVisibility(View.GONE);
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Re-fetches only while the static pasus flag is set; the flag is not cleared here.
		if (OrderTripListActivity.pasus && tripDao != null) {
			tripDao.getordertail(id);
		}
	}
}
