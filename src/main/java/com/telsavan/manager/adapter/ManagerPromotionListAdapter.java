/*
 * Fills each row of a promotion list with one ManagerPromotion: an image loaded through the shared
 * ImageLoader, the title, status, money totals, begin and end times, and share and click counts.
 * Each row's child views are looked up once and kept in a ViewHolder tag, so recycled rows only
 * have new values written into them.
 */
package com.telsavan.manager.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ZalteZa.ZalteZaApp;
import com.soldatec.newhouse.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.telsavan.manager.model.ManagerPromotion;

import java.util.List;

/**
 * 推广通列表
 */
public class ManagerPromotionListAdapter extends BaseAdapter {
	
	private LayoutInflater inflater;
	private Context context;
	/**
	 * Replaced by the constructor argument; getCount and getView read it on each call, so it must
	 * not be null when the list is shown.
	 */
	public List<ManagerPromotion> list = null;
	
	public ManagerPromotionListAdapter(Context context,
			List<ManagerPromotion> list) {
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
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A new row is inflated only when no view can be recycled; otherwise the cached holder
		// from the tag is used.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(
					R.layout.manager_reward_list_frag_item, null);
			holder.activity_url = (ImageView) convertView.findViewById(R.id.activity_url);// 活动图片
			holder.title = (TextView) convertView.findViewById(R.id.title);// 活动标题
			holder.activity_state = (TextView) convertView
					.findViewById(R.id.activity_state);// 活动状态
			holder.total_money = (TextView) convertView
					.findViewById(R.id.total_money);// 活动金额
			holder.total_rest_money = (TextView) convertView
					.findViewById(R.id.total_rest_money);// 剩余金额
			holder.activity_end_date = (TextView) convertView
					.findViewById(R.id.activity_end_date);// 结束时间
			holder.activity_begin_date = (TextView) convertView
					.findViewById(R.id.activity_begin_date);// 开始时间
			holder.activity_end_date = (TextView) convertView
					.findViewById(R.id.activity_end_date);// 结束时间
			holder.total_share = (TextView) convertView
					.findViewById(R.id.total_share);// 分享量
			holder.total_click = (TextView) convertView
					.findViewById(R.id.total_click);// 点击量

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Every field is rewritten on each bind, so a recycled row shows nothing left over from
		// the promotion it held before.
		ManagerPromotion promotion = list.get(position);
		// The image is loaded asynchronously with the shared options from ZalteZaApp, so a
		// recycled row may briefly show its old picture.
		ImageLoader.getInstance().displayImage(promotion.getImageUrl(), holder.activity_url,
				ZalteZaApp.options);
		holder.title.setText(promotion.getTitle());
		// The status is shown in parentheses, so a status of "active" appears as "(active)".
		holder.activity_state.setText("(" + promotion.getStatus() + ")");
		holder.total_money.setText(promotion.getTotalMoney());
		holder.total_rest_money.setText(promotion.getTotalRestMoney());
		holder.activity_begin_date.setText(promotion.getBeginTime());
		holder.activity_end_date.setText(promotion.getEndTime());
		holder.total_share.setText(promotion.getTotalShareCount());
		holder.total_click.setText(promotion.getTotalClickNumber());
		

		return convertView;
	}

	/**
	 * Caches the row's image and text views so findViewById runs only when a row is first
	 * inflated.
	 */
	class ViewHolder {
		ImageView activity_url;// 活动图片
		TextView title;// 活动标题
		TextView activity_state;// 活动状态
		TextView total_money;// 活动金额
		TextView total_rest_money;// 剩余金额
		TextView activity_end_date;// 结束时间
		TextView activity_begin_date;// 开始时间
		TextView total_share;// 分享量
		TextView total_click;// 点击量
		}

}
