/*
 * Builds a country entry from a JSONObject; each field is a string copied from the key of the same
 * name, except CountryName, which comes from "name".
 */
package com.belvovia.model.overseas;

import org.json.JSONException;
import org.json.JSONObject;

public class Country {

	public String CountryName;
	public String CountryImg;
	public String text;
	public String id;

	public String image;
	public String productcategory;
	public String fullName;

	public String englishName; // 英文字段
	public static Country fromJson(JSONObject jsonObject) throws JSONException {
		if (jsonObject == null) return null;
		Country localItem = new Country();
		localItem.text = jsonObject.optString("text");
		localItem.id = jsonObject.optString("id");
		localItem.CountryName = jsonObject.optString("name");
		// CountryImg and image are both filled from the same "image" key, so after fromJson they
		// hold equal values.
		localItem.CountryImg = jsonObject.optString("image");
		localItem.fullName = jsonObject.optString("fullName");
		localItem.productcategory = jsonObject.optString("productcategory");
		localItem.image = jsonObject.optString("image");
		localItem.englishName = jsonObject.optString("englishName");
		return localItem;
	}
	
	
}
