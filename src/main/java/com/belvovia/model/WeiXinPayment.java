/*
 * Carries the values of one payment order read from JSON. fromJson fills the private fields, which
 * callers reach through the getters and setters, and toJson writes eight of them back. The id key
 * lands in iid. toJson writes neither iid nor isDirection, so both are lost if its output is
 * parsed again.
 */
package com.belvovia.model;

import com.external.activeandroid.Model;
import com.belvovia.Util;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class WeiXinPayment extends Model implements Serializable{

	private static final long serialVersionUID = 1L;
	
	private String appId;

	private String partnerId;

	private String prepayId;

	private String packageInfo;

	private String nonceStr;

	private String timeStamp;

	private String sign;

	private String sn;

	/**
	 * Filled from the id key in fromJson, not from a key named iid.
	 */
	public String iid;
	public boolean isDirection;

	public String getIid() {
		return iid;
	}

	public void setIid(String iid) {
		this.iid = iid;
	}

	public String getSn() {
		return sn;
	}

	public void setSn(String sn) {
		this.sn = sn;
	}

	public String getAppId() {
		return appId;
	}

	public void setAppId(String appId) {
		this.appId = appId;
	}

	public String getPartnerId() {
		return partnerId;
	}

	public void setPartnerId(String partnerId) {
		this.partnerId = partnerId;
	}

	public String getPrepayId() {
		return prepayId;
	}

	public void setPrepayId(String prepayId) {
		this.prepayId = prepayId;
	}

	public String getPackageInfo() {
		return packageInfo;
	}

	public void setPackageInfo(String packageInfo) {
		this.packageInfo = packageInfo;
	}

	public String getNonceStr() {
		return nonceStr;
	}

	public void setNonceStr(String nonceStr) {
		this.nonceStr = nonceStr;
	}

	public String getTimeStamp() {
		return timeStamp;
	}

	public void setTimeStamp(String timeStamp) {
		this.timeStamp = timeStamp;
	}

	public String getSign() {
		return sign;
	}

	public void setSign(String sign) {
		this.sign = sign;
	}

	public static WeiXinPayment fromJson(JSONObject jo) throws JSONException {
		if (jo == null) {
			return null;
		}
		WeiXinPayment item = new WeiXinPayment();
		item.iid = jo.optString("id");
		item.appId = jo.optString("appId");
		item.partnerId = jo.optString("partnerId");
		item.prepayId = jo.optString("prepayId");
		// Only packageInfo, nonceStr and timeStamp pass through Util.dealNullString; the other
		// strings keep optString's result as it is.
		item.packageInfo = Util.dealNullString(jo.optString("packageInfo"));
		item.nonceStr = Util.dealNullString(jo.optString("nonceStr"));
		item.timeStamp = Util.dealNullString(jo.optString("timeStamp"));
		item.sign = jo.optString("sign");
		item.sn = jo.optString("sn");
		// optBoolean gives false when isDirection is absent.
		item.isDirection = jo.optBoolean("isDirection");
		return item;
	}

	/**
	 * This is used to get a JSON representation of this object
	 */
	public JSONObject toJson() throws JSONException {
		// A field that is still null, as on an object built without fromJson, makes put drop that
		// key instead of writing a JSON null.
		JSONObject jo = new JSONObject();
		jo.put("appId", appId);
		jo.put("partnerId", partnerId);
		jo.put("prepayId", prepayId);
		jo.put("packageInfo", packageInfo);
		jo.put("nonceStr", nonceStr);
		jo.put("timeStamp", timeStamp);
		jo.put("sign", sign);
		jo.put("sn", sn);
		return jo;
	}
}
