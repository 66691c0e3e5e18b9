/*
 * Record of ten string fields that fromJson fills from a JSONObject and toJson writes back under
 * the same keys. Reading goes through Util.optString for every field, whereas writing uses
 * JSONObject.put directly.
 */
package com.belvovia.model;

import com.external.activeandroid.Model;
import com.belvovia.Util;

import org.json.JSONException;
import org.json.JSONObject;

public class ActStatuActiveBean extends Model {

	public String state;
	public String content;
	public String startTime;
	public String id;
	public String title;
	public String image;
	public String endTime;
	public String mobile;
	public String url;
	public String simage;

	/**
	 * Returns null when given null; otherwise each field is taken from the key of the same name
	 * via Util.optString.
	 */
	public static ActStatuActiveBean fromJson(JSONObject jsonObject) throws JSONException {
		if (jsonObject == null) {
			return null;
		}
		ActStatuActiveBean localItem = new ActStatuActiveBean();
		localItem.state = Util.optString(jsonObject, "state");
		localItem.content = Util.optString(jsonObject, "content");
		localItem.startTime = Util.optString(jsonObject, "startTime");
		localItem.id = Util.optString(jsonObject, "id");
		localItem.title = Util.optString(jsonObject, "title");
		localItem.image = Util.optString(jsonObject, "image");
		localItem.endTime = Util.optString(jsonObject, "endTime");
		localItem.mobile = Util.optString(jsonObject, "mobile");
		localItem.url = Util.optString(jsonObject, "url");
		localItem.simage = Util.optString(jsonObject, "simage");
		return localItem;
	}

	/**
	 * Builds a fresh object on each call. Any field still null is left out, because JSONObject.put
	 * removes the key for a null value, so an instance built with new rather than fromJson yields
	 * only the fields set on it.
	 */
	public JSONObject toJson() throws JSONException {
		JSONObject localItemObject = new JSONObject();
		localItemObject.put("content", this.content);
		localItemObject.put("state", this.state);
		localItemObject.put("startTime", this.startTime);
		localItemObject.put("id", this.id);
		localItemObject.put("title", this.title);
		localItemObject.put("image", this.image);
		localItemObject.put("endTime", this.endTime);
		localItemObject.put("image", this.image);
		localItemObject.put("mobile", this.mobile);
		localItemObject.put("url", this.url);
		localItemObject.put("simage", this.simage);
		return localItemObject;
	}

}
