/*
 * Holds one linkage record: serial number, creation date, status, customer name and mobile, the
 * sending and receiving members' names, and remarks. Every field is private and read through a
 * getter. Only sn and mobile can be changed after the object is built.
 */
package com.telsavan.manager.model;

import java.io.Serializable;

/**
 * 联动记录（Gson 从 /rs/manager/linkage/list 解析）
 */
public class ManagerLinkage implements Serializable {

	private static final long serialVersionUID = 1L;
	private String sn;
	private String createDate;
	private String status;
	private String customerName;
	private String mobile;
	private String receiveMemberName;
	private String senderMemberName;
	private String remarks;

	public String getSn() {
		return sn;
	}

	public void setSn(String sn) {
		this.sn = sn;
	}

	public String getCreateDate() {
		return createDate;
	}

	public String getStatus() {
		return status;
	}

	public String getCustomerName() {
		return customerName;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getReceiveMemberName() {
		return receiveMemberName;
	}

	public String getSenderMemberName() {
		return senderMemberName;
	}

	public String getRemarks() {
		return remarks;
	}

}
