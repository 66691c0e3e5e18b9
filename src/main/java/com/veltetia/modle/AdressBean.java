/*
 * Plain holder of one region's id and display name, both strings; Gson fills the private fields by
 * name, so renaming them changes which JSON keys are read.
 */
package com.veltetia.modle;

/**
 * 区域筛选中的一个区域（Gson 从区域列表解析）
 */
public class AdressBean {
	private String regionId;
	private String regionName;

	public String getRegionId() {
		return regionId;
	}

	public void setRegionId(String regionId) {
		this.regionId = regionId;
	}

	public String getRegionName() {
		return regionName;
	}

	public void setRegionName(String regionName) {
		this.regionName = regionName;
	}
}
