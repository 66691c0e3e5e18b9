/*
 * Mirrors the data object of the commission info reply so that Gson can fill it by field name:
 * statement-level strings, an isInvoice flag and two nested lists. The detail screens read the
 * brand and amounts from DataBean and the deal fields from DealProductInfoListBean. That class's
 * iszhankai flag also holds the fold state of a card in the list screen. Every value except the
 * two booleans is a String, so formatting is left to the readers.
 */
package com.belvovia.activity.yongjin;

import java.util.ArrayList;
import java.util.List;

/**
 * Reply of statementInfo / yesCommissionInfo, read whole by Gson: the statement's bank details,
 * amounts, review steps, the deals it settles and the invoices uploaded for it.
 */
public class PayBrokerageInfoBean {

	/**
	 * Stays null when the reply has no data key.
	 */
	private DataBean data;

	public DataBean getData() {
		return data;
	}

	public static class DataBean {
		private String brand;
		private String name;
		private String bankNum;
		private String bankName;
		private String operator;
		private String content;
		private String mobile;
		private String daijieCommission;
		private String yingjieCommission;
		private String yijieCommission;
		private String isNotice;
		private String pingtaiTime;
		private String fapiaoTime;
		private String pingShenTime;
		private String jieYonTime;
		/**
		 * Gson matches the JSON key isInvoice to this field; its getter is named isIsInvoice after
		 * the field.
		 */
		private boolean isInvoice;
		/**
		 * Both lists start empty and stay that way when the reply omits them, which lets callers
		 * use isEmpty or loop without a null check; an explicit JSON null would still replace
		 * them.
		 */
		private List<DealProductInfoListBean> dealProductInfoList = new ArrayList<DealProductInfoListBean>();
		private List<InvoiceInfoMListBean> invoiceInfoMList = new ArrayList<InvoiceInfoMListBean>();

		public String getBrand() {
			return brand;
		}

		public String getName() {
			return name;
		}

		public String getBankNum() {
			return bankNum;
		}

		public String getBankName() {
			return bankName;
		}

		public String getOperator() {
			return operator;
		}

		public String getContent() {
			return content;
		}

		public String getMobile() {
			return mobile;
		}

		public String getDaijieCommission() {
			return daijieCommission;
		}

		public String getYingjieCommission() {
			return yingjieCommission;
		}

		public String getYijieCommission() {
			return yijieCommission;
		}

		public String getIsNotice() {
			return isNotice;
		}

		public String getPingtaiTime() {
			return pingtaiTime;
		}

		public String getFapiaoTime() {
			return fapiaoTime;
		}

		public String getPingShenTime() {
			return pingShenTime;
		}

		public String getJieYonTime() {
			return jieYonTime;
		}

		public boolean isIsInvoice() {
			return isInvoice;
		}

		public List<DealProductInfoListBean> getDealProductInfoList() {
			return dealProductInfoList;
		}

		public List<InvoiceInfoMListBean> getInvoiceInfoMList() {
			return invoiceInfoMList;
		}

		public static class DealProductInfoListBean {
			private String sn;
			private String product;
			private String customerName;
			private String customerRealName;
			private String daikansn;
			private String viewMan;
			private String viewTel;
			private String daikanzhuan;
			private String dealTime;
			private String roomNo;
			private String apartment;
			private String area;
			private String totalPrice;
			private String unitPrice;
			private String payment;
			/**
			 * One string holding several image URLs separated by commas; the detail screen splits
			 * it at the commas.
			 */
			private String evidence_url;
			private String commission;
			/**
			 * Screen state kept with the deal: it defaults to false, is flipped by a tap in the
			 * list screen, and decides whether that card's content is shown.
			 */
			private boolean iszhankai;

			public String getSn() {
				return sn;
			}

			public String getProduct() {
				return product;
			}

			public String getCustomerName() {
				return customerName;
			}

			public String getCustomerRealName() {
				return customerRealName;
			}

			public String getDaikansn() {
				return daikansn;
			}

			public String getViewMan() {
				return viewMan;
			}

			public String getViewTel() {
				return viewTel;
			}

			public String getDaikanzhuan() {
				return daikanzhuan;
			}

			public String getDealTime() {
				return dealTime;
			}

			public String getRoomNo() {
				return roomNo;
			}

			public String getApartment() {
				return apartment;
			}

			public String getArea() {
				return area;
			}

			public String getTotalPrice() {
				return totalPrice;
			}

			public String getUnitPrice() {
				return unitPrice;
			}

			public String getPayment() {
				return payment;
			}

			public String getEvidence_url() {
				return evidence_url;
			}

			public String getCommission() {
				return commission;
			}

			public boolean isIszhankai() {
				return iszhankai;
			}

			public void setIszhankai(boolean iszhankai) {
				this.iszhankai = iszhankai;
			}

		}

		/**
		 * One uploaded invoice: its code, type, total and image, all kept as strings.
		 */
		public static class InvoiceInfoMListBean {
			private String invoiceCode;
			private String type;
			private String totalMoney;
			private String image;

			public String getInvoiceCode() {
				return invoiceCode;
			}

			public String getType() {
				return type;
			}

			public String getTotalMoney() {
				return totalMoney;
			}

			public String getImage() {
				return image;
			}

		}
	}
}
