/*
 * Keeps the referral audit's assignment type as a nullable Long behind a getter and setter.
 */
package com.telsavan.manager.model;

import java.io.Serializable;

/**
 * 转介审核信息：assignType 为 0 时可随机选择人员
 */
public class ManagerReferralAudit implements Serializable {

	private static final long serialVersionUID = 1L;
	private Long assignType;

	public Long getAssignType() {
		return assignType;
	}

	public void setAssignType(Long assignType) {
		this.assignType = assignType;
	}

}
