/*
 * Holds one branch administrator entry with display text, id and count, built by fromJson. count
 * stays the string that optString returns, and a null object gives null.
 */
package com.belvovia.model;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 分公司管理员
 * 
 */
public class GetAdminsBean implements Serializable {

	public String text; // 名称
	public String id;
	public String count; // 数量

	public GetAdminsBean() {
	}

	public static GetAdminsBean fromJson(JSONObject json) throws JSONException {
		if (json == null) {
			return null;
		}
		GetAdminsBean item = new GetAdminsBean();
		item.text = json.optString("text");
		item.id = json.optString("id");
		item.count = json.optString("count");
		return item;
	}

}
