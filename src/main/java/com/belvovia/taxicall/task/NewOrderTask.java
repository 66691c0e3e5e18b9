/*
 * Submits a new taxi order and reports the outcome to the home screen. The order and passenger are
 * read from the shared application object when the task runs. Their fields, plus the distance and
 * type given at construction, are built into a form map and posted to the server's newOrder
 * address. The trimmed reply text picks a message code. That code is sent through
 * TaxiHomeActivity's handler, so the task needs an Activity of that class as its context.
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
import com.belvovia.taxi.util.CommMethod;
import com.belvovia.taxi.util.Constant;
import com.belvovia.taxi.util.StreamUtil;
import com.belvovia.taxicall.TaxiHomeActivity;

import java.util.HashMap;
import java.util.Map;

import org.apache.http.impl.client.DefaultHttpClient;

/**
 * 下订单
 */
public class NewOrderTask implements Runnable,Constant{
	/** The main activity */
	Context mContext;
	BelvoviaApp myApp;
	Activity activity;
	TaxiOrder order;
	String distance,type;
	/**
	 * The context is cast to Activity and its application to BelvoviaApp, so any other context
	 * type fails here with a ClassCastException.
	 */
	public NewOrderTask(Context context,String distance,String type){
		mContext = context;
		myApp = (BelvoviaApp) (((Activity) mContext).getApplication());
		activity = (Activity) context;
		this.distance = distance;
		this.type = type;
		Log.d("TAXI_PASSENGER", "Thread NewOrderTask started...");
	}
	@Override
	public void run() {
		// The interrupt flag is checked only once, before any work starts; an interrupt after this
		// point does not stop the request.
		if (!Thread.currentThread().isInterrupted()){
			new DefaultHttpClient();
			String api_http_url = mContext.getResources().getString(R.string.api_http_url);
			String url = api_http_url
					+ "/taxi_passenger/newOrder.faces";
			
			// The message starts as SUBMIT.ERROR, so a null response or any unmatched reply reports it;
			// only a reply containing "ok" yields SUBMIT.OK, and "login_error" yields LOGIN_ERROR.
			Message msg = new Message();
			msg.what = SUBMIT.ERROR;
			Map<String,String> map = new HashMap<String,String>();
			// Reads the current order from the shared application state; on success its id is set
			// on this same object.
			order = myApp.getCurTaxiOrder();
			Passenger passenger = myApp.getCurPassenger();
			map.put("phoneNum", passenger.getPhoneNum());
			map.put("password", passenger.getPassword());
			map.put("name", passenger.getName());
			map.put("companyId", passenger.getCompanyId());
			map.put("distanceKm", distance);
			map.put("startLati", order.getStartLat());
			map.put("startLongti", order.getStartLng());
			map.put("startAddr", order.getStartAddr());
			map.put("type", order.getType());
			map.put("type1", type);
			// The destination is sent only when its address, latitude and longitude are all
			// non-empty, so a partial destination is left out entirely.
			if (!CommMethod.isEmpty(order.getEndAddr())
					&& !CommMethod.isEmpty(order.getEndLat())
					&& !CommMethod.isEmpty(order.getEndLng())) {
				map.put("endAddr", order.getEndAddr());
				map.put("endLati", order.getEndLat());
				map.put("endLongti", order.getEndLng());
			}
			if (order.getUseTime() != null) {
				map.put("useTime", order.getUseTime());
			}
			if (order.getUseEndTime() != null) {
				map.put("useEndTime", order.getUseEndTime());
			}
			if (order.getCarTypeId() != null) {
				map.put("carTypeId", order.getCarTypeId());
			}
			if (order.getPeopleCount() != null) {
				map.put("peopleCount", order.getPeopleCount());
			}
			map.put("deviceType", "a");
			map.put("registrationID", myApp.getRegistrationID());

			map.put("peopleCount", order.getPeopleCount());
			map.put("price",order.getPrice()+"");

			Log.d("TAXI_PASSENGER", "url:"+url);
			String text_response = StreamUtil.sendHttpClientPOSTRequestString4ReturnId(url, map, "utf-8");
			Log.d("TAXI_PASSENGER", "response text:"+text_response);
			// A null response skips every branch and the message keeps SUBMIT.ERROR.
			if(text_response!=null){
				text_response = text_response.trim();
				if(text_response.equals("forbidden")){
					msg.what = SUBMIT.ERROR;
				}else if(text_response.equals("login_error")){
					msg.what = LOGIN_ERROR;
				}
				else if(text_response.equals("error")){
					msg.what = SUBMIT.ERROR;
				}
				else if(text_response.indexOf("ok")>-1){
					// Expects a reply such as "ok,123" and stores "123" as the order id; a reply
					// containing "ok" with no comma leaves the message at SUBMIT.ERROR.
					String[] parts = text_response.split(",");
					if (parts.length > 1) {
						String orderId = parts[1];
						order.setOrderId(orderId);
						msg.what = SUBMIT.OK;
					}
				}
			}
			// The message goes to the activity's handler, not to this thread, so the activity
			// decides how to react to each code.
			TaxiHomeActivity taxiHomeActivity = (TaxiHomeActivity) activity;
			taxiHomeActivity.getHandler().sendMessage(msg);
		}
	}
	
}
