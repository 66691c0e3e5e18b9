/*
 * Holds one detail record with ids, customer details, product, view time and remark, and maps it
 * to and from org.json objects under keys that match the field names.
 */
package com.telsavan.manager.model;

import com.external.activeandroid.Model;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class ManagerRangeDetailDaiKan extends Model implements Serializable{

	private static final long serialVersionUID = 1L;
	
	public String id;
	public String sn; 
	public String status;
	public String customerName;
	public String customerPhone;
	public String productName;
	public String viewTime;
	public String remark;
	/**
	 * fromJson and toJson never touch iszhankai, so it is false after parsing and left out of the
	 * JSON.
	 */
	public boolean iszhankai;
	
	public static ManagerRangeDetailDaiKan fromJson(JSONObject value) throws JSONException {

		// A null JSON object gives a null result instead of an empty record.
		if (value == null) {
			return null;
		}

		ManagerRangeDetailDaiKan item = new ManagerRangeDetailDaiKan();

		// Every parsed field is a String, so each missing key becomes "" and never null.
		item.id = value.optString("id");
		item.sn = value.optString("sn");
		item.status = value.optString("status");
		item.customerName = value.optString("customerName");
		item.customerPhone = value.optString("customerPhone");
		item.productName = value.optString("productName");
		item.viewTime = value.optString("viewTime");
		item.remark = value.optString("remark");
		
		return item;
	}

	/**
	 * Writes the same eight keys that fromJson reads, so its output parses back to equal field
	 * values.
	 */
	public JSONObject toJson() throws JSONException {
		JSONObject obj = new JSONObject();
		obj.put("id", id);
		obj.put("sn", sn);
		obj.put("status", status);
		obj.put("customerName", customerName);
		obj.put("customerPhone", customerPhone);
		obj.put("productName", productName);
		obj.put("viewTime", viewTime);
		obj.put("remark", remark);
		return obj;
	}

}
