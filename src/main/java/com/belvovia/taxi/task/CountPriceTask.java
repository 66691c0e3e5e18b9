/*
 * Asks the server for a fare from a distance, a car type id and a duration, off the UI thread.
 * run() posts the three values through StreamUtil. Any trimmed reply other than "error" is taken
 * as the price text. That text is stored on OrderComfirmActivity and COUNT_PRICE is sent to its
 * handler.
 */
package com.belvovia.taxi.task;

import android.app.Activity;
import android.content.Context;
import android.os.Message;
import android.util.Log;

import com.soldatec.newhouse.R;
import com.belvovia.BelvoviaApp;
import com.belvovia.taxi.OrderComfirmActivity;
import com.belvovia.taxi.util.Constant;
import com.belvovia.taxi.util.StreamUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 计算费用任务
 */
public class CountPriceTask implements Runnable, Constant {
	Context mContext;
	BelvoviaApp myApp;
	Activity activity;
	String distance;
	String carTypeId;
	/**
	 * Sent as the "duration" parameter in decimal text, so 90 becomes "90".
	 */
	int useSecond;

	public CountPriceTask(Context context, String distance, String carTypeId,int useSecond) {
		mContext = context;
		// run() casts activity to OrderComfirmActivity, so the context passed in must be that
		// activity.
		myApp = (BelvoviaApp) ((Activity) mContext).getApplication();
		activity = (Activity) context;
		this.distance = distance;
		this.carTypeId = carTypeId;
		this.useSecond = useSecond;
		Log.d("TAXI_PASSENGER", "Thread CountPriceTask started...");
	}

	@Override
	public void run() {
		if (!Thread.currentThread().isInterrupted()) {
			String url = mContext.getResources().getString(
					R.string.api_http_url)
					+ "/taxi_passenger/count_price.faces";
			Message msg = new Message();
			// Stays SUBMIT.ERROR when the reply is null, so the handler always gets a message.
			msg.what=SUBMIT.ERROR;
			Map<String, String> params = new HashMap<String, String>();
			params.put("distance", distance);
			params.put("carTypeId", carTypeId);
			params.put("duration", "" + useSecond);			
			Log.d("TAXI_PASSENGER", "url:" + url);
			String response = StreamUtil.sendHttpClientPOSTRequestString4ReturnId(url, params,"utf-8");
			Log.d("TAXI_PASSENGER", "response text:" + response);
			
			if(response!=null){
				response=response.trim();
				if(response.equals("error")){
					msg.what=SUBMIT.ERROR;
				}else{					
					((OrderComfirmActivity) activity).setCountPrice(response);
					msg.what=COUNT_PRICE;
				}				
			}
				
			((OrderComfirmActivity) activity).getHandler().sendMessage(msg);
		}
	}

}
