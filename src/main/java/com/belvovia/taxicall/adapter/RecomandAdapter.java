/*
 * Holds destination rows for a list and accepts either PositionEntity objects or plain values
 * whose toString becomes the address. setData turns both kinds into one PositionEntity list, and
 * getView shows the address and, when present, the city. InputTipTask fills it with suggestion
 * results and then calls notifyDataSetChanged; other callers must do the same after setData.
 */
package com.belvovia.taxicall.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.soldatec.newhouse.R;
import com.belvovia.taxicall.utils.PositionEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 目的地推荐列表：显示搜索记录（只有地址、经纬度为 0）或搜索结果（带经纬度与城市）。
 */
public class RecomandAdapter extends BaseAdapter {

	private final LayoutInflater mInflater;
	/**
	 * Final and reused: setData clears and refills this list rather than replacing it.
	 */
	private final List<PositionEntity> mPositionEntities = new ArrayList<PositionEntity>();

	public RecomandAdapter(Context context) {
		mInflater = LayoutInflater.from(context);
	}

	/** 元素为 PositionEntity 或地址字符串（搜索记录）。 */
	public void setData(List<?> data) {
		// Cleared first, so a null argument empties the list instead of keeping the old rows.
		mPositionEntities.clear();
		if (data == null) {
			return;
		}
		for (Object o : data) {
			if (o instanceof PositionEntity) {
				mPositionEntities.add((PositionEntity) o);
			} else if (o != null) {
				// Non-entity items such as history strings become an entity at 0,0 with no city,
				// and null elements are dropped; e.g. ["Airport", null] yields one row.
				mPositionEntities.add(new PositionEntity(0, 0, o.toString(), null));
			}
		}
	}

	@Override
	public int getCount() {
		return mPositionEntities.size();
	}

	@Override
	public Object getItem(int position) {
		return mPositionEntities.get(position);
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
		PositionEntity entity = mPositionEntities.get(position);
		holder.addressName.setText(entity.address);
		holder.cityName.setText(entity.city == null ? "" : entity.city);
		return convertView;
	}

	static class ViewHolder {
		TextView addressName;
		TextView cityName;
	}
}
