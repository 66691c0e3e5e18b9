package com.belvovia.base;

import android.content.Context;
import android.text.TextWatcher;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 通用 ViewHolder：一行的 convertView 和按 id 缓存的子 View；setXxx 都返回自己，可以连着写。
 */
public class ViewHolder {
	private final SparseArray<View> mViews;
	private int mPosition;
	private View mConvertView;
	private Context mContext;

	public ViewHolder(Context context, ViewGroup parent, int layoutId, int position) {
		this.mContext = context;
		this.mPosition = position;
		this.mViews = new SparseArray<View>();
		// Inflated against the parent for its layout params but not attached; the list adds the
		// row itself.
		mConvertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
		// get() looks for this tag when the row is recycled.
		mConvertView.setTag(this);
	}

	/** 复用 convertView 里的 ViewHolder，没有时新建一个 */
	public static ViewHolder get(Context context, View convertView, ViewGroup parent, int layoutId, int position) {
		// Also covers a convertView tagged with something else; a new row is inflated then.
		if (convertView == null || !(convertView.getTag() instanceof ViewHolder)) {
			return new ViewHolder(context, parent, layoutId, position);
		}
		ViewHolder holder = (ViewHolder) convertView.getTag();
		// A reused holder keeps its cached views; only the position follows the new row.
		holder.mPosition = position;
		return holder;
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

	public View getConvertView() {
		return mConvertView;
	}

	public int getPosition() {
		return mPosition;
	}

	public TextView getTextView(int viewId) {
		return getView(viewId);
	}

	public LinearLayout getLinearLayoutView(int viewId) {
		return getView(viewId);
	}

	/**
	 * Only returns the ImageView; it sets nothing.
	 */
	public ImageView setImage(int viewId) {
		return getView(viewId);
	}

	public ViewHolder setText(int viewId, CharSequence text) {
		TextView tv = getView(viewId);
		tv.setText(text);
		return this;
	}

	public ViewHolder setTextColor(int viewId, int color) {
		TextView tv = getView(viewId);
		tv.setTextColor(color);
		return this;
	}

	public ViewHolder setTextSize(int viewId, float size) {
		TextView tv = getView(viewId);
		// The size is in scaled pixels (sp).
		tv.setTextSize(size);
		return this;
	}

	public ViewHolder setVisibility(int viewId, int visibility) {
		getView(viewId).setVisibility(visibility);
		return this;
	}

	public ViewHolder setBackgroundResource(int viewId, int resId) {
		getView(viewId).setBackgroundResource(resId);
		return this;
	}

	public ViewHolder setBackRoundColor(int viewId, int color) {
		getView(viewId).setBackgroundColor(color);
		return this;
	}

	public ViewHolder setImageResource(int viewId, int resId) {
		ImageView view = getView(viewId);
		view.setImageResource(resId);
		return this;
	}

	public ViewHolder setOnClickListener(int viewId, View.OnClickListener listener) {
		getView(viewId).setOnClickListener(listener);
		return this;
	}

	public ViewHolder addTextChangedListener(int viewId, TextWatcher watcher) {
		TextView view = getView(viewId);
		view.addTextChangedListener(watcher);
		return this;
	}

	public ViewHolder onEditorActionListener(int viewId, TextView.OnEditorActionListener listener) {
		TextView view = getView(viewId);
		view.setOnEditorActionListener(listener);
		return this;
	}

	public ViewHolder setOnTouchListener(int viewId, View.OnTouchListener listener) {
		getView(viewId).setOnTouchListener(listener);
		return this;
	}

	public ViewHolder setOnLongClickListener(int viewId, View.OnLongClickListener listener) {
		getView(viewId).setOnLongClickListener(listener);
		return this;
	}
}
