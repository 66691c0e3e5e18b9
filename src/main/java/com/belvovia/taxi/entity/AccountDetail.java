/*
 * Reads one account entry from a JSON object: outlay and income become Double only when present
 * and non-null, otherwise they stay null; the other fields are read as strings whenever their keys
 * exist.
 */
package com.belvovia.taxi.entity;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 账户明细：一次收入或支出，及其后的余额。
 */
public class AccountDetail implements Serializable {

	private Double outlay; // 支出
	private Double income; // 收入
	private String overage; // 余额
	private String remark;
	private String createTime;
	private String operate;

	public AccountDetail(JSONObject obj) {
		try {
			// getDouble throws on a non-numeric value, and the catch then leaves every field after
			// the failing one unset.
			if (obj.has("outlay") && !obj.isNull("outlay"))
				outlay = obj.getDouble("outlay");
			if (obj.has("income") && !obj.isNull("income"))
				income = obj.getDouble("income");
			if (obj.has("overage"))
				overage = obj.getString("overage");
			if (obj.has("remark"))
				remark = obj.getString("remark");
			if (obj.has("createTime"))
				createTime = obj.getString("createTime");
			if (obj.has("operate"))
				operate = obj.getString("operate");
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public Double getOutlay() {
		return outlay;
	}

	public Double getIncome() {
		return income;
	}

	public String getOverage() {
		return overage;
	}

	public String getRemark() {
		return remark;
	}

	public String getCreateTime() {
		return createTime;
	}

	public String getOperate() {
		return operate;
	}
}
