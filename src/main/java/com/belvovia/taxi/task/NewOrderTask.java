/*
 * Submits the passenger's current taxi order to the server and reports the outcome to
 * OrderComfirmActivity. run reads the order and passenger from the application object and builds
 * form fields for credentials, start point, optional destination, time window, car type, passenger
 * count, price and push registration ID. It posts them through StreamUtil. A reply of "ok" with a
 * comma-separated order id writes that id onto the shared TaxiOrder before SUBMIT.OK is sent, so
 * the screen can read it from the order.
 */
package com.belvovia.taxi.task;

import android.app.Activity;
import android.content.Context;
import android.os.Message;
import android.util.Log;

import com.soldatec.newhouse.R;
import com.belvovia.BelvoviaApp;
import com.belvovia.taxi.OrderComfirmActivity;
import com.belvovia.taxi.entity.Passenger;
import com.belvovia.taxi.entity.TaxiOrder;
import com.belvovia.taxi.util.CommMethod;
import com.belvovia.taxi.util.Constant;
import com.belvovia.taxi.util.StreamUtil;

import java.util.HashMap;
import java.util.Map;

import org.apache.http.impl.client.DefaultHttpClient;

public class NewOrderTask implements Runnable, Constant {
	/**
	 * distance is the string passed to the constructor and is sent unchanged as distanceKm.
	 */
	String distance;
	Context mContext;
	BelvoviaApp myApp;
	Activity activity;
	TaxiOrder order;
	String type;
	public NewOrderTask(Context context, String dis) {
		this.mContext = context;
		myApp = (BelvoviaApp) ((Activity) this.mContext).getApplication();
		activity = (Activity) context;
		this.distance = dis;
		Log.d("TAXI_PASSENGER", "Thread NewOrderTask started...");
	}

	@Override
	public void run() {
		if (!Thread.currentThread().isInterrupted()) {
			DefaultHttpClient httpclient = new DefaultHttpClient();
			String url = mContext.getResources().getString(
					R.string.api_http_url)
					+ "/taxi_passenger/newOrder.faces";
			Message msg = new Message();
			msg.what = SUBMIT.ERROR;
			Map<String, String> passenger_order_map = new HashMap<String, String>();
			// The order is read when run starts, not at construction, so changes made to the
			// application's current order before the thread starts are included.
			order = myApp.getCurTaxiOrder();
			Passenger curPassenger = myApp.getCurPassenger();
			passenger_order_map.put("phoneNum", curPassenger.getPhoneNum());
			passenger_order_map.put("password", curPassenger.getPassword());
			passenger_order_map.put("name", curPassenger.getName());

			passenger_order_map.put("companyId", curPassenger.getCompanyId());
			passenger_order_map.put("distanceKm", distance);

			passenger_order_map.put("startLati", order.getStartLat());
			passenger_order_map.put("startLongti", order.getStartLng());
			passenger_order_map.put("startAddr", order.getStartAddr());
			passenger_order_map.put("type", order.getType());
			passenger_order_map.put("type1", type);
			// Destination fields are sent only as a set: if the address, latitude or longitude is
			// empty, all three are left out.
			if (!CommMethod.isEmpty(order.getEndAddr()) && !CommMethod.isEmpty(order.getEndLat())
					&& !CommMethod.isEmpty(order.getEndLng())) {
				passenger_order_map.put("endAddr", order.getEndAddr());
				passenger_order_map.put("endLati", order.getEndLat());
				passenger_order_map.put("endLongti", order.getEndLng());
			}

			// useTime, useEndTime and carTypeId are optional and are left out of the form when
			// null.
			if (order.getUseTime() != null) {
				passenger_order_map.put("useTime", order.getUseTime());
			}
			if (order.getUseEndTime() != null) {
				passenger_order_map.put("useEndTime", order.getUseEndTime());
			}
			if (order.getCarTypeId() != null) {
				passenger_order_map.put("carTypeId", order.getCarTypeId());
			}
			if (order.getPeopleCount() != null) {
				passenger_order_map.put("peopleCount", order.getPeopleCount());
			}
			passenger_order_map.put("deviceType", "a");
			passenger_order_map.put("registrationID", myApp.getRegistrationID());
			passenger_order_map.put("peopleCount", order.getPeopleCount());
			// price is turned into text by concatenating it with an empty string before it is
			// posted.
			passenger_order_map.put("price", order.getPrice()+"");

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
					msg.what = LOGIN_ERROR;
				}
				else if (response.equals("error")) {
					msg.what = SUBMIT.ERROR;
				}
				else if (response.indexOf("ok") > -1 && response.split(",").length > 1) {
					String[] details = response.split(",");
					String orderIdStr = details[1];//订单号
					// The id is written onto the same TaxiOrder object held by the application, so
					// later callers of getCurTaxiOrder see it.
					order.setOrderId(orderIdStr);
					msg.what = SUBMIT.OK;
				}
				 
			}
			((OrderComfirmActivity) activity).getHandler().sendMessage(msg);
		}
	}

}
