/*
 * Parses a name/value status pair from JSON; missing keys become empty strings, and a null object
 * yields null.
 */
package com.belvovia.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 客户推荐状态
 */
public class CustomTjStatusBean {

	public String name;

	public String value;

	public static CustomTjStatusBean fromJson(JSONObject json)
			throws JSONException {
		if (json == null) {
			return null;
		}
		CustomTjStatusBean tjBean = new CustomTjStatusBean();
		tjBean.name = json.optString("name");

		tjBean.value = json.optString("value");

		return tjBean;
	}
}
