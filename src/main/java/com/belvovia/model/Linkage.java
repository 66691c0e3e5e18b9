/*
 * A Serializable linkage-customer record. Gson fills it when reading, and the form fills its name,
 * tel, gender and rmk setters when creating a new one.
 */
package com.belvovia.model;

import java.io.Serializable;

/**
 * 联动客户（Gson 按字段名解析；新建时由界面填写）
 */
public class Linkage implements Serializable {

	private static final long serialVersionUID = 1L;

	private String id;
	private String name;
	private String tel;
	private String gender;
	private String rmk;
	/**
	 * time, status and id have no setters, so they hold values only after parsing.
	 */
	private String time;
	private String status;

	public String getId() {
		return id;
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
