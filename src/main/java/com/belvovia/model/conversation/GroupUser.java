/*
 * Serializable group member row; type is the only field with a setter and marks the member as
 * selected or not.
 */
package com.belvovia.model.conversation;

import java.io.Serializable;

/**
 * 群成员（Gson 按字段名解析）
 */
public class GroupUser implements Serializable {

	private static final long serialVersionUID = 1L;

	private Long id;
	private String userId;
	private String name;
	private String image;
	/** 1 选中，0 未选 */
	private Long type;
	/** 是否群主 */
	private boolean isMainGroup;

	public Long getId() {
		return id;
	}

	public String getUserId() {
		return userId;
	}

	public String getName() {
		return name;
	}

	public String getImage() {
		return image;
	}

	/**
	 * A boxed Long that is null until set or parsed, so compare it with equals rather than ==.
	 */
	public Long getType() {
		return type;
	}

	public void setType(Long type) {
		this.type = type;
	}

	/**
	 * A primitive boolean, so an absent flag parses as false, unlike Group's boxed flag.
	 */
	public boolean getIsMainGroup() {
		return isMainGroup;
	}
}
