/*
 * Holds one brand entry (name, admin name and phone, business status, brand id and coordinates)
 * and converts it to and from org.json objects using keys that match the field names.
 */
package com.telsavan.manager.model;

import com.external.activeandroid.Model;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class ManagerServeOrganize extends Model implements Serializable{

	private static final long serialVersionUID = 1L;

	public String brandName;
	public String adminName;
	public String adminTel;
	public String businessStatus; // 品牌状态：正常未发货入驻,停用关闭
	public String brandId;
	/**
	 * Latitude and longitude are stored as strings, so callers must parse them before using them
	 * as numbers. A missing key gives "".
	 */
	public String latitude;
	public String longitude;

	public static ManagerServeOrganize fromJson(JSONObject value) throws JSONException {

		// A null JSON object gives null. Every other missing key becomes "" rather than null.
		if (value == null) {
			return null;
		}

		ManagerServeOrganize model = new ManagerServeOrganize();

		model.brandName = value.optString("brandName");
		model.adminName = value.optString("adminName");
		model.adminTel = value.optString("adminTel");
		model.businessStatus = value.optString("businessStatus");
		model.brandId = value.optString("brandId");
		model.latitude = value.optString("latitude");
		model.longitude = value.optString("longitude");
		return model;
	}

	/**
	 * Writes the same seven keys that fromJson reads.
	 */
	public JSONObject toJson() throws JSONException {
		JSONObject obj = new JSONObject();
		obj.put("brandName", brandName);
		obj.put("adminName", adminName);
		obj.put("adminTel", adminTel);
		obj.put("businessStatus", businessStatus);
		obj.put("brandId", brandId);
		obj.put("latitude", latitude);
		obj.put("longitude", longitude);
		return obj;
	}

}
