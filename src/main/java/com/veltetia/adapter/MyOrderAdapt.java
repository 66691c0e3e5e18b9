/*
 * Binds a list of order entries to list rows and turns taps on a row's two action texts into
 * Handler messages. setOrderList must be called before the list asks for its count, because
 * getCount reads the list without a null check. setHandler must be called before any tap, because
 * the click listeners post through the handler. Rows are reused through a ViewHolder stored as the
 * view's tag, so getView sets every visibility on each bind. The order's state string decides
 * which action texts show and which message code a tap sends.
 */
package com.veltetia.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.soldatec.newhouse.R;
import com.veltetia.modle.MyOrderBean;

import java.util.List;

public class MyOrderAdapt extends BaseAdapter{
	Handler handler;
	Context context;
	List<MyOrderBean.OrderList> list;
	/**
	 * When true, getView hides the bottom area of every row. The flag is read on each bind, so a
	 * change appears only after the list redraws.
	 */
	public boolean ishourt=false;
	public MyOrderAdapt(Context context) {
		this.context = context;
	}
	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View contenview, ViewGroup arg2) {
		ViewHolder viewHolder;
		// A fresh row is inflated and its child views are looked up once. A recycled row gets them
		// back from its tag, which skips repeated findViewById calls.
		if(contenview==null){
			viewHolder=new ViewHolder();
			contenview=View.inflate(context, R.layout.order_list, null);
			viewHolder.price=(TextView) contenview.findViewById(R.id.price);
			viewHolder.state=(TextView) contenview.findViewById(R.id.state);
			viewHolder.orderDate=(TextView) contenview.findViewById(R.id.orderDate);
			viewHolder.text_21=(TextView) contenview.findViewById(R.id.text_21);
			viewHolder.text_22=(TextView) contenview.findViewById(R.id.text_22);
			viewHolder.text_3=(TextView) contenview.findViewById(R.id.text_3);
			viewHolder.linear_text_3=(LinearLayout) contenview.findViewById(R.id.linear_text_3);
			viewHolder.text_4=(TextView) contenview.findViewById(R.id.text_4);
			viewHolder.text_51=(TextView) contenview.findViewById(R.id.text_51);
			viewHolder.text_52=(TextView) contenview.findViewById(R.id.text_52);
			viewHolder.all=(LinearLayout) contenview.findViewById(R.id.all);
			viewHolder.bottom=(RelativeLayout) contenview.findViewById(R.id.bottom);
			contenview.setTag(viewHolder);
		}else{
			viewHolder=(ViewHolder) contenview.getTag();
		}
		MyOrderBean.OrderList orderList=list.get(position);
		viewHolder.price.setText(orderList.price);
		viewHolder.state.setText(orderList.state);
		viewHolder.orderDate.setText(orderList.orderDate.toString());
		// A non-empty end address marks a two-address order, so the first address is labelled
		// "搬出地址". Otherwise it is labelled "服务地址", and the end-address line below is hidden.
		if(!orderList.endAddress.equals("")){
			viewHolder.text_21.setText("搬出地址");
		}else{
			viewHolder.text_21.setText("服务地址");
		}
		viewHolder.text_22.setText(orderList.address);
		viewHolder.text_3.setText(orderList.endAddress);
		if(orderList.endAddress.equals("")){
			viewHolder.linear_text_3.setVisibility(View.GONE);
		}else{
			viewHolder.linear_text_3.setVisibility(View.VISIBLE);
		}
		viewHolder.text_4.setText(orderList.contact+"  "+orderList.phone);
		// text_51 shows only for "待支付" (as "立即支付") or "已派单" (as "完成服务"). Every other state leaves
		// it hidden, and its listener below picks the message code from the same state.
		if(orderList.state.equals("待支付")){
			viewHolder.text_51.setText("立即支付");
			viewHolder.text_51.setVisibility(View.VISIBLE);
		}else {
			viewHolder.text_51.setVisibility(View.GONE);	
			if(orderList.state.equals("已派单")){
				viewHolder.text_51.setText("完成服务");
				viewHolder.text_51.setVisibility(View.VISIBLE);
			}
		}
		// text_52 is hidden for these four states and shown for every other state, such as "已派单".
		if(orderList.state.equals("已完成") || orderList.state.equals("已取消")||orderList.state.equals("已付款")||orderList.state.equals("待支付")){
			viewHolder.text_52.setVisibility(View.GONE);
		}else {
			viewHolder.text_52.setVisibility(View.VISIBLE);
		}
		if(ishourt){
			viewHolder.bottom.setVisibility(View.GONE);
		}else {
			viewHolder.bottom.setVisibility(View.VISIBLE);
		}
		// Listeners are set again on each bind so that a recycled row posts the entry at its
		// current position. what 0 carries the entry itself as obj.
		viewHolder.text_52.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Message msg=handler.obtainMessage();
				msg.what=0;
				msg.obj=list.get(position);
				handler.sendMessage(msg);
			}
		});
		viewHolder.text_51.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// "已派单" sends what 2, and any other state sends what 1. Because text_51 is visible
				// only for "待支付" or "已派单", a what 1 tap comes from a "待支付" row.
				if(list.get(position).state.equals("已派单")){
					Message msg=handler.obtainMessage();
					msg.what=2;
					msg.obj=list.get(position);
					handler.sendMessage(msg);
				}else{
					Message msg=handler.obtainMessage();
					msg.what=1;
					msg.obj=list.get(position);
					handler.sendMessage(msg);
				}
			}
		});
		viewHolder.all.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
			}
		});
		return contenview;
	}
	
	public class ViewHolder{
		public TextView price;
		public TextView state;
		public TextView orderDate;
		public TextView text_21;
		public TextView text_22;
		public TextView text_3;
		public TextView text_4;
		public TextView text_51;
		public TextView text_52;
		public LinearLayout all;
		public RelativeLayout bottom;
		public LinearLayout linear_text_3;
	}
	
	public void setOrderList(List<MyOrderBean.OrderList> list){
		this.list=list;
	}
	
	public void setHandler(Handler handler){
		this.handler=handler;
	}

}
