/*
 * Maps a broker's numeric id, name and serverNumber between a JSON object and fields; fromJson
 * returns null for null input, and toJson writes the same three keys.
 */
package com.telsavan.manager.model;

import com.external.activeandroid.Model;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class ManagerBroker extends Model implements Serializable {
	private static final long serialVersionUID = 1L;

	public long id;
	public String name;
	public String serverNumber;

	public static ManagerBroker fromJson(JSONObject jsonObject)
			throws JSONException {
		ManagerBroker localItem = null;
		if (jsonObject == null) {
			localItem = null;
		} else {
			localItem = new ManagerBroker();
			// optLong yields 0 when "id" is absent or not numeric, so that case cannot be told
			// apart from a real id of 0.
			localItem.id = jsonObject.optLong("id");
			localItem.name = jsonObject.optString("name");
			localItem.serverNumber = jsonObject.optString("serverNumber");
		}
		return localItem;
	}

	public JSONObject toJson() throws JSONException {
		JSONObject localItemObject = new JSONObject();
		localItemObject.put("id", id);
		localItemObject.put("name", name);
		localItemObject.put("serverNumber", serverNumber);
		return localItemObject;
	}
}
