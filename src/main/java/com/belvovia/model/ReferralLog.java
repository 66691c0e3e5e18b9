/*
 * Read-only, serializable record of one referral log entry: referral id and sn, customer name and
 * mobile, referral time, content, the receiving and sending brands, and a direction flag.
 */
package com.belvovia.model;

import java.io.Serializable;

/**
 * 转介日志（Gson 按字段名解析）
 */
public class ReferralLog implements Serializable {

	private static final long serialVersionUID = 1L;

	private String referralId;
	private String sn;
	private String name;
	private String mobile;
	private String referralTime;
	private String content;
	private String receiveBrand;
	private String senderBrand;
	/** 0 我发出的，其它为我收到的 */
	private int type;

	public String getReferralId() {
		return referralId;
	}

	public String getSn() {
		return sn;
	}

	public String getName() {
		return name;
	}

	public String getMobile() {
		return mobile;
	}

	public String getReferralTime() {
		return referralTime;
	}

	public String getContent() {
		return content;
	}

	public String getReceiveBrand() {
		return receiveBrand;
	}

	public String getSenderBrand() {
		return senderBrand;
	}

	public int getType() {
		return type;
	}
}
