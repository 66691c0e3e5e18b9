/*
 * Forward-geocodes a city and address with a web geocoding service and keeps the coordinates in
 * static fields shared by all instances. The constructor writes the inputs into the static
 * startcity and startaddress. run fetches geocodes, takes the first entry's "lng,lat" location
 * string, and formats each part to six decimals. While log is null a successful run fills log and
 * lat; after that every run fills elog and elat. The finally block reports to the activity chosen
 * by type, with 22345 on success.
 */
package com.belvovia.taxicall.task;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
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
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 根据地址获取经纬度
 * */
public class GetLogAndLat implements Runnable, Constant {
	private int type;
	Context mContext;
	BelvoviaApp myApp;
	Activity activity;
	public static String lat;
	public static String elat;
	public static String log;
	public static String elog;
	public static String startcity = null;
	public static String endcity = null;
	public static String startaddress = null;
	public static String endaddress = null;

	/**
	 * The constructor always overwrites the static startcity and startaddress, even for an
	 * end-point lookup. type works as in GetAddressForGaode: 0 selects CallCarOrderDetailActivity
	 * and any other value selects MyOrderHistoryListActivity.
	 */
	public GetLogAndLat(Context context, String city, String address, int type) {
		this.startcity = city;
		this.startaddress = address;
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
			// Both the address and the city are Uri-encoded for the query string.
			String url = "http://restapi.amap.com/v3/geocode/geo?key=YOUR_AMAP_KEY&address=" + Uri.encode(startaddress) + "&city="
					+ Uri.encode(startcity);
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
						// Returning here still sends RESULT.ERROR through finally.
						if (responseText.indexOf("error") > -1) {
							msg.what = RESULT.ERROR;
							return;
						} else {
							// first lookup fills the start point, later ones the end point
							if (log == null) {
								JSONObject jsonObject = new JSONObject(responseText);
								JSONArray shaopJsonArray = jsonObject.optJSONArray("geocodes");
								// If geocodes is missing or empty, this throws; the catch below
								// prints the error and the message stays SUBMIT.ERROR.
								JSONObject jsonObjects = shaopJsonArray.getJSONObject(0);
								String mes = jsonObjects.optString("location");
								// location is "lng,lat", split at the first comma. Example:
								// "116.480881,39.989410" gives 116.480881 for longitude and
								// 39.989410 for latitude, and %.6f keeps six decimals.
								double gpsLng = Double.valueOf(mes.substring(0, mes.indexOf(",")));
								double gpsLat = Double.valueOf(mes.substring(mes.indexOf(",") + 1, mes.length()));
								log = String.format("%.6f", gpsLng);
								lat = String.format("%.6f", gpsLat);
							} else {
								JSONObject jsonObject = new JSONObject(responseText);
								JSONArray shaopJsonArray = jsonObject.optJSONArray("geocodes");
								JSONObject jsonObjects = shaopJsonArray.getJSONObject(0);
								String mes = jsonObjects.optString("location");
								double gpsLng = Double.valueOf(mes.substring(0, mes.indexOf(",")));
								double gpsLat = Double.valueOf(mes.substring(mes.indexOf(",") + 1, mes.length()));
								elog = String.format("%.6f", gpsLng);
								elat = String.format("%.6f", gpsLat);
							}
							msg.what = 22345;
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
