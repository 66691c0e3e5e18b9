/*
 * Holds one help question with its reply status, text, answer and creation date, parsed by
 * fromJson. Absent keys give empty strings, and a null object gives null.
 */
package com.belvovia.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 帮助
 * 
 */
public class Help {
	public String statusStr; // 回复状态
	public String id; // 我的提问ID
	public String content; // 我的提问
	public String handleDescription; // 帮助内容
	public String createDate; // 提问时间

	public static Help fromJson(JSONObject json) throws JSONException {
		if (json == null) {
			return null;
		}
		Help item = new Help();
		item.statusStr = json.optString("statusStr");
		item.id = json.optString("id");
		item.content = json.optString("content");
		item.handleDescription = json.optString("handleDescription");
		item.createDate = json.optString("createDate");
		return item;

	}
}
