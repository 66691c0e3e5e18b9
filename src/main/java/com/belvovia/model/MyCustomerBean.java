/*
 * A read-only customer-list entry with id, name, mobile and state as text, filled by Gson by field
 * name.
 */
package com.belvovia.model;

import java.io.Serializable;

/**
 * 我的客户（Gson 按字段名解析）
 */
public class MyCustomerBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private String id;
	private String name;
	private String mobile;
	private String state;

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getMobile() {
		return mobile;
	}

	public String getState() {
		return state;
	}
}
