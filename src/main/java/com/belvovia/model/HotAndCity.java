/*
 * Pairs a display value with an area id, read from and written to JSON under "value" and "areaId".
 * fromJson returns null for a null object.
 */
package com.belvovia.model;

import org.json.JSONException;
import org.json.JSONObject;

public class HotAndCity {
	public String value;
	public String areaId;

	
	public static HotAndCity fromJson(JSONObject json) throws JSONException {
		if (json == null) {
			return null;
		}
		HotAndCity item = new HotAndCity();
		item.value = json.optString("value");
		item.areaId = json.optString("areaId");
		return item;

	}
	
	public JSONObject toJson() throws JSONException {
		JSONObject json = new JSONObject();
		json.put("value", value);
		json.put("areaId", areaId);
		return json;
	}
}
