/*
 * Binds a list of Realties records to reusable list rows, filling each row's image, name,
 * recommendation text, tag chips, reward badge, price and view count, and wires two touch targets
 * per row. Row taps and the choices in a bottom-anchored dialog are reported to the owning screen
 * by building a Message with a code in what and the row position in both arg1 and arg2, then
 * calling parentHandler.handleMessage directly, so handling runs at once on the calling thread
 * instead of going through the message queue. The dialog and its two text views are built on first
 * use and shared by all rows. Its action listeners are replaced each time it opens, so they
 * capture the row that opened it.
 */
package com.belvovia.adapter;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

public class XiangsiloupaoAdapter extends BaseAdapter {

	private Context context;
	/**
	 * Backing data read directly by every adapter method; the reference is stored as given, so a
	 * null list fails on the first getCount call.
	 */
	public List<Realties> list;
	private LayoutInflater inflater;
	/**
	 * Created on the first showMore call and reused for every later row, so its layout is inflated
	 * only once.
	 */
	Dialog dialog;
	private boolean baobeiIsVisible = true;
    
	public XiangsiloupaoAdapter(Context context,List<Realties> list,boolean baobeiIsVisible) {
		super();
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
		// Position doubles as the id, so ids do not stay attached to an item when the list
		// changes.
		return position;
	}

