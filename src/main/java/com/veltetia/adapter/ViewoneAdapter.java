/*
 * Lists viewing appointments; each row shows the date, the status and, when present, the house's
 * name, area and floor, rent type, rent price and photo. Data and the Handler arrive together
 * through setData, and getCount reports zero until then. Tapping the details text opens an
 * activity with the appointment's contact details. The other two texts post a Handler message
 * carrying the appointment id in a Bundle: code 1 from the cancel text and code 3 from the finish
 * text. The status "看房中" switches the row between its two button sets.
 */
package com.veltetia.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.soldatec.newhouse.R;
import com.veltetia.Util.MyUtils;
import com.veltetia.activity.AppointmentDetailActivity;
import com.veltetia.modle.Appoint;

import java.util.List;

public class ViewoneAdapter extends BaseAdapter{
	/**
	 * Holds the holder of the row bound last. Each getView assigns it again before using it.
	 */
	Viewhlder hlder=null;
	private Context context;
	private List<Appoint> data;
	private Handler handler;
	private int type;
	public ViewoneAdapter(Context context) {
		this.context=context;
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
			hlder.text_look=(TextView) contenview.findViewById(R.id.text_look);
			hlder.text_detail=(TextView) contenview.findViewById(R.id.text_detail);
			contenview.setTag(hlder);
		}else{
			hlder=(Viewhlder) contenview.getTag();
		}
		// Declared final so that the click listeners below capture this row's appointment.
		final Appoint listData=data.get(position);
		hlder.yue_time.setText(listData.date);
		hlder.yue_sure.setText(listData.status);
		// Without house info the row is given date, status and its buttons, and its house views keep
		// whatever a recycled row last showed.
		if(listData.list!= null){
			hlder.name.setText(listData.list.name);
			hlder.recommend_info.setText(listData.list.area+"|"+listData.list.floor);
			hlder.housing_item_price.setText(listData.list.rentType);
			// The rent price is written only when the price object exists. Otherwise view_address
			// keeps its previous text.
			if(listData.list.moneyList!=null){
				hlder.view_address.setText(listData.list.moneyList.rentPrice);
			}
			MyUtils.setImag(context, listData.list.url, hlder.realty_photo);
		}
		// For "看房中" both texts show, with cancel reading "取消看房" and the finish text reading
		// "完成看房". Any other status shows only cancel, as "取消预约". In both cases the cancel text
		// posts code 1.
		if(listData.status.equals("看房中")){
			hlder.text_look.setVisibility(View.VISIBLE);
			type=1;
			hlder.text_canle.setText("取消看房");
			hlder.text_look.setText("完成看房");
		}else {
			hlder.text_canle.setText("取消预约");
			hlder.text_look.setVisibility(View.GONE);
		}
		// Passes the contact name, phone, date and remarks as extras under the keys "name",
		// "phone", "time" and "remarks".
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
		
		// Posts what 3 with the appointment id under "id". It can only fire while the status is
		// "看房中", because the text is hidden otherwise.
		hlder.text_look.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Message message = handler.obtainMessage();
				message.what=3;
				Bundle b=new Bundle();
				b.putString("id", listData.id);
				message.setData(b);
				handler.sendMessage(message);
			}
		});
		
		hlder.text_canle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Message tempMsg=handler.obtainMessage();
				tempMsg.what=1;
				Bundle b=new Bundle();
				b.putString("id", listData.id);
				tempMsg.setData(b);
				handler.sendMessage(tempMsg);
			}
		});
		return contenview;
	}

	public void setData(List<Appoint> data,Handler handler) {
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
		public TextView text_look;
		public TextView text_detail;
	}
}
