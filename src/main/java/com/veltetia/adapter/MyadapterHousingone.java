/*
 * Shows region names, one text per row, and highlights the row whose index equals pos. Data must
 * be set through the two-argument constructor or setData before the list asks for its count.
 * Callers set pos and then redraw the list, so that only that row takes the highlight colours.
 */
package com.veltetia.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.soldatec.newhouse.R;
import com.veltetia.modle.AdressBean;

import java.util.List;

public class MyadapterHousingone<T> extends BaseAdapter{
	private Context context;
	private List<AdressBean> Data;
	public TextView parent_text_item;
	/**
	 * Index of the highlighted row. -1 matches no position, so no row is highlighted.
	 */
	public int pos = -1;
	 public MyadapterHousingone(Context context) {
		 this.context = context;
	}
	 public MyadapterHousingone(Context context, List<AdressBean> data) {
		 this.context = context;
		 Data = data;
	}
	 public void setData(List<AdressBean> Data){
		this.Data = Data; 
	 }
	@Override
	public int getCount() {
		return Data.size();
	}

	@Override
	public Object getItem(int position) {
		return Data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup arg2) {
		if(convertView==null){
			convertView=View.inflate(context, R.layout.housing_adress_list_item, null);
		}
		parent_text_item=(TextView) convertView.findViewById(R.id.parent_text_item);
			// Both branches set the background and the text colour, because a recycled row may
			// still carry the highlight from another position.
			if(pos==position){
				convertView.setBackgroundColor(Color.parseColor("#eeeeee"));
				parent_text_item.setTextColor(Color.parseColor("#fd8238"));
			}else{
				convertView.setBackgroundColor(Color.parseColor("#ffffff"));
				parent_text_item.setTextColor(Color.parseColor("#919191"));
			}
		AdressBean adressBean=Data.get(position);
		parent_text_item.setText(adressBean.getRegionName());
		return convertView;
	}

}
