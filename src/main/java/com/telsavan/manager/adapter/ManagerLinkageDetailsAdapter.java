/*
 * Shows a tracking timeline of express entries as list rows, with position 0 a header and each
 * later position one entry from linkageDetails. getCount stores the row total in the count field,
 * and getView reads that field to tell which row is the last. getViewTypeCount and getItemViewType
 * split the rows into the header type and the item type. getView restyles every item row each
 * time, so the lines, dot and text colours depend only on the row's position.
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
import com.telsavan.manager.model.ManagerLinkageDetails;

@SuppressLint("ResourceAsColor")
public class ManagerLinkageDetailsAdapter extends BaseAdapter {
	/**
	 * 0 标记头 1 普通列表
	 */
	private static final int TYPE_TOP = 0;
	private static final int TYPE_ITEM = 1;
	/**
	 * Holds the row total from the last getCount call; it starts at 0 and keeps its old value when
	 * linkageDetails is null, and getView compares positions against it.
	 */
	int count = 0;
	private Context mContext;
	public int mtype;
	public Handler parHandler;
	public ManagerLinkageDetails linkageDetails;

	public ManagerLinkageDetailsAdapter(Context context, int type) {
		mContext = context;
		mtype = type;
	}

	/**
	 * 获取listview的item项的总数
	 */
	@Override
	public int getCount() {

		// With three express entries this gives 3 + 1 = 4 rows (header plus entries); with an
		// empty or null list only the header row remains, so count is 1.
		if (linkageDetails != null) {
			if (linkageDetails.getExpress() != null
					&& linkageDetails.getExpress().size() != 0) {
				count = linkageDetails.getExpress().size() + 1;
			} else {
				count = 1;
			}
		}
		return count;
	}

	/**
	 * 获取当前选择项
	 */
	public Object getItem(int position) {

		return new Object();
	}

	public long getItemId(int position) {
		return position;
	}

	/**
	 * 有几个类型的view
	 */
	@Override
	public int getViewTypeCount() {

		// Only two types are reported when item rows can exist; with just the header,
		// getItemViewType returns only 0, which fits a single type.
		if (linkageDetails != null) {
			if (linkageDetails.getExpress() != null
					&& linkageDetails.getExpress().size() != 0) {
				return 2;
			} else {
				return 1;
			}
		}

		return 1;

	}

	/**
	 * 获取当前项的类型
	 */
	@Override
	public int getItemViewType(int position) {

		if (position == 0) {
			return TYPE_TOP;
		} else {
			return TYPE_ITEM;
		}

	}

	/**
	 * 设置每一项的view
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		// A holder is built from the parent and layout on each call, and convertView is not passed
		// to it.
		ManagerViewHolder holder = new ManagerViewHolder(mContext, parent,
				R.layout.manager_linkage_details_list_item, position);
		switch (getItemViewType(position)) {
		case TYPE_TOP:
			holder.setVisibility(R.id.id_item_list, View.GONE);
			break;
		case TYPE_ITEM:
			holder.setBackgroundResource(R.id.id_buttom_line,
					R.color.referral_gray).setBackgroundResource(
					R.id.id_top_line, R.color.referral_gray);
			holder.setBackgroundResource(R.id.id_circular,
					R.drawable.corners_gray_bg);
			holder.setVisibility(R.id.id_line, View.VISIBLE);
			holder.setVisibility(R.id.id_item_top_line, View.GONE);
			holder.setVisibility(R.id.id_item_buttom_line, View.GONE);
			holder.setTextColor(R.id.id_state, Color.rgb(191, 191, 191));
			holder.setTextColor(R.id.id_time, Color.rgb(191, 191, 191));
			// For the last entry, such as position 3 when count is 4, the bottom block is shown,
			// the lower line turns white and the joining line is hidden, so the timeline ends at
			// this row.
			if (position == count - 1) {
				holder.setVisibility(R.id.id_buttom, View.VISIBLE);
				holder.setVisibility(R.id.id_item_buttom_line, View.VISIBLE);
				holder.setBackgroundResource(R.id.id_buttom_line,
						android.R.color.white);
				holder.setVisibility(R.id.id_line, View.GONE);

			} else {
				holder.setVisibility(R.id.id_buttom, View.GONE);
				holder.setBackgroundResource(R.id.id_buttom_line,
						R.color.referral_gray);
			}
			// Position 1 is the first entry: its upper line turns white, its dot turns blue and
			// its state and time text use the highlight colour instead of grey. With one entry,
			// position 1 is both first and last, so both branches change it.
			if (position == 1) {
					// 上面
					holder.setBackgroundResource(R.id.id_top_line,
							android.R.color.white);
					holder.setBackgroundResource(R.id.id_circular,
							R.drawable.corners_blue_bg);
					holder.setVisibility(R.id.id_item_top_line, View.VISIBLE);
					holder.setTextColor(R.id.id_state, Color.rgb(23, 182, 204));
					holder.setTextColor(R.id.id_time, Color.rgb(23, 182, 204));

			} else {
				holder.setBackgroundResource(R.id.id_top_line,
						R.color.referral_gray);
			}
			// Item rows are offset by one because of the header, so position 1 reads entry 0.
			ManagerLinkageDetails.Express time = linkageDetails.getExpress()
					.get(position - 1);
			holder.setText(R.id.id_state, time.getDes());
			holder.setText(R.id.id_time, time.getCreateDate());
			break;

		default:
			break;
		}

		return holder.getConvertView();
	}

}
