/*
 * Keeps the login uid and sid as two static strings that hold one value for the whole process,
 * with one lazily created instance for callers that want an object. fromJson overwrites both
 * statics and returns that instance, and toJson packs the current statics back into a JSON object.
 */
package com.belvovia.model;

import com.external.activeandroid.Model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录会话：uid/sid，随每个请求以 "session" 发给服务器。
 * uid 和 sid 是整个应用共用的一份（静态），登录应答经 fromJson 写入。
 */
public class Session extends Model {

	private static Session instance;

	public static String uid = "";

	public static String sid = "";

	public static Session getInstance() {
		if (instance == null) {
			instance = new Session();
		}
		return instance;
	}

	public static Session fromJson(JSONObject jsonObject) throws JSONException {
		if (jsonObject == null) {
			// A null reply leaves uid and sid unchanged and returns null, not the shared instance.
			return null;
		}
		// optString gives an empty string for a missing key, so an incomplete reply clears the old
		// value.
		uid = jsonObject.optString("uid");
		sid = jsonObject.optString("sid");
		return getInstance();
	}

	public JSONObject toJson() throws JSONException {
		JSONObject localItemObject = new JSONObject();
		localItemObject.put("uid", uid);
		localItemObject.put("sid", sid);
		return localItemObject;
	}
}
