/*
 * Each row shows a region's areaName. Clicks are reported rather than handled, by posting to
 * parentHandler, so the handler's owner maps arg1 back to the region list.
 */
package com.belvovia.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.soldatec.newhouse.R;
import com.belvovia.model.Regions;

import java.util.List;

/**
 * Region list of the region picker. A tap on a row posts what 1 with the row index in arg1 to
 * parentHandler, which the caller sets; the caller drills down or returns the region.
 */
public class RegionPickAdapter extends BaseAdapter {

	private List<Regions> regionsList;
	private LayoutInflater inflater = null;
	/**
	 * Set by the caller after construction; while it is null, row taps are ignored.
	 */
	public Handler parentHandler;

	public RegionPickAdapter(Context context, List<Regions> regionsList) {
		this.regionsList = regionsList;
		inflater = LayoutInflater.from(context);
	}

	public int getCount() {
		// regionsList must not be null.
		return regionsList.size();
	}

	public Object getItem(int position) {
		return regionsList.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolderw viewHolder = null;
		if (convertView == null) {
			viewHolder = new ViewHolderw();
			convertView = inflater.inflate(R.layout.region_pick_item, null);
			viewHolder.areaName = (TextView) convertView.findViewById(R.id.area_name);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolderw) convertView.getTag();
		}
		viewHolder.areaName.setText(regionsList.get(position).areaName);
		// A new listener is set on every bind and captures this call's position, so a recycled row
		// reports its current index instead of the one it was first built for.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (parentHandler != null) {
					// Example: tapping the third row sends what 1 with arg1 2.
					Message msg = new Message();
					msg.what = 1;
					msg.arg1 = position;
					parentHandler.sendMessage(msg);
				}
			}
		});
		return convertView;
	}

	/**
	 * 视图持有者
	 */
	public static class ViewHolderw {
		public TextView areaName;
	}
}
