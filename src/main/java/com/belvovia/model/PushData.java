/*
 * Data carried with a push message, filled by Gson by field name. Only title and content have
 * setters, so just those two can be replaced after parsing; the rest stay as parsed.
 */
package com.belvovia.model;

import java.io.Serializable;

/**
 * 推送附带的数据（Gson 按字段名解析）
 */
public class PushData implements Serializable {

	private static final long serialVersionUID = 1L;

	private String action;
	private String actionId;
	private String title;
	private String content;
	private String imageUrl;
	private String url;
	private String createDate;
	private String type;
	private String productType;

	public String getAction() {
		return action;
	}

	public String getActionId() {
		return actionId;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public String getUrl() {
		return url;
	}

	public String getCreateDate() {
		return createDate;
	}

	public String getType() {
		return type;
	}

	public String getProductType() {
		return productType;
	}
}
