/*
 * Holds one area's id, name and selectable flag. Only the name has a setter; the other fields are
 * read-only through getters.
 */
package com.telsavan.manager.model;

import java.io.Serializable;

/**
 * 海外区域（Gson 从 /rs/abroad/area 解析）；selectable 为 0 表示还有下级区域
 */
public class ManagerAbroadLandArea implements Serializable {

	private static final long serialVersionUID = 1L;
	private String areaId;
	private String areaName;
	private int selectable;

	public String getAreaId() {
		return areaId;
	}

	public String getAreaName() {
		return areaName;
	}

	public void setAreaName(String areaName) {
		this.areaName = areaName;
	}

	public int getSelectable() {
		return selectable;
	}

}
