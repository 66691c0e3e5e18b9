/*
 * Holds statistics counts parsed from one JSON object by the static fromJson factory, which
 * returns null when given null. Counts come in pairs such as deal and dealNot and are read with
 * optInt, so absent keys give 0. Dates and range bounds are read with optString, so absent keys
 * give an empty string.
 */
package com.telsavan.manager.activity.count.modle;

import org.json.JSONException;
import org.json.JSONObject;

public class Count {

	// 今日，总数。

	public String endDate;
	public int deal;
	public int filing;

	public int view;
	public int referral;
	public int dealNot;
	public int viewNot;
	public int filingNot;
	public int referralNot;
	public String startDate;
	public int Day;
	public int DayNot;
	public int week;
	public int weekNot;
	public int month;
	public int monthNot;

	/**
	 * These empty defaults only matter for instances built without fromJson, because fromJson
	 * overwrites all five.
	 */
	public String today = "";
	public String weekFirst = "";
	public String weekLast = "";
	public String monthFirst = "";
	public String monthLast = "";

	public static Count fromJson(JSONObject jsonObject) throws JSONException {
		if (jsonObject == null) {
			return null;
		}
		Count count = new Count();
		// 总数
		count.filing = jsonObject.optInt("filing");
		count.filingNot = jsonObject.optInt("filingNot");
		count.view = jsonObject.optInt("view");
		count.viewNot = jsonObject.optInt("viewNot");
		count.deal = jsonObject.optInt("deal");
		count.dealNot = jsonObject.optInt("dealNot");
		count.referral = jsonObject.optInt("referral");
		count.referralNot = jsonObject.optInt("referralNot");

		// 时间
		count.startDate = jsonObject.optString("startDate");
		count.endDate = jsonObject.optString("endDate");

		// 今日
		count.Day = jsonObject.optInt("Day");
		count.DayNot = jsonObject.optInt("DayNot");

		// 本周
		count.week = jsonObject.optInt("week");
		count.weekNot = jsonObject.optInt("weekNot");

		// 本月
		count.month = jsonObject.optInt("month");
		count.monthNot = jsonObject.optInt("monthNot");

		// 日期区间
		count.today = jsonObject.optString("today");
		// The range fields use JSON keys that differ from their names: weekFirst reads firstWeek,
		// weekLast reads lastWeek, monthFirst reads firstMonth and monthLast reads lastMonth.
		count.weekFirst = jsonObject.optString("firstWeek");
		count.weekLast = jsonObject.optString("lastWeek");
		count.monthFirst = jsonObject.optString("firstMonth");
		count.monthLast = jsonObject.optString("lastMonth");
		return count;
	}

}
