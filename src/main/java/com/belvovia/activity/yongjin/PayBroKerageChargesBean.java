/*
 * Holds the payment log of a settled statement as Gson reads it: data, then commissionLogList,
 * each entry being an amount, a creation time and a status, all as strings.
 */
package com.belvovia.activity.yongjin;

import java.util.ArrayList;
import java.util.List;

/**
 * Reply of yesCommissionInfo, read whole by Gson: the commission payments made for a settled
 * statement.
 */
public class PayBroKerageChargesBean {

	private DataBean data;

	public DataBean getData() {
		return data;
	}

	public static class DataBean {
		/**
		 * Gson keeps this empty list when the key is absent, so readers get no entries instead of
		 * null.
		 */
		private List<CommissionLogListBean> commissionLogList = new ArrayList<CommissionLogListBean>();

		public List<CommissionLogListBean> getCommissionLogList() {
			return commissionLogList;
		}

		public static class CommissionLogListBean {
			private String jiesuanCommission;
			private String create;
			private String status;

			public String getJiesuanCommission() {
				return jiesuanCommission;
			}

			public String getCreate() {
				return create;
			}

			public String getStatus() {
				return status;
			}

		}
	}
}
