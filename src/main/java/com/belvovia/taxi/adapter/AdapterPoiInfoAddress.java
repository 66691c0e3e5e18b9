/*
 * Shows a list of Baidu PoiInfo places in suggestion-item rows, with the place name as the main
 * line and its address below, and reuses rows through a ViewHolder. Every bind also writes the
 * place's fields to the debug log.
 */
package com.belvovia.taxi.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.baidu.mapapi.search.core.PoiInfo;
import com.soldatec.newhouse.R;
import com.belvovia.BelvoviaApp;
import com.belvovia.taxi.util.Constant;

import java.util.List;

public class AdapterPoiInfoAddress extends BaseAdapter implements Constant {
	private LayoutInflater layout;
	private List<PoiInfo> list;
	private Context context;
	private BelvoviaApp myApp;

	public AdapterPoiInfoAddress(Context context, List<PoiInfo> list) {
		layout = LayoutInflater.from(context);
		this.list = list;
		this.context = context;
		// The cast requires the application context to be BelvoviaApp.
		this.myApp = (BelvoviaApp) context.getApplicationContext();
	}

	public int getCount() {
		return list.size();
	}

	/**
	 * getItem returns null and getItemId returns 0 for every position, so click handlers must
	 * index the caller's list directly.
	 */
	public Object getItem(int position) {
		return null;
	}

	public long getItemId(int position) {
		return 0;
	}

	public View getView(int position, View convertView, ViewGroup parent) {

		// The log is written on every bind, including binds of recycled rows while scrolling.
		Log.d("TAXI_PASSENGER", "getView");
		
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = layout.inflate(R.layout.taxi_suggestion_list_item,
					null);
			holder.cityName = (TextView) convertView
					.findViewById(R.id.cityName);
			holder.addressName = (TextView) convertView
					.findViewById(R.id.addressName);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		PoiInfo info = list.get(position);
		
		// A null entry logs nothing and sets no text, so its row keeps the text from the place it
		// showed before.
		if (info != null) {
			Log.d("TAXI_PASSENGER", "address=="+info.address);
			Log.d("TAXI_PASSENGER", "city=="+info.city);
			Log.d("TAXI_PASSENGER", "name"+info.name);
			Log.d("TAXI_PASSENGER", "phoneNum=="+info.phoneNum);
			Log.d("TAXI_PASSENGER", "postCode=="+info.postCode);
			Log.d("TAXI_PASSENGER", "uid=="+info.uid);
			// info.location may be null, so it is only read when present.
			if (info.location != null) {
				Log.d("TAXI_PASSENGER", "location.latitude=="+info.location.latitude);
				Log.d("TAXI_PASSENGER", "location.longitude=="+info.location.longitude);
			}
		}

		if (info != null) {
			holder.addressName.setText(info.name);
			// The address goes into the view held as cityName, under the name.
			holder.cityName.setText(info.address);
		}

		return convertView;
	}

	static class ViewHolder {
		TextView cityName;
		TextView addressName;
	}

}
