/*
 * Serializable form data for an overseas customer filing, filled through setters before it is
 * submitted. There are no checks, so any string may be null and area stays 0 until set.
 */
package com.belvovia.model;

import java.io.Serializable;

/**
 * 海外客户报备（提交用）
 */
public class AbroadLand implements Serializable {

	private static final long serialVersionUID = 1L;

	private String name;
	private String tel;
	private String gender;
	private String rmk;
	/**
	 * Numeric area id. Its display text lives separately in areaName, and the two are set
	 * independently.
	 */
	private long area;
	private String areaName;
	private String productId;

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

	public String getRmk() {
		return rmk;
	}

	public void setRmk(String rmk) {
		this.rmk = rmk;
	}

	public long getArea() {
		return area;
	}

	public void setArea(long area) {
		this.area = area;
	}

	public String getAreaName() {
		return areaName;
	}

	public void setAreaName(String areaName) {
		this.areaName = areaName;
	}

	public String getProductId() {
		return productId;
	}

	public void setProductId(String productId) {
		this.productId = productId;
	}
}
