/*
 * Binds a user's saved buildings (Collect items) to rows of my_collect_list_item showing name,
 * price with unit, address and image. Price formatting depends on isAbroad: for "0" the unit text
 * is stripped from priceUnit to get the number and rebuilt as a separate unit label; otherwise the
 * number comes from collect.price and the unit from the currency symbol in priceUnit. Tapping a
 * row opens HousesmainActivity, while cancel-favorite and report actions, from the row or from a
 * bottom dialog that is created once and reused, are reported to parentHandler as what 1 and what
 * 2 with the row position.
 */
package com.belvovia.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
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
import com.belvovia.Util;
import com.belvovia.activity.HousesmainActivity;
import com.belvovia.model.Collect;

import java.util.List;

/***
 * 收藏列表
 */
public class CollectListAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	public List<Collect> list;
	private Context context;
	/**
	 * Receives the action messages; must be set before any cancel or report tap, since
	 * handleMessage is called on it directly.
	 */
	public Handler parentHandler;

	public CollectListAdapter(Context context, List<Collect> list) {
		this.context = context;
		this.list = list;
		inflater = LayoutInflater.from(context);
	}

	public int getCount() {
		return list.size();
	}

	public Object getItem(int position) {
		return list.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();

			convertView = inflater.inflate(R.layout.my_collect_list_item, null);

			holder.realty_list_item_layout = (LinearLayout) convertView
					.findViewById(R.id.my_realty_list_item_layout);
			holder.realty_name = (TextView) convertView.findViewById(R.id.realty_name);
			holder.realty_price = (TextView) convertView.findViewById(R.id.realty_price);
			holder.realty_dizhi = (TextView) convertView.findViewById(R.id.realty_dizhi);
			holder.realty_url = (ImageView) convertView.findViewById(R.id.realty_url);

			holder.layout_baobei=(LinearLayout)convertView.findViewById(R.id.layout_baobei);
			holder.layout_collect=(LinearLayout)convertView.findViewById(R.id.layout_cancel_collect);
			holder.im_more = (ImageView) convertView.findViewById(R.id.im_more);

			holder.danwei = (TextView) convertView.findViewById(R.id.danwei);


			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		final Collect collect = list.get(position);

		holder.realty_name.setText(collect.name);

			// isAbroad and priceUnit are dereferenced without null checks, so every Collect must
			// carry both.
			if (collect.isAbroad.equals("0")) {
					if(!collect.priceUnit.equals("价格待定")){
						// Removes every unit character to leave only the number: "1.2万元/m²" loses
						// 万, then 元, then "/m²", leaving "1.2"; the unit then goes to danwei at
						// size 22.
						holder.realty_price.setText(collect.priceUnit.replace("万", "").replace("千", "").replace("元","")
								.replace("美", "").replace("欧", "").replace("/m²", ""));
						holder.realty_price.setTextSize(22);
						holder.danwei.setVisibility(View.VISIBLE);
					}else{
						holder.realty_price.setText(collect.priceUnit);
						holder.realty_price.setTextSize(16);
						holder.danwei.setVisibility(View.INVISIBLE);
					}

				// Each check uses contains, so the longer units must be tested first: "万元/m²" and
				// "千元/m²" also contain "元/m²". The same holds for "千美元/m²".
				if (collect.priceUnit.contains("万元/m²")) {
					holder.danwei.setText(" 万元/m²");
				} else if (collect.priceUnit.contains("千元/m²")) {
					holder.danwei.setText(" 千元/m²");
				} else if (collect.priceUnit.contains("元/m²")) {
					holder.danwei.setText(" 元/m²");
				} else if (collect.priceUnit.contains("万元")) {
					holder.danwei.setText(" 万元");
				} else if (collect.priceUnit.contains("千元")) {
					holder.danwei.setText(" 千元");
				} else if (collect.priceUnit.contains("元")) {
					holder.danwei.setText("元");
				}

				// The three groups run one after another, not as one else-if chain, so a later
				// match overwrites an earlier one: "3万美元/m²" first sets " 元/m²" in the group
				// above, then this group replaces it with " 万美元/m²".
				if (collect.priceUnit.contains("万美元/m²")) {
					holder.danwei.setText(" 万美元/m²");
				} else if (collect.priceUnit.contains("千美元/m²")) {
					holder.danwei.setText(" 千美元/m²");
				} else if (collect.priceUnit.contains("美元/m²")) {
					holder.danwei.setText(" 美元/m²");
				} else if (collect.priceUnit.contains("万美元")) {
					holder.danwei.setText("万美元");
				} else if (collect.priceUnit.contains("千美元")) {
					holder.danwei.setText(" 千美元");
				} else if (collect.priceUnit.contains("美元")) {
					holder.danwei.setText(" 美元");
				}

				if (collect.priceUnit.contains("万欧元/m²")) {
					holder.danwei.setText(" 万欧元/m²");
				} else if (collect.priceUnit.contains("千欧元/m²")) {
					holder.danwei.setText(" 千欧元/m²");
				} else if (collect.priceUnit.contains("欧元/m²")) {
					holder.danwei.setText(" 欧元/m²");
				} else if (collect.priceUnit.contains("万欧元")) {
					holder.danwei.setText(" 万欧元");
				} else if (collect.priceUnit.contains("千欧元")) {
					holder.danwei.setText(" 千欧元");
				} else if (collect.priceUnit.contains("欧元")) {
					holder.danwei.setText(" 欧元");
				}

			} else {
				// Outside the "0" case the number always comes from collect.price, and danwei is
				// chosen from the currency symbol and whether priceUnit contains "/m²"; e.g.
				// priceUnit "$/m²" with price 3500 gives "3500" and " $/m²".
				holder.danwei.setVisibility(View.VISIBLE);
				if (collect.priceUnit.equals("价格待定")) {
					holder.realty_price.setText(collect.priceUnit);
					holder.realty_price.setTextSize(16);
					// For the undetermined-price text, danwei is cleared and left visible but
					// empty.
					holder.danwei.setText("");
				} else {
					holder.realty_price.setTextSize(22);
				}
			
				if (collect.priceUnit.contains("/m²")) {
					if (collect.priceUnit.contains("$")) {
						holder.realty_price.setText(String.valueOf(collect.price));
						holder.danwei
								.setText(" " + "$" + "/m²");
					}
					if (collect.priceUnit.contains("€")) {
						holder.realty_price.setText(String.valueOf(collect.price));
						holder.danwei
								.setText(" " + "€" + "/m²");
					}
					// The check looks for the fullwidth ￥ in priceUnit but displays the ordinary
					// ¥; if several symbols appear, the later checks overwrite the earlier ones,
					// so ￥ wins.
					if (collect.priceUnit.contains("￥")) {
						holder.realty_price.setText(String.valueOf(collect.price));
						holder.danwei
								.setText(" " + "¥" + "/m²");
					}
					
				} else {
					if (collect.priceUnit.contains("$")) {
						holder.realty_price.setText(String.valueOf(collect.price));
						holder.danwei
								.setText(" " + "美元");
					}
					if (collect.priceUnit.contains("€")) {
						holder.realty_price.setText(String.valueOf(collect.price));
						holder.danwei
								.setText(" " + "欧元");
					}
					if (collect.priceUnit.contains("￥")) {
						holder.realty_price.setText(String.valueOf(collect.price));
						holder.danwei
								.setText(" " + "元");
					}
				}
			
			
		}

		// A null or empty address falls back to the placeholder text.
		if (collect.wuyedizhi != null && !"".equals(collect.wuyedizhi)) {
			holder.realty_dizhi.setText("地址：" + collect.wuyedizhi);
		} else {
			holder.realty_dizhi.setText("暂无楼盘地址");
		}

		holder.im_more.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				boolean isFiling;
				// Overseas buildings are treated as already filed, so the dialog's report option
				// only shows a toast for them; iscollect is always true here because every row in
				// this list is a favorite.
				if(collect.isAbroad.equals("1")){
					isFiling=true;
				}else{
					isFiling=collect.isFiling;
				}
				showMore(isFiling, true, position,collect.name);
			}
		});

		ImageLoader.getInstance().displayImage(collect.url,
				holder.realty_url,ZalteZaApp.options_head);

		// Captured for the click listener below, which runs after getView has returned.
		final String realty_id = collect.id;

		// 收藏页点击条目跳转到楼盘详情
		holder.realty_list_item_layout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Both branches open the same screen; the overseas one adds isabroad true.
				// FLAG_ACTIVITY_NEW_TASK lets the start work even when context is not an Activity.
				if ("1".equals(collect.isAbroad)) {
					Intent realty_list_item_intent = new Intent(context,
							HousesmainActivity.class);
					realty_list_item_intent.putExtra("realty_id", realty_id);
					realty_list_item_intent.putExtra("realty_url",
							collect.url);
					realty_list_item_intent.putExtra("isabroad", true);
					realty_list_item_intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(realty_list_item_intent);

				} else {
					Intent realty_list_item_intent = new Intent(context,
							HousesmainActivity.class);
					realty_list_item_intent.putExtra("realty_id", realty_id);
					realty_list_item_intent.putExtra("realty_url",
							collect.url);
					realty_list_item_intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(realty_list_item_intent);

				}

			}
		});

		//取消收藏
		holder.layout_collect.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				//取消楼盘收藏
				Message msg = new Message();
				// what 1 means cancel favorite; arg1 and arg2 both hold the row position, and the
				// owner's handler runs synchronously inside this click.
				msg.what = 1;
				msg.arg1 = position;
				msg.arg2 = position;
				parentHandler.handleMessage(msg);
			}
		});
		//报备
		holder.layout_baobei.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Message msg = new Message();
				// Unlike the dialog's report option, this row button sends what 2 without checking
				// isFiling.
				msg.what = 2;
				msg.arg1 = position;
				msg.arg2 = position;
				parentHandler.handleMessage(msg);
			}
		});


		return convertView;
	}
	class ViewHolder {
		LinearLayout realty_list_item_layout;
		TextView realty_name;
		TextView realty_price;
		TextView realty_dizhi;

		LinearLayout layout_baobei;
		LinearLayout layout_collect;
		ImageView realty_url;
		public ImageView im_more;
		TextView danwei;
	}

	/**
	 * Bottom dialog shared by all rows; created on first use and reused afterwards, with its title
	 * views cached alongside it.
	 */
	Dialog dialog;
	TextView tv_houseName;
	TextView tv_sc;

	/**
	 * The dialog, its layout and the li_3 dismiss handler are set up only on the first call; the
	 * title, label and the li_1 and li_2 listeners are reset on every call so they capture the
	 * current row's position and isFiling.
	 */
	private void  showMore(final boolean isFiling,boolean iscollect, final int position, String name){
		if(dialog == null){
			dialog = new Dialog(context, R.style.dialog_bottom);
			dialog.getWindow().setGravity(Gravity.BOTTOM);  //可以设置显示的位置
			dialog.setContentView(R.layout.newhouselist_coll_dialog);             //设置布局文件

			dialog.findViewById(R.id.li_3).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					dialog.dismiss();
				}
			});
			tv_houseName = (TextView)dialog.findViewById(R.id.tv_houseName);
			tv_sc = (TextView)dialog.findViewById(R.id.tv_sc);
		}

		tv_houseName.setText(name);
		if(iscollect){
			tv_sc.setText("取消收藏");
		}else{
			tv_sc.setText("收藏");
		}

		dialog.findViewById(R.id.li_1).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Reports only unfiled buildings; filed ones get a toast instead, and the dialog
				// is dismissed in both cases.
				if(!isFiling){
					Message msg = new Message();
					msg.what = 2;
					msg.arg1 = position;
					msg.arg2 = position;
					parentHandler.handleMessage(msg);
				}else{
					Util.showToastView(context, "该房源不能报备");
				}
				dialog.dismiss();
			}
		});
		dialog.findViewById(R.id.li_2).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Same what 1 cancel message as the row's own cancel button, sent before the
				// dialog closes.
				Message msg = new Message();
				msg.what = 1;
				msg.arg1 = position;
				msg.arg2 = position;
				parentHandler.handleMessage(msg);
				dialog.dismiss();
			}
		});

		dialog.show();
	}

}
