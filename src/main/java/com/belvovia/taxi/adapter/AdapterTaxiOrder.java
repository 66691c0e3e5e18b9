/*
 * Binds the passenger's TaxiOrder history to rows of an XListView, reusing rows through a
 * ViewHolder. Each row shows driver name and car code when a driver is set, the creation time,
 * start and end addresses, and a status text from Utils.getStatusStr. The booking time appears
 * only when the order has one.
 */
package com.belvovia.taxi.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.external.maxwin.view.XListView;
import com.soldatec.newhouse.R;
import com.belvovia.BelvoviaApp;
import com.belvovia.taxi.entity.Driver;
import com.belvovia.taxi.entity.TaxiOrder;
import com.belvovia.taxi.util.Constant;
import com.belvovia.taxicall.utils.Utils;

import java.util.List;

public class AdapterTaxiOrder extends BaseAdapter implements Constant {
	private LayoutInflater layout;
	private List<TaxiOrder> list;
	private Context context;
	private BelvoviaApp myApp;
	private XListView listView;

	public AdapterTaxiOrder(Context context, List<TaxiOrder> list,
			XListView listView) {
		layout = LayoutInflater.from(context);
		this.list = list;
		this.context = context;
		// The cast requires the application context to be BelvoviaApp.
		this.myApp = (BelvoviaApp) context.getApplicationContext();
		this.listView = listView;
	}

	public int getCount() {
		return list.size();
	}

	/**
	 * getItem returns null and getItemId returns 0 for every position, so callers must read orders
	 * from their own list.
	 */
	public Object getItem(int position) {
		return null;
	}

	public long getItemId(int position) {
		return 0;
	}

	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = layout.inflate(R.layout.taxi_history_order_item, null);
			holder.driverNameTxt = (TextView) convertView
					.findViewById(R.id.driverNameTxt);
			holder.carCodeTxt = (TextView) convertView
					.findViewById(R.id.carCodeTxt);
			holder.startTxt = (TextView) convertView.findViewById(R.id.startTxt);
			holder.endTxt = (TextView) convertView.findViewById(R.id.endTxt);
			holder.reserveTimeTxt = (TextView) convertView
					.findViewById(R.id.reserveTimeTxt);
			holder.timeLayout = (LinearLayout) convertView
					.findViewById(R.id.timeLayout);
			holder.statusTv = (TextView) convertView
					.findViewById(R.id.statusTv);
			holder.bookTimeTxt = (TextView)convertView.findViewById(R.id.bookTimeTxt);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		TaxiOrder order = list.get(position);
		Driver driver = order.getDriver();
		// With no driver the driver name and car code are cleared.
		if (driver != null) {
			holder.driverNameTxt.setText(driver.getDriverName());
			holder.carCodeTxt.setText(driver.getCarCode());
		} else {
			holder.driverNameTxt.setText("");
			holder.carCodeTxt.setText("");
		}
		holder.reserveTimeTxt.setText(order.getCreateTimeStr());
		holder.startTxt.setText(order.getStartAddr());
		holder.endTxt.setText(order.getEndAddr());

		// The numeric status is turned into display text by Utils.getStatusStr.
		holder.statusTv.setText(Utils.getStatusStr(order.getSstatus()));
		// A null or empty use time hides the booking time with INVISIBLE, which keeps its space in
		// the layout. Both branches set visibility so that a recycled row is always reset.
		if(order.getUseTime() != null && !"".equals(order.getUseTime())){
			holder.bookTimeTxt.setText(order.getUseTime());
			holder.bookTimeTxt.setVisibility(View.VISIBLE);
		}
		else{
			holder.bookTimeTxt.setVisibility(View.INVISIBLE);
		}

		return convertView;
	}

	/**
	 * Only the eight views looked up in getView are assigned, so the other holder fields stay
	 * null.
	 */
	static class ViewHolder {
		TextView driverNameTxt;
		TextView carCodeTxt;
		TextView startTxt;
		TextView endTxt;
		TextView timeTxt;
		TextView statusText;
		TextView reserveTxt;
		ImageView collectImage;
		TextView reserveTimeTxt;
		LinearLayout layouttime;
		LinearLayout layoutkm;
		TextView statusTv;
		TextView bookTimeTxt;
		TextView peopleCountTv;
		LinearLayout reserveActionLayout;
		LinearLayout timeLayout;
		LinearLayout notReserveLayout;
	}
}
