/*
 * Fetches a driver's position with an HTTP GET that also carries the passenger's last known
 * coordinates. The parsed Driver is handed straight to OrderGetOnActivity.searchDistance. That
 * call runs on this worker thread, not through a handler. Any failure is printed and the task ends
 * without notifying the screen.
 */
package com.belvovia.taxi.task;

import android.app.Activity;
import android.content.Context;
import android.os.Message;
import android.util.Log;

import com.baidu.location.BDLocation;
import com.soldatec.newhouse.R;
import com.belvovia.BelvoviaApp;
import com.belvovia.taxi.OrderGetOnActivity;
import com.belvovia.taxi.entity.Driver;
import com.belvovia.taxi.util.Constant;

import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.BasicResponseHandler;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONObject;

/**
 * 获取司机位置
 */
public class DriverLocationTask implements Runnable, Constant {
	Context mContext;
	BelvoviaApp myApp;
	Activity activity;
	private String driverId;

	public DriverLocationTask(Context context, String driverId) {
		mContext = context;
		myApp = (BelvoviaApp) ((Activity) mContext).getApplication();
		activity = (Activity) context;
		this.driverId = driverId;		
		Log.d("TAXI_PASSENGER", "Thread DriverLocationTask started...");
	}

	@Override
	public void run() {
		if (!Thread.currentThread().isInterrupted()) {
			
			Message msg = new Message();
			msg.what = SUBMIT.ERROR;
			// prepare the request:
			HttpClient httpclient = new DefaultHttpClient();
			String url = mContext.getResources()
					.getString(R.string.api_http_url);
			// If the app has no location fix, longti and lati stay null and go into the query as
			// the text "null".
			BDLocation bdLocation = myApp.getCurLocation(); 
			String longti = null;
			String lati = null;
			if(bdLocation != null){
				longti = "" + bdLocation.getLongitude();
				lati = "" + bdLocation.getLatitude();
			}
			
			
			// Values are joined into the URL without encoding. For example, driverId 7 at
			// longitude 116.4 and latitude 39.9 gives
			// "...?driverId=7&longtitude=116.4&latitude=39.9".
			url = url + "/taxi_passenger/query_driver_location.faces?driverId=" + driverId + "&longtitude=" + longti + "&latitude=" + lati;
			System.out.println("url:"+url);
			HttpGet request = null;
			try {
				// HttpGet throws on a malformed URI, such as a driverId containing a space. The
				// task then returns without sending a request.
				request = new HttpGet(url);				
			} catch (Exception e) {
				e.printStackTrace();
				return;
			}
			String response = null;
			try {
				// BasicResponseHandler returns the body only for 2xx statuses and throws
				// HttpResponseException otherwise. The catch at the end swallows that exception.
				response = httpclient.execute(request,new BasicResponseHandler());
				Log.d("TAXI_PASSENGER", "response text:" + response);

				response = response.trim();
				
				// A reply containing "error" anywhere counts as a failure. Otherwise the body must
				// be a JSON object, or the JSONObject constructor throws and nothing reaches the
				// activity.
				if (response != null && response.indexOf("error") > -1) {
					msg.what = RESULT.ERROR;
				} else {
					JSONObject obj = new JSONObject(response);
					if (obj != null) {
						Driver driver = new Driver(obj);				
						((OrderGetOnActivity) activity).searchDistance(driver);						
					}					
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

}
