/*
 * Holds one region node (area id, name, parent id and a selectable flag) and maps it to and from
 * org.json objects. Unlike most of the other models, it is neither Serializable nor a Model
 * subclass.
 */
package com.telsavan.manager.model;

import org.json.JSONException;
import org.json.JSONObject;

public class ManagerRegions {
	
	public String areaId;
	public String areaName;
	public String parentId;
	public int selectable;
	
	public static ManagerRegions fromJson(JSONObject obj) throws JSONException {
		if(obj == null) {
			return null;
		}
		
		
		ManagerRegions region = new ManagerRegions();
		
		region.areaId = obj.optString("areaId");
		region.areaName = obj.optString("areaName");
		region.parentId = obj.optString("parentId");
		// When the "selectable" key is missing, the value is 1 rather than optInt's usual 0, so a
		// region counts as selectable unless the JSON gives another number, such as 0.
		region.selectable = obj.optInt("selectable", 1);
		
		return region;
	}
	
	public JSONObject toJson() throws JSONException {
		JSONObject obj = new JSONObject();
		
		obj.put("areaId", areaId);
		obj.put("areaName", areaName);
		obj.put("parentId", parentId);
		obj.put("selectable", selectable);
		return obj;
	}
	
}
