/*
 * Read-only, serializable pair of an area id and its display name; it has getters only.
 */
package com.belvovia.model;

import java.io.Serializable;

/**
 * 转介区域（Gson 按字段名解析）
 */
public class ReferralArea implements Serializable {

	private static final long serialVersionUID = 1L;

	private String areaId;
	private String areaName;

	public String getAreaId() {
		return areaId;
	}

	public String getAreaName() {
		return areaName;
	}
}
