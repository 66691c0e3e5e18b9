/*
 * Maps a whole recommended-customer list reply: an array of customer rows and a pagination block.
 * Both nested classes are static, so they are created without an enclosing TuiJianBean, and their
 * fields have getters only.
 */
package com.belvovia.model;

import java.util.List;

/**
 * 推荐客户列表的回复（Gson 解析整个回复）
 */
public class TuiJianBean {

	private List<DataBean> data;
	private PaginatedBean paginated;

	/**
	 * Stays null, not an empty list, when the reply has no data key.
	 */
	public List<DataBean> getData() {
		return data;
	}

	/**
	 * Null when the reply carries no paginated block.
	 */
	public PaginatedBean getPaginated() {
		return paginated;
	}

	public static class DataBean {
		private String customerId;
		private String customerName;
		private String mobile;
		private String gender;
		private String type;
		private String productName;
		private String dynamic;

		public String getCustomerId() {
			return customerId;
		}

		public String getCustomerName() {
			return customerName;
		}

		public String getMobile() {
			return mobile;
		}

		public String getGender() {
			return gender;
		}

		public String getType() {
			return type;
		}

		public String getProductName() {
			return productName;
		}

		public String getDynamic() {
			return dynamic;
		}
	}

	/**
	 * 分页信息
	 */
	public static class PaginatedBean {
		/**
		 * An int flag rather than a boolean; it is 0 when the key is absent.
		 */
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
