/*
 * Adapts a list of strings to rows and marks the row whose index equals positionw. That row is
 * drawn in dark gray with its underline view visible, while every other row is black with the
 * underline removed. Rows are recycled through a ViewHolderw kept in each view's tag.
 */
package com.belvovia.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.soldatec.newhouse.R;

import java.util.ArrayList;

public class ZaishouhuxingAdapter extends BaseAdapter {
	private Context context;

	private LayoutInflater inflater = null;
	public ArrayList<String> list2 = new ArrayList<String>();
	private ArrayList<String> list;
	/**
	 * Index of the highlighted row, compared on every getView call, so a change shows once the
	 * list redraws; a value outside the list highlights nothing.
	 */
	public int positionw;
	public ZaishouhuxingAdapter(ArrayList<String> list, Context context, int positionw2) {
		super();
		this.context = context;
		this.list = list;
		this.positionw = positionw2;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int postion) {
		return postion;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolderw holderw;
		if (convertView == null) {
			holderw = new ViewHolderw();
			convertView = inflater.inflate(R.layout.zaishouhuxing_iteam, null);
			// The title id comes from the io.rong.imkit library's R class, so the inflated layout
			// must contain a view with that id.
			holderw.tv = (TextView) convertView.findViewById(io.rong.imkit.R.id.title);
			holderw.hengxian = (TextView) convertView.findViewById(R.id.hengxian);
			convertView.setTag(holderw);
		} else {
			holderw = (ViewHolderw) convertView.getTag();
		}
		holderw.tv.setText(list.get(position));

		if (positionw==position) {
			holderw.tv.setTextColor(0xff333333);
			holderw.hengxian.setVisibility(View.VISIBLE);
		}else {
			holderw.tv.setTextColor(0xff000000);
			holderw.hengxian.setVisibility(View.GONE);
		}
		
		return convertView;
	}

	public static class ViewHolderw {
		public TextView tv,hengxian;
	}

	public Handler parentHandler;

}
