/*
 * A read-only, Gson-filled record of one overseas customer filing, including who started it and
 * its follow-up entries as LinkageDetails.Express items. Only sn has a setter. Being Serializable,
 * it can be passed whole between screens; Express is also Serializable.
 */
package com.belvovia.model;

import java.io.Serializable;
import java.util.List;

/**
 * 海外客户报备（Gson 按字段名解析）
 */
public class AbroadLandMyCustomerFiling implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * A numeric id that is 0 when the JSON lacks it, unlike the text sn.
	 */
	private long id;
	private String sn;
	private String name;
	private String mobile;
	private String productName;
	private String areaName;
	private String remarks;
	private String initiatorName;
	private String initiatorMobile;
	private String status;
	private String createTime;
	/** 0 我发起的，其它为我收到的 */
	private int type;
	/** 跟进记录 */
	private List<LinkageDetails.Express> express;

	public long getId() {
		return id;
	}

	public String getSn() {
		return sn;
	}

	public void setSn(String sn) {
		this.sn = sn;
	}

	public String getName() {
		return name;
	}

	public String getMobile() {
		return mobile;
	}

	public String getProductName() {
		return productName;
	}

	public String getAreaName() {
		return areaName;
	}

	public String getRemarks() {
		return remarks;
	}

	public String getInitiatorName() {
		return initiatorName;
	}

	public String getInitiatorMobile() {
		return initiatorMobile;
	}

	public String getStatus() {
		return status;
	}

	public String getCreateTime() {
		return createTime;
	}

	public int getType() {
		return type;
	}

	public List<LinkageDetails.Express> getExpress() {
		return express;
	}
}
