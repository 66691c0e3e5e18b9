/*
 * A read-only overseas area item that Gson fills from JSON keys matching the field names. There
 * are no setters, so values come only from parsing.
 */
package com.belvovia.model;

import java.io.Serializable;

/**
 * 海外区域（Gson 按字段名解析）
 */
public class AbroadLandArea implements Serializable {

	private static final long serialVersionUID = 1L;

	private String areaId;
	private String areaName;
	/** 0 不可直接选择，需再选下级区域 */
	private int selectable;

	public String getAreaId() {
		return areaId;
	}

	public String getAreaName() {
		return areaName;
	}

	public int getSelectable() {
		return selectable;
	}
}
