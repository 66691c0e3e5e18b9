/*
 * Parses and rebuilds the status block of a server reply. fromJson never returns null: a null
 * object yields a Status with succeed and error_code both 0, which reads as not succeeded.
 */
package com.belvovia.model;

import com.external.activeandroid.Model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 服务器应答中的 "status"：succeed 为 1 表示成功，error_code 100 表示会话失效
 */
public class Status extends Model {

	public int succeed;

	public int error_code;

	public String error_desc;

	public static Status fromJson(JSONObject jsonObject) throws JSONException {
		Status localItem = new Status();
		if (jsonObject == null) {
			return localItem;
		}
		// optInt and optString fall back to 0 and an empty string for absent or unconvertible
		// values, so a partial block does not throw.
		localItem.succeed = jsonObject.optInt("succeed");
		localItem.error_code = jsonObject.optInt("error_code");
		localItem.error_desc = jsonObject.optString("error_desc");
		return localItem;
	}

	public JSONObject toJson() throws JSONException {
		JSONObject localItemObject = new JSONObject();
		localItemObject.put("succeed", succeed);
		localItemObject.put("error_code", error_code);
		localItemObject.put("error_desc", error_desc);
		return localItemObject;
	}
}
