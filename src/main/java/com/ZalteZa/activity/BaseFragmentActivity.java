package com.ZalteZa.activity;

import android.support.v4.app.FragmentActivity;

import com.ZalteZa.model.BusinessResponse;
import com.external.androidquery.callback.AjaxStatus;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Base of the screens that hold fragment pages (tabs of a ViewPager) and take server replies.
 */
public class BaseFragmentActivity extends FragmentActivity implements BusinessResponse {

	/**
	 * Empty by default. Screens that send requests override it to read the replies.
	 */
	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
	}
}
