/*
 * Reverse-geocodes a longitude/latitude pair through the AMap web API and stores the formatted
 * address and city in static fields shared by all instances. The first successful call fills the
 * start fields. Once startcity is set, every later call fills the end fields instead, so the start
 * point must be looked up before the destination. When type is 0, a result code is posted to
 * TaxiHomeActivity's handler, including after failures.
 */
package com.belvovia.taxicall.task;

import android.app.Activity;
import android.content.Context;
import android.os.Message;
import android.util.Log;

import com.belvovia.BelvoviaApp;
import com.belvovia.taxi.util.Constant;
import com.belvovia.taxicall.TaxiHomeActivity;

import java.util.ArrayList;

import org.apache.http.client.HttpClient;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.BasicResponseHandler;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONObject;

public class GetAddressForBaidu implements Runnable, Constant {

	Context mContext;

	BelvoviaApp myApp;

	Activity activity;

	private double lat,log;
	
	private int oktype;

	/**
	 * Public and static, so values outlive each task and keep the latest results until
	 * overwritten; startcity also decides which pair the next call fills.
	 */
	public static String startcity,endcity,startaddress,endaddress;
	
	private int type;// 为0时把结果发给TaxiHomeActivity

	/**
	 * Longitude comes before latitude here, matching the "lng,lat" order used in the location
	 * parameter.
	 */
	public GetAddressForBaidu(Context mContext,double log,double lat,int type) {
		this.lat=lat;
		this.log=log;
		this.mContext = mContext;
		this.myApp = (BelvoviaApp) ((Activity) mContext).getApplication();
		this.activity = (Activity) mContext;
		this.type=type;
	}

	public void run() {
		if (!Thread.currentThread().isInterrupted()) {
			Message msg = new Message();
			msg.what = SUBMIT.ERROR;
			myApp.getCurPassenger();
			new ArrayList<>();
			HttpClient httpclient = new DefaultHttpClient();

			String url = "http://restapi.amap.com/v3/geocode/regeo?key=YOUR_AMAP_KEY&location="+log+","+lat+"&poitype=&radius=1000&extensions=all&batch=false&roadlevel=0";
			try {
				HttpGet request = null;
				request = new HttpGet(url);

				ResponseHandler<String> responseHandler = new BasicResponseHandler();

				String responseText = httpclient.execute(request, responseHandler);

				Log.d("TAXI_PASSENGER", "response text:" + responseText);

				responseText = responseText.trim();
				// A reply containing "error" anywhere is reported as RESULT.ERROR, and no fields
				// are changed.
				if (responseText != null && responseText.indexOf("error") > -1) {
					// 异常
					msg.what = RESULT.ERROR;
				} else {
					// 正常返回数据,做json解析
					JSONObject obj = new JSONObject(responseText);
					// Example: with startcity null, the first reply sets startaddress and
					// startcity and oktype 0. A second call, for the destination, finds startcity
					// set and writes endaddress and endcity with oktype 1.
					if (startcity==null) {
						startaddress = obj.optJSONObject("regeocode").optString("formatted_address");
						startcity = obj.optJSONObject("regeocode").optJSONObject("addressComponent").optString("city");
						oktype = 0;
					} else {
						endaddress = obj.optJSONObject("regeocode").optString("formatted_address");
						endcity = obj.optJSONObject("regeocode").optJSONObject("addressComponent").optString("city");
						oktype = 1;
					}
					// The two codes let the receiver tell a start-point result from an end-point
					// result.
					if (oktype==0) {
						// 正常返回数据
						msg.what = 12345;
					} else {
						msg.what = 12245;
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				// Inside finally, so with type 0 a message goes out even when the request or
				// parsing throws; it then still carries SUBMIT.ERROR.
				if (type == 0 )
					((TaxiHomeActivity) activity).getHandler().sendMessage(msg);
			}
		}
	}
}
