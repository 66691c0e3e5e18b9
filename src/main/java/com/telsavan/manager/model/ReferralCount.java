/*
 * Carries referral totals for a day, a week and a month together with the date strings that bound
 * each period, converting them from and to JSON.
 */
package com.telsavan.manager.model;

import com.external.activeandroid.Model;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class ReferralCount extends Model implements Serializable {

	/**
	 * Fixed at 1, so Java serialization treats instances written earlier as compatible as long as
	 * this value stays unchanged.
	 */
	private static final long serialVersionUID = 1L;

	// 当前日期
	public String today = "";

	// 周日期
	public String weekFirst = "";
	public String weekLast = "";

	// 月日期
	public String monthFirst = "";
	public String monthLast = "";

	// 统计数据
	// 日
	public int todayFilingTotal = 0;

	// 周
	public int weekFilingTotal = 0;

	// 月
	public int monthFilingTotal = 0;

	/**
	 * Null input gives null. Each total prefers the Referral key, falls back to the Filing key,
	 * then to 0: {"todayFilingTotal":5} gives 5, while
	 * {"todayReferralTotal":2,"todayFilingTotal":5} gives 2, and a non-numeric Referral value also
	 * falls through to the Filing key. Missing date strings become empty, matching the field
	 * initializers.
	 */
	public static ReferralCount fromJson(JSONObject jsonObject)
			throws JSONException {
		if (jsonObject == null) {
			return null;
		}

		ReferralCount localItem = new ReferralCount();

		localItem.today = jsonObject.optString("today");
		localItem.weekFirst = jsonObject.optString("weekFirst");
		localItem.weekLast = jsonObject.optString("weekLast");
		localItem.monthFirst = jsonObject.optString("monthFirst");
		localItem.monthLast = jsonObject.optString("monthLast");
		localItem.todayFilingTotal = jsonObject.optInt("todayReferralTotal",
				jsonObject.optInt("todayFilingTotal", 0));
		localItem.weekFilingTotal = jsonObject.optInt("weekReferralTotal",
				jsonObject.optInt("weekFilingTotal", 0));
		localItem.monthFilingTotal = jsonObject.optInt("monthReferralTotal",
				jsonObject.optInt("monthFilingTotal", 0));

		return localItem;
	}

	/**
	 * Writes the totals under the Filing key names, which fromJson also reads, so passing this
	 * output back through fromJson keeps the counts.
	 */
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
