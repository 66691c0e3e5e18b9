/*
 * Shows Baidu suggestion results in suggestion-item rows, with the suggested key as the main line
 * and its city and district below, and reuses rows through a ViewHolder. ReserveStartPlaceActivity
 * builds a new instance for each suggestion result and geocodes the item the user taps.
 */
package com.belvovia.taxi.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.baidu.mapapi.search.sug.SuggestionResult;
import com.soldatec.newhouse.R;
import com.belvovia.BelvoviaApp;
import com.belvovia.taxi.util.Constant;

import java.util.List;

public class AdapterSuggestionAddress extends BaseAdapter implements Constant {
	private LayoutInflater layout;
	private List<SuggestionResult.SuggestionInfo> list;
	private Context context;
	private BelvoviaApp myApp;

	public AdapterSuggestionAddress(Context context,
			List<SuggestionResult.SuggestionInfo> list) {
		layout = LayoutInflater.from(context);
		this.list = list;
		this.context = context;
		this.myApp = (BelvoviaApp) context.getApplicationContext();
	}

	public int getCount() {
		return list.size();
	}

	/**
	 * getItem returns null and getItemId returns 0, so a tap is resolved against the list passed
	 * to the constructor.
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
		SuggestionResult.SuggestionInfo info = list.get(position);

		// A null entry sets no text, so its recycled row keeps what it showed before.
		if (info != null) {
			holder.addressName.setText(info.key);
			// City and district are joined with no separator, so "A" and "B" display as "AB", and
			// a null part shows as "null" under Java string concatenation.
			holder.cityName.setText(info.city + info.district);
		}

		return convertView;
	}

	static class ViewHolder {
		TextView cityName;
		TextView addressName;
	}

}
