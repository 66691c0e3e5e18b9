/*
 * Reads the same five keys as Resident in the same way, but this variant extends Model and
 * implements Serializable. It has no toJson.
 */
package com.belvovia.model;

import com.external.activeandroid.Model;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 驻守经纪人
 * 
 */
public class ResidentCommissioners extends Model implements Serializable {

	public String id;

	/** 驻守经纪人 */
	public String residentCommissionerName;

	/** 联系方式 */
	public String residentCommissionerMobile;

	/** 头像 */
	public String residentCommissionerImageUrl;
	
	public String labels;// 标签

	/**
	 * Returns null for a null object. Otherwise every field takes optString's result, "" for a
	 * missing key. No field has an initializer, unlike Resident's image URL.
	 */
	public static ResidentCommissioners fromJson(JSONObject json)
			throws JSONException {
		if (json == null) {
			return null;
		}
		final ResidentCommissioners item = new ResidentCommissioners();

		item.id = json.optString("id");
		item.residentCommissionerName = json
				.optString("residentCommissionerName");
		item.residentCommissionerMobile = json
				.optString("residentCommissionerMobile");
		item.residentCommissionerImageUrl = json
				.optString("residentCommissionerImageUrl");
		item.labels = json.optString("labels");
		return item;
	}

}
