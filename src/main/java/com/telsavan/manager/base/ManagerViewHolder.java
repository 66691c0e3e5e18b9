/*
 * Holds one inflated row view and caches its child views by id, so findViewById runs once per id
 * per row. The holder is stored as the row view's tag, which is how get recovers it from a
 * recycled convertView. The setters return the holder so calls can be chained.
 */
package com.telsavan.manager.base;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * 通用列表项 holder：按 id 缓存子 view，提供链式设置方法
 */
public class ManagerViewHolder {

	/**
	 * Filled lazily by getView, keyed by view id.
	 */
	private final SparseArray<View> mViews;
	private final View mConvertView;
	private int mPosition;

	public ManagerViewHolder(Context context, ViewGroup parent, int layoutId, int position) {
		this.mViews = new SparseArray<View>();
		this.mPosition = position;
		this.mConvertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
		// This tag is what get reads back when the row is recycled.
		mConvertView.setTag(this);
	}

	/**
	 * 复用 convertView 的 holder，没有时新建
	 */
	public static ManagerViewHolder get(Context context, View convertView, ViewGroup parent, int layoutId, int position) {
		if (convertView == null) {
			return new ManagerViewHolder(context, parent, layoutId, position);
		}
		// This expects a convertView made by this class; a view with some other tag fails the
		// cast.
		ManagerViewHolder holder = (ManagerViewHolder) convertView.getTag();
		// A recycled holder now shows a different row, so its position is refreshed.
		holder.mPosition = position;
		return holder;
	}

	public View getConvertView() {
		return mConvertView;
	}

	public int getPosition() {
		return mPosition;
	}

	@SuppressWarnings("unchecked")
	public <T extends View> T getView(int viewId) {
		View view = mViews.get(viewId);
		if (view == null) {
			view = mConvertView.findViewById(viewId);
			mViews.put(viewId, view);
		}
		return (T) view;
	}

	public ManagerViewHolder setText(int viewId, CharSequence text) {
		TextView view = getView(viewId);
		view.setText(text);
		return this;
	}

	public ManagerViewHolder setTextColor(int viewId, int color) {
		TextView view = getView(viewId);
		view.setTextColor(color);
		return this;
	}

	public ManagerViewHolder setVisibility(int viewId, int visibility) {
		getView(viewId).setVisibility(visibility);
		return this;
	}

	public ManagerViewHolder setBackgroundResource(int viewId, int resId) {
		getView(viewId).setBackgroundResource(resId);
		return this;
	}

	public ManagerViewHolder setOnClickListener(int viewId, View.OnClickListener listener) {
		getView(viewId).setOnClickListener(listener);
		return this;
	}
}
