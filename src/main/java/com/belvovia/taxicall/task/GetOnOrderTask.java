/*
 * Tells the server that the passenger has boarded, by POSTing the phone number, password and order
 * id to confirm_get_on.faces. The reply is then mapped to a message code for
 * SubmitSuccessActivity's Handler. An "ok" reply also clears the app's current taxi order.
 */
package com.belvovia.taxicall.task;

import android.app.Activity;
import android.content.Context;
import android.os.Message;
import android.util.Log;

import com.soldatec.newhouse.R;
import com.belvovia.BelvoviaApp;
import com.belvovia.taxi.entity.Passenger;
import com.belvovia.taxi.entity.TaxiOrder;
import com.belvovia.taxi.util.Constant;
import com.belvovia.taxi.util.StreamUtil;
import com.belvovia.taxicall.SubmitSuccessActivity;

import java.util.HashMap;
import java.util.Map;

import org.apache.http.impl.client.DefaultHttpClient;

/**
 * 乘客确认上车成功的任务
 */
public class GetOnOrderTask implements Runnable, Constant {
	Context mContext;
	BelvoviaApp myApp;
	Activity activity;
	TaxiOrder order;
	
	/**
	 * The context must be a SubmitSuccessActivity whose Application is a BelvoviaApp. The order
	 * supplies the orderId.
	 */
	public GetOnOrderTask(Context context, TaxiOrder order) {
		this.mContext = context;
		this.myApp = (BelvoviaApp) ((Activity) mContext).getApplication();
		this.activity = (Activity) context;
		this.order = order;
		Log.d("TAXI_PASSENGER", "Thread GetOnOrderTask started...");
	}
	
	@Override
	public void run() {
		if (!Thread.currentThread().isInterrupted()) {
			new DefaultHttpClient();

			String url = mContext.getResources().getString(R.string.api_http_url);

			url += "/taxi_passenger/confirm_get_on.faces";
			Message msg = new Message();
			msg.what = SUBMIT.ERROR;

			Map<String, String> map = new HashMap<String, String>();
			// A current passenger must exist, because its phone number and password are read
			// directly.
			Passenger p = myApp.getCurPassenger();
			map.put("phoneNum", p.getPhoneNum());
			map.put("password", p.getPassword());
			map.put("orderId", order.getOrderId());

			Log.d("TAXI_PASSENGER", "url:" + url);
			String responseText = StreamUtil.sendHttpClientPOSTRequestString4ReturnId(url, map, "utf-8");
			Log.d("TAXI_PASSENGER", "response text:" + responseText);
			// A null reply, or any text not listed below, leaves SUBMIT.ERROR. "forbidden" and
			// "error" also give SUBMIT.ERROR, while "login_error" gives LOGIN_ERROR.
			if (responseText != null) {
				responseText = responseText.trim();
				if (responseText.equals("forbidden")) {
					msg.what = SUBMIT.ERROR;
				} else if (responseText.equals("login_error")) {
					msg.what = LOGIN_ERROR;
				} else if (responseText.equals("error")) {
					msg.what = SUBMIT.ERROR;
				} else if (responseText.equals("ok")) {
					msg.what = SUBMIT.OK;
					// The current order is cleared only when the server confirms boarding with
					// "ok".
					myApp.setCurTaxiOrder(null);
				}
			}
			((SubmitSuccessActivity)activity).getHandler().sendMessage(msg);
		}
	}
}
