/*
 * Sends a cancellation for the current passenger's order to the server from a worker thread and
 * reports the outcome to the calling screen as a Message. The constructor keeps the activity and
 * app. run() builds form parameters from the stored passenger's phone number and password, the
 * order id and the reason, and posts them through StreamUtil. It then maps the trimmed reply to a
 * message code and picks the receiving activity by fromActivity.
 */
package com.belvovia.taxi.task;

import android.app.Activity;
import android.content.Context;
import android.os.Message;
import android.util.Log;

import com.soldatec.newhouse.R;
import com.belvovia.BelvoviaApp;
import com.belvovia.taxi.NoGetOnReasonActivity;
import com.belvovia.taxi.OrderWaitingActivity;
import com.belvovia.taxi.entity.Passenger;
import com.belvovia.taxi.util.Constant;
import com.belvovia.taxi.util.StreamUtil;

import java.util.HashMap;
import java.util.Map;

import org.apache.http.impl.client.DefaultHttpClient;

/**
 * 取消订单任务
 */
public class CancelOrderTask implements Runnable, Constant {
	Context mContext;
	BelvoviaApp myApp;
	Activity activity;
	String reason;
	String orderId;
	/**
	 * Chooses the receiver in run(): 1 sends to NoGetOnReasonActivity, and any other value sends
	 * to OrderWaitingActivity.
	 */
	int fromActivity;

	public CancelOrderTask(Context context, String reason,String orderId,int fromActivity) {
		mContext = context;
		// The context must be an Activity, or this cast throws ClassCastException while the task
		// is being built.
		myApp = (BelvoviaApp) ((Activity) mContext).getApplication();
		activity = (Activity) context;
		this.reason = reason;
		this.fromActivity = fromActivity;
		this.orderId=orderId;
		Log.d("TAXI_PASSENGER", "Thread CancelOrderTask started...");
	}

	@Override
	public void run() {
		if (!Thread.currentThread().isInterrupted()) {
			new DefaultHttpClient();
			String url = mContext.getResources().getString(
					R.string.api_http_url)
					+ "/taxi_passenger/cancel_order.faces";
			Message msg = new Message();
			// SUBMIT.ERROR is the default, so a null reply or an unrecognised text still reaches
			// the handler as an error.
			msg.what=SUBMIT.ERROR;
			Map<String, String> params = new HashMap<String, String>();
			// getCurPassenger must return a passenger here, or the credential lookups below throw
			// before any request is sent.
			Passenger curPassenger = myApp.getCurPassenger();
			params.put("phoneNum", curPassenger.getPhoneNum());
			params.put("password", curPassenger.getPassword());
			params.put("orderId", orderId);
			params.put("reason", reason);
			Log.d("TAXI_PASSENGER", "url:" + url);
			String response = StreamUtil.sendHttpClientPOSTRequestString4ReturnId(url, params,"utf-8");

			Log.d("TAXI_PASSENGER", "response text:" + response);

			if(response!=null){
				response=response.trim();
				if(response.equals("forbidden")){
					msg.what=SUBMIT.ERROR;
				}else if(response.equals("login_error")){
					msg.what=LOGIN_ERROR;
				}else if(response.equals("error")){
					msg.what=SUBMIT.ERROR;
				}else if(response.equals("ok")){
					msg.what=CANCEL_ORDER_SUCCESS;
					// For example, a reply of " ok\n" trims to "ok", gives CANCEL_ORDER_SUCCESS
					// and clears the app's current order. No other reply touches it.
					myApp.setCurTaxiOrder(null);
				}				
			}
				
			// The activity passed to the constructor must match the type this branch casts to, or
			// a ClassCastException is thrown and no message is delivered.
			if(fromActivity == 1){
				((NoGetOnReasonActivity)activity).getHandler().sendMessage(msg);
				}else{
					((OrderWaitingActivity)activity).getHandler().sendMessage(msg);
				}
			
		}
	}	
}
