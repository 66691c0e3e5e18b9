/*
 * A read-only video or image resource entry (rid and title) filled by Gson.
 */
package com.belvovia.model;

/**
 * 楼盘的视频/图片资源（Gson 按字段名解析）
 */
public class ProductResourse {

	private String rid;
	private String title;

	public String getRid() {
		return rid;
	}

	public String getTitle() {
		return title;
	}
}
