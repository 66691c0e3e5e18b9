/*
 * Holds one referred customer as a serializable bean: contact details, an area value plus its
 * display name, leave and arrive times, arrival address, travel mode, remark, and the id, sn, time
 * and status values. The two times are StringBuffer objects that the constructor creates empty,
 * and the getters return that same buffer, so a caller can append to it in place.
 */
package com.belvovia.model;

import java.io.Serializable;

/**
 * 转介客户（Gson 按字段名解析；新建时由界面填写）
 */
public class Referral implements Serializable {

	/**
	 * Fixed version id for Java serialization; changing it makes instances serialized under the
	 * old value unreadable.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * id, sn, time and status have no setters here, so they are filled only through field-based
	 * parsing or deserialization.
	 */
	private String id;
	private String sn;
	private String name;
	private String tel;
	private String gender;
	private String area;
	private String areaName;
	/** 出发时间 */
	private StringBuffer leaveTime;
	/** 到达时间 */
	private StringBuffer arriveTime;
	private String arriveAdress;
	private String travelMode;
	private String rmk;
	private String time;
	private String status;

	public Referral() {
		// 性别默认 "0"；时间为空串，调用方可直接 toString
		this.gender = "0";
		this.leaveTime = new StringBuffer();
		this.arriveTime = new StringBuffer();
	}

	public String getId() {
		return id;
	}

	public String getSn() {
		return sn;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getTel() {
		return tel;
	}

	public void setTel(String tel) {
		this.tel = tel;
	}

	public String getGender() {
		return gender;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}

	public String getArea() {
		return area;
	}

	public void setArea(String area) {
		this.area = area;
	}

	public String getAreaName() {
		return areaName;
	}

	public void setAreaName(String areaName) {
		this.areaName = areaName;
	}

	public StringBuffer getLeaveTime() {
		return leaveTime;
	}

	/**
	 * Replaces the buffer reference itself, so passing null removes the non-null default the
	 * constructor set up.
	 */
	public void setLeaveTime(StringBuffer leaveTime) {
		this.leaveTime = leaveTime;
	}

	public StringBuffer getArriveTime() {
		return arriveTime;
	}

	/**
	 * Same as setLeaveTime: the caller's buffer is stored as is, and later edits to it show
	 * through getArriveTime.
	 */
	public void setArriveTime(StringBuffer arriveTime) {
		this.arriveTime = arriveTime;
	}

	public String getArriveAdress() {
		return arriveAdress;
	}

	public void setArriveAdress(String arriveAdress) {
		this.arriveAdress = arriveAdress;
	}

	public String getTravelMode() {
		return travelMode;
	}

	public void setTravelMode(String travelMode) {
		this.travelMode = travelMode;
	}

	public String getRmk() {
		return rmk;
	}

	public void setRmk(String rmk) {
		this.rmk = rmk;
	}

	public String getTime() {
		return time;
	}

	public String getStatus() {
		return status;
	}
}
