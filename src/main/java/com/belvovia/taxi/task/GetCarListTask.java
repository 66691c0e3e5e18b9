/*
 * Fetches the online drivers near a position from the passenger API on a worker thread and reports
 * the outcome to the screen that started it. run builds a GET query from the coordinates, adding a
 * car type and a service type when set. It parses the JSON driverList into Driver objects and
 * filters them by typeok. The resulting list is stored on the application object before a status
 * Message goes to the handler of OrderWaitingActivity or TaxiHome, chosen by the fromActivity
 * string. Every constructor casts the context to Activity, so it must be one.
 */
package com.belvovia.taxi.task;

import android.app.Activity;
import android.content.Context;
import android.os.Message;
import android.util.Log;

import com.soldatec.newhouse.R;
import com.belvovia.BelvoviaApp;
import com.belvovia.taxi.OrderWaitingActivity;
import com.belvovia.taxi.TaxiHome;
import com.belvovia.taxi.entity.Driver;
import com.belvovia.taxi.entity.Passenger;
import com.belvovia.taxi.util.Constant;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.BasicResponseHandler;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONObject;

public class GetCarListTask implements Runnable, Constant {
	Context mContext;
	BelvoviaApp myApp; 
	private String fromActivity;
	Activity activity;
	/**
	 * type is set only by the five-argument constructor and becomes the serviceType query
	 * parameter when non-null.
	 */
	private String lati, longti,type;
	/**
	 * carTypeId is appended to the query only when positive, so the default 0 left by the
	 * five-argument constructor turns the filter off.
	 */
	private int carTypeId;
	/**
	 * typeok picks the filter in run: "0" keeps every driver and "1" keeps only a driver whose tel
	 * equals the passenger's phone number. Any other value, including null, keeps none but still
	 * reports RESULT.OK when the array had entries.
	 */
	private String typeok;
	private String phoneNum;
	private String pwd;
	private String companyid;

	/**
	 * 默认构造函数
	 * 
	 * @param context
	 */
	public GetCarListTask(Context context) {

		this.mContext = context;
		myApp = (BelvoviaApp) ((Activity) this.mContext).getApplication();
		Log.d("TAXI_PASSENGER", "Thread GetCarListTask started...");

	}

	public GetCarListTask(Context context, String lati, String longti,
			String fromActivity, int carTypeId, String typeok) {
		this.mContext = context;
		myApp = (BelvoviaApp) ((Activity) this.mContext).getApplication();
		activity = (Activity) context;
		// 拿到客户端的位置经度纬度
		this.lati = lati;
		this.longti = longti;
		this.fromActivity = fromActivity;
		this.carTypeId = carTypeId;
		this.typeok = typeok;

		Log.d("TAXI_PASSENGER", "Thread GetCarListTask started...");

	}
   
	public GetCarListTask(Context context, String lati, String longti,
			String fromActivity, String type) {
		this.mContext = context;
		myApp = (BelvoviaApp) ((Activity) this.mContext).getApplication();
		activity = (Activity) context;
		// 拿到客户端的位置经度纬度
		this.lati = lati;
		this.longti = longti;
		this.fromActivity = fromActivity;
		this.type=type;
		

		Log.d("TAXI_PASSENGER", "Thread GetCarListTask started...");

	}

	@Override
	public void run() {
		// If the thread is already interrupted, the task does nothing at all, not even sending a
		// handler message.
		if (!Thread.currentThread().isInterrupted()) {
			Message msg = new Message();
			// SUBMIT.ERROR is the default result and survives any exception, because the finally
			// block still sends msg.
			msg.what = SUBMIT.ERROR;
			Passenger curPassenger = myApp.getCurPassenger();
			List<Driver> driverList = new ArrayList<Driver>();
			HttpClient httpclient = new DefaultHttpClient();
			String url = mContext.getResources().getString(
					R.string.api_http_url);
			if(myApp.getCurLocation()!=null){
				myApp.getCurLocation().getCityCode();
			}
			// With lati 31.2 and longti 121.5 the query ends in
			// online_drivers_list_android.faces?longtitude=121.5&latitude=31.2, with the values
			// concatenated as given.
			url += "/taxi_passenger/" + "online_drivers_list_android.faces?"
					+ "longtitude=" + longti + "&latitude=" + lati;
			if (carTypeId > 0) {
				url = url + "&carTypeId=" + carTypeId;
			}
			if (type != null) {
				url = url + "&serviceType=" + type;
			}
			System.out.println("url:" + url);

			try {
				HttpGet request = null;

				// Returning here still runs the outer finally block, so a bad URL stores an empty
				// list and sends SUBMIT.ERROR.
				try {
					request = new HttpGet(url);
				} catch (Exception e1) {
					e1.printStackTrace();
					return;
				}
				// BasicResponseHandler returns the body as text and throws for a status of 300 or
				// above, which lands in the outer catch with msg still SUBMIT.ERROR.
				String ret2 = httpclient.execute(request,
						new BasicResponseHandler());
				Log.d("TAXI_PASSENGER", "response text:" + ret2);
				ret2 = ret2.trim();
				if (ret2 != null) {
					// Any body containing the substring "error" anywhere counts as a server error
					// and is never parsed as JSON.
					if (ret2.indexOf("error") > -1) {
						msg.what = RESULT.ERROR;
					} else {
						JSONObject jsonObject = new JSONObject(ret2);
						// A reply without a driverList key leaves msg at SUBMIT.ERROR and the list
						// empty.
						if (jsonObject.has("driverList")) {
							JSONArray jsonArray = jsonObject
									.getJSONArray("driverList");
							if (jsonArray != null && jsonArray.length() > 0) {
								for (int i = 0; jsonArray != null
										&& jsonArray.length() > 0
										&& i < jsonArray.length(); i++) {
									JSONObject obj = (JSONObject) jsonArray
											.opt(i);
									Driver driver = new Driver(obj);
									// 如果是0，那么要全部放进集合里
									if ("0".equals(typeok)) {
										driverList.add(driver);
									} else if ("1".equals(typeok)) {
										// 地图专属司机
										if (curPassenger.getPhoneNum().equals(
												driver.getTel())) {
											// In mode "1" the loop stops at the first matching
											// driver, so the list holds at most one entry; drivers
											// that don't match only set SUBMIT.NONE.
											driverList.add(driver);
											msg.what = RESULT.OK;
											break;
										} else {
											msg.what = SUBMIT.NONE;
											continue;
										}
									}

								}
								// With three drivers and typeok "0" all three are kept and
								// RESULT.OK is set. With typeok "1" and no matching tel the list
								// stays empty and SUBMIT.NONE is kept.
								if (!"1".equals(typeok) || !driverList.isEmpty()) {
									msg.what = RESULT.OK;
								}
							} else {
								//如果是0,把列表给弄出来吧
								if("0".equals(typeok)){
									// An empty driver array counts as success only in mode "0";
									// every other typeok gives SUBMIT.NONE.
									msg.what = RESULT.OK;
								}else{
									//到地图上去弄吧
									msg.what = SUBMIT.NONE;
								}
								

							}
						}
					}
				}

			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				// 设置一次司机列表的长度
				myApp.setCurDriverList(driverList);
				// Only these two screen names are notified; any other fromActivity value stores
				// the list but sends no message.
				if (fromActivity.equals("OrderWaitingActivity")) {
					((OrderWaitingActivity) activity).getHandler()
							.sendMessage(msg);
				} else if (fromActivity.equals("TaxiHome")) {
					((TaxiHome) activity).getHandler().sendMessage(msg);
					myApp.setCurDriverList(driverList);
				}
			}
		}
	}

}
