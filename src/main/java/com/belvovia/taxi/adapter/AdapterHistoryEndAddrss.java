/*
 * Binds AddressInfo entries to recycled taxi_suggestion_list_item rows, caching each row's two
 * text views in a ViewHolder stored as the row's tag.
 */
package com.belvovia.taxi.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.soldatec.newhouse.R;
import com.belvovia.taxi.entity.AddressInfo;
import com.belvovia.taxi.util.Constant;

import java.util.List;

/**
 * List adapter for past destinations: the address name on the main line.
 */
public class AdapterHistoryEndAddrss extends BaseAdapter implements Constant {
	private LayoutInflater layout;
	private List<AddressInfo> list;

	public AdapterHistoryEndAddrss(Context context, List<AddressInfo> list) {
		layout = LayoutInflater.from(context);
		this.list = list;
	}

	public int getCount() {
		// A null list counts as empty, so the list view never asks getItem or getView for a
		// position.
		return list == null ? 0 : list.size();
	}

	public Object getItem(int position) {
		return list.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A row is inflated only when there is none to reuse; recycled rows hand back their
		// ViewHolder through getTag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = layout.inflate(R.layout.taxi_suggestion_list_item, null);
			holder.cityName = (TextView) convertView.findViewById(R.id.cityName);
			holder.addressName = (TextView) convertView.findViewById(R.id.addressName);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		AddressInfo info = list.get(position);
		if (info != null) {
			holder.addressName.setText(info.getName());
			// The city line is blanked on every bind, so a recycled row shows only the address
			// name.
			holder.cityName.setText("");
		}
		return convertView;
	}

	static class ViewHolder {
		TextView cityName;
		TextView addressName;
	}
}
