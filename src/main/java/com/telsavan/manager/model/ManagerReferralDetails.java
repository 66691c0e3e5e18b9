/*
 * Holds a referral's serial number, status and an array of progress strings. sn is the only field
 * with a setter.
 */
package com.telsavan.manager.model;

import java.io.Serializable;

/**
 * 转介详情（Gson 解析）；express 每项为 "描述~时间"
 */
public class ManagerReferralDetails implements Serializable {

	private static final long serialVersionUID = 1L;
	private String sn;
	private String status;

	public void setSn(String sn) {
		this.sn = sn;
	}

	public String getStatus() {
		return status;
	}

	private String[] express;

	public String[] getExpress() {
		return express;
	}

}
