/*
 * Carries one detail record and copies it field by field to and from org.json objects, using keys
 * that match the field names. The record holds an id, a serial, customer contact details, a
 * product, dates, a reason, a count, a status and a remark.
 */
package com.telsavan.manager.model;

import com.external.activeandroid.Model;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class ManagerRangeDetailBaoBei extends Model implements Serializable{

	private static final long serialVersionUID = 1L;

	public String id;
	public String sn;
	public String createDate; //创建时间
	public String customerName;
	public String customerPhone;
	public String productName;
	public String appointment;//取消报备记录为取消时间
	public String intention;//未成功的原因
	public int customerNum;
	public String status;
	public String remark;//审批意见
	/**
	 * Neither fromJson nor toJson reads or writes showview, so it is false after parsing and never
	 * appears in the JSON.
	 */
	public boolean showview;

	public static ManagerRangeDetailBaoBei fromJson(JSONObject value) throws JSONException {

		// A null JSON object gives a null result, so callers must check the return value before
		// using it.
		if (value == null) {
			return null;
		}

		ManagerRangeDetailBaoBei item = new ManagerRangeDetailBaoBei();

		// Each string key that is missing becomes "" through optString, never null.
		item.id = value.optString("id");
		item.sn = value.optString("sn");
		item.createDate = value.optString("createDate");
		item.customerName = value.optString("customerName");
		item.customerPhone = value.optString("customerPhone");
		item.productName = value.optString("productName");
		item.appointment = value.optString("appointment");
		item.intention = value.optString("intention");
		// If customerNum is missing or not an integer, it becomes 0.
		item.customerNum = value.optInt("customerNum");
		item.status = value.optString("status");
		item.remark = value.optString("remark");
		
		return item;
	}

	public JSONObject toJson() throws JSONException {
		JSONObject obj = new JSONObject();
		obj.put("id", id);
		obj.put("sn", sn);
		obj.put("createDate", createDate);
		obj.put("customerName", customerName);
		obj.put("customerPhone", customerPhone);
		obj.put("productName", productName);
		obj.put("appointment", appointment);
		obj.put("intention", intention);
		obj.put("customerNum", customerNum);
		obj.put("status", status);
		obj.put("remark", remark);
		return obj;
	}

}
