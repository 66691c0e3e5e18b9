/*
 * Cancels an order on the server from a worker thread and reports the outcome to the calling
 * screen's handler. It posts the current passenger's phone number and password with the order id
 * and reason, then maps the trimmed response text to a message code. On "ok" it also clears the
 * app's current order. The context passed in must be the Activity owning that handler: a
 * TaxiHomeActivity when fromActivity is 1, a SubmitSuccessActivity otherwise.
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
import com.belvovia.taxi.util.StreamUtil;
import com.belvovia.taxicall.SubmitSuccessActivity;
import com.belvovia.taxicall.TaxiHomeActivity;

import java.util.HashMap;
import java.util.Map;

import org.apache.http.impl.client.DefaultHttpClient;

public class CancelOrderTask implements Runnable, Constant {
	
	Context mContext;
	
	BelvoviaApp myApp;
	
	Activity activity;
	
	String reason;
	
	int fromActivity;//1=主界面，2呼叫界面
	
	String orderId;
	
	public CancelOrderTask(Context mContext,String reason,String orderId, int fromActivity) {
		this.mContext = mContext;
		// The casts make the constructor throw ClassCastException at once if given a context that
		// is not an Activity.
		this.myApp = (BelvoviaApp)((Activity)mContext).getApplication();
		this.activity = (Activity) mContext;
		this.reason = reason;
		this.fromActivity = fromActivity;
		this.orderId=orderId;
		Log.d("TAXI_PASSENGER","Thread CancelOrderTask started...");
	}
	
	public void run(){
		if (!Thread.currentThread().isInterrupted()) {
			new DefaultHttpClient();
			String url = mContext.getResources().getString(R.string.api_http_url)+"/taxi_passenger/cancel_order.faces";
			
			Message msg = new Message();
			// Starts as CANCEL_ORDER_ERROR, so a null or unrecognised response still reports
			// failure.
			msg.what = CANCEL_ORDER_ERROR;
			
			String responseString = null;
			Passenger curPassenger = myApp.getCurPassenger();
			Map<String, String> valueMap = new HashMap<String, String>();
			valueMap.put("phoneNum", curPassenger.getPhoneNum());
			valueMap.put("password", curPassenger.getPassword());
			valueMap.put("orderId", orderId);
			valueMap.put("reason", reason);
			Log.d("TAXI_PASSENGER","url:"+url);
			responseString = StreamUtil.sendHttpClientPOSTRequestString4ReturnId(url, valueMap, "utf-8");
			Log.d("TAXI_PASSENGER","response text:"+responseString);
			if(responseString!=null)
			{
				
				responseString = responseString.trim();
				if(responseString.equals("forbidden"))
				{
					msg.what = CANCEL_ORDER_ERROR;
				}
				else if(responseString.equals("login_error"))
				{
					//用户登录异常
					msg.what = LOGIN_ERROR;
				}
				else if(responseString.equals("error"))
				{
					//异常错误
					msg.what = CANCEL_ORDER_ERROR;
				}
				else if(responseString.equals("ok")){
					//取消点呼成功
					msg.what = CANCEL_ORDER_SUCCESS;
					myApp.setCurTaxiOrder(null);//清除当前订单
				}
			}
			// Reached for a null, unknown or recognised response alike, so the chosen screen is
			// sent a message for each completed request.
			if(fromActivity==1){
				//操作界面在taxiHomeActivity
				((TaxiHomeActivity) activity).getHandler().sendMessage(msg);
			}else{
				//操作界面在SubmitSuccessActivity
				((SubmitSuccessActivity) activity).getHandler().sendMessage(msg);
			}
			
		}
	}
}
