/*
 * Lists ManagerTuijianinfo entries as a vertical timeline below an empty header row. Row 0 is the
 * header, with its item block hidden, and rows 1 to n map to tuijianinfos.get(row - 1). The first
 * entry is highlighted in blue and the last one shows the closing bottom part. The public
 * tuijianinfos list must be set before the list draws, and getCount must run before getView
 * because it sets the count field that getView uses to find the last row.
 */
package com.telsavan.manager.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.soldatec.newhouse.R;
import com.telsavan.manager.base.ManagerViewHolder;
import com.telsavan.manager.model.ManagerTuijianinfo;

import java.util.List;

@SuppressLint("ResourceAsColor")
public class ManagerTuijianinfoAdapter extends BaseAdapter {
	private static final int TYPE_TOP = 0;// 头部
	private static final int TYPE_ITEM = 1;
	public List<ManagerTuijianinfo> tuijianinfos;
	private Context mContext;
	public Handler parHandler;
	public int mtype;

	public ManagerTuijianinfoAdapter(Context context, int _mtype) {
		mContext = context;
		mtype = _mtype;
	}

	/**
	 * Set by getCount and read by getView. It stays 0 while tuijianinfos is null, and a list of 3
	 * makes it 4 (the header plus three entries).
	 */
	int count = 0;

	@Override
	public int getCount() {
		if (tuijianinfos != null) {
			// An empty list still yields one row, the header, so the list shows that row alone.
			if (tuijianinfos.size() == 0)
				count = 1;
			else
				count = tuijianinfos.size() + 1;
		}
		return count;
	}

	@Override
	public Object getItem(int position) {
		return new Object();
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getViewTypeCount() {
		// Header and entry rows count as separate types only when there are entries; otherwise the
		// single header row is the only type.
		return (tuijianinfos != null && tuijianinfos.size() != 0 ? 2 : 1);
	}

	@Override
	public int getItemViewType(int position) {
		// Only position 0 is the header, since TYPE_TOP is 0; every other position is an entry.
		return position == TYPE_TOP ? TYPE_TOP : TYPE_ITEM;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ManagerViewHolder viewHolder = null;
		int id = R.layout.manager_linkage_details_list_item;
		// convertView is not passed on, so each call builds its holder from the layout id and
		// position.
		viewHolder = new ManagerViewHolder(mContext, parent, id, position);
		int type = getItemViewType(position);
		if (type == TYPE_ITEM) {

			// Grey defaults go on every entry row first, then the last-row and first-row branches
			// override them. With 3 entries, row 3 equals count - 1 and gets the bottom part, and
			// row 1 gets the blue colours.
			viewHolder.setBackgroundResource(R.id.id_buttom_line, R.color.referral_gray);
			viewHolder.setBackgroundResource(R.id.id_top_line, R.color.referral_gray);
			viewHolder.setBackgroundResource(R.id.id_circular, R.drawable.corners_gray_bg);
			viewHolder.setVisibility(R.id.id_line, View.VISIBLE).setVisibility(R.id.id_item_top_line, View.GONE).setVisibility(R.id.id_item_buttom_line, View.GONE);
			viewHolder.setTextColor(R.id.id_state, Color.rgb(191, 191, 191));
			viewHolder.setTextColor(R.id.id_time, Color.rgb(191, 191, 191));
			if (position == count - 1) {// 最后一个
				viewHolder.setVisibility(R.id.id_buttom, View.VISIBLE).setVisibility(R.id.id_item_buttom_line, View.VISIBLE).
				setBackgroundResource(R.id.id_buttom_line, android.R.color.white).setVisibility(R.id.id_line,View.GONE);

			} else {
				viewHolder.setVisibility(R.id.id_buttom, View.GONE).setBackgroundResource(R.id.id_buttom_line,R.color.referral_gray);

			}
			if (position == 1) {
				viewHolder.setBackgroundResource(R.id.id_top_line,android.R.color.white)
						.setBackgroundResource(R.id.id_circular,R.drawable.corners_blue_bg).setVisibility(R.id.id_item_top_line,View.VISIBLE).setTextColor(R.id.id_state,Color.rgb(23, 182, 204))
						.setTextColor(R.id.id_time,Color.rgb(23, 182, 204));;

			} else {
				viewHolder.setBackgroundResource(R.id.id_top_line,R.color.referral_gray);

			}
			// Subtracting one skips the header, so row 1 reads element 0.
			ManagerTuijianinfo tuijianinfo = tuijianinfos.get(position - 1);
			viewHolder.setText(R.id.id_state, tuijianinfo.getRmk());
			viewHolder.setText(R.id.id_time, tuijianinfo.getCreateDate());
		} else if (type == TYPE_TOP) {
			viewHolder.setVisibility(R.id.id_item_list, View.GONE);
		}
		return viewHolder.getConvertView();
	}
}
