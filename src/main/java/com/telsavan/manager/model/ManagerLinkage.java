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

	public void setCreateDate(String createDate) {
		this.createDate = createDate;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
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

	public String getRemarks() {
		return remarks;
	}

	public void setRemarks(String remarks) {
		this.remarks = remarks;
	}

}
