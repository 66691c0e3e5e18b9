/*
 * Asks the server for the newest app version and hands it to the About screen. run sends a GET to
 * newest_version_no.faces and parses the body as a JSON object into a Version. It stores the
 * Version on the activity with setVersion and then sends a message to the activity's handler.
 * VERSION_OK marks success and every other outcome sends 10000.
 */
package com.belvovia.taxi.task;

import android.app.Activity;
import android.content.Context;
import android.os.Message;
import android.util.Log;

import com.soldatec.newhouse.R;
import com.belvovia.BelvoviaApp;
import com.belvovia.taxi.About;
import com.belvovia.taxi.entity.Version;
import com.belvovia.taxi.util.Constant;

import java.io.IOException;

import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.BasicResponseHandler;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONException;
import org.json.JSONObject;

public class GetVersionNowTask implements Runnable, Constant {
	Context mContext;
	BelvoviaApp myApp;
	About activity;

	public GetVersionNowTask(Context context) {

		this.mContext = context;
		myApp = (BelvoviaApp) ((Activity) this.mContext).getApplication();
		// The context must be the About activity, because any other Activity makes this cast throw
		// ClassCastException.
		activity = (About) context;

		Log.d("TAXI_PASSENGER", "Thread GetVersionNowTask started...");

	}

	@Override
	public void run() {
		if (!Thread.currentThread().isInterrupted()) {

			myApp.getCurPassenger();
			HttpClient httpclient = new DefaultHttpClient();
			String url = mContext.getResources().getString(
					R.string.api_http_url);
			url += "/taxi_passenger/" + "newest_version_no.faces";
			System.out.println("url:" + url);

			Message msg = new Message();
			try {
				HttpGet request = new HttpGet(url);
				String ret2 = httpclient.execute(request,
						new BasicResponseHandler());
				Log.d("TAXI_PASSENGER", "response text:" + ret2);
				ret2 = ret2.trim();

				// 10000 is the fallback code for a body containing "error", for JSON that fails to
				// parse, and for protocol or IO failures, since each catch falls through to the
				// send below.
				msg.what = 10000;
				if (ret2.indexOf("error") > -1) {
					msg.what = 10000;
				} else {

					try {
						JSONObject jsonObj = new JSONObject(ret2);
						if (jsonObj != null) {
							// setVersion runs on this worker thread before the message is queued,
							// so the handler finds the Version already set when it sees
							// VERSION_OK.
							Version version = new Version(jsonObj);
							activity.setVersion(version);
							msg.what = VERSION_OK;
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}

				}
			} catch (ClientProtocolException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			// Sent after the catches, so checked exceptions from the request or parsing still
			// produce a message.
			activity.getHandler().sendMessage(msg);
		}
	}
}
