/*
 * Maps a redemption record between a JSONObject and public fields, using matching key names in
 * both directions.
 */
package com.belvovia.model.shop;

import org.json.JSONException;
import org.json.JSONObject;

public class Duihuan {
	public String image;
	public String createDate;
	public String status ;
	public String title;
	public String type;
	public int integral;
	public String num;
	public String id;
	public String address;
	public String company;
	public String sn;
	/**
	 * Null input returns null; a missing string key becomes an empty string.
	 */
	public static Duihuan fromJson(JSONObject jsonObject) throws JSONException {
		if (jsonObject == null) return null;
		Duihuan localItem = new Duihuan();
		localItem.id = jsonObject.optString("id");
		localItem.image = jsonObject.optString("image");
		localItem.title = jsonObject.optString("title");
		localItem.num = jsonObject.optString("num");
		// integral is parsed with optInt, so a missing or non-numeric value becomes 0.
		localItem.integral = jsonObject.optInt("integral");
		localItem.createDate = jsonObject.optString("createDate");
		localItem.status = jsonObject.optString("status");
		localItem.address = jsonObject.optString("address");
		localItem.company = jsonObject.optString("company");
		localItem.sn = jsonObject.optString("sn");
		localItem.type = jsonObject.optString("type");
		
		return localItem;
	}
	
	/**
	 * JSONObject.put with a null value drops the key, so a string field left null produces no
	 * entry instead of a JSON null.
	 */
	public JSONObject toJson() throws JSONException {
		JSONObject localItemObject = new JSONObject();
		localItemObject.put("id", id);
		localItemObject.put("image", image);
		localItemObject.put("title", title);
		localItemObject.put("num", num);
		localItemObject.put("integral", integral);
		localItemObject.put("createDate", createDate);
		localItemObject.put("status", status);
		localItemObject.put("address", address);
		localItemObject.put("company", company);
		localItemObject.put("sn", sn);
		return localItemObject;
	}
}
