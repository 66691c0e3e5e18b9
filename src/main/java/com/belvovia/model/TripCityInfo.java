/*
 * Holds one city entry read from JSON; fromJson copies five keys into string fields and returns
 * null when given null.
 */
package com.belvovia.model;

import org.json.JSONException;
import org.json.JSONObject;

public class TripCityInfo {
	public String id;
	public String description;
	public String imageScale3;
	public String name;
	public String createDate;
	
	public TripCityInfo() {
		super();
	}

	public static TripCityInfo fromJson(JSONObject jo) throws JSONException {
		if (jo == null) {
			return null;
		}
		TripCityInfo item = new TripCityInfo();
		// optString gives an empty string for a missing key, so no field is left null.
		item.id = jo.optString("id");
		item.description = jo.optString("description");
		item.imageScale3 = jo.optString("imageScale3");
		item.name = jo.optString("name");
		item.createDate = jo.optString("createDate");
		return item;
	}
}
