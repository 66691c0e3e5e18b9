/*
 * Keeps the manager login in one lazily created instance. fromJson writes uid and sid into that
 * shared instance instead of a new object. toJson builds the object that the DAOs put under
 * "session" in each request.
 */
package com.telsavan.manager.model;

import com.external.activeandroid.Model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 管理员登录会话：uid/sid，随每个请求以 "session" 发给管理端服务器
 */
public class ManagerSession extends Model {

	private static ManagerSession instance;

	/**
	 * Empty until fromJson fills it, so requests made earlier send an empty uid and sid.
	 */
	public String uid = "";

	public String sid = "";

	public static ManagerSession getInstance() {
		if (instance == null) {
			instance = new ManagerSession();
		}
		return instance;
	}

	public static ManagerSession fromJson(JSONObject jsonObject) throws JSONException {
		if (jsonObject == null) {
			return null;
		}
		// the login's session is the app's one manager session (as Session.fromJson does for the broker)
		ManagerSession localItem = getInstance();
		// optString turns a missing key into an empty string, which overwrites any earlier value.
		localItem.uid = jsonObject.optString("uid");
		localItem.sid = jsonObject.optString("sid");
		return localItem;
	}

	public JSONObject toJson() throws JSONException {
		JSONObject localItemObject = new JSONObject();
		localItemObject.put("uid", uid);
		localItemObject.put("sid", sid);
		return localItemObject;
	}
}
