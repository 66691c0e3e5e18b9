/*
 * Five string fields filled from a JSONObject by fromJson, with a toJson that builds a new
 * JSONObject.
 */
package com.belvovia.model;

import org.json.JSONException;
import org.json.JSONObject;

public class Articles {
	
	public String title;
	public String name;
	public String id;
	public String text;
	public String memberId;
	
	/**
	 * A null input gives null; otherwise each field uses optString, so absent keys become empty
	 * strings rather than throwing.
	 */
	public static Articles fromJson(JSONObject jsonObject) throws JSONException {
		if (jsonObject == null) {
			return null;
		}
		Articles localItem = new Articles();
		localItem.title = jsonObject.optString("title");
		localItem.id = jsonObject.optString("id");
		localItem.text = jsonObject.optString("text");
		localItem.name = jsonObject.optString("name");
		localItem.memberId = jsonObject.optString("memberId");
		
		return localItem;
	}
	
	public JSONObject toJson() throws JSONException {
		JSONObject localItemObject = new JSONObject();
		localItemObject.put("title", this.title);
		return localItemObject;
	}

}
