/*
 * Adapts a list of MyLocation entries to list rows that reuse the taxi suggestion layout, showing
 * each entry's name in the address line and leaving the city line empty. setData only swaps the
 * list, so the caller has to call notifyDataSetChanged itself afterwards for the rows to change.
 */
package com.belvovia.taxicall.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.soldatec.newhouse.R;
import com.belvovia.taxi.entity.MyLocation;

import java.util.ArrayList;
import java.util.List;

/**
 * 常用地点搜索结果列表：显示地点名称。
 */
public class MylocationdAdapter extends BaseAdapter {

	private final LayoutInflater mInflater;
	/**
	 * Never null: setData replaces a null argument with an empty list, so getCount returns 0
	 * instead of failing.
	 */
	private List<MyLocation> mList = new ArrayList<MyLocation>();

	public MylocationdAdapter(Context context) {
		mInflater = LayoutInflater.from(context);
	}

	public void setData(List<MyLocation> list) {
		mList = list != null ? list : new ArrayList<MyLocation>();
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.taxi_suggestion_list_item, null);
			holder = new ViewHolder();
			holder.addressName = (TextView) convertView.findViewById(R.id.addressName);
			holder.cityName = (TextView) convertView.findViewById(R.id.cityName);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.addressName.setText(mList.get(position).getName());
		// The layout has a city line, but MyLocation items supply no city here, so it is set to
		// empty text on every bind.
		holder.cityName.setText("");
		return convertView;
	}

	static class ViewHolder {
		TextView addressName;
		TextView cityName;
	}
}
