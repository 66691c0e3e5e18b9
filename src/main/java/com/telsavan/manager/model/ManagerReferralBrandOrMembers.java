/*
 * Pairs a nullable Long id with a display name for one selectable brand or member, both with
 * getters and setters.
 */
package com.telsavan.manager.model;

import java.io.Serializable;

/**
 * 转介可选的品牌或人员（id、名称）
 */
public class ManagerReferralBrandOrMembers implements Serializable {

	private static final long serialVersionUID = 1L;
	private Long id;
	private String name;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

}
