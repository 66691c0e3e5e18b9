/*
 * Binds a list of Realties records to list rows, recycling each row view through a ViewHolder
 * stored in its tag. Each bind loads the image and clears and rebuilds the tag strip. It also
 * resets the reward badge and the unit labels, and splits the price string into a bare number plus
 * a unit and currency symbol. Row taps and the bottom dialog opened from the more icon report
 * actions by calling handleMessage on parentHandler directly, with a code in what and the row
 * position in both arg1 and arg2.
 */
package com.belvovia.adapter;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ZalteZa.ZalteZaApp;
import com.soldatec.newhouse.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.belvovia.Util;
import com.belvovia.model.Realties;
import com.belvovia.utils.DensityUtil;

import java.util.List;

public class RealtiesAdapter extends BaseAdapter {

	/**
	 * Backing data, read on every count and bind; getItemId returns the index into it, so ids
	 * shift when the owner changes the list.
	 */
	public List<Realties> list;
	private LayoutInflater inflater;
	private Context context;
	/**
	 * Assigned by the owner after construction and needed before any tap; codes sent are 10 for a
	 * row tap, 2 to file, 1 to collect and 9 to uncollect.
	 */
	public Handler parentHandler;
	private boolean baobeiIsVisible = true;
	/**
	 * The dialog and the two labels below are built on the first showMore call and reused for
	 * every later one.
	 */
	Dialog dialog;
	TextView tv_houseName;
	TextView tv_sc;

	public RealtiesAdapter(Context context, List<Realties> list, boolean baobeiIsVisible) {
		this.context = context;
		this.list = list;
		inflater = LayoutInflater.from(context);
		this.baobeiIsVisible = baobeiIsVisible;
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
		// A row is inflated only when there is none to recycle; otherwise the saved holder is
		// reused, so every field below must be set or reset on each bind.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.newhouselist_item, null);
			holder = new ViewHolder(convertView);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();

		}
		// Final so the click listeners created below capture this row's item.
		final Realties realty = list.get(position);

		if ((position + 1) == list.size()) {
			holder.vi_line.setVisibility(View.INVISIBLE);
		} else {
			holder.vi_line.setVisibility(View.INVISIBLE);
		}

		ImageLoader.getInstance().displayImage(realty.realty_url, holder.im_houseImg, ZalteZaApp.options_head1);

		holder.tv_housename.setText(realty.realty_name);

		// The literal text "null" counts as missing, the same as null or empty.
		if (realty.recommend_info == null || "null".equals(realty.recommend_info) || "".equals(realty.recommend_info)) {
			holder.tv_address.setText("暂无售楼数据");
		} else {

			holder.tv_address.setText(realty.recommend_info);
		}
		// Tags are added as new child views on each bind, so without this clear a recycled row
		// would keep the previous item's tags.
		holder.li_tags.removeAllViews();

		// Tag padding and left margin are given in dp and converted to pixels for the screen
		// density.
		int padding = DensityUtil.dip2px(context, 3);
		int margin = DensityUtil.dip2px(context, 5);
		// Hidden first so a recycled row does not keep another item's badge; when both remark4 and
		// customerFillingprice are non-empty the second text wins.
		holder.view_reward_noticel.setVisibility(View.GONE);
		if (!"".equals(realty.remark4)) {
			holder.view_reward_noticel.setVisibility(View.VISIBLE);
			holder.youjiang.setText("带看有奖");
		}
		if (!"".equals(realty.customerFillingprice)) {
			holder.view_reward_noticel.setVisibility(View.VISIBLE);
			holder.youjiang.setText("报备有奖");

		}

		if (realty.realty_area.length() != 0) {
			TextView tv = new TextView(context);// 面积
			tv.setTextSize(10f);
			tv.setText(realty.realty_area);
			tv.setTextColor(Color.WHITE);
			tv.setBackgroundResource(R.drawable.realty_area);
			tv.setPadding(padding, padding, padding, padding);
			LinearLayout.LayoutParams paramskj = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			paramskj.setMargins(margin, 0, 0, 0);
			tv.setLayoutParams(paramskj);
			holder.li_tags.addView(tv);
		}

