/*
 * A read-only advertisement with a title, image address and link, filled by Gson by field name.
 */
package com.belvovia.model;

import java.io.Serializable;

/**
 * 广告（Gson 按字段名解析）
 */
public class Advertisement implements Serializable {

	private static final long serialVersionUID = 1L;

	private String id;
	private String title;
	private String imageUrl;
	private String url;

	public String getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public String getUrl() {
		return url;
	}
}
