/*
 * Gson model of a reply listing a customer's visits or deals, with paging. Each row has both
 * realty_name and productName, and both create_time and createTime. Only the spellings present in
 * the JSON are filled; the others stay null.
 */
package com.belvovia.model;

import java.util.List;

/**
 * 客户的带看/成交列表的回复（Gson 解析整个回复）
 */
public class CustomerNewBean {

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
		 * A numeric status code whose values are not interpreted in this class. It is 0 when the
		 * key is missing.
		 */
		private int status;
		private String realty_name;
		private String productName;
		private String fanghao;
		private String create_time;
		private String createTime;

		public int getStatus() {
			return status;
		}

		public String getRealty_name() {
			return realty_name;
		}

		public String getProductName() {
			return productName;
		}

		public String getFanghao() {
			return fanghao;
		}

		public String getCreate_time() {
			return create_time;
		}

		public String getCreateTime() {
			return createTime;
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
