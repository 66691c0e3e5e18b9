/*
 * Binds Realty items to new-house listing rows and routes user actions back to the owning screen.
 * getView fills each recycled row: image, name, recommendation text, a reward badge, tag chips
 * rebuilt from scratch, a price split into a number and a unit/currency label, and a view count.
 * Clicks are not handled here. They become Message objects passed straight to
 * parentHandler.handleMessage, so they run synchronously on the clicking thread: what=10 for a row
 * tap, 2 for filing, 1 for collect and 9 for un-collect, with arg1 and arg2 both set to the
 * position. parentHandler must be assigned before any click. The bottom action dialog is built
 * once and reused across rows.
 */
package com.belvovia.adapter;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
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
import com.belvovia.model.Paginated;
import com.belvovia.model.Realty;
import com.belvovia.utils.DensityUtil;

import java.util.List;

public class NewHouseListAdapter extends BaseAdapter {
	/**
	 * Optional paging state set by the caller. While it is null, the end-of-list marker's
	 * visibility is never touched.
	 */
	public Paginated paginated;
	private boolean baobeiIsVisible = true;// 是否显示报备
	/**
	 * Created lazily on the first showMore call and reused after that, together with the three
	 * dialog views below.
	 */
	Dialog dialog;
	private Context context;
	TextView tv_houseName, tv_sc;
	ImageView collectIcon;
	public List<Realty> list;
	public Handler parentHandler;
	private LayoutInflater inflater;

