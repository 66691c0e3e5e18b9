/*
 * Maps one transaction record between JSON and thirteen string fields, using the same key names in
 * both directions, so a round trip keeps every field. Every value is read with optString, so a
 * missing key gives "" and nothing is converted to a number.
 */
package com.belvovia.model;

import org.json.JSONException;
import org.json.JSONObject;

public class Ststistic  {

	
	public String daikansn;
	
		
	public String status;
	public String customer_name;// 客户姓名

 
	public String realty_name;// 楼盘名称
	 
	public String zongjia;// 总价
	public String realty_id;// 楼盘id
	public String id;
	
	public String sn;
	public String deal_date;// 成交时间
	
	public String huxing;
	public String fanghao;
	/**
	 * Kept apart from daikansn; each is read and written under its own key, as are sn and id.
	 */
	public String daikan_id;//带看id
	
	public String customer_url;
	
	
	/**
	 * Returns null for a null object. No key has a fallback, so each field reads only its own
	 * name.
	 */
	public static Ststistic fromJson(JSONObject json) throws JSONException {

		if (json == null) {
			return null;
		}

		final Ststistic item = new Ststistic();
		item.sn = json.optString("sn");
		item.status = json.optString("status");
		item.customer_name = json.optString("customer_name");
		item.zongjia = json.optString("zongjia");
		item.realty_name = json.optString("realty_name");
		item.deal_date = json.optString("deal_date");
		item.realty_id = json.optString("realty_id");
		item.id = json.optString("id");
		item.huxing = json.optString("huxing");
		item.fanghao = json.optString("fanghao");
		item.huxing = json.optString("huxing");
		item.daikan_id = json.optString("daikan_id");
		item.customer_url = json.optString("customer_url");
		item.daikansn = json.optString("daikansn");
		return item;

	}

	/**
	 * A second put of the same key replaces the first entry, so the result holds thirteen keys. A
	 * null field is omitted, because put with null removes the key.
	 */
	public JSONObject toJson() throws JSONException {
		final JSONObject localItemObject = new JSONObject();
		localItemObject.put("sn", sn);
		localItemObject.put("status", status);
		localItemObject.put("customer_name", customer_name);
		localItemObject.put("realty_name", realty_name);
		localItemObject.put("zongjia", zongjia);
		localItemObject.put("realty_name", realty_name);
		localItemObject.put("deal_date", deal_date);
		localItemObject.put("realty_id", realty_id);
		localItemObject.put("deal_date", deal_date);
		localItemObject.put("id", id);
		localItemObject.put("huxing", huxing);
		localItemObject.put("fanghao", fanghao);
		localItemObject.put("daikan_id", daikan_id);
		localItemObject.put("customer_url", customer_url);
		localItemObject.put("daikansn", daikansn);
		return localItemObject;
	}

}
