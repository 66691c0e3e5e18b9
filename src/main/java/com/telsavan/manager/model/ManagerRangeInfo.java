/*
 * Holds one ranking entry: member, member name, brand name, member id and an integer count. It
 * converts the entry to and from org.json objects using the same five keys in both directions.
 */
package com.telsavan.manager.model;

import com.external.activeandroid.Model;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class ManagerRangeInfo extends Model implements Serializable{
	
	private static final long serialVersionUID = 1L;
	
	public String member;
	public String memberName;
	public String brandName;
	public String memberid;
	public int number;

	public static ManagerRangeInfo fromJson(JSONObject value) throws JSONException {
		if (value == null) { 
			return null;
		}

		ManagerRangeInfo item = new ManagerRangeInfo();

		item.member = value.optString("member");	
		item.memberName = value.optString("memberName");	
		item.brandName = value.optString("brandName");	
		item.memberid = value.optString("memberid");	
		// number becomes 0 if the key is missing or not numeric. A value such as 3.7 is truncated
		// to 3 by optInt.
		item.number = value.optInt("number");	

		return item;
	}
	
	
	/**
	 * Writes all five fields that fromJson reads, so a round trip keeps the same keys.
	 */
	public JSONObject toJson() throws JSONException {
		JSONObject obj = new JSONObject();
		obj.put("memberName", memberName);
		obj.put("brandName", brandName);
		obj.put("member", member);
		obj.put("memberid", memberid);
		obj.put("number", number);
		return obj;
	}
	
}