	public NewHouseListAdapter(Context context, List<Realty> list,
			boolean bb) {
		this.context = context;
		this.list = list;
		this.inflater = LayoutInflater.from(context);
		this.baobeiIsVisible = bb;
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
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.newhouselist_item, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final Realty realty = list.get(position);

		// The marker shows only on the last row when isMore is 0. For example, with 20 items and
		// isMore 0, only position 19 shows it. Both branches are needed because rows are recycled.
		if (paginated != null) { // 底线控制
			if (paginated.isMore == 0
					&& position == (list.size() - 1)) {
				holder.dixianview.setVisibility(View.VISIBLE);
			} else
				holder.dixianview.setVisibility(View.GONE);
		}

		if ((position + 1) == list.size()) {
			holder.vi_line.setVisibility(View.INVISIBLE);
		} else {
			holder.vi_line.setVisibility(View.INVISIBLE);
		}

		ImageLoader.getInstance().displayImage(realty.url,
				holder.im_houseImg, ZalteZaApp.options_head1);
		holder.tv_housename.setText(realty.name);
		if (realty.recommend_info != null
				&& !"null".equals(realty.recommend_info)
				&& !"".equals(realty.recommend_info)) {
			// All spaces are removed from the recommendation text.
			holder.tv_address.setText(realty.recommend_info.replace(" ", ""));
		} else {
			holder.tv_address
					.setText("暂无售楼数据");
		}
		// Recycled rows still hold the chips added for their previous item, so they are cleared
		// before new chips are added; otherwise chips would pile up.
		holder.li_tags.removeAllViews();

		// dip2px turns 3dp of padding and 5dp of left margin into pixels for this display.
		final int margin = DensityUtil.dip2px(context, 3);
		final int divideW = DensityUtil.dip2px(context, 5);

		// Hidden first for recycling. If both remark4 and customerFillingprice are non-empty, the
		// filing label set second wins.
		holder.view_reward_noticel.setVisibility(View.GONE);
		if (!"".equals(realty.remark4)) {
			holder.view_reward_noticel.setVisibility(View.VISIBLE);
			holder.youjiang.setText("带看有奖");
		}
		if (!"".equals(realty.customerFillingprice)) {
			holder.view_reward_noticel.setVisibility(View.VISIBLE);

			holder.youjiang.setText("报备有奖");

		}

		// realty_area must be non-null, since length() is called on it.
		if (0 != realty.realty_area.length()) {
			TextView tvTag = new TextView(context);
			tvTag.setTextSize(10);
			tvTag.setText(realty.realty_area);
			tvTag.setTextColor(0xFFFFFFFF);
			tvTag.setBackgroundResource(R.drawable.realty_area);
			tvTag.setPadding(margin, margin, margin, margin);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			params.setMargins(divideW, 0, 0, 0);
			tvTag.setLayoutParams(params);
			holder.li_tags.addView(tvTag);
		}

		if (!"".equals(realty.house_type)) {
			TextView tvTags = new TextView(context);
			tvTags.setTextSize(10);
			// Comma-separated types are joined with bars; for example "a,b" becomes "a | b".
			tvTags.setText(realty.house_type.replace(",", " | "));
			tvTags.setBackgroundResource(R.drawable.houstype);
			tvTags.setTextColor(0xFF7EC6FF);
			tvTags.setPadding(margin, margin, margin, margin);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			params.setMargins(divideW, 0, 0, 0);
			tvTags.setLayoutParams(params);
			holder.li_tags.addView(tvTags);
		}

		if (0 != realty.land_type.length()) {
			TextView tvLandType = new TextView(context);
			tvLandType.setTextSize(10);
			tvLandType.setText(realty.land_type.replace(",", " | "));
			tvLandType.setBackgroundResource(R.drawable.land_type);
			tvLandType.setTextColor(0xFF83E0DE);
			tvLandType.setPadding(margin, margin, margin, margin);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			params.setMargins(divideW, 0, 0, 0);
			tvLandType.setLayoutParams(params);
			holder.li_tags.addView(tvLandType);
		} else {
			// With no land type, a chip with empty text and no background is still added, taking
			// up its padding and margin.
			TextView tvLandType = new TextView(context);
			tvLandType.setTextSize(10);
			tvLandType.setText("");
			tvLandType.setTextColor(0xFF83E0DE);
			tvLandType.setPadding(margin, margin, margin, margin);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			params.setMargins(divideW, 0, 0, 0);
			tvLandType.setLayoutParams(params);
			holder.li_tags.addView(tvLandType);
		}
		// Cleared so that a unit matching none of the patterns below shows no unit text.
		holder.danwei.setText("");

		// Everything except the exact placeholder is stripped down to the number. For example,
		// "3.5万元/m²" loses 万, then 元, then "/m²", leaving "3.5" at the larger text size.
		if (!realty.priceUnit.equals("价格待定")) {
			holder.tv_price.setText(realty.priceUnit.replace("万", "")
					.replace("千", "").replace("元", "").replace("美", "").replace("欧", "")
					.replace("/m²", ""));
			holder.tv_price.setTextSize(22);
		} else {
			holder.tv_price.setText(realty.priceUnit);
			holder.tv_price.setTextSize(16);
		}
		holder.danwei1.setVisibility(View.GONE);

		// Longer units are tested before their shorter forms, since "元/m²" also matches "万元/m²"
		// and "千元/m²".
		if (realty.priceUnit.contains("万元/m²")) {
			holder.danwei.setText(" 万元/m²");
			holder.danwei1.setText("¥");
		} else if (realty.priceUnit.contains("千元/m²")) {
			holder.danwei.setText(" 千元/m²");
			holder.danwei1.setText("¥");
		} else if (realty.priceUnit.contains("元/m²")) {
			holder.danwei.setText(" 元/m²");
			holder.danwei1.setText("¥");
		} else if (realty.priceUnit.contains("万元")) {
			holder.danwei.setText(" 万元");
			holder.danwei1.setText("¥");
		} else if (realty.priceUnit.contains("千元")) {
			holder.danwei.setText(" 千元");
			holder.danwei1.setText("¥");
		} else if (realty.priceUnit.contains("元")) {
			holder.danwei.setText(" 元");
			holder.danwei1.setText("¥");
		}

		// The three chains run one after another, and later ones overwrite earlier ones. "2万美元/m²"
		// contains "元/m²", so the yuan chain first sets " 元/m²" and "¥". This chain then replaces
		// them with " 万美元/m²" and "$". Keep the yuan chain first.
		if (realty.priceUnit.contains("万美元/m²")) {
			holder.danwei.setText(" 万美元/m²");
			holder.danwei1.setText("$");
		} else if (realty.priceUnit.contains("千美元/m²")) {
			holder.danwei.setText(" 千美元/m²");
			holder.danwei1.setText("$");
		} else if (realty.priceUnit.contains("美元/m²")) {
			holder.danwei.setText(" 美元/m²");
			holder.danwei1.setText("$");
		} else if (realty.priceUnit.contains("万美元")) {
			holder.danwei.setText(" 万美元");
			holder.danwei1.setText("$");
		} else if (realty.priceUnit.contains("千美元")) {
			holder.danwei.setText(" 千美元");
			holder.danwei1.setText("$");
		} else if (realty.priceUnit.contains("美元")) {
			holder.danwei.setText(" 美元");
			holder.danwei1.setText("$");
		}

		if (realty.priceUnit.contains("万欧元/m²")) {
			holder.danwei.setText(" 万欧元/m²");
			holder.danwei1.setText("€");
		} else if (realty.priceUnit.contains("千欧元/m²")) {
			holder.danwei.setText(" 千欧元/m²");
			holder.danwei1.setText("€");
		} else if (realty.priceUnit.contains("欧元/m²")) {
			holder.danwei.setText(" 欧元/m²");
			holder.danwei1.setText("€");
		} else if (realty.priceUnit.contains("万欧元")) {
			holder.danwei.setText(" 万欧元");
			holder.danwei1.setText("€");
		} else if (realty.priceUnit.contains("千欧元")) {
			holder.danwei.setText(" 千欧元");
			holder.danwei1.setText("€");
		} else if (realty.priceUnit.contains("欧元")) {
			holder.danwei.setText(" 欧元");
			holder.danwei1.setText("€");
		}

		holder.tv_dk.setText(realty.customerViewCount);
		/**
		 * 点击条目，通知父页面
		 */
		convertView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Message msg = new Message();
				msg.what = 10;
				msg.arg1 = position;
				msg.arg2 = position;
				parentHandler.handleMessage(msg);
			}
		});

		/**
		 * 打开对话框
		 */
		holder.im_more.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The action menu opens only for a logged-in user who is not an admin.
				if (Util.isLogin(context)) {
					if (!Util.isadmin(context)) {
						showMore(realty.isFiling, realty.iscollect, position,
								realty.name);
					}
				}
			}
		});

		return convertView;
	}

	/**
	 * Shows the bottom action sheet for one row: its name, a collect/uncollect toggle and a filing
	 * action, each reporting the row position to parentHandler.
	 */
	private void showMore(final boolean isFiling, final boolean iscollect,
			final int position, String name) {
		// Built once. The close item (li_3) only dismisses, so its listener does not depend on any
		// row and is set only here.
		if (dialog == null) {
			dialog = new Dialog(context, R.style.dialog_bottom);
			dialog.getWindow().setGravity(Gravity.BOTTOM);
			dialog.setContentView(R.layout.newhouselist_coll_dialog);

			dialog.findViewById(R.id.li_3).setOnClickListener(
					new OnClickListener() {
						public void onClick(View v) {
							dialog.dismiss();
						}
					});

			tv_houseName = (TextView) dialog.findViewById(R.id.tv_houseName);
			tv_sc = (TextView) dialog.findViewById(R.id.tv_sc);
			collectIcon = (ImageView) dialog.findViewById(R.id.sc);
		}

		tv_houseName.setText(name);

		if (iscollect) {
			collectIcon.setBackgroundResource(R.drawable.sc);
			tv_sc.setText("取消收藏");
		} else {
			tv_sc.setText("收藏");
			collectIcon.setBackgroundResource(R.drawable.img_sc);
		}

		// The li_1 and li_2 listeners are replaced on every call because they capture this row's
		// isFiling, iscollect and position.
		dialog.findViewById(R.id.li_1).setOnClickListener(
				new OnClickListener() {// 报备

					public void onClick(View v) {
						if (!isFiling) {

							// An admin returns here before dismiss(), so the dialog stays open.
							if (Util.isadmin(context))
								return;

							Message msg = new Message();
							msg.what = 2;
							msg.arg1 = position;
							msg.arg2 = position;
							parentHandler.handleMessage(msg);

						} else {
							Util.showToastView(context, "该房源不能报备");
						}

						dialog.dismiss();
					}
				});

		dialog.findViewById(R.id.li_2).setOnClickListener(
				new OnClickListener() {// 收藏

					public void onClick(View v) {

						// An already-collected item sends 9 (remove from collection), and any
						// other item sends 1 (add).
						if (iscollect) {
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
						dialog.dismiss();
					}
				});

		dialog.show();
	}

	/**
	 * Looks up every row view once at inflation, for reuse through the row's tag.
	 */
	public static class ViewHolder {

		public View rootView;
		public LinearLayout dixianview;
		public FrameLayout view_reward_noticel;
		public ImageView im_houseImg, im_more;
		public TextView tv_housename, tv_siShare, tv_address, tv_price, tv_dk;
		public TextView youjiang, danwei, danwei1;
		public LinearLayout li_tags;
		public View vi_line;

		public ViewHolder(View rootView) {
			this.rootView = rootView;
			this.dixianview = (LinearLayout) rootView
					.findViewById(R.id.dixianview);
			this.view_reward_noticel = (FrameLayout) rootView
					.findViewById(R.id.view_reward_noticel);
			this.im_houseImg = (ImageView) rootView
					.findViewById(R.id.im_houseImg);
			this.tv_housename = (TextView) rootView
					.findViewById(R.id.tv_housename);
			this.tv_siShare = (TextView) rootView
					.findViewById(R.id.tv_siShare);
			this.tv_address = (TextView) rootView.findViewById(R.id.tv_address);
			this.li_tags = (LinearLayout) rootView.findViewById(R.id.li_tags);
			this.im_more = (ImageView) rootView.findViewById(R.id.im_more);
			this.tv_price = (TextView) rootView.findViewById(R.id.tv_price);
			this.tv_dk = (TextView) rootView.findViewById(R.id.tv_dk);
			this.vi_line = rootView.findViewById(R.id.vi_line);
			this.youjiang = (TextView) rootView.findViewById(R.id.youjiang);
			this.danwei = (TextView) rootView.findViewById(R.id.danwei);
			this.danwei1 = (TextView) rootView.findViewById(R.id.danwei1);
		}
	}
}
