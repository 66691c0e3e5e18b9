/*
 * A read-only coupon filled by Gson. Denomination and end time stay as unparsed text, and qrcode
 * and shopCode are plain strings.
 */
package com.belvovia.model;

import java.io.Serializable;

/**
 * 礼券（Gson 按字段名解析）
 */
public class LiQuan implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * A numeric id that is 0 when the key is missing.
	 */
	private long id;
	private String title;
	private String subTitle;
	private String denomination;
	private String endTime;
	private String qrcode;
	private String shopCode;
	private String areaName;
	private String mark;

	public long getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getSubTitle() {
		return subTitle;
	}

	public String getDenomination() {
		return denomination;
	}

	public String getEndTime() {
		return endTime;
	}

	public String getQrcode() {
		return qrcode;
	}

	public String getShopCode() {
		return shopCode;
	}

	public String getAreaName() {
		return areaName;
	}

	public String getMark() {
		return mark;
	}
}
