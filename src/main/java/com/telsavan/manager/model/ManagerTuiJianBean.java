/*
 * Holds a name and value pair with getters and setters. ManagerTuiJianAdapter shows the name for
 * each bean item.
 */
package com.telsavan.manager.model;

import java.io.Serializable;

/**
 * 推荐状态项（Gson 从 /rs/manager/abroadCustomerFilingStatus 解析）：显示名和提交的状态值
 */
public class ManagerTuiJianBean implements Serializable {

	private static final long serialVersionUID = 1L;
	private String name;
	private String value;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

}
