/*
 * Gson model for one reply shape shared by follow-up, to-do and remark lists, with paging in
 * paginated. Each row has an id field for a follow-up and one for a to-do, plus a content field
 * for each kind and one for a remark. Only the fields present in the JSON are filled. Every row
 * value is text, including intent, budget and state.
 */
package com.belvovia.model;

import java.util.List;

/**
 * 客户跟进/日程/备注列表的回复（Gson 解析整个回复）
 */
public class GenJinBean {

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
		 * Follow-up id, paired with customerTodoId below. Which of the two is set depends on the
		 * list the reply came from.
		 */
		private String customerMyFollowId;
		private String customerTodoId;
		private String customerName;
		private String productName;
		private String intent;
		private String budget;
		private String followContent;
		private String todoContent;
		private String remark;
		private String createDate;
		private String state;
		private String type;
		private String businessId;

		public String getCustomerMyFollowId() {
			return customerMyFollowId;
		}

		public String getCustomerTodoId() {
			return customerTodoId;
		}

		public String getCustomerName() {
			return customerName;
		}

		public String getProductName() {
			return productName;
		}

		public String getIntent() {
			return intent;
		}

		public String getBudget() {
			return budget;
		}

		public String getFollowContent() {
			return followContent;
		}

		public String getTodoContent() {
			return todoContent;
		}

		public String getRemark() {
			return remark;
		}

		public String getCreateDate() {
			return createDate;
		}

		public String getState() {
			return state;
		}

		public String getType() {
			return type;
		}

		public String getBusinessId() {
			return businessId;
		}

		/**
		 * state is the only field with a setter, so a parsed row's state can be updated in place.
		 * Every other field keeps its parsed value.
		 */
		public void setState(String state) {
			this.state = state;
		}
	}

	/**
	 * 分页信息
	 */
	public static class PaginatedBean {
		/**
		 * Paging values, read as ints and 0 when absent. isMore is numeric, not boolean.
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
