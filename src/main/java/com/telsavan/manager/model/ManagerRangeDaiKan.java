/*
 * Holds one row of a ranked list (a name, a numeric count, a status and a member id) and converts
 * it to and from org.json objects. fromJson builds a new instance from JSON, and toJson builds a
 * new JSONObject from the fields.
 */
package com.telsavan.manager.model;

import com.external.activeandroid.Model;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class ManagerRangeDaiKan extends Model implements Serializable{

	private static final long serialVersionUID = 1L;
	
	public String name;
	public Double number;
	public String status;
	public String memberid;
	
	public static ManagerRangeDaiKan fromJson(JSONObject value) throws JSONException {

		if(value == null ) {
			return null;
		}
		
		ManagerRangeDaiKan item = new ManagerRangeDaiKan();
		
		// name is read from the "member" key, while toJson writes it under "name".
		item.name = value.optString("member");
		// optDouble gives NaN, not null, when "number" is missing or not numeric.
		item.number = value.optDouble("number");
		item.status = value.optString("status");
		item.memberid = value.optString("memberid");
		
		return item;
	}
	
	public JSONObject toJson() throws JSONException {
		JSONObject obj = new JSONObject();
		obj.put("name", name);
		obj.put("number", number);
		obj.put("status", status);
		obj.put("memberid", memberid);
		return obj;
	}

}
