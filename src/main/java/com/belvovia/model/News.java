/*
 * A property news item with public fields. It is mapped by hand to and from org.json objects under
 * the keys "id", "title" and "time_limit".
 */
package com.belvovia.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 楼盘动态（资讯）
 */
public class News {

	public String id;
	public String title;
	/**
	 * 发布时间，形如 "yyyy-MM-dd HH:mm:ss"
	 */
	public String time_limit;

	/**
	 * Returns null for null input. Missing keys become empty strings through optString.
	 */
	public static News fromJson(JSONObject json) throws JSONException {
		if (json == null) {
			return null;
		}
		News item = new News();
		item.id = json.optString("id");
		item.title = json.optString("title");
		item.time_limit = json.optString("time_limit");
		return item;
	}

	public JSONObject toJson() throws JSONException {
		JSONObject json = new JSONObject();
		json.put("id", id);
		json.put("title", title);
		json.put("time_limit", time_limit);
		return json;
	}
}
