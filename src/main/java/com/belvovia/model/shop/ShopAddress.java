/*
 * Converts a shipping address to and from JSON, where the phone field travels under the "mobile"
 * key and adress under "address".
 */
package com.belvovia.model.shop;

import org.json.JSONException;
import org.json.JSONObject;

public class ShopAddress {
	public String name;
	public String phone;
	public String adress;
	public String id;
	public boolean isDefault;
	public static ShopAddress fromJson(JSONObject jsonObject) throws JSONException {
		if (jsonObject == null) return null;
		ShopAddress localItem = new ShopAddress();
		localItem.id = jsonObject.optString("id");
		localItem.name = jsonObject.optString("name");
		localItem.phone = jsonObject.optString("mobile");
		localItem.adress = jsonObject.optString("address");
		// optBoolean gives false when isDefault is absent, so an address counts as non-default
		// unless the key holds true.
		localItem.isDefault = jsonObject.optBoolean("isDefault");
		
		return localItem;
	}
	
	public JSONObject toJson() throws JSONException {
		JSONObject localItemObject = new JSONObject();
		localItemObject.put("id", id);
		localItemObject.put("mobile", phone);
		localItemObject.put("address", adress);
		localItemObject.put("isDefault", isDefault);
		localItemObject.put("name", name);
		return localItemObject;
	}
}
