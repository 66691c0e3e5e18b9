package com.belvovia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.soldatec.newhouse.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Multi-choice list of house types. The checked state lives in a static map keyed by position,
 * which the caller reads and writes through getIsSelected(); each row's box and text colour follow
 * it. A new adapter starts with every position unchecked.
 */
public class HousetypeAdapter extends BaseAdapter {

	private ArrayList<String> list;
	private LayoutInflater inflater = null;
	// 用来控制CheckBox的选中状况
	private static HashMap<Integer, Boolean> isSelected;

	public HousetypeAdapter(ArrayList<String> list, Context context) {
		this.list = list;
		inflater = LayoutInflater.from(context);
		isSelected = new HashMap<Integer, Boolean>();
		// 初始化数据
		for (int i = 0; i < list.size(); i++) {
			isSelected.put(i, false);
		}
	}

	public int getCount() {
		return list.size();
	}

	public Object getItem(int position) {
		return list.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolderw holder = null;
		if (convertView == null) {
			holder = new ViewHolderw();
			convertView = inflater.inflate(R.layout.housetype_item, null);
			holder.tv = (TextView) convertView.findViewById(R.id.item_tv);
			holder.cb = (CheckBox) convertView.findViewById(R.id.item_cb);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolderw) convertView.getTag();
		}
		holder.tv.setText(list.get(position));
		// A missing or null entry counts as unchecked instead of throwing on unboxing.
		boolean checked = Boolean.TRUE.equals(isSelected.get(position));
		holder.cb.setChecked(checked);
		// The checked and unchecked rows get different text colours, set on every bind for
		// recycled rows.
		holder.tv.setTextColor(checked ? 0xff27a0ff : 0xff1c262e);
		return convertView;
	}

	/**
	 * This returns the live map. Callers change an entry and then call notifyDataSetChanged to
	 * redraw.
	 */
	public static HashMap<Integer, Boolean> getIsSelected() {
		return isSelected;
	}

	public static class ViewHolderw {
		public TextView tv;
		public CheckBox cb;
	}
}
