/*
 * Holds a trip request read from JSON; fromJson copies eight keys into string fields and returns
 * null when given null.
 */
package com.belvovia.model;

import org.json.JSONObject;

public class TripPersional {
	public String id;
	public String createDate;
	public String place; //集合地点
	public String expectedTime; //出发时间
	public String joinNumber; //计划人数
	public String idea; //备注
	public String name;
	public String phone;
	
	public TripPersional() {
		super();
	}

	public static TripPersional fromJson(JSONObject jo) {
		if (jo == null) {
			return null;
		}
		TripPersional item = new TripPersional();
		item.id = jo.optString("id");
		item.createDate = jo.optString("createDate");
		item.place = jo.optString("place");
		item.expectedTime = jo.optString("expectedTime");
		// joinNumber stays a string, so a caller that needs a count has to parse it; a missing key
		// gives an empty string.
		item.joinNumber = jo.optString("joinNumber");
		item.idea = jo.optString("idea");
		item.name = jo.optString("name");
		item.phone = jo.optString("phone");
		return item;
	}
}
