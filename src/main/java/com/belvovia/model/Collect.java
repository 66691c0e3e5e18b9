/*
 * Maps a property listing summary between JSON and eight public fields, reading each key leniently
 * and writing the same eight keys back.
 */
package com.belvovia.model;

import com.external.activeandroid.Model;

import org.json.JSONException;
import org.json.JSONObject;

public class Collect extends Model{

	public String id;
	public String url;
	public String name;
	/**
	 * Read with optLong, so a missing key gives 0 and a fractional value such as 123.5 is
	 * truncated to 123.
	 */
	public Long price;
	public String wuyedizhi;
	public boolean isFiling;
	/**
	 * Kept as the text that was sent, not converted to a boolean.
	 */
	public String isAbroad;
	public String priceUnit; //万元/套

	/**
	 * Returns null for a null argument; otherwise it fills each field with an opt accessor.
	 */
	public static Collect fromJson(JSONObject json) throws JSONException {
		if (json == null) {
			return null;
		} else {
			Collect localItem = new Collect();
			localItem.id = json.optString("id");
			localItem.url = json.optString("url");
			localItem.name = json.optString("name");
			localItem.price = json.optLong("price");
			localItem.wuyedizhi = json.optString("wuyedizhi");
			localItem.isFiling = json.optBoolean("isFiling");//false可报备

			localItem.isAbroad = json.optString("isAbroad");
			localItem.priceUnit = json.optString("priceUnit");
			return localItem;
		}
	}
	
	//提供反解析的方法
	public JSONObject toJson() throws JSONException {
		// After fromJson, price is a non-null Long, so the key is always written. On an instance
		// built with new it is null, and put leaves the key out.
		JSONObject json = new JSONObject();
		json.put("id", id);
		json.put("url", url);
		json.put("name", name);
		json.put("price", price);
		json.put("wuyedizhi", wuyedizhi);
		json.put("isFiling", isFiling);
		json.put("isAbroad", isAbroad);
		json.put("priceUnit", priceUnit);
		return json;
	}
}
