package com.belvovia.model;

import java.util.List;

/**
 * 客户详情的回复：跟进记录和日程（Gson 解析整个回复）
 */
public class CustomerDetailsBean {

	private DataBean data;
	private PaginatedBean paginated;

	public DataBean getData() {
		return data;
	}

	public PaginatedBean getPaginated() {
		return paginated;
	}

	public static class DataBean {
		private List<CustomerMyFollowListBean> customerMyFollowList;
		private List<CustomerMyFollowListBean> customerTodoList;

		public List<CustomerMyFollowListBean> getCustomerMyFollowList() {
			return customerMyFollowList;
		}

		public List<CustomerMyFollowListBean> getCustomerTodoList() {
			return customerTodoList;
		}

		/**
		 * 一条跟进记录或日程
		 */
		public static class CustomerMyFollowListBean {
			private String followContent;
			private String todoContent;
			private String createDate;

			public String getFollowContent() {
				return followContent;
			}

			public String getTodoContent() {
				return todoContent;
			}

			public String getCreateDate() {
				return createDate;
			}
		}
	}

	/**
	 * 分页信息
	 */
	public static class PaginatedBean {
		/**
		 * Kept as an int rather than a boolean, so callers compare it with a number. All four
		 * paging fields default to 0 when absent.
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
