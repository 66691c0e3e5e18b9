/*
 * Serializable name-and-phone pair that converts to and from a JSONObject under the keys "name"
 * and "phone", so fromJson followed by toJson round-trips both fields.
 */
package com.belvovia.model.Uimodle;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class ViewMan implements Serializable{
	
	public  String name;
	public  String phone;

	/**
	 * Returns null for a null object; missing keys become empty strings because optString is used.
	 */
	public static ViewMan fromJson(JSONObject jsonObject) throws JSONException {
		if (jsonObject == null) return null;
		ViewMan localItem = new ViewMan();
		localItem.name = jsonObject.optString("name");
		localItem.phone = jsonObject.optString("phone");
		return localItem;
	}
	
	public JSONObject toJson() throws JSONException {
		JSONObject localItemObject = new JSONObject();
		localItemObject.put("phone", phone);
		localItemObject.put("name", name);
		return localItemObject;
	}

}
