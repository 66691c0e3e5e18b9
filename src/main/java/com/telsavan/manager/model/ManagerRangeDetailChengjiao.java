/*
 * Holds one record with ids, customer details, product, apartment and a total price, and maps it
 * to and from org.json objects by field name. fromJson returns null for null input and "" for each
 * missing key.
 */
package com.telsavan.manager.model;

import com.external.activeandroid.Model;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class ManagerRangeDetailChengjiao extends Model implements Serializable{

	private static final long serialVersionUID = 1L;

	public String id;
	public String sn;
	public String status;
	public String customerName;
	public String customerPhone;
	public String productName;
	public String apartment;
	/**
	 * totalPrice is kept as text read with optString, so no number parsing or rounding happens in
	 * this class.
	 */
	public String totalPrice;

	public static ManagerRangeDetailChengjiao fromJson(JSONObject value) throws JSONException {

		if (value == null) {
			return null;
		}

		ManagerRangeDetailChengjiao item = new ManagerRangeDetailChengjiao();

		item.id = value.optString("id");
		item.sn = value.optString("sn");
		item.status = value.optString("status");
		item.customerName = value.optString("customerName");
		item.customerPhone = value.optString("customerPhone");
		item.productName = value.optString("productName");
		item.apartment = value.optString("apartment");
		item.totalPrice = value.optString("totalPrice");
		
		return item;
	}

	/**
	 * fromJson parses customerPhone, but this method does not write it, so the JSON built here has
	 * seven keys rather than eight.
	 */
	public JSONObject toJson() throws JSONException {
		JSONObject obj = new JSONObject();
		obj.put("id", id);
		obj.put("sn", sn);
		obj.put("status", status);
		obj.put("customerName", customerName);
		obj.put("productName", productName);
		obj.put("apartment", apartment);
		obj.put("totalPrice", totalPrice);
		return obj;
	}

}
