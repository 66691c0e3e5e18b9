/*
 * Carries deal counts for today, this week and this month, together with the date strings bounding
 * those periods. It has the same shape as ManagerBaoBeiStat but uses the keys todayDealTotal,
 * weekDealTotal and monthDealTotal. fromJson turns an absent string into an empty one and an
 * absent or non-numeric count into 0.
 */
package com.telsavan.manager.model;

import com.external.activeandroid.Model;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class ManagerChengJiaoStat extends Model implements Serializable {
	private static final long serialVersionUID = 1L;

	public String today = "";
	public String weekFirst = "";
	public String weekLast = "";
	public String monthFirst = "";
	public String monthLast = "";
	public int todayDealTotal = 0;
	public int weekDealTotal = 0;
	public int monthDealTotal = 0;

	/**
	 * Returns null for null input; otherwise it overwrites all eight fields, so the initializers
	 * matter only for instances made with new.
	 */
	public static ManagerChengJiaoStat fromJson(JSONObject jsonObject)
			throws JSONException {
		ManagerChengJiaoStat localItem = null;
		if (jsonObject == null) {
			localItem = null;
		} else {
			localItem = new ManagerChengJiaoStat();
			localItem.today = jsonObject.optString("today");
			localItem.weekFirst = jsonObject.optString("weekFirst");
			localItem.weekLast = jsonObject.optString("weekLast");
			localItem.monthFirst = jsonObject.optString("monthFirst");
			localItem.monthLast = jsonObject.optString("monthLast");
			localItem.todayDealTotal = jsonObject
					.optInt("todayDealTotal", 0);
			localItem.weekDealTotal = jsonObject.optInt("weekDealTotal", 0);
			localItem.monthDealTotal = jsonObject.optInt("monthDealTotal", 0);
		}
		return localItem;
	}

	/**
	 * Writes the same eight keys fromJson reads, so the output can be fed back into fromJson
	 * unchanged.
	 */
	public JSONObject toJson() throws JSONException {
		JSONObject localItemObject = new JSONObject();
		localItemObject.put("today", today);
		localItemObject.put("weekFirst", weekFirst);
		localItemObject.put("weekLast", weekLast);
		localItemObject.put("monthFirst", monthFirst);
		localItemObject.put("monthLast", monthLast);
		localItemObject.put("todayDealTotal", todayDealTotal);
		localItemObject.put("weekDealTotal", weekDealTotal);
		localItemObject.put("monthDealTotal", monthDealTotal);
		return localItemObject;
	}
}
