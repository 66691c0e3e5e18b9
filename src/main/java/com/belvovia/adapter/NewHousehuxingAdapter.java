/*
 * Binds a list of Photo floor-plan entries to rows, reusing inflated rows through a ViewHolderw
 * kept in the view's tag. Each bind loads the plan image through the shared ImageLoader and fills
 * the layout name and remark, blanking them when empty. It shows the price with a unit suffix, or
 * a placeholder when the price is empty. The list is read on every call and must be non-null.
 */
package com.belvovia.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ZalteZa.ZalteZaApp;
import com.example.util.TextUtil;
import com.soldatec.newhouse.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.belvovia.model.Photo;

import java.util.ArrayList;

public class NewHousehuxingAdapter extends BaseAdapter {

	public static class ViewHolderw {
		public ImageView huxingtu;
		public TextView huxing;
		public TextView remark;
		public TextView price;
	}

	public int positionw;
	private LayoutInflater inflater = null;
	private Context context;
	private ArrayList<Photo> list;
	public Handler parentHandler;

	public NewHousehuxingAdapter(ArrayList<Photo> list, Context context) {
		this.context = context;
		this.list = list;
		this.inflater = LayoutInflater.from(context);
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
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolderw holder;
		if (convertView == null) {
			holder = new ViewHolderw();
			convertView = inflater.inflate(R.layout.new_househuxing_adapter,
					null);
			holder.huxingtu = (ImageView) convertView
					.findViewById(R.id.huxingtu);
			holder.huxing = (TextView) convertView.findViewById(R.id.huxing);
			holder.remark = (TextView) convertView.findViewById(R.id.remark);
			holder.price = (TextView) convertView.findViewById(R.id.price);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolderw) convertView.getTag();
		}

		// Called on every bind so a recycled ImageView gets this entry's image.
		ImageLoader.getInstance().displayImage(list.get(position).url,
				holder.huxingtu, ZalteZaApp.options);
		// Empty values are written as "" explicitly so a recycled row does not keep the previous
		// entry's text.
		if (TextUtil.isEmpty(list.get(position).huxing)) {
			holder.huxing.setText("");
		} else {
			holder.huxing.setText(list.get(position).huxing);
		}

		if (TextUtil.isEmpty(list.get(position).remark)) {
			holder.remark.setText("");
		} else {
			holder.remark.setText(list.get(position).remark);
		}
		// A price of "120" is shown as "120万元". An empty price shows the same placeholder text
		// that NewHouseListAdapter checks for.
		if (TextUtil.isEmpty(list.get(position).price)) {
			holder.price.setText("价格待定");
		} else {
			holder.price.setText(list.get(position).price + "万元");
		}

		return convertView;
	}
}
