/*
 * Fetches the online drivers near a position from the app's own server and publishes them to
 * BelvoviaApp and the TaxiHomeActivity Handler. run appends longitude, latitude and the optional
 * carTypeId and serviceType filters to the api_http_url base, then parses driverList into Driver
 * objects and filters them by typeok. The finally block always stores driverList, which may be
 * empty, as the app's current driver list before it sends the message. As a result, the activity
 * can read the list as soon as the message arrives.
 */
package com.belvovia.taxicall.task;

import android.app.Activity;
import android.content.Context;
import android.os.Message;
import android.util.Log;

import com.soldatec.newhouse.R;
import com.belvovia.BelvoviaApp;
import com.belvovia.taxi.entity.Driver;
import com.belvovia.taxi.entity.Passenger;
import com.belvovia.taxi.util.Constant;
import com.belvovia.taxicall.TaxiHomeActivity;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.BasicResponseHandler;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 获得所有空闲车当前位置的任务。
 */
public class GetCarListTask implements Runnable, Constant {
	Context mContext;
	BelvoviaApp myApp;
	Activity activity;
	private String lati;
	private String longti;
	private String fromActivity;
	private String phoneNum;
	private String pwd;
	private String companyid;
	private int carTypeId;
	private String typeok;
	private String type;
	/**
	 * Sets only the context and the app; activity, coordinates, typeok and type all stay null.
	 */
	public GetCarListTask(Context context){
		this.mContext = context;
		this.myApp = (BelvoviaApp) ((Activity) mContext).getApplication();
		Log.d("TAXI_PASSENGER", "Thread GetCarListTask started...");
	}
	
	/**
	 * A carTypeId above 0 adds a car type filter. typeok "0" keeps every driver returned, and "1"
	 * searches for the current passenger's own phone number among them. type stays null, so no
	 * serviceType is sent.
	 */
	public GetCarListTask(Context context, String lati, String longti, String fromActivity, int carTypeId, String typeok) {
		this.mContext = context;
		this.myApp = (BelvoviaApp) ((Activity) mContext).getApplication();
		this.activity = (Activity) context;
		this.lati = lati;
		this.longti = longti;
		this.fromActivity = fromActivity;
		this.carTypeId = carTypeId;
		this.typeok = typeok;
		Log.d("TAXI_PASSENGER", "Thread GetCarListTask started...");
	}

	/**
	 * carTypeId stays 0 and typeok stays null here, so no car type filter is sent and the loop
	 * adds no driver. A non-empty reply then yields RESULT.OK with an empty list, and an empty
	 * array yields SUBMIT.NONE.
	 */
	public GetCarListTask(Context context, String lati, String longti, String fromActivity, String type) {
		this.mContext = context;
		this.myApp = (BelvoviaApp) ((Activity) mContext).getApplication();
		this.activity = (Activity) context;
		this.lati = lati;
		this.longti = longti;
		this.fromActivity = fromActivity;
		this.type = type;
		Log.d("TAXI_PASSENGER", "Thread GetCarListTask started...");
	}
	
	@Override
	public void run() {
		if (!Thread.currentThread().isInterrupted()) {
			Message msg = new Message();
			msg.what = SUBMIT.ERROR;

			Passenger p = myApp.getCurPassenger();

			List<Driver> driverList = new ArrayList<Driver>();

			HttpClient httpclient = new DefaultHttpClient();

			String url = "";
			url = mContext.getResources().getString(R.string.api_http_url);

			String city = "1";
			if (myApp.getCurLocation() != null) {
				city = myApp.getCurLocation().getCityCode();
			}
			url += "/taxi_passenger/online_drivers_list_android.faces?longtitude=" + longti + "&latitude=" + lati;

			if (carTypeId > 0) {
				url += "&carTypeId=" + carTypeId;
			}
			if (type != null) {
				url += "&serviceType=" + type;
			}
			System.out.println("url:" + url);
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
						// An "error" reply returns early, but finally still stores the empty list
						// and sends RESULT.ERROR.
						if (responseText.indexOf("error") > -1) {
							msg.what = RESULT.ERROR;
							return;
						} else {
							JSONObject json = new JSONObject(responseText);
							// If the key is absent, what stays SUBMIT.ERROR.
							if (json.has("driverList")) {
								JSONArray jsonArray = json.getJSONArray("driverList");
								if (jsonArray != null && jsonArray.length() > 0) {
									for (int i = 0; jsonArray != null && jsonArray.length() > 0 && i < jsonArray.length(); i++) {
										JSONObject record = (JSONObject) jsonArray.opt(i);
										Driver d = new Driver(record);
										if ("0".equals(typeok)) {
											driverList.add(d);
										}else if("1".equals(typeok)){
											if (p.getPhoneNum().equals(d.getTel())) {
												driverList.add(d);
												msg.what = RESULT.OK;
												break;
											}else {
												msg.what = SUBMIT.NONE;
												continue;
											}
										}

									}
									// "1" sets its own result inside the loop
									if (!"1".equals(typeok)) {
										msg.what = RESULT.OK;
									}

								} else {
									// For an empty array, mode "0" still reports success with an
									// empty list, while any other mode reports SUBMIT.NONE.
									if ("0".equals(typeok)) {
										msg.what = RESULT.OK;
									}else {
										msg.what = SUBMIT.NONE;
									}
								}
							}

						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			} finally {
				// Runs even after exceptions or early returns, so the app's driver list is
				// replaced on every run.
				myApp.setCurDriverList(driverList);
				((TaxiHomeActivity) activity).getHandler().sendMessage(msg);
			}
		}
	}
}
