/*
 * Builds a three-column table inside a given LinearLayout by inflating one row layout per entry
 * and appending it to the container. Each constructor stores one of three bean types and hides the
 * container when that bean's list is empty, or shows it otherwise. The content methods read only
 * the bean they expect, so call only those matching the constructor used; the other fields stay
 * null. A typical use chains setTile for a header row with one content method.
 */
package com.belvovia.activity.yongjin;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.soldatec.newhouse.R;
import com.belvovia.Util;

public class ExcelView {
	private Context context;
	private LinearLayout view;
	/**
	 * Only one of these three is set, by whichever constructor ran.
	 */
	private PayBrokerageInfoBean brokerageInfoBean;
	private PayBroKerageChargesBean payBroKerageChargesBean;
	private BrokerageDetialBean brokerageDetialBean;

	/**
	 * getData() and its product list must be non-null here; an empty list hides the container so
	 * no blank table shows.
	 */
	public ExcelView(LinearLayout view, Context context, PayBrokerageInfoBean brokerageInfoBean) {
		this.view = view;
		this.context = context;
		this.brokerageInfoBean = brokerageInfoBean;
		if (brokerageInfoBean.getData().getDealProductInfoList().size() == 0) {
			view.setVisibility(View.GONE);
		} else {
			view.setVisibility(View.VISIBLE);
		}
	}

	public ExcelView(LinearLayout view, Context context, PayBroKerageChargesBean payBroKerageChargesBean) {
		this.view = view;
		this.context = context;
		this.payBroKerageChargesBean = payBroKerageChargesBean;
		if (payBroKerageChargesBean.getData().getCommissionLogList().size() == 0) {
			view.setVisibility(View.GONE);
		} else {
			view.setVisibility(View.VISIBLE);
		}
	}

