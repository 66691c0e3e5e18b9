package com.belvovia.activity.yongjin;

import com.external.activeandroid.Model;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The statement whose invoices are uploaded: the amount to settle, the receiving account and the
 * service phone.
 */
public class StatementInfoBean extends Model implements Serializable {
	/**
	 * The amount and account number stay raw strings; nothing here parses or checks them.
	 */
	public String daijieCommission;// "daijieCommission": ""
	public String mobile;// "mobile": ""
	public String name;// "name": ""
	public String bankName;// "bankName": ""
	public String bankNum;// "bankNum": ""

	/**
	 * A null input yields null; missing keys become empty strings.
	 */
	public static StatementInfoBean fromJson(JSONObject jsonObject) throws JSONException {
		if (jsonObject == null) {
			return null;
		}
		StatementInfoBean bean = new StatementInfoBean();
		// optString also turns a non-string value into text, so a number in the JSON arrives as
		// its string form.
		bean.daijieCommission = jsonObject.optString("daijieCommission");
		bean.mobile = jsonObject.optString("mobile");
		bean.name = jsonObject.optString("name");
		bean.bankName = jsonObject.optString("bankName");
		bean.bankNum = jsonObject.optString("bankNum");
		return bean;
	}
}
