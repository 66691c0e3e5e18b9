/*
 * Represents a customer that is parsed from JSON and written back to it, with gender held as an
 * enum and sortKey used only for ordering. fromJson and toJson cover different field sets, so a
 * round trip does not keep every field.
 */
package com.belvovia.model;

import com.example.util.TextUtil;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class Customer implements Serializable {

	public enum Gender implements Serializable { male, female }

	public String id;
	public String user_name;
	public String user_phone;
	public String user_remark;
	public String user_status;
	public String user_intent;
	public String user_budget;
	public Gender user_sex;
	public String user_photo;
	public String modifyDate;
	public String idCardLast6;
	public String sex;
	public boolean groupEnd;
	private String sortKey; // 做排序字段用，并不是数据

	public String getSortKey() {
		return sortKey;
	}

	public void setSortKey(String sortKey) {
		this.sortKey = sortKey;
	}

	public String getModifyDate() {
		// Returns "" whenever TextUtil.isEmpty reports the stored date empty, and otherwise the
		// date as stored.
		return TextUtil.isEmpty(modifyDate)?"":modifyDate;
	}


	public static Customer fromJson(JSONObject jo){
		if (jo == null) return null;
		Customer c = new Customer();
		c.id = jo.optString("id");
		c.user_name = jo.optString("user_name");
		c.user_status = jo.optString("user_status");
		c.user_photo = jo.optString("user_photo");
		c.user_phone = jo.optString("user_phone");
		c.user_intent = jo.optString("user_intent");
		c.user_budget = jo.optString("user_budget");
		c.modifyDate = jo.optString("modifyDate");
		c.idCardLast6 = jo.optString("idCardLast6");
		// Any value other than male in some letter case becomes female, and so does a missing key,
		// which reads as "". For example, "MALE" gives male and "" gives female.
		c.user_sex = jo.optString("user_sex").equalsIgnoreCase("male") ? Gender.male : Gender.female;
		return c;
	}

	/**
	 * org.json drops a key whose value is null, so unset fields are left out of the output rather
	 * than written as null.
	 */
	public JSONObject toJson() throws JSONException {
		JSONObject jo = new JSONObject();
		jo.put("id", id);
		jo.put("user_name", user_name);
		jo.put("user_sex", user_sex);
		jo.put("user_phone", user_phone);
		jo.put("user_intent", user_intent);
		jo.put("user_budget", user_budget);
		jo.put("user_remark", user_remark);
		jo.put("modifyDate", modifyDate);
		jo.put("idCardLast6", idCardLast6);
		return jo;
	}
}
