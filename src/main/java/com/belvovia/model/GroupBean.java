/*
 * Gson model of a customer-group list reply: rows of groupId and groupName, plus paging in
 * paginated.
 */
package com.belvovia.model;

import java.util.List;

/**
 * 客户分组列表的回复（Gson 解析整个回复）
 */
public class GroupBean {

	private List<DataBean> data;
	private PaginatedBean paginated;

	public List<DataBean> getData() {
		return data;
	}

	public PaginatedBean getPaginated() {
		return paginated;
	}

	public static class DataBean {
		/**
		 * The id is kept as text, so it is compared as a string, not a number.
		 */
		private String groupId;
		private String groupName;

		public String getGroupId() {
			return groupId;
		}

		public String getGroupName() {
			return groupName;
		}
	}

	/**
	 * 分页信息
	 */
	public static class PaginatedBean {
		private int isMore;
		private int totalRow;
		private int pageNumber;
		private int totalPage;

		public int getIsMore() {
			return isMore;
		}

		public int getTotalRow() {
			return totalRow;
		}

		public int getPageNumber() {
			return pageNumber;
		}

		public int getTotalPage() {
			return totalPage;
		}
	}
}
