/*
 * Maps a JSON object onto a bean of string fields for company, tax, bank and mailing details.
 * Every field is read with optString, so a missing key yields an empty string rather than an
 * error. Only the three mailing fields are given a fixed default text when empty.
 */
package com.belvovia.activity.yongjin;

import com.example.util.TextUtil;
import com.external.activeandroid.Model;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class IncomeBankModelBean extends Model implements Serializable{
	public String commission;// "commission": "",
	public String companyName;// "companyName": "",
	public String taxpayerNumber;// "taxpayerNumber": "",
	public String registeredAddress;// "registeredAddress": "",
	public String tel;// "tel": "",
	public String openBlank;// "openBlank": "",
	public String bankAccount;// "bankAccount" : ""
	
	public String address;// "address" : ""
	public String addressee;// "addressee" : ""
	public String addressPhone;// "addressPhone" : ""

	/**
	 * Returns null for null input; no step here throws the declared JSONException.
	 */
	public static IncomeBankModelBean fromJson(JSONObject jsonObject) throws JSONException {
    	if (jsonObject == null) {
			return null;
		} else {
			IncomeBankModelBean bean = new IncomeBankModelBean();
			
			bean.commission = jsonObject.optString("commission");
			bean.companyName = jsonObject.optString("companyName");
			bean.taxpayerNumber = jsonObject.optString("taxpayerNumber");
			bean.registeredAddress = jsonObject.optString("registeredAddress");
			bean.tel = jsonObject.optString("tel");
			bean.openBlank = jsonObject.optString("openBlank");
			bean.bankAccount = jsonObject.optString("bankAccount");
			bean.address = jsonObject.optString("address");
			// Only address, addressee and addressPhone get the fallback; the first seven fields
			// can stay empty, so callers must handle empty values for those.
			if (TextUtil.isEmpty(bean.address)) {
				bean.address = "暂无";
			}
			bean.addressee = jsonObject.optString("addressee");
			if (TextUtil.isEmpty(bean.addressee)) {
				bean.addressee = "暂无";
			}
			bean.addressPhone = jsonObject.optString("addressPhone");
			if (TextUtil.isEmpty(bean.addressPhone)) {
				bean.addressPhone = "暂无";
			}
			return bean;
		}
    }
}
