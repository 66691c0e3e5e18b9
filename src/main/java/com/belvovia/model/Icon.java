/*
 * Holds one menu icon's name, logo, type, link and function code, parsed from JSON by fromJson.
 */
package com.belvovia.model;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * 图标
 * 
 */
public class Icon implements Serializable {
	public int functionType;
	public String logo; // 菜单图标
	public String type;
	public String name; // 菜单显示名称
	public String image; // 与 logo 相同
	public String url;
	/**
	 * This default survives only for icons made with new. fromJson overwrites it with the "appId"
	 * value, which is "" when the key is absent.
	 */
	public String appId="YOUR_MINIPROGRAM_APP_ID"; //小程序的appId

	public static Icon fromJson(JSONObject json) {
		if (json == null) {
			return null;
		}

		Icon i = new Icon();
		i.appId = json.optString("appId");
		i.logo = json.optString("logo");
		// image is read from the same "logo" key as logo, so both start equal.
		i.image = json.optString("logo");
		i.type = json.optString("type");
		i.name = json.optString("name");
		i.functionType = json.optInt("functionType");
		i.url = json.optString("url");

		return i;
	}
}
