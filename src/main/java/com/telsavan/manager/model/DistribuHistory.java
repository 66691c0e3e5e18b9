/*
 * Plain record of a brand, person, phone, state, position, coordinates and creation date, all kept
 * as strings read from a server JSON object.
 */
package com.telsavan.manager.model;

import org.json.JSONException;
import org.json.JSONObject;

public class DistribuHistory {
	public String brandName;
	public String id;
	public String name;
	public String phone;
	public String state;
	public String longitude;
	public String latitude;
	public String positionName;
	public String createDate;

	/**
	 * Returns null for null input. optString gives an empty string for a missing key, so no field
	 * of a returned record is null, and numbers such as longitude are kept in their text form.
	 */
	public static DistribuHistory fromJson(JSONObject jsonObject) throws JSONException {
		if (jsonObject == null) {
			return null;
		}

		DistribuHistory localItem = new DistribuHistory();

		localItem.brandName = jsonObject.optString("brandName");
		localItem.id = jsonObject.optString("id");
		localItem.name = jsonObject.optString("name");
		localItem.phone = jsonObject.optString("phone");
		localItem.state = jsonObject.optString("state");
		localItem.longitude = jsonObject.optString("longitude");
		localItem.latitude = jsonObject.optString("latitude");
		localItem.positionName = jsonObject.optString("positionName");
		localItem.createDate = jsonObject.optString("createDate");

		return localItem;
	}
}
