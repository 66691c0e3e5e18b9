/*
 * Shows a list of Realty items in a ListView, using a view holder to reuse row views. Each row
 * shows the name, price, recommendation text and an image loaded through the shared ImageLoader
 * with the app's display options. The collect icon is chosen from iscollect, and then both it and
 * the report layout are hidden. A divider line appears only under the last row. The list field is
 * public, so callers can read it or replace it directly.
 */
package com.belvovia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ZalteZa.ZalteZaApp;
import com.soldatec.newhouse.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.belvovia.model.Realty;

import java.util.List;

public class PoSterReplaceAdapt extends BaseAdapter {

	private Context context;
	private LayoutInflater inflater;
	public List<Realty> list;
	public PoSterReplaceAdapt(Context context,List<Realty> list){
		this.context = context;
		this.list = list;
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
	public long getItemId(int position) {
				// The row id is the position itself.
				return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup viewGroup) {

		final ViewHolder holder;

		// Views are looked up once, when a row is first inflated, and kept in the holder set as
		// the view's tag; recycled rows reuse that holder.
		if (convertView == null) {

			holder = new ViewHolder();

			convertView = inflater.inflate(R.layout.newlist_realty_itrm, null);

			holder.realty_list_item_layout = (LinearLayout)convertView.findViewById(R.id.realty_list_item_layout);
			holder.realty_url = (ImageView)convertView.findViewById(R.id.realty_url);
			holder.view_reward_notice = (ImageView)convertView.findViewById(R.id.view_reward_notice);
			holder.realty_name = (TextView)convertView.findViewById(R.id.realty_name);
			holder.view_dizhi = (TextView)convertView.findViewById(R.id.view_dizhi);
			holder.land_type = (TextView)convertView.findViewById(R.id.land_type2);
			holder.realty_area = (TextView) convertView.findViewById(R.id.realty_area);
			holder.view_number = (TextView)convertView.findViewById(R.id.view_number);
			holder.realty_price = (TextView) convertView.findViewById(R.id.realty_price);

			holder.layout_baobei = (LinearLayout) convertView.findViewById(R.id.layout_baobei);
			holder.layout_collect = (LinearLayout) convertView.findViewById(R.id.layout_collect);

			holder.iscollect = (ImageView) convertView.findViewById(R.id.iscollect);
			holder.house_type2 = (TextView)convertView.findViewById(R.id.house_type2);

			holder.line = convertView.findViewById(R.id.Line);

			convertView.setTag(holder);

		} else {

			holder = (ViewHolder) convertView.getTag();
		}
		final Realty realty = list.get(position);
		// With 5 items only position 4 shows the line, and GONE resets recycled views that were
		// last at the bottom.
		if (position + 1 == list.size()){
			holder.line.setVisibility(View.VISIBLE);
		}else {
			holder.line.setVisibility(View.GONE);
		}

		if (realty.iscollect){
			holder.iscollect.setBackgroundResource(R.drawable.sc);
		}else{
			holder.iscollect.setBackgroundResource(R.drawable.meisc);
		}

		// The literal string "null" counts as missing, the same as null or empty, and the fallback
		// text is shown.
		if (realty.recommend_info == null || "null".equals(realty.recommend_info) || "".equals(realty.recommend_info)){
			holder.view_dizhi.setText("暂无售楼数据");
		}else{
			holder.view_dizhi.setText(realty.recommend_info);
		}
		holder.realty_name.setText(realty.name);
		holder.realty_price.setText(realty.priceUnit);

		// Each bind sets the image again, so a recycled view does not keep the previous item's
		// picture once the load finishes.
		ImageLoader.getInstance().displayImage(realty.url, holder.realty_url, ZalteZaApp.options);

			// Hidden on every row no matter what the data says, so the collect icon chosen above
			// is never visible.
			holder.layout_baobei.setVisibility(View.GONE);
			holder.iscollect.setVisibility(View.GONE);


		String id = realty.id;

		return convertView;
	}

	/**
	 * Holds the child views found at inflation time.
	 */
	class ViewHolder {

		public  LinearLayout realty_list_item_layout;
		public ImageView realty_url;
		public ImageView view_reward_notice;
		public TextView realty_name;
		public TextView view_dizhi;
		public TextView land_type;
		public TextView realty_area;
		public TextView view_number;
		public TextView realty_price;

		public LinearLayout layout_baobei;
		public LinearLayout layout_collect;

		public ImageView iscollect;
		public TextView house_type2;
		public View line;
	}
}