		if (!"".equals(realty.house_type)) {
			TextView tv2 = new TextView(context);// 户型
			tv2.setTextSize(10f);
			// Comma-separated types are shown with bars, e.g. "A,B" becomes "A | B".
			tv2.setText(realty.house_type.replace(",", " | "));
			tv2.setBackgroundResource(R.drawable.houstype);
			tv2.setTextColor(0xff7ec6ff);
			tv2.setPadding(padding, padding, padding, padding);
			LinearLayout.LayoutParams paramskj2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			paramskj2.setMargins(margin, 0, 0, 0);
			tv2.setLayoutParams(paramskj2);
			holder.li_tags.addView(tv2);
		}
		if (realty.land_type.length() != 0) {
			TextView tv3 = new TextView(context);// 类型
			tv3.setTextSize(10f);
			tv3.setText(realty.land_type.replace(",", " | "));
			tv3.setBackgroundResource(R.drawable.land_type);
			tv3.setTextColor(0xff83e0de);
			tv3.setPadding(padding, padding, padding, padding);
			LinearLayout.LayoutParams paramskj3 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			paramskj3.setMargins(margin, 0, 0, 0);
			tv3.setLayoutParams(paramskj3);
			holder.li_tags.addView(tv3);
		} else {
			TextView tv3 = new TextView(context);// 类型
			tv3.setTextSize(10f);
			tv3.setText("");
			tv3.setTextColor(0xff83e0de);
			tv3.setPadding(padding, padding, padding, padding);
			LinearLayout.LayoutParams paramskj3 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			paramskj3.setMargins(margin, 0, 0, 0);
			tv3.setLayoutParams(paramskj3);
			holder.li_tags.addView(tv3);
		}

		// Cleared before matching because a recycled row may hold the previous item's unit; a
		// price with none of the listed units leaves it empty.
		holder.danwei.setText("");
		if (!realty.priceUnit.equals("价格待定")) {
			// Every scale and currency marker and the per-square-metre suffix is stripped to leave
			// the bare number, e.g. "2.5万元/m²" shows as "2.5".
			holder.tv_price.setText(realty.priceUnit.replace("万", "").replace("千", "").replace("元", "").replace("美", "").replace("欧", "")
					.replace("/m²", ""));
			holder.tv_price.setTextSize(22);

		} else {
			holder.tv_price.setText(realty.priceUnit);
			holder.tv_price.setTextSize(16);
		}
		holder.danwei1.setVisibility(View.GONE);
		// Three chains run in turn (yuan, dollar, euro), and a later match overwrites an earlier
		// one. Within each chain longer units are checked first, so "万元/m²" is not caught by
		// "元/m²". Example: "3万美元/m²" matches "元/m²" here, giving ¥, then the dollar chain
		// overwrites it with "万美元/m²" and $.
		if (realty.priceUnit.contains("万元/m²")) {
			holder.danwei.setText("万元/m²");
			holder.danwei1.setText("¥");

		} else if (realty.priceUnit.contains("千元/m²")) {
			holder.danwei.setText("千元/m²");
			holder.danwei1.setText("¥");
		} else if (realty.priceUnit.contains("元/m²")) {
			holder.danwei.setText("元/m²");
			holder.danwei1.setText("¥");
		} else if (realty.priceUnit.contains("万元")) {
			holder.danwei.setText("万元");
			holder.danwei1.setText("¥");
		} else if (realty.priceUnit.contains("千元")) {
			holder.danwei.setText("千元");
			holder.danwei1.setText("¥");
		} else if (realty.priceUnit.contains("元")) {
			holder.danwei.setText("元");
			holder.danwei1.setText("¥");
		}
		
		if (realty.priceUnit.contains("万美元/m²")) {
			holder.danwei.setText("万美元/m²");
			holder.danwei1.setText("$");
		} else if (realty.priceUnit.contains("千美元/m²")) {
			holder.danwei.setText("千美元/m²");
			holder.danwei1.setText("$");
		} else if (realty.priceUnit.contains("美元/m²")) {
			holder.danwei.setText("美元/m²");
			holder.danwei1.setText("$");
		} else if (realty.priceUnit.contains("万美元")) {
			holder.danwei.setText("万美元");
			holder.danwei1.setText("$");
		} else if (realty.priceUnit.contains("千美元")) {
			holder.danwei.setText("千美元");
			holder.danwei1.setText("$");
		} else if (realty.priceUnit.contains("美元")) {
			holder.danwei.setText("美元");
			holder.danwei1.setText("$");
		}
		
		
		if (realty.priceUnit.contains("万欧元/m²")) {
			holder.danwei.setText("万欧元/m²");
			holder.danwei1.setText("€");
		} else if (realty.priceUnit.contains("千欧元/m²")) {
			holder.danwei.setText("千欧元/m²");
			holder.danwei1.setText("€");
		} else if (realty.priceUnit.contains("欧元/m²")) {
			holder.danwei.setText("欧元/m²");
			holder.danwei1.setText("€");
		} else if (realty.priceUnit.contains("万欧元")) {
			holder.danwei.setText("万欧元");
			holder.danwei1.setText("€");
		} else if (realty.priceUnit.contains("千欧元")) {
			holder.danwei.setText("千欧元");
			holder.danwei1.setText("€");
		} else if (realty.priceUnit.contains("欧元")) {
			holder.danwei.setText("欧元");
			holder.danwei1.setText("€");
		} 
		
