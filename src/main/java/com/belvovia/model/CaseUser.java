/*
 * A sales-staff record mapped to and from org.json objects by hand. fromJson and toJson use the
 * same five keys, so an object read by fromJson writes back the same values.
 */
package com.belvovia.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 案场人员（报备时选择的置业顾问）
 */
public class CaseUser {

	private String id;
	private String username;
	private String mobile;
	/**
	 * 案场人员 id（报备时作为 case_user 提交）
	 */
	private String product;
	/**
	 * "1" 为默认人员
	 */
	private String isDefault;

	/**
	 * Returns null for null input. Because optString is used, missing keys become empty strings,
	 * so isDefault can be compared with "1" without a null check.
	 */
	public static CaseUser fromJson(JSONObject json) throws JSONException {
		if (json == null) {
			return null;
		}
		CaseUser item = new CaseUser();
		item.id = json.optString("id");
		item.username = json.optString("username");
		item.mobile = json.optString("mobile");
		item.product = json.optString("product");
		item.isDefault = json.optString("isDefault");
		return item;
	}

	/**
	 * For an object not built by fromJson, a null field leaves its key out, because JSONObject.put
	 * removes a key when given null.
	 */
	public JSONObject toJson() throws JSONException {
		JSONObject json = new JSONObject();
		json.put("id", id);
		json.put("username", username);
		json.put("mobile", mobile);
		json.put("product", product);
		json.put("isDefault", isDefault);
		return json;
	}

	public String getId() {
		return id;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getMobile() {
		return mobile;
	}

	public String getProduct() {
		return product;
	}

	public String getIsDefault() {
		return isDefault;
	}
}
