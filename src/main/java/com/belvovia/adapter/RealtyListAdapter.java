/*
 * Binds Realty records to list rows, recycling views through a ViewHolder in each row's tag. Each
 * row shows the name, price text, image, collect state, tags and view count. Taps on the row, the
 * collect button and the filing button call handleMessage on parentHandler directly, with what set
 * to 10, 1 or 9, or 2, and the position in arg1 and arg2. These are the same codes RealtiesAdapter
 * uses. baobeiIsVisible is fixed at construction and decides whether the filing button can appear
 * at all.
 */
package com.belvovia.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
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

public class RealtyListAdapter extends BaseAdapter {

	public List<Realty> list;
	private LayoutInflater inflater;
	private Context context;
	/**
	 * Must be assigned by the owner before any tap, because every listener calls it without a null
	 * check.
	 */
	public Handler parentHandler;
	private boolean baobeiIsVisible = true;

	public RealtyListAdapter(Context context, List<Realty> list,boolean baobeiIsVisible) {
		this.context = context;
		this.list = list;
		inflater = LayoutInflater.from(context);
		this.baobeiIsVisible=baobeiIsVisible;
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.newlist_realty_itrm, null);
			holder.realty_list_item_layout = (LinearLayout) convertView.findViewById(R.id.realty_list_item_layout);
			holder.realty_url = (ImageView) convertView.findViewById(R.id.realty_url);
			holder.view_reward_notice = (ImageView) convertView.findViewById(R.id.view_reward_notice);
			holder.realty_name = (TextView) convertView.findViewById(R.id.realty_name);
			holder.view_dizhi = (TextView) convertView.findViewById(R.id.view_dizhi);
			holder.land_type = (TextView) convertView.findViewById(R.id.land_type2);
			holder.realty_area = (TextView) convertView.findViewById(R.id.realty_area);
			holder.view_number = (TextView) convertView.findViewById(R.id.view_number);
			holder.realty_price = (TextView) convertView.findViewById(R.id.realty_price);
			holder.layout_baobei = (LinearLayout) convertView.findViewById(R.id.layout_baobei);
			holder.layout_collect = (LinearLayout) convertView.findViewById(R.id.layout_collect);
			holder.iscollect = (ImageView) convertView.findViewById(R.id.iscollect);
			holder.house_type2 = (TextView) convertView.findViewById(R.id.house_type2);
			holder.line = convertView.findViewById(R.id.Line);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final Realty realty = list.get(position);
		// The divider is shown only on the last row, e.g. with 5 items only position 4.
		if ((position + 1) == list.size()) {
			holder.line.setVisibility(View.VISIBLE);
		} else {
			holder.line.setVisibility(View.GONE);
		}

		// The icon reflects the item's collect flag, so toggling it takes a rebind after the owner
		// updates the item.
		if (realty.iscollect) {
			holder.iscollect.setBackgroundResource(R.drawable.sc);
		} else {
			holder.iscollect.setBackgroundResource(R.drawable.meisc);
		}

		// The literal text "null" counts as missing, the same as null or empty.
		if (realty.recommend_info == null || "null".equals(realty.recommend_info) || "".equals(realty.recommend_info)) {
			holder.view_dizhi.setText("暂无售楼数据");
		} else {

			holder.view_dizhi.setText(realty.recommend_info);
		}
		holder.realty_name.setText(realty.name);
		holder.realty_price.setText(realty.priceUnit);

		ImageLoader.getInstance().displayImage(realty.url, holder.realty_url, ZalteZaApp.options);
		
		// This hide holds below, because a filable item is shown only when baobeiIsVisible is true.
		if(!baobeiIsVisible){
			holder.layout_baobei.setVisibility(View.GONE);
		}
		final String id = realty.id;
		// Replaced on each bind so the captured position matches the row now shown.
		holder.realty_list_item_layout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				
				Message msg = new Message();
				msg.what = 10;
				msg.arg1 = position;
				msg.arg2 = position;
				parentHandler.handleMessage(msg);
			}
		});
		holder.layout_collect.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The flag is read at tap time from the item bound to this row, choosing 9 when
				// collected and 1 when not.
				if (realty.iscollect) {
					Message msg = new Message();
					msg.what = 9;
					msg.arg1 = position;
					msg.arg2 = position;
					parentHandler.handleMessage(msg);
				} else {
					Message msg = new Message();
					msg.what = 1;
					msg.arg1 = position;
					msg.arg2 = position;
					parentHandler.handleMessage(msg);
				}
			}
		});

		// Shown only when the adapter allows filing and the item is not filed; otherwise GONE. The
		// listener is set only in the visible case, so a recycled hidden row may keep an older
		// one, which cannot fire while the view is gone.
		if (baobeiIsVisible && !realty.isFiling) {
			holder.layout_baobei.setVisibility(View.VISIBLE);
			holder.layout_baobei.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Message msg = new Message();
					msg.what = 2;
					msg.arg1 = position;
					msg.arg2 = position;
					parentHandler.handleMessage(msg);
				}
			});
		} else {
			holder.layout_baobei.setVisibility(View.GONE);
		}

		// holder.land_type shows house_type and is hidden when that is empty.
		if ("".equals(realty.house_type)) {
			holder.land_type.setVisibility(View.GONE);
		} else {
			holder.land_type.setVisibility(View.VISIBLE);
			holder.land_type.setText(realty.house_type);
		}
		// The reward label is hidden when remark4 is empty or "0".
		if (!"".equals(realty.remark4) && !"0".equals(realty.remark4)) {
			holder.house_type2.setVisibility(View.VISIBLE);
			holder.house_type2.setText(" 带看有奖 ");
		} else {
			holder.house_type2.setVisibility(View.GONE);
		}
		// Cleared first for recycled rows, then padded with a space on each side, e.g. "90" shows
		// as " 90 ".
		holder.realty_area.setText("");
		if (realty.realty_area.length() != 0) {
			holder.realty_area.setText(" " + realty.realty_area + " ");
			holder.realty_area.setVisibility(View.VISIBLE);
		} else {
			holder.realty_area.setVisibility(View.GONE);
		}

		holder.view_number.setText(realty.customerViewCount);

		return convertView;
	}

	class ViewHolder {
		LinearLayout realty_list_item_layout;
		ImageView realty_url;
		ImageView view_reward_notice;
		TextView realty_name;
		TextView view_dizhi;
		TextView land_type;
		TextView realty_area;
		TextView view_number;
		TextView realty_price;
		LinearLayout layout_baobei, layout_collect;
		ImageView iscollect;
		TextView house_type2;
		View line;

	}
}
