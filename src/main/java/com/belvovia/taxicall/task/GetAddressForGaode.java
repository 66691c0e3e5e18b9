/*
 * Reverse-geocodes a latitude/longitude pair on a worker thread and reports the outcome to the
 * calling screen through its Handler. run sends a GET to a JSONP reverse-geocoding endpoint,
 * strips the callback wrapper, and reads the city from result.addressComponent. The city goes into
 * the shared static startcity on the first call and into endcity on every later one, so the order
 * of runs decides which field is filled. The finally block always sends exactly one Message:
 * SUBMIT.ERROR on failure, RESULT.ERROR for an error reply, or 12345 on success.
 */
package com.belvovia.taxicall.task;

import android.app.Activity;
import android.content.Context;
import android.os.Message;
import android.util.Log;

import com.belvovia.BelvoviaApp;
import com.belvovia.taxi.MyOrderHistoryListActivity;
import com.belvovia.taxi.util.Constant;
import com.belvovia.taxicall.CallCarOrderDetailActivity;

import java.util.ArrayList;

import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.BasicResponseHandler;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONObject;

/**
 * 获取地址
 * */
public class GetAddressForGaode implements Runnable, Constant {
	private String lat;
	private String log;
	private int type;
	Context mContext;
	BelvoviaApp myApp;
	Activity activity;
	public static String startcity = null;
	public static String endcity = null;
	public static String startaddress = null;
	public static String endaddress = null;

	/**
	 * The context must be an Activity whose Application is a BelvoviaApp. type 0 means it is a
	 * CallCarOrderDetailActivity and any other value means a MyOrderHistoryListActivity, which the
	 * casts in run rely on.
	 */
	public GetAddressForGaode(Context context, String log, String lat, int type) {
		this.lat = lat;
		this.log = log;
		this.mContext = context;
		this.myApp = (BelvoviaApp) ((Activity) mContext).getApplication();
		this.activity = (Activity) context;
		this.type = type;
	}

	@Override
	public void run() {
		if (!Thread.currentThread().isInterrupted()) {
			Message msg = new Message();
			msg.what = SUBMIT.ERROR;

			myApp.getCurPassenger();

			new ArrayList<>();

			HttpClient httpclient = new DefaultHttpClient();

			// The location parameter takes latitude first and then longitude, although the
			// constructor receives log before lat.
			String url = "http://api.map.baidu.com/geocoder/v2/?callback=renderReverse&location=" + lat + "," + log
					+ "&output=json&pois=1&ak=YOUR_BAIDU_MAP_AK";

			try {
				HttpGet httpget = null;
				try {
					httpget = new HttpGet(url);
				} catch (Exception e) {
					e.printStackTrace();
					return;
				}
				String responseText = null;
				try {
					responseText = httpclient.execute(httpget, new BasicResponseHandler());
					Log.d("TAXI_PASSENGER", "response text:" + responseText);
					responseText = responseText.trim();
					if (responseText != null) {
						// Any reply containing "error" counts as a failure, and the return still
						// runs the finally block, so the activity receives RESULT.ERROR.
						if (responseText.indexOf("error") > -1) {
							msg.what = RESULT.ERROR;
							return;
						} else {
							
							if (responseText != null) {
								// Removing the callback prefix and then every remaining "(" leaves
								// text that begins at the JSON object.
								String mes = responseText.replace("renderReverse&&renderReverse(", "");
						    	if (mes != null) {
						    		 mes = mes.replace("(", "");
						    		 JSONObject data = new JSONObject(mes);
						    		 // startcity is static and shared across instances, so once
						    		 // any run has set it, every later run writes endcity instead.
						    		 if (startcity == null) {
						    			 startcity = data.optJSONObject("result").optJSONObject("addressComponent").optString("city");
									}else {
										 endcity = data.optJSONObject("result").optJSONObject("addressComponent").optString("city");
									}
									msg.what = 12345;
								}
							}
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			} finally {
				if (type == 0) {
					((CallCarOrderDetailActivity) activity).getHandler().sendMessage(msg);
				} else {
					((MyOrderHistoryListActivity) activity).getHandler().sendMessage(msg);
				}
			}
		}
	}
}