	public ExcelView(LinearLayout view, Context context, BrokerageDetialBean brokerageDetialBean) {
		this.view = view;
		this.context = context;
		this.brokerageDetialBean = brokerageDetialBean;
		if (brokerageDetialBean.getData().getCommissionLogList().size() == 0) {
			view.setVisibility(View.GONE);
		} else {
			view.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Inflates one row, fills the three cells and appends it; returning this allows chaining such
	 * as new ExcelView(...).setTile(a, b, c).setContextPay(true). Inflating with a null parent
	 * ignores the row root's layout_ attributes.
	 */
	public ExcelView setTile(String tag1, String tag2, String tag3){
		View title = LayoutInflater.from(context).inflate(R.layout.excle_item,null);
		((TextView)title.findViewById(R.id.line)).setText(tag1);
		((TextView)title.findViewById(R.id.line2)).setText(tag2);
		((TextView)title.findViewById(R.id.line3)).setText(tag3);
		((TextView)title.findViewById(R.id.line3)).setBackgroundResource(R.drawable.a8d8d8d_buttom);
		view.addView(title);
		return this;
	}
	/**
	 * Adds one row per deal product with product, room number and formatted commission, then, when
	 * isTile is true, a closing summary row from a second row layout.
	 */
	public void setContextPay(boolean isTile){
		for (int i = 0; i < brokerageInfoBean.getData().getDealProductInfoList().size(); i++) {
			View v = LayoutInflater.from(context).inflate(R.layout.excle_item, null);
			((TextView) v.findViewById(R.id.line)).setText(brokerageInfoBean.getData().getDealProductInfoList().get(i).getProduct());
			((TextView) v.findViewById(R.id.line2)).setText(brokerageInfoBean.getData().getDealProductInfoList().get(i).getRoomNo());
			((TextView) v.findViewById(R.id.line3)).setText(Util.fomat(brokerageInfoBean.getData().getDealProductInfoList().get(i).getCommission()));
			// isTile picks the border style: true draws only the bottom border on the third cell,
			// false draws right borders on the first two cells and clears the third.
			if (isTile) {
				((TextView) v.findViewById(R.id.line3)).setBackgroundResource(R.drawable.a8d8d8d_buttom);
			}else{
				((TextView) v.findViewById(R.id.line)).setBackgroundResource(R.drawable.a8d8d8d_right);
				((TextView) v.findViewById(R.id.line2)).setBackgroundResource(R.drawable.a8d8d8d_right);
				((TextView) v.findViewById(R.id.line3)).setBackgroundResource(0);
			}
			view.addView(v);
		}
		// The summary row holds a fixed label and the formatted total from getDaijieCommission,
		// and is added only in the isTile style.
		if(isTile) {
			View v = LayoutInflater.from(context).inflate(R.layout.excle_item1, null);
			((TextView) v.findViewById(R.id.line)).setText("合并结佣总额");
			((TextView) v.findViewById(R.id.line)).setBackgroundResource(R.drawable.a8d8d8d_right);
			((TextView) v.findViewById(R.id.line2)).setText(Util.fomat(brokerageInfoBean.getData().getDaijieCommission()));
			((TextView) v.findViewById(R.id.line2)).setBackgroundResource(0);
			view.addView(v);
		}
	}

	/**
	 * Same rows as setContextPay but isTile is ignored and no summary row is added.
	 */
	public void setContextPay1(boolean isTile){
		for (int i = 0; i < brokerageInfoBean.getData().getDealProductInfoList().size(); i++) {
			View v = LayoutInflater.from(context).inflate(R.layout.excle_item, null);
			((TextView) v.findViewById(R.id.line)).setText(brokerageInfoBean.getData().getDealProductInfoList().get(i).getProduct());
			((TextView) v.findViewById(R.id.line2)).setText(brokerageInfoBean.getData().getDealProductInfoList().get(i).getRoomNo());
			((TextView) v.findViewById(R.id.line3)).setText(Util.fomat(brokerageInfoBean.getData().getDealProductInfoList().get(i).getCommission()));
			// Only the last row is restyled; for three products just i == 2 gets right borders and
			// a cleared third cell, earlier rows keep the layout defaults.
			if (i == brokerageInfoBean.getData().getDealProductInfoList().size() - 1){
				((TextView) v.findViewById(R.id.line)).setBackgroundResource(R.drawable.a8d8d8d_right);
				((TextView) v.findViewById(R.id.line2)).setBackgroundResource(R.drawable.a8d8d8d_right);
				((TextView) v.findViewById(R.id.line3)).setBackgroundResource(0);
			}
			view.addView(v);
		}

	}

	/**
	 * Reads the commission log of the charges bean: formatted settled commission, creation date
	 * and status per row.
	 */
	public void setContext1(boolean isTile){
		for (int i = 0; i < payBroKerageChargesBean.getData().getCommissionLogList().size(); i++) {
			View v = LayoutInflater.from(context).inflate(R.layout.excle_item, null);
			((TextView) v.findViewById(R.id.line)).setText(Util.fomat(payBroKerageChargesBean.getData().getCommissionLogList().get(i).getJiesuanCommission()));
			((TextView) v.findViewById(R.id.line2)).setText(payBroKerageChargesBean.getData().getCommissionLogList().get(i).getCreate().split(" ")[0]);
			((TextView) v.findViewById(R.id.line3)).setText(payBroKerageChargesBean.getData().getCommissionLogList().get(i).getStatus());
			if (isTile) {
				((TextView) v.findViewById(R.id.line3)).setBackgroundResource(R.drawable.a8d8d8d_buttom);
			}else{
				((TextView) v.findViewById(R.id.line)).setBackgroundResource(R.drawable.a8d8d8d_right);
				((TextView) v.findViewById(R.id.line2)).setBackgroundResource(R.drawable.a8d8d8d_right);
				((TextView) v.findViewById(R.id.line3)).setBackgroundResource(0);
			}
			view.addView(v);
		}
	}

	/**
	 * Same as setContext1 but reads the commission log of the detail bean.
	 */
	public void setContext(boolean isTile){
		for (int i = 0; i < brokerageDetialBean.getData().getCommissionLogList().size(); i++) {
			View v = LayoutInflater.from(context).inflate(R.layout.excle_item, null);
			((TextView) v.findViewById(R.id.line)).setText(Util.fomat(brokerageDetialBean.getData().getCommissionLogList().get(i).getJiesuanCommission()));
			((TextView) v.findViewById(R.id.line2)).setText(brokerageDetialBean.getData().getCommissionLogList().get(i).getCreate().split(" ")[0]);
			((TextView) v.findViewById(R.id.line3)).setText(brokerageDetialBean.getData().getCommissionLogList().get(i).getStatus());
			if (isTile) {
				((TextView) v.findViewById(R.id.line3)).setBackgroundResource(R.drawable.a8d8d8d_buttom);
			}else{
				((TextView) v.findViewById(R.id.line)).setBackgroundResource(R.drawable.a8d8d8d_right);
				((TextView) v.findViewById(R.id.line2)).setBackgroundResource(R.drawable.a8d8d8d_right);
				((TextView) v.findViewById(R.id.line3)).setBackgroundResource(0);
			}
			view.addView(v);
		}
	}
	
}
