/*
 * Lists appointments using the same row layout as ViewoneAdapter, binding the date, status, house
 * details and photo of each. Data and the Handler arrive together through setData, and getCount
 * reports zero until then. The action text shows only for "已完成" appointments. When tapped, it
 * either shows a Toast saying the house is already rented or posts message code 2 with the house
 * id and rent type. The details text opens an activity with the contact name, phone, date and
 * remarks.
 */
package com.veltetia.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.soldatec.newhouse.R;
import com.veltetia.Util.MyUtils;
import com.veltetia.activity.AppointmentDetailActivity;
import com.veltetia.modle.Appoint;

import java.util.List;

public class ViewtwoAdapter extends BaseAdapter{
	Viewhlder hlder=null;
	private     Context context;
	private List<Appoint> data;
	private Handler handler;
	public ViewtwoAdapter(Context context) {
		this.context=context;
		handler=handler;
	}
	@Override
	public int getCount() {
		return data == null ? 0 : data.size();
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
	public View getView(int position, View contenview, ViewGroup parent) {
		if(contenview==null){
			contenview=View.inflate(context,R.layout.appoint_viewone_item,null);
			hlder=new Viewhlder();
			hlder.yue_time=(TextView) contenview.findViewById(R.id.yue_time);
			hlder.yue_sure=(TextView) contenview.findViewById(R.id.yue_sure);
			hlder.name=(TextView) contenview.findViewById(R.id.name);
			hlder.recommend_info=(TextView) contenview.findViewById(R.id.recommend_info);
			hlder.housing_item_price=(TextView) contenview.findViewById(R.id.housing_item_price);
			hlder.view_address=(TextView) contenview.findViewById(R.id.view_address);
			hlder.text_canle=(TextView) contenview.findViewById(R.id.text_canle);
			hlder.realty_photo=(ImageView) contenview.findViewById(R.id.realty_photo);
			hlder.text_detail=(TextView) contenview.findViewById(R.id.text_detail);
			contenview.setTag(hlder);
		}else{
			hlder=(Viewhlder) contenview.getTag();
		}
		final Appoint listData=data.get(position);
		hlder.yue_sure.setText(listData.status);
		// The constant is on the left of equals, so a null status hides the action text instead of
		// throwing.
		if("已完成".equals(listData.status)){
			hlder.text_canle.setVisibility(View.VISIBLE);
			hlder.text_canle.setText("立即签约");
		}else{
			hlder.text_canle.setVisibility(View.GONE);
		}
		hlder.text_canle.setText("立即签约");
		hlder.text_canle.setTextColor(Color.parseColor("#fd8238"));
		hlder.text_canle.setBackgroundResource(R.drawable.img_top_chen);
		
		// House details are read here without null checks, so each appointment given to this
		// adapter must carry its house and price objects.
		hlder.name.setText(listData.list.name);
		hlder.recommend_info.setText(listData.list.area+"|"+listData.list.floor);
		hlder.view_address.setText(listData.list.moneyList.rentPrice);
		hlder.yue_time.setVisibility(View.VISIBLE);
		hlder.yue_time.setText(listData.date);
		hlder.housing_item_price.setText(listData.list.rentType);
		MyUtils.setImag(context, listData.list.url, hlder.realty_photo);
		hlder.text_detail.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i=new Intent(context, AppointmentDetailActivity.class);
				i.putExtra("name", listData.contactName);
				i.putExtra("phone", listData.contactPhone);
				i.putExtra("time", listData.date);
				i.putExtra("remarks", listData.remarks);
				context.startActivity(i);
			}
		});
		hlder.text_canle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// When rentStatus is true, the tap stops at the Toast and no message reaches the
				// handler. Otherwise what 2 carries the house id, not the appointment id, together
				// with the house's rent type.
				if(listData.rentStatus){
					Toast.makeText(context, "该房源已出租,请选择其他房源",Toast.LENGTH_LONG).show();
				}else{
					Message msg = handler.obtainMessage();
					msg.what=2;
					Bundle b=new Bundle();
					b.putString("id",listData.list.id);
					b.putString("rentType",listData.list.rentType);
					msg.setData(b);
					handler.sendMessage(msg);
				}
			}
		});
		return contenview;
	}
	
	public void setData(List<Appoint> data,Handler handler){
		this.data=data;
		this.handler=handler;
	}
	
	public class Viewhlder{
		public TextView yue_time;
		public TextView yue_sure;
		public TextView name;
		public TextView recommend_info;
		public TextView housing_item_price;
		public TextView view_address;
		public TextView text_canle;
		public ImageView realty_photo;
		public TextView text_detail;
	}

}
