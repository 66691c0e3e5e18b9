/*
 * Read-only JSON model of one case record: fromJson copies the id, content, createDate and title
 * string keys into public fields, with no toJson counterpart.
 */
package com.belvovia.model.overseas;

import org.json.JSONException;
import org.json.JSONObject;

public class Case {

	public String createDate;
	public String content;
	public String title;
	public String id;
	
	public static Case fromJson(JSONObject jsonObject) throws JSONException {
		// Null input yields null, and any missing key becomes an empty string.
		if (jsonObject == null) return null;
		Case localItem = new Case();
		localItem.id = jsonObject.optString("id");
		localItem.content = jsonObject.optString("content");
		localItem.createDate = jsonObject.optString("createDate");
		localItem.title = jsonObject.optString("title");
		
		return localItem;
	}
	
	
}
