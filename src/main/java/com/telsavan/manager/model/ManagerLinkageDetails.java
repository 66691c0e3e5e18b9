/*
 * Holds a linkage's serial number, its status and a list of progress entries, each with a
 * description and a time. sn is the only outer field with a setter, and the entries are read-only.
 */
package com.telsavan.manager.model;

import java.io.Serializable;
import java.util.List;

/**
 * 联动详情（Gson 从 /rs/manager/linkage/linkageDetail 解析）：进度时间线
 */
public class ManagerLinkageDetails implements Serializable {

	private static final long serialVersionUID = 1L;
	private String sn;
	private String status;

	public void setSn(String sn) {
		this.sn = sn;
	}

	public String getStatus() {
		return status;
	}

	private List<Express> express;

	public List<Express> getExpress() {
		return express;
	}

	/**
	 * 时间线的一条：描述和时间
	 */
	public static class Express implements Serializable {

		private static final long serialVersionUID = 1L;
		private String des;
		private String createDate;

		public String getDes() {
			return des;
		}

		public String getCreateDate() {
			return createDate;
		}
	}
}
