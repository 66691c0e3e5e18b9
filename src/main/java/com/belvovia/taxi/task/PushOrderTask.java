/*
 * Asks the server to push an order to a given driver for the current passenger, then reports the
 * result to the OrderWaitingActivity handler as a Message code. It is meant to run as a Runnable,
 * and the constructor captures the activity and app state that run() later uses.
 */
package com.belvovia.taxi.task;

import android.app.Activity;
import android.content.Context;
import android.os.Message;
import android.util.Log;

import com.soldatec.newhouse.R;
import com.belvovia.BelvoviaApp;
import com.belvovia.taxi.OrderWaitingActivity;
import com.belvovia.taxi.entity.Passenger;
import com.belvovia.taxi.util.Constant;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Arrays;

import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.BasicResponseHandler;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

//派单任务
public class PushOrderTask implements Runnable, Constant {
	Context mContext;
	BelvoviaApp myApp;
	Activity activity;
	String orderId;//订单号
	String driverPhoneNum;//司机phone

	public PushOrderTask(Context context, String driverPhoneNum, String orderId) {
		this.mContext = context;
		// The context must be an Activity whose application is a BelvoviaApp, or these casts
		// throw.
		myApp = (BelvoviaApp) ((Activity) this.mContext).getApplication();
		activity = (Activity) context;
		this.orderId = orderId;
		this.driverPhoneNum = driverPhoneNum;

		Log.d("TAXI_PASSENGER", "Thread PushOrderTask started...");

	}

	/**
	 * String.valueOf turns a null argument into the text "null" before encoding, and on encoding
	 * failure the raw text is returned unencoded.
	 */
	public static String enc(String s) {
		try {
			return URLEncoder.encode(String.valueOf(s), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return String.valueOf(s);
		}
	}

	@Override
	public void run() {
		// If the thread is already interrupted, no request is made and no message is sent.
		if (!Thread.currentThread().isInterrupted()) {

			Message msg = new Message();
			// This code is kept for exceptions and for any reply other than "error" or "ok".
			msg.what = SUBMIT.ERROR;
			HttpClient httpclient = new DefaultHttpClient();
			String url = mContext.getResources().getString(
					R.string.api_http_url);

			Passenger curPassenger = myApp.getCurPassenger();

			url += "/taxi_passenger/" + "pushOrderToDriver.faces?" + "phoneNum="
					+ enc(curPassenger.getPhoneNum()) + "&orderId=" + enc(orderId)
					+ "&driverPhoneNum=" + enc(driverPhoneNum);
			// 密码放在表单正文中，不进地址
			System.out.println("url:" + url);

			try {
				HttpPost request = null;

				try {
					request = new HttpPost(url);
				} catch (Exception e1) {
					e1.printStackTrace();
					// The finally block still runs after this return, so the handler receives the
					// default error code.
					return;
				}
				request.setEntity(new UrlEncodedFormEntity(Arrays.asList(new BasicNameValuePair("password", curPassenger.getPassword())), "utf-8"));
				// BasicResponseHandler throws for non-success statuses, which leaves msg.what at
				// its default.
				String ret2 = httpclient.execute(request,
						new BasicResponseHandler());
				Log.d("TAXI_PASSENGER", "response text:" + ret2);
				// Trimming lets replies such as "ok\n" still match.
				ret2 = ret2.trim();
				if (ret2.equals("error")) {
					msg.what = RESULT.ERROR;
				} else if (ret2.equals("ok")) {
					msg.what = PUSH_ORDER_SUCCESS;
				}

			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				((OrderWaitingActivity) activity).getHandler()
						.sendMessage(msg);
			}
		}
	}
}
