/*
 * Fetches a driver's details with an HTTP GET and hands a Driver built from the reply's "driver"
 * object to SubmitSuccessActivity's handler. The driver id and the coordinates passed in travel as
 * query parameters. A message is sent only when the reply parses and contains a "driver" object.
 * An "error" reply, an HTTP failure or bad JSON is only logged, so the caller must not rely on
 * getting a reply.
 */
package com.belvovia.taxicall.task;

import android.app.Activity;
import android.content.Context;
import android.os.Message;
import android.util.Log;

import com.amap.api.maps2d.model.LatLng;
import com.soldatec.newhouse.R;
import com.belvovia.BelvoviaApp;
import com.belvovia.taxi.entity.Driver;
import com.belvovia.taxi.util.Constant;
import com.belvovia.taxicall.SubmitSuccessActivity;

import org.apache.http.client.HttpClient;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.BasicResponseHandler;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONObject;

public class DriverLocationTask implements Runnable, Constant {
	Context mContext;
	
	BelvoviaApp myApp;
	
	Activity activity;
	
	// 司机id
	private String driverId;
	// 当前位置
	private LatLng driverLng;

	public DriverLocationTask(Context mContext,String driverId,LatLng driverLng) {
		this.mContext = mContext;
		this.myApp = (BelvoviaApp)((Activity)mContext).getApplication();
		this.activity = (Activity) mContext;
		this.driverId = driverId;
		this.driverLng = driverLng;
		Log.d("TAXI_PASSENGER","Thread DriverLocationTask started...");
	}
	
	public void run(){
		if (!Thread.currentThread().isInterrupted()) {
			Message msg = new Message();
			// This default is never posted: the only send uses RESULT.OK.
			msg.what = SUBMIT.ERROR;
			HttpClient httpclient = new DefaultHttpClient();
			String url = mContext.getResources().getString(R.string.api_http_url);
			String longti =driverLng.longitude+"";
			String lati = driverLng.latitude+"";
			
			// The coordinates are rendered from LatLng doubles; for example, 116.4 and 39.9 give
			// "&longtitude=116.4&latitude=39.9".
			url += "/taxi_passenger/query_driver_location.faces"+
			"?driverId="+driverId+
			"&longtitude="+longti+
			"&latitude="+lati;
			System.out.println("url:"+url);
			try 
			{
				HttpGet request = null;
				request = new HttpGet(url);
				
				ResponseHandler<String> responseHandler = new BasicResponseHandler();
				
				// BasicResponseHandler throws on a non-2xx status, which ends in the catch below.
				String responseText = httpclient.execute(request,responseHandler);
				
				Log.d("TAXI_PASSENGER","response text:"+responseText);
				
				responseText = responseText.trim();
				// Any occurrence of "error" in the text counts as failure, even inside an
				// otherwise valid JSON value.
				if(responseText!=null&&responseText.indexOf("error")>-1)
				{
					//异常
					msg.what = RESULT.ERROR;
				}
				else
				{
					//正常返回数据,做json解析
					JSONObject obj = new JSONObject(responseText);
					if(obj!=null)
					{
						// getJSONObject throws when "driver" is absent; the catch below absorbs it
						// and nothing is sent.
						JSONObject driverObj = obj.getJSONObject("driver");
						Driver d = new Driver(driverObj);
						msg.what = RESULT.OK;
						msg.obj = d;
						((SubmitSuccessActivity) activity).getHandler().sendMessage(msg);
					}
				}
			} 
			catch (Exception e) 
			{
				e.printStackTrace();
			}
		}
	}
}
