/*
 * Holds a passenger's account data. The JSON constructor fills only the phone, password, name,
 * company and credits fields; the two taxi tokens, waitTime and timeFrequency are filled only
 * through setters, and credits has no setter at all.
 */
package com.belvovia.taxi.entity;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 乘客信息：登录账号、密码（加密存储）、出租车服务的 token 与推送别名等。
 */
public class Passenger implements Serializable {

	private String phoneNum;
	private String password;
	private String name;
	private String companyId;
	private String credits;
	private String taxiToken;
	private String taxiPushToken;
	/**
	 * Both durations stay 0 until their setters are called.
	 */
	private long waitTime;
	private long timeFrequency;

	/**
	 * Empty instance for callers that fill every field through setters.
	 */
	public Passenger() {
	}

	public Passenger(JSONObject obj) {
		// If any read throws, the catch leaves every field after it unset.
		try {
			if (obj.has("phoneNum"))
				phoneNum = obj.getString("phoneNum");
			if (obj.has("password"))
				password = obj.getString("password");
			if (obj.has("nickname"))
				name = obj.getString("nickname");
			// "name" is read after "nickname", so when both keys exist the name wins; with only a
			// nickname, that fills name.
			if (obj.has("name"))
				name = obj.getString("name");
			if (obj.has("companyId"))
				companyId = obj.getString("companyId");
			if (obj.has("credits"))
				credits = obj.getString("credits");
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public String getPhoneNum() {
		return phoneNum;
	}

	public void setPhoneNum(String phoneNum) {
		this.phoneNum = phoneNum;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getCompanyId() {
		return companyId;
	}

	public void setCompanyId(String companyId) {
		this.companyId = companyId;
	}

	public String getCredits() {
		return credits;
	}

	public String getTaxiToken() {
		return taxiToken;
	}

	public void setTaxiToken(String taxiToken) {
		this.taxiToken = taxiToken;
	}

	public String getTaxiPushToken() {
		return taxiPushToken;
	}

	public void setTaxiPushToken(String taxiPushToken) {
		this.taxiPushToken = taxiPushToken;
	}

	public long getWaitTime() {
		return waitTime;
	}

	public void setWaitTime(long waitTime) {
		this.waitTime = waitTime;
	}

	public long getTimeFrequency() {
		return timeFrequency;
	}

	public void setTimeFrequency(long timeFrequency) {
		this.timeFrequency = timeFrequency;
	}
}
