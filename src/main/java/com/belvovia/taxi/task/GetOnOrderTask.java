/*
 * Tells the server that the passenger has boarded the given order and reports the result to
 * OrderGetOnActivity. run posts the passenger's phone number, password and the order id as form
 * fields through StreamUtil. It then maps the trimmed text reply to a message code and, on "ok",
 * clears the current order held by the application. The message is sent even when the reply is
 * null, so the activity always hears back from an uninterrupted run.
 */
package com.belvovia.taxi.task;

import android.app.Activity;
import android.content.Context;
import android.os.Message;
import android.util.Log;

import com.soldatec.newhouse.R;
import com.belvovia.BelvoviaApp;
import com.belvovia.taxi.OrderGetOnActivity;
import com.belvovia.taxi.entity.Passenger;
import com.belvovia.taxi.entity.TaxiOrder;
import com.belvovia.taxi.util.Constant;
import com.belvovia.taxi.util.StreamUtil;

import java.util.HashMap;
import java.util.Map;

import org.apache.http.impl.client.DefaultHttpClient;

public class GetOnOrderTask implements Runnable, Constant {
	Context mContext;
	BelvoviaApp myApp;
	Activity activity;
	TaxiOrder order;

	public GetOnOrderTask(Context context, TaxiOrder order) {
		this.mContext = context;
		myApp = (BelvoviaApp) ((Activity) this.mContext).getApplication();
		activity = (Activity) context;
		this.order = order;

		Log.d("TAXI_PASSENGER", "Thread GetOnOrderTask started...");

	}

	@Override
	public void run() {
		if (!Thread.currentThread().isInterrupted()) {
			DefaultHttpClient httpclient = new DefaultHttpClient();
			String url = mContext.getResources().getString(
					R.string.api_http_url)
					+ "/taxi_passenger/" + "confirm_get_on.faces";

			Message msg = new Message();
			// SUBMIT.ERROR stays when the reply is null or is not one of the four recognised
			// words.
			msg.what = SUBMIT.ERROR;
			Map<String, String> passenger_order_map = new HashMap<String, String>();
			Passenger curPassenger = myApp.getCurPassenger();
			passenger_order_map.put("phoneNum", curPassenger.getPhoneNum());
			passenger_order_map.put("password", curPassenger.getPassword());
			passenger_order_map.put("orderId", order.getOrderId());

			Log.d("TAXI_PASSENGER", "url:" + url);
			String response = StreamUtil
					.sendHttpClientPOSTRequestString4ReturnId(url,
							passenger_order_map, "utf-8");
			Log.d("TAXI_PASSENGER", "response text:" + response);
			if (response != null) {
				response = response.trim();
				if (response.equals("forbidden")) {
					msg.what = SUBMIT.ERROR;
				}
				else if (response.equals("login_error")) {
					// LOGIN_ERROR is the only code here besides SUBMIT.ERROR and SUBMIT.OK;
					// "forbidden" and "error" both collapse to SUBMIT.ERROR.
					msg.what = LOGIN_ERROR;
				} else if (response.equals("error")) {
					msg.what = SUBMIT.ERROR;
				} else if (response.equals("ok")) {
					msg.what = SUBMIT.OK;
					// After confirmation the application's current order is set to null, so later
					// calls to getCurTaxiOrder return null until another order is stored.
					myApp.setCurTaxiOrder(null);
				}

			}
			((OrderGetOnActivity) activity).getHandler().sendMessage(msg);
		}
	}
}
