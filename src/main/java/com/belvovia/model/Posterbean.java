/*
 * A poster template with id, thumbnail and page address. fromJson reads three keys and returns
 * null for null input or "" for each missing key.
 */
package com.belvovia.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 海报模板：缩略图和模板页地址
 */
public class Posterbean {

	public String id;
	public String image;
	public String url;

	public static Posterbean fromJson(JSONObject json) throws JSONException {
		if (json == null) {
			return null;
		}
		Posterbean item = new Posterbean();
		item.id = json.optString("id");
		item.image = json.optString("image");
		item.url = json.optString("url");
		return item;
	}
}
