package com.ZalteZa.model;

import com.external.androidquery.callback.AjaxStatus;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Receives each server reply of a BaseModel: url is the request path (e.g. "/rs/user/login"), so one
 * listener can tell the replies of different requests apart.
 */
public interface BusinessResponse {
	/**
	 * Implementations read fields of jo directly and may let a JSONException out of this method.
	 */
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException;
}