	@Override
	public View getView(final int position, View convertView,
			ViewGroup parent) {
		ViewHolder  holder;
		// A recycled row already carries its ViewHolder in its tag, which avoids repeating the
		// findViewById lookups.
		if (null == convertView){
			convertView = inflater.inflate(R.layout.xiangsiloupan_adapter, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}

		final Realties realty = list.get(position);
		
		if ((position+1) == list.size()){
			holder.vi_line.setVisibility(View.INVISIBLE);
		}else{
			holder.vi_line.setVisibility(View.INVISIBLE);
		}

		ImageLoader.getInstance().displayImage(realty.realty_url, holder.im_houseImg, ZalteZaApp.options_head1);
		holder.tv_housename.setText(realty.realty_name);
		
		// Null, the literal string "null" and the empty string are all treated as missing, and the
		// fallback text is shown instead.
		if (realty.recommend_info!=null && !"null".equals(realty.recommend_info) && !"".equals(realty.recommend_info)){
			holder.tv_address.setText(realty.recommend_info);
		}else{
			holder.tv_address.setText("暂无售楼数据");
		}

		// A recycled row still holds the chips added for its previous item, so they are cleared
		// before new ones are added.
		holder.li_tags.removeAllViews();

		
		// 3 dp converted to pixels pads each chip on all sides; 5 dp is the gap to the right of
		// each chip.
		int dip2px = DensityUtil.dip2px(context, 3);
		int dip2px2 = DensityUtil.dip2px(context, 5);
		// Reset first because a recycled row may still show the badge. When both fields are
		// non-empty the second check runs last, so its label "报备有奖" replaces "带看有奖".
		holder.view_reward_noticel.setVisibility(View.GONE);
		if (!"".equals(realty.remark4)) {
		    
		    holder.view_reward_noticel.setVisibility(View.VISIBLE);
			holder.youjiang.setText("带看有奖");
		}
		if (!"".equals(realty.customerFillingprice)) {
		    
		    holder.view_reward_noticel.setVisibility(View.VISIBLE);
			holder.youjiang.setText("报备有奖");
		}
		
		// Area chip: white text (-1 is opaque white in ARGB) on the realty_area background.
		if (realty.realty_area.length()!=0) {
			TextView tv_staus = new TextView(context);
			tv_staus.setTextSize(10);
			tv_staus.setText(realty.realty_area);
			tv_staus.setTextColor(-1);
			tv_staus.setBackgroundResource(R.drawable.realty_area);
			tv_staus.setPadding(dip2px, dip2px, dip2px, dip2px);
			
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(android.app.ActionBar.LayoutParams.WRAP_CONTENT , android.app.ActionBar.LayoutParams.WRAP_CONTENT);
			params.setMargins(0, 0, dip2px2, 0);
			tv_staus.setLayoutParams(params);
			
			holder.li_tags.addView(tv_staus);
		}
		
		// Comma-separated land types become pipe-separated, e.g. "a,b" shows as "a | b". When the
		// field is empty, an empty chip with the same padding and margin but no background is
		// added in its place.
		if (realty.land_type.length()!=0){
			TextView tv_staus = new TextView(context);
			tv_staus.setTextSize(10);
			tv_staus.setText(realty.land_type.replace(",", " | "));
			tv_staus.setBackgroundResource(R.drawable.houstype);
			tv_staus.setTextColor(0xFF7EC6FF);
			tv_staus.setPadding(dip2px, dip2px, dip2px, dip2px);
			
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(android.app.ActionBar.LayoutParams.WRAP_CONTENT , android.app.ActionBar.LayoutParams.WRAP_CONTENT);
			params.setMargins(0, 0, dip2px2, 0);
			tv_staus.setLayoutParams(params);
			
			holder.li_tags.addView(tv_staus);
		}else{
			TextView tv_staus = new TextView(context);
			tv_staus.setTextSize(10);
			tv_staus.setText("");
			tv_staus.setTextColor(0xFF7EC6FF);
			tv_staus.setPadding(dip2px, dip2px, dip2px, dip2px);
			
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(android.app.ActionBar.LayoutParams.WRAP_CONTENT , android.app.ActionBar.LayoutParams.WRAP_CONTENT);
			params.setMargins(0, 0, dip2px2, 0);
			tv_staus.setLayoutParams(params);
			
			holder.li_tags.addView(tv_staus);
		}
		
		
		// The house-type chip is added only when the field is non-empty.
		if (!"".equals(realty.house_type)){
			TextView tv_staus = new TextView(context);
			tv_staus.setTextSize(10);
			tv_staus.setText(realty.house_type.replace(",", " | "));
			tv_staus.setBackgroundResource(R.drawable.land_type);
			tv_staus.setTextColor(0xFF83E0DE);
			tv_staus.setPadding(dip2px, dip2px, dip2px, dip2px);
			
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(android.app.ActionBar.LayoutParams.WRAP_CONTENT , android.app.ActionBar.LayoutParams.WRAP_CONTENT);
			params.setMargins(0, 0, dip2px2, 0);
			tv_staus.setLayoutParams(params);
			
			holder.li_tags.addView(tv_staus);
		}
		// Cleared so that a recycled row whose new price matches none of the units below shows no
		// leftover unit.
		holder.danwei.setText("");
		// Except for the placeholder "价格待定", which is shown as-is at a smaller size, the unit
		// words and "/m²" are stripped so the large number and the unit label sit in separate
		// views.
		if (!realty.priceUnit.equals("价格待定")) {
		    
		    holder.tv_price.setText(realty.priceUnit.replace("万","").replace("千","").replace("元","").replace("美","").replace("欧","").replace("/m²",""));
		    holder.tv_price.setTextSize(22);
		}else{
		    holder.tv_price.setText(realty.priceUnit);
		    holder.tv_price.setTextSize(16);
		}
		
		// Branch order matters because contains() also matches shorter units inside longer ones.
		// "万元/m²" and "千元/m²" must be tested before "元/m²", and the dollar and euro blocks run
		// later so they override the plain "元" match for "美元" and "欧元".
		holder.danwei1.setVisibility(View.GONE);
		// Worked example: "3.5万元/m²" becomes "3.5" in tv_price, this chain sets "万元/m²" with "¥",
		// and neither later chain matches because the string has no 美 or 欧.
		if (realty.priceUnit.contains("万元/m²")) {
			holder.danwei.setText("万元/m²");
			holder.danwei1.setText("¥");
		}else if (realty.priceUnit.contains("千元/m²")) {
			holder.danwei.setText("千元/m²");
			holder.danwei1.setText("¥");
		}else if (realty.priceUnit.contains("元/m²")) {
			holder.danwei.setText("元/m²");
			holder.danwei1.setText("¥");
		}else if (realty.priceUnit.contains("万元")) {
			holder.danwei.setText("万元");
			holder.danwei1.setText("¥");
		}else if (realty.priceUnit.contains("千元")) {
			holder.danwei.setText("千元");
			holder.danwei1.setText("¥");
		}else if (realty.priceUnit.contains("元")) {
			holder.danwei.setText("元");
			holder.danwei1.setText("¥");
		}
		
		// Worked example: "2万美元" has no "万元" substring, so the chain above falls through to the
		// plain "元" match; this chain then matches "万美元" and sets that label with "$".
		if (realty.priceUnit.contains("万美元/m²")) {
			holder.danwei.setText("万美元/m²");
			holder.danwei1.setText("$");
		}else if (realty.priceUnit.contains("千美元/m²")) {
			holder.danwei.setText("千美元/m²");
			holder.danwei1.setText("$");
		}else if (realty.priceUnit.contains("美元/m²")) {
			holder.danwei.setText("美元/m²");
			holder.danwei1.setText("$");
		}else if (realty.priceUnit.contains("万美元")) {
			holder.danwei.setText("万美元");
			holder.danwei1.setText("$");
		}else if (realty.priceUnit.contains("千美元")) {
			holder.danwei.setText("千美元");
			holder.danwei1.setText("$");
		}else if (realty.priceUnit.contains("美元")) {
			holder.danwei.setText("美元");
			holder.danwei1.setText("$");
		}
		
		if (realty.priceUnit.contains("万欧元/m²")) {
			holder.danwei.setText("万欧元/m²");
			holder.danwei1.setText("€");
		}else if (realty.priceUnit.contains("千欧元/m²")) {
			holder.danwei.setText("千欧元/m²");
			holder.danwei1.setText("€");
		}else if (realty.priceUnit.contains("欧元/m²")) {
			holder.danwei.setText("欧元/m²");
			holder.danwei1.setText("€");
		}else if (realty.priceUnit.contains("万欧元")) {
			holder.danwei.setText("万欧元");
			holder.danwei1.setText("€");
		}else if (realty.priceUnit.contains("千欧元")) {
			holder.danwei.setText("千欧元");
			holder.danwei1.setText("€");
		}else if (realty.priceUnit.contains("欧元")) {
			holder.danwei.setText("欧元");
			holder.danwei1.setText("€");
		}
		
		holder.tv_dk.setText(realty.customerViewCount);
		
		// Tapping the row body sends code 10 with the position, so parentHandler must be set by
		// the time a row can be tapped.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Message msg = new Message();
				msg.what = 10;
				msg.arg1 = position;
				msg.arg2 = position;
				parentHandler.handleMessage(msg);
			}
		});
		// The overflow button opens the action dialog only when Util.isadmin returns false.
		holder.im_more.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if(!Util.isadmin(context)){
		            showMore(realty.canFiling, realty.iscollect,position,realty.realty_name);
                }
			}
		});
		return convertView;
	}
	
	/**
	 * Reuses the shared dialog; only the name, the collect label and the two action listeners
	 * change on each call.
	 */
	private void showMore(final boolean canFiling,final boolean iscollect, final int position,String houseName){
		if(dialog==null){
			dialog=new Dialog(context, R.style.dialog_bottom);
			dialog.getWindow().setGravity(Gravity.BOTTOM);
			dialog.setContentView(R.layout.newhouselist_coll_dialog);
			dialog.findViewById(R.id.li_3).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
			tv_houseName=(TextView) dialog.findViewById(R.id.tv_houseName);
			tv_sc=(TextView) dialog.findViewById(R.id.tv_sc);
		}
		tv_houseName.setText(houseName);
		if(iscollect){
			tv_sc.setText("取消收藏");
		}else{
			tv_sc.setText("收藏");
		}
		// Replaced on every call so that the captured position and canFiling belong to the current
		// row. When canFiling is false it sends code 2, returning without dismissing if
		// Util.isadmin is true; otherwise it shows a toast.
		dialog.findViewById(R.id.li_1).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(!canFiling){
				    if (Util.isadmin(context)){
				        return;
				    }
					   Message msg = new Message();
				        msg.what =2;
				        msg.arg1 = position;
				        msg.arg2 = position;
				        parentHandler.handleMessage(msg);
				}else{
					Util.showToastView(context, "该房源不能报备");
				}
				dialog.dismiss();
			}
		});
		// Sends code 9 when the item is already collected and code 1 when it is not, matching the
		// label set above; the dialog closes either way.
		dialog.findViewById(R.id.li_2).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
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
	 * Holds a row's child views, looked up once when the row is inflated and stored in the row's
	 * tag.
	 */
	public static class ViewHolder{
		
		public View rootView;
		public ImageView im_houseImg;
		public TextView tv_housename;
		public TextView tv_siShare;
		public TextView tv_address;
		public LinearLayout li_tags;
		public ImageView im_more;
		public TextView tv_price,danwei,danwei1;
		public TextView tv_dk;
		public View vi_line;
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
			this.youjiang = (TextView) rootView.findViewById(R.id.youjiang);
			this.danwei = (TextView) rootView.findViewById(R.id.danwei);
			this.danwei1 = (TextView) rootView.findViewById(R.id.danwei1);
		}
	}
	/**
	 * The owner must assign this before any click, because the listeners call handleMessage on it
	 * directly.
	 */
	public Handler parentHandler;
	
	/**
	 * Views inside the shared dialog, cached when it is created and updated on each showMore call.
	 */
	TextView tv_houseName,tv_sc;
}
