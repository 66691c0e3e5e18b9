/*
 * Binds this device's push registration ID to the logged-in passenger account on the server. run
 * posts the passenger's phone number and password, the registration ID given to the constructor
 * and the device type "a" to bindloginAcccount.faces through StreamUtil. The reply is only logged
 * and no message reaches any handler, so the caller gets no result back.
 */
package com.belvovia.taxi.task;

import android.app.Activity;
import android.content.Context;
import android.os.Message;
import android.util.Log;

import com.soldatec.newhouse.R;
import com.belvovia.BelvoviaApp;
import com.belvovia.taxi.entity.Passenger;
import com.belvovia.taxi.util.Constant;
import com.belvovia.taxi.util.StreamUtil;

import java.util.HashMap;
import java.util.Map;

public class JPushBindAccountTask implements Runnable, Constant {
	Context mContext;
	BelvoviaApp myApp;
	Activity activity;
	String registrationID;

	public JPushBindAccountTask(Context context, String registrationID) {
		this.mContext = context;
		myApp = (BelvoviaApp) ((Activity) this.mContext).getApplication();
		activity = (Activity) context;
		this.registrationID = registrationID;

		Log.d("TAXI_PASSENGER", "Thread GetOnOrderTask started...");

	}

	@Override
	public void run() {
		// An interrupted thread skips the request entirely.
		if (!Thread.currentThread().isInterrupted()) {
			String url = mContext.getResources().getString(
					R.string.api_http_url)
					+ "/taxi_passenger/" + "bindloginAcccount.faces";

			Message msg = new Message();
			msg.what = SUBMIT.ERROR;
			Map<String, String> passenger_order_map = new HashMap<String, String>();
			// The passenger is read at run time, so the credentials sent are whichever account the
			// application holds when the thread starts.
			Passenger curPassenger = myApp.getCurPassenger();
			passenger_order_map.put("phoneNum", curPassenger.getPhoneNum());
			passenger_order_map.put("password", curPassenger.getPassword());
			passenger_order_map.put("registrationID", registrationID);
			// "a" is the same deviceType value NewOrderTask sends alongside the registration ID.
			passenger_order_map.put("deviceType", "a");

			Log.d("TAXI_PASSENGER", "url:" + url);
			String response = StreamUtil
					.sendHttpClientPOSTRequestString4ReturnId(url,
							passenger_order_map, "utf-8");
			Log.d("TAXI_PASSENGER", "response text:" + response);
			if (response != null) {
				if (response.trim().equals("ok")) {

				}

			}
		}
	}
}
