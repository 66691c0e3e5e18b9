/*
 * Shows each string of itemList as one text row. A row is inflated only when no recycled view is
 * given, and its TextView is cached in ViewHolderw.
 */
package com.belvovia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.soldatec.newhouse.R;

import java.util.List;

/**
 * 弹出菜单的选项列表：每行一个文字选项，点击由调用方处理。
 */
public class PopMenuAdapter extends BaseAdapter {

	private List<String> itemList;
	private LayoutInflater inflater = null;

	/**
	 * The caller's list is kept by reference, not copied.
	 */
	public PopMenuAdapter(Context context, List<String> itemList) {
		this.itemList = itemList;
		inflater = LayoutInflater.from(context);
	}

	public int getCount() {
		// itemList must not be null; its current size is the row count.
		return itemList.size();
	}

	public Object getItem(int position) {
		return itemList.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolderw viewHolder = null;
		if (convertView == null) {
			viewHolder = new ViewHolderw();
			convertView = inflater.inflate(R.layout.pop_menu_item, null);
			viewHolder.groupItem = (TextView) convertView.findViewById(R.id.groupItem);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolderw) convertView.getTag();
		}
		// The text is set on every call, so a reused row shows the option for its new position.
		viewHolder.groupItem.setText(itemList.get(position));
		return convertView;
	}

	/**
	 * 视图持有者
	 */
	public static class ViewHolderw {
		public TextView groupItem;
	}
}
