/*
 * Holds a driver's username, real name and plate number, filled by the JSONObject constructor or
 * by the setters. The fields are public apart from sortKey, so the getters and setters are
 * optional ways in.
 */
package com.belvovia.model;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * 司机
 * 
 */
public class Driver {

	public String username;// 用户名
	public String realName;// 真实姓名
	public String carCode;// 车牌号
	/**
	 * user_sex, groupEnd and sortKey are never read from JSON; only the setters or direct field
	 * writes set them.
	 */
	public Gender user_sex;
	public boolean groupEnd;
	private String sortKey;

	public Gender getUser_sex() {
		return user_sex;
	}

	public void setUser_sex(Gender user_sex) {
		this.user_sex = user_sex;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getRealName() {
		return realName;
	}

	public void setRealName(String realName) {
		this.realName = realName;
	}

	public String getCarCode() {
		return carCode;
	}

	public void setCarCode(String carCode) {
		this.carCode = carCode;
	}

	public boolean isGroupEnd() {
		return groupEnd;
	}

	public void setGroupEnd(boolean groupEnd) {
		this.groupEnd = groupEnd;
	}

	public String getSortKey() {
		return sortKey;
	}

	public void setSortKey(String sortKey) {
		this.sortKey = sortKey;
	}

	public static enum Gender implements Serializable {
		male, female
	}

	/**
	 * Each key is read only when present, so a missing key leaves its field null. Any exception is
	 * caught and printed, and the fields read before it stay set. For example, a null json throws
	 * NullPointerException at json.has and yields a Driver with every field null.
	 */
	public Driver(JSONObject json) {
		try {
			if (json.has("username"))
				username = json.getString("username");
			if (json.has("realName"))
				realName = json.getString("realName");
			if (json.has("carCode"))
				carCode = json.getString("carCode");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public Driver() {
	}

}
