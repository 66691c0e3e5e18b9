/*
 * A channel service contact parsed by hand from org.json. fromJson maps four keys onto read-only
 * fields, returns null for null input and gives an empty string for each missing key, so an absent
 * type reads as "".
 */
package com.belvovia.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 渠道服务人员（分销绑定的服务人员）
 */
public class ChannelServeResponse {

	private String name;
	private String phone;
	/**
	 * 服务类型说明（可为空）
	 */
	private String type;
	private String image;

	public static ChannelServeResponse fromJson(JSONObject json) throws JSONException {
		if (json == null) {
			return null;
		}
		ChannelServeResponse item = new ChannelServeResponse();
		item.name = json.optString("name");
		item.phone = json.optString("phone");
		item.type = json.optString("type");
		item.image = json.optString("image");
		return item;
	}

	public String getName() {
		return name;
	}

	public String getPhone() {
		return phone;
	}

	public String getType() {
		return type;
	}

	public String getImage() {
		return image;
	}
}
