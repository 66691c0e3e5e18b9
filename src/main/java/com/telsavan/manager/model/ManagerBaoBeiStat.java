/*
 * Carries filing counts for today, the current week and the current month, along with the date
 * strings that bound those periods, and converts them to and from JSON. fromJson fills every field
 * with an opt getter: a missing string becomes empty and a missing or non-numeric count becomes 0.
 * toJson writes the same eight keys back.
 */
package com.telsavan.manager.model;

import com.external.activeandroid.Model;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class ManagerBaoBeiStat extends Model implements Serializable {
	private static final long serialVersionUID = 1L;
	// 今日
	public String today = "";
	// 本周第一天
	public String weekFirst = "";
	// 本周最后一天
	public String weekLast = "";
	// 本月第一天
	public String monthFirst = "";
	// 本月最后一天
	public String monthLast = "";
	// 今日做的报备数
	public int todayFilingTotal = 0;
	// 本周做的报备数
	public int weekFilingTotal = 0;
	// 本月做的报备数
	public int monthFilingTotal = 0;

	/**
	 * Returns null for null input. Otherwise it overwrites all eight fields, so the field
	 * initializers matter only for instances made with new.
	 */
	public static ManagerBaoBeiStat fromJson(JSONObject jsonObject)
			throws JSONException {
		ManagerBaoBeiStat localItem = null;
		if (jsonObject == null) {
			localItem = null;
		} else {
			localItem = new ManagerBaoBeiStat();
			localItem.today = jsonObject.optString("today");
			localItem.weekFirst = jsonObject.optString("weekFirst");
			localItem.weekLast = jsonObject.optString("weekLast");
			localItem.monthFirst = jsonObject.optString("monthFirst");
			localItem.monthLast = jsonObject.optString("monthLast");
			// The explicit 0 is the same value optInt uses on its own, so an absent count and a
			// count of zero read identically.
			localItem.todayFilingTotal = jsonObject.optInt("todayFilingTotal",
					0);
			localItem.weekFilingTotal = jsonObject.optInt("weekFilingTotal", 0);
			localItem.monthFilingTotal = jsonObject
					.optInt("monthFilingTotal", 0);
		}
		return localItem;
	}

	public JSONObject toJson() throws JSONException {
		JSONObject localItemObject = new JSONObject();
		localItemObject.put("today", today);
		localItemObject.put("weekFirst", weekFirst);
		localItemObject.put("weekLast", weekLast);
		localItemObject.put("monthFirst", monthFirst);
		localItemObject.put("monthLast", monthLast);
		localItemObject.put("todayFilingTotal", todayFilingTotal);
		localItemObject.put("weekFilingTotal", weekFilingTotal);
		localItemObject.put("monthFilingTotal", monthFilingTotal);
		return localItemObject;
	}
}
