/*
 * Asks the server to push an existing order to one driver and reports the result to the home
 * screen. Each run builds a fresh HTTP client and posts the passenger's phone number and password,
 * the order id and the driver's phone number as a UTF-8 form. The trimmed reply is mapped to a
 * message code. The finally block posts that message to TaxiHomeActivity's handler, so a message
 * is sent even when the request throws.
 */
package com.belvovia.taxicall.task;

import android.app.Activity;
import android.content.Context;
import android.os.Message;
import android.util.Log;

import com.soldatec.newhouse.R;
import com.belvovia.BelvoviaApp;
import com.belvovia.taxi.entity.Passenger;
import com.belvovia.taxi.util.Constant;
import com.belvovia.taxicall.TaxiHomeActivity;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.BasicResponseHandler;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

/**
 * 推送订单
 */
public class PushOrderTask implements Runnable,Constant{
	/** The main activity */
	Context mContext;
	BelvoviaApp myApp;
	Activity activity;
	String orderId;
	String driverPhoneNum;
	/**
	 * Both casts require the context to be an Activity whose application is BelvoviaApp; otherwise
	 * construction throws ClassCastException.
	 */
	public PushOrderTask(Context context, String driverPhoneNum,String orderId){
		mContext = context;
		myApp = (BelvoviaApp) (((Activity) mContext).getApplication());
		activity = (Activity) context;
		this.orderId = orderId;
		this.driverPhoneNum = driverPhoneNum;
		Log.d("TAXI_PASSENGER", "Thread PushOrderTask started...");
	}
	@Override
	public void run() {
		if (!Thread.currentThread().isInterrupted()){
			Message msg = new Message();
			// SUBMIT.ERROR is kept when the request throws or the reply is neither "error"
			// (RESULT.ERROR) nor "ok" (PUSH_ORDER_SUCCESS).
			msg.what = SUBMIT.ERROR;
			HttpClient httpclient = new DefaultHttpClient();
			String api_http_url = mContext.getResources().getString(R.string.api_http_url);
			// The credentials come from the passenger held in the shared application object at run
			// time, not at construction.
			Passenger passenger = myApp.getCurPassenger();
			String url = api_http_url+"/taxi_passenger/pushOrderToDriver.faces";
			// 只输出不含账号密码的地址部分
			System.out.println("url:"+url);
			try {
				List<NameValuePair> params = new ArrayList<NameValuePair>();
				params.add(new BasicNameValuePair("phoneNum", passenger.getPhoneNum()));
				params.add(new BasicNameValuePair("password", passenger.getPassword()));
				params.add(new BasicNameValuePair("orderId", orderId));
				params.add(new BasicNameValuePair("driverPhoneNum", driverPhoneNum));
				HttpPost request = new HttpPost(url);
				request.setEntity(new UrlEncodedFormEntity(params, "utf-8"));
				ResponseHandler<String> responseHandler = new BasicResponseHandler();
				// BasicResponseHandler throws for status codes of 300 and above, so such responses
				// go to the catch block and report SUBMIT.ERROR.
				String text_response = httpclient.execute(request, responseHandler);
				Log.d("TAXI_PASSENGER", "response text:"+text_response);
				// Trimming makes "ok" match even when the server adds surrounding whitespace or a
				// newline.
				text_response = text_response.trim();
				if(text_response.equals("error")){
					msg.what = RESULT.ERROR;
				}else if(text_response.equals("ok")){
					msg.what = PUSH_ORDER_SUCCESS;
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				// Running in finally means exceptions from the request, including non-2xx
				// statuses, still produce a message, so the activity is not left waiting.
				TaxiHomeActivity taxiHomeActivity = (TaxiHomeActivity) activity;
				taxiHomeActivity.getHandler().sendMessage(msg);
			}
		}
	}
	
}
