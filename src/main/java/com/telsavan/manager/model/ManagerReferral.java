/*
 * Mutable bean for one customer record. It holds sender and receiver brand and member data, area,
 * travel, address and date fields, status and remarks. All access goes through plain getters and
 * setters, and the class has no JSON mapping. Both constructors set gender to "0" and give each
 * date its own empty StringBuffer.
 */
package com.telsavan.manager.model;

import java.io.Serializable;

public class ManagerReferral implements Serializable {

	private static final long serialVersionUID = 1L;
	/**
	 * id is an int, so it reads 0 until setId is called. The other String fields except gender
	 * stay null until set.
	 */
	private int id;
	private String sn;
	private String customerName;
	private String mobile;
	private String gender;
	private String area;
	private String areacustomerName;
	private String senderBrandName;
	private String receiveBrandName;
	private String isFollowup;
	private String senderMemberName;
	private String receiveMemberName;
	/**
	 * The two dates are StringBuffers, so callers can build them up by appending in place rather
	 * than replacing a String.
	 */
	private StringBuffer leavecreateDate;
	private StringBuffer arrivecreateDate;
	private String receiveBrandId;
	private String senderBrandId;
	private String arriveAdress;
	private String travelMode;
	private String remarks;
	private String status;
	private String createDate;

	public String getIsFollowup() {
		return isFollowup;
	}

	public void setIsFollowup(String isFollowup) {
		this.isFollowup = isFollowup;
	}

	/**
	 * Sets the same defaults as the no-argument constructor and then the name. Any change to the
	 * defaults has to be made in both constructors.
	 */
	public ManagerReferral(String customerName) {

		// Because gender starts as "0", getGender on a new object returns "0" rather than null.
		this.gender = "0";
		this.leavecreateDate = new StringBuffer();
		this.arrivecreateDate = new StringBuffer();

		this.customerName = customerName;
	}

	public ManagerReferral() {

		this.gender = "0";
		this.leavecreateDate = new StringBuffer();
		this.arrivecreateDate = new StringBuffer();
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getSn() {
		return sn;
	}

	public void setSn(String sn) {
		this.sn = sn;
	}

	public String getCustomerName() {
		return customerName;
	}

	public void setCustomerName(String customerName) {
		this.customerName = customerName;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getGender() {
		return gender;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}

	public String getReceiveMemberName() {
		return receiveMemberName;
	}

	public void setReceiveMemberName(String receiveMemberName) {
		this.receiveMemberName = receiveMemberName;
	}

	public String getSenderMemberName() {
		return senderMemberName;
	}

	public void setSenderMemberName(String senderMemberName) {
		this.senderMemberName = senderMemberName;
	}

	public String getReceiveBrandName() {
		return receiveBrandName;
	}

	public void setReceiveBrandName(String receiveBrandName) {
		this.receiveBrandName = receiveBrandName;
	}

	public String getSenderBrandName() {
		return senderBrandName;
	}

	public void setSenderBrandName(String senderBrandName) {
		this.senderBrandName = senderBrandName;
	}

	public String getSenderBrandId() {
		return senderBrandId;
	}

	public void setSenderBrandId(String senderBrandId) {
		this.senderBrandId = senderBrandId;
	}

	public String getReceiveBrandId() {
		return receiveBrandId;
	}

	public void setReceiveBrandId(String receiveBrandId) {
		this.receiveBrandId = receiveBrandId;
	}

	/**
	 * Returns the stored buffer itself, not a copy. Appending to the result changes this object's
	 * date.
	 */
	public StringBuffer getLeavecreateDate() {
		return leavecreateDate;
	}

	/**
	 * Replaces the buffer. If the same buffer is passed to two objects, they share edits; passing
	 * null makes the getter return null despite the constructor default.
	 */
	public void setLeavecreateDate(StringBuffer leavecreateDate) {
		this.leavecreateDate = leavecreateDate;
	}

	/**
	 * As with the leave date, the returned buffer is the live field, so appending to it changes
	 * this object.
	 */
	public StringBuffer getArrivecreateDate() {
		return arrivecreateDate;
	}

	public void setArrivecreateDate(StringBuffer arrivecreateDate) {
		this.arrivecreateDate = arrivecreateDate;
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

	public String getRemarks() {
		return remarks;
	}

	public void setRemarks(String remarks) {
		this.remarks = remarks;
	}

	public String getAreacustomerName() {
		return areacustomerName;
	}

	public void setAreacustomerName(String areacustomerName) {
		this.areacustomerName = areacustomerName;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getCreateDate() {
		return createDate;
	}

	public void setCreateDate(String createDate) {
		this.createDate = createDate;
	}

	public String getArea() {
		return area;
	}

	public void setArea(String area) {
		this.area = area;
	}

}
