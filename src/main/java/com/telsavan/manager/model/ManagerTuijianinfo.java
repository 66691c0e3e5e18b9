/*
 * Holds one follow-up note from a recommendation's details: a remark text and its creation date
 * string, filled by Gson and kept Serializable.
 */
package com.telsavan.manager.model;

import java.io.Serializable;

/**
 * 推荐详情的一条跟进记录（Gson 解析）
 */
public class ManagerTuijianinfo implements Serializable {

	private static final long serialVersionUID = 1L;
	private String rmk;
	private String createDate;

	public String getRmk() {
		return rmk;
	}

	public void setRmk(String rmk) {
		this.rmk = rmk;
	}

	public String getCreateDate() {
		return createDate;
	}

}
