/*
 * Requests a fare estimate from the server on a worker thread and posts it to TaxiHomeActivity's
 * handler. It sends the stored token with the distance, car type id and duration, then parses the
 * JSON reply. When "msg" is "success", the "data" value goes into the message bundle under "price"
 * with COUNT_PRICE; any other outcome posts COUNT_ERROR. The context must be a TaxiHomeActivity.
 */
package com.belvovia.taxicall.task;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;

import com.soldatec.newhouse.R;
import com.belvovia.BelvoviaApp;
import com.belvovia.taxi.util.Constant;
import com.belvovia.taxi.util.StreamUtil;
import com.belvovia.taxicall.TaxiHomeActivity;
import com.belvovia.taxicall.utils.Utils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CountPriceTask implements Runnable, Constant {

	Context mContext;

	BelvoviaApp myApp;

	Activity activity;

	String distance;

	String carTypeId;

	int useSecond;

	public CountPriceTask(Context mContext, String distance,String carTypeId,int useSecond) {
		this.mContext = mContext;
		this.myApp = (BelvoviaApp) ((Activity) mContext).getApplication();
		this.activity = (Activity) mContext;
		this.distance = distance;
		this.carTypeId = carTypeId;
		this.useSecond = useSecond;
		Log.d("TAXI_PASSENGER", "Thread CountPriceTask started...");
	}

	public void run() {
		if (!Thread.currentThread().isInterrupted()) {
			String url = mContext.getResources().getString(R.string.api_http_url) + "/mobile/passenger/order/countPrice.jhtml";

			Message msg = new Message();
			// Default result, so a null response still reaches the handler as an error.
			msg.what = COUNT_ERROR;

			String responseString = null;
			Map<String, String> valueMap = new HashMap<String, String>();
			valueMap.put("authorization", Utils.getTaxiToken(mContext));
			valueMap.put("distance", distance);
			valueMap.put("carTypeId", carTypeId);
			// The duration in seconds is sent as a decimal string; for example, 600 becomes "600".
			valueMap.put("time", useSecond+"");
			Log.d("TAXI_PASSENGER", "url:" + url);
			responseString = StreamUtil.sendHttpClientPOSTRequestString4ReturnId(url, valueMap, "utf-8");
			Log.d("TAXI_PASSENGER", "response text:" + responseString);
			if (responseString != null) {
				responseString = responseString.trim();
				JSONObject resultjObj = null;
				// A parse failure leaves resultjObj null, which falls through to COUNT_ERROR
				// instead of throwing.
				try {
					resultjObj = new JSONObject(responseString);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				if (null != resultjObj && "success".equals(resultjObj.optString("msg"))) {
					// 计价成功
					msg.what = COUNT_PRICE;
					Bundle bundle  = new Bundle();
					// optString yields an empty string if "data" is missing, so the receiver may
					// get "" as the price.
					bundle.putString("price", resultjObj.optString("data"));
					msg.setData(bundle);
				} else {
					// 异常错误
					msg.what = COUNT_ERROR;
				}
			}
			((TaxiHomeActivity) activity).getHandler().sendMessage(msg);

		}
	}
}
