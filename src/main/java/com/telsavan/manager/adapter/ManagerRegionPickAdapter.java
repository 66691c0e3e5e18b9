/*
 * Lists area names and reports taps to its owner through a Handler. Each click posts what=1 with
 * the row position, and the receiver uses that position to index its own copy of the list.
 */
package com.telsavan.manager.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.soldatec.newhouse.R;
import com.telsavan.manager.model.ManagerRegions;

import java.util.List;

/**
 * 区域列表；点击一项时向 parentHandler 发 what=1、arg1=位置
 */
public class ManagerRegionPickAdapter extends BaseAdapter {

	private Context mContext;
	private List<ManagerRegions> list;
	/**
	 * Set by the owning screen. While it is null, taps are ignored.
	 */
	public Handler parentHandler;

	public ManagerRegionPickAdapter(Context context, List<ManagerRegions> list) {
		this.mContext = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// The row is inflated against parent but not attached, so the item layout's own layout
			// params apply.
			convertView = LayoutInflater.from(mContext).inflate(R.layout.houslist_region_pick_item, parent, false);
		}
		TextView areaName = (TextView) convertView.findViewById(R.id.area_name);
		areaName.setText(list.get(position).areaName);
		// The listener is replaced on every bind, so a recycled row reports its current position
		// and not the one it was first built for.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (parentHandler != null) {
					Message msg = new Message();
					msg.what = 1;
					msg.arg1 = position;
					parentHandler.sendMessage(msg);
				}
			}
		});
		return convertView;
	}
}
