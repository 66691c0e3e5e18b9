/*
 * Read-only, serializable chat group record: id, group name, member count as text, image, creation
 * date, username and an owner flag.
 */
package com.belvovia.model.conversation;

import java.io.Serializable;

/**
 * 群组（Gson 按字段名解析）
 */
public class Group implements Serializable {

	private static final long serialVersionUID = 1L;

	private String id;
	private String groupName;
	private String num;
	private String image;
	private String createDate;
	private String username;
	/** 是否群主 */
	private Boolean isMainGroup;

	public String getId() {
		return id;
	}

	public String getGroupName() {
		return groupName;
	}

	public String getNum() {
		return num;
	}

	public String getImage() {
		return image;
	}

	public String getCreateDate() {
		return createDate;
	}

	public String getUsername() {
		return username;
	}

	/**
	 * A boxed Boolean, so it is null when the reply omits the flag, and unboxing it directly would
	 * then throw.
	 */
	public Boolean getIsMainGroup() {
		return isMainGroup;
	}
}
