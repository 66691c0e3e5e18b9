/*
 * Base for lists with one row layout. getView gets or creates a ManagerViewHolder for the row,
 * passes it with the row's item to the subclass's convert, then returns the holder's view.
 */
package com.telsavan.manager.base;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * 单一布局列表的通用 Adapter，子类在 convert 里填充每一项
 */
public abstract class ManagerCommonAdapter<T> extends BaseAdapter {

	protected Context mContext;
	protected List<T> mDatas;
	protected final int mItemLayoutId;

	public ManagerCommonAdapter(Context context, List<T> mDatas, int itemLayoutId) {
		this.mContext = context;
		this.mDatas = mDatas;
		this.mItemLayoutId = itemLayoutId;
	}

	@Override
	public int getCount() {
		// A null data list counts as empty.
		return mDatas == null ? 0 : mDatas.size();
	}

	@Override
	public T getItem(int position) {
		return mDatas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ManagerViewHolder viewHolder = ManagerViewHolder.get(mContext, convertView, parent, mItemLayoutId, position);
		// convert runs for new and recycled rows alike, so it must set every view it uses or old
		// values will show.
		convert(viewHolder, getItem(position));
		return viewHolder.getConvertView();
	}

	/**
	 * Subclasses fill one row from its item here, usually through the holder's chained setters.
	 */
	public abstract void convert(ManagerViewHolder helper, T item);
}