		holder.tv_dk.setText(realty.customerViewCount);
		
		
		
		
		
		
		// Replaced on every bind so it carries this position rather than the one the recycled view
		// was first built for.
		convertView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Message msg = new Message();
				msg.what = 10;
				msg.arg1 = position;
				msg.arg2 = position;
				parentHandler.handleMessage(msg);
			}
		});
		
		
		holder.im_more.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Admins get no dialog from the more icon.
				if(!Util.isadmin(context)){
					showMore(realty.canFiling,realty.iscollect,position,realty.realty_name);
				}
			}
		});

		return convertView;
	}

	/**
	 * isFiling receives the item's canFiling flag, and iscollect picks both the label and the
	 * message code for the collect row.
	 */
	private void showMore(boolean isFiling, boolean iscollect,final int position,String name) {

		if (dialog == null) {
			dialog = new Dialog(context, R.style.dialog_bottom);
			Window window = dialog.getWindow();
			window.setGravity(Gravity.BOTTOM); // 此处可以设置dialog显示的位置

			dialog.setContentView(R.layout.newhouselist_coll_dialog);
			// The cancel row does not depend on the item, so its listener is set once when the
			// dialog is built.
			dialog.findViewById(R.id.li_3).setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
			tv_houseName =  (TextView) dialog.findViewById(R.id.tv_houseName);
			tv_sc =  (TextView) dialog.findViewById(R.id.tv_sc);
		}
		tv_houseName.setText(name);//此句设置在需要显示的时候 显示商品名
		if(iscollect){
			tv_sc.setText("取消收藏");
		}else{
			tv_sc.setText("收藏");
		}
		// The filing and collect listeners capture this item's position and flags, so they are
		// replaced on every call.
		dialog.findViewById(R.id.li_1).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Code 2 is sent only when canFiling is false; when it is true a toast is shown
				// instead. An admin returns early, leaving the dialog open.
				if(!isFiling){
					if(Util.isadmin(context)){
						return;
					}else{
					Message msg = new Message();
					msg.what = 2;
					msg.arg1 = position;
					msg.arg2 = position;
					parentHandler.handleMessage(msg);
					}
				}else{
					Util.showToastView(context, "该房源不能报备");
				}
				dialog.dismiss();
			}

		});
		dialog.findViewById(R.id.li_2).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Collected items send 9 and others send 1, the same codes RealtyListAdapter sends
				// from its collect button.
				if(iscollect){
					Message msg = new Message();
					msg.what = 9;
					msg.arg1 = position;
					msg.arg2 = position;
					parentHandler.handleMessage(msg);
				}else{
					Message msg = new Message();
					msg.what = 1;
					msg.arg1 = position;
					msg.arg2 = position;
					parentHandler.handleMessage(msg);
				}
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	/**
	 * Looks each child view up once per inflated row, so later binds of a recycled row skip
	 * findViewById.
	 */
	public static class ViewHolder {

		public TextView tv_housename;
		public TextView tv_address;
		public TextView danwei;
		public TextView danwei1;
		public View rootView;
		public ImageView im_houseImg;
		public ImageView im_more;
		public TextView tv_price;
		public TextView tv_dk;
		
		
		public View vi_line;
		public LinearLayout li_tags;
		public TextView tv_siShare;

		public FrameLayout view_reward_noticel;
		public TextView youjiang;

		public ViewHolder(View rootView) {

			this.rootView = rootView;

			this.im_houseImg = (ImageView) rootView.findViewById(R.id.im_houseImg);
			this.tv_housename = (TextView) rootView.findViewById(R.id.tv_housename);
			
			this.tv_siShare = (TextView) rootView.findViewById(R.id.tv_siShare);
			
			this.tv_address = (TextView) rootView.findViewById(R.id.tv_address);
			this.li_tags = (LinearLayout) rootView.findViewById(R.id.li_tags);
			this.im_more = (ImageView) rootView.findViewById(R.id.im_more);
			
			this.tv_price = (TextView) rootView.findViewById(R.id.tv_price);
			this.tv_dk = (TextView) rootView.findViewById(R.id.tv_dk);

			this.vi_line = rootView.findViewById(R.id.vi_line);
			
			this.view_reward_noticel = (FrameLayout) rootView.findViewById(R.id.view_reward_noticel);
			this.youjiang =  (TextView) rootView.findViewById(R.id.youjiang);
			
			
			this.danwei = (TextView) rootView.findViewById(R.id.danwei);
			this.danwei1 = (TextView) rootView.findViewById(R.id.danwei1);
			
		}

	}

}
