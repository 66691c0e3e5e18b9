/*
 * Shows DaiKan records as numbered rows that can be expanded, with option buttons that depend on
 * each record's status. getView reuses recycled rows through a ViewHolder kept in the view's tag
 * and fills the texts. It then chooses which option areas to show from status and filingType. No
 * click is handled here. Each click builds a Message with a code in what and the row position in
 * arg1 and arg2, then calls handleMessage on parentHandler directly. The owner therefore does all
 * the work, including changing ishowview and refreshing, which the adapter never does. status_type
 * decides whether a status label appears on the rows.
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

import com.soldatec.newhouse.R;
import com.belvovia.model.DaiKan;
import com.belvovia.utils.CommonUtils;

import java.util.List;

public class MyDaiKanAdapter extends BaseAdapter {
	/**
	 * Must be set by the owner before any row is clicked; the listeners call handleMessage on it
	 * directly, so it runs at once on the click thread instead of being queued.
	 */
	public Handler parentHandler;
	/**
	 * A value of -1 shows a status label on each row; any other value hides the label.
	 */
	private int status_type;
	private Context context;
	/**
	 * Held by reference, so after changing it the owner must call notifyDataSetChanged.
	 */
	public List<DaiKan> list;
	private LayoutInflater inflater;

	public MyDaiKanAdapter(Context context, List<DaiKan> list, int status_type) {
		this.context = context;
		this.list = list;
		this.status_type = status_type;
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
		// The position doubles as the id, so an id follows the row slot, not the record, when the
		// list changes.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;

		// Views are inflated and looked up only for a new row; a recycled row gets its holder back
		// from the tag, so every setting below must be made on every call or the previous row's
		// values remain.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.my_daikan_list_item, null);
			holder.daikan_item_layout = (LinearLayout) convertView
					.findViewById(R.id.daikan_item_layout);
			holder.daikan_customer_info = (LinearLayout) convertView
					.findViewById(R.id.daikan_customer_info);
			holder.layout_daikan_edit = (LinearLayout) convertView
					.findViewById(R.id.layout_daikan_edit);
			holder.layout_daikan_chengjiao = (LinearLayout) convertView
					.findViewById(R.id.layout_daikan_chengjiao);
			holder.layout_daikan_view_image = (LinearLayout) convertView
					.findViewById(R.id.layout_daikan_view_image);
			holder.baobei_brand = (LinearLayout) convertView.findViewById(R.id.band);
			holder.layout_daikan_limit_time = (LinearLayout) convertView
					.findViewById(R.id.layout_daikan_limit_time);
			holder.zhankai = (TextView) convertView.findViewById(R.id.zhankai);
			holder.showviwe = (LinearLayout) convertView.findViewById(R.id.showviwe);
			holder.view2 = convertView.findViewById(R.id.view2);
			holder.zhankaiimg = (ImageView) convertView.findViewById(R.id.zhankaiimg);
			holder.daikan_customer_name = (TextView) convertView
					.findViewById(R.id.daikan_customer_name);
			holder.daikan_customer_phone = (TextView) convertView
					.findViewById(R.id.daikan_customer_phone);
			holder.daikan_realty_name = (TextView) convertView
					.findViewById(R.id.daikan_realty_name);
			holder.visit_time = (TextView) convertView.findViewById(R.id.visit_time);
			holder.visit_content = (TextView) convertView.findViewById(R.id.visit_content);
			holder.daikan_id = (TextView) convertView.findViewById(R.id.daikan_id);
			holder.daikan_status = (TextView) convertView.findViewById(R.id.daikan_status);
			holder.daikan_create_time = (TextView) convertView
					.findViewById(R.id.daikan_create_time);
			holder.daikan_limit_time = (TextView) convertView.findViewById(R.id.daikan_limit_time);
			holder.layout_option = (LinearLayout) convertView.findViewById(R.id.layout_option);
			holder.num = (TextView) convertView.findViewById(R.id.num);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// The record for this row; the number shown is position + 1, so position 0 reads "1" and
		// position 4 reads "5".
		final DaiKan daikan = list.get(position);
		// 隐藏报备统计
		holder.baobei_brand.setVisibility(View.GONE);
		// 设置列表的可展开和收回
		if (daikan.ishowview) {
			// The expanded flag lives on the record, so it survives row recycling; the adapter
			// only reads it.
			holder.showviwe.setVisibility(View.VISIBLE);
			holder.zhankai.setText("点击收起");
			holder.zhankaiimg.setBackgroundResource(R.drawable.shuangshang);
			holder.view2.setVisibility(View.GONE);
		} else {
			holder.showviwe.setVisibility(View.GONE);
			holder.zhankai.setText("点击展开");
			holder.zhankaiimg.setBackgroundResource(R.drawable.shuangxia);
			holder.view2.setVisibility(View.VISIBLE);
		}

		/** 列表上添加了顺序编号 */
		holder.num.setText(position + 1 + "");

		holder.daikan_id.setText(daikan.sn);
		holder.daikan_create_time.setText(daikan.create_time);
		holder.daikan_limit_time.setText(daikan.limit_time);

		/** 展开收起 */
		holder.zhankai.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Message msg = new Message();
				// The codes sent are 11 for zhankai, 1 for layout_daikan_edit, 3 for
				// layout_daikan_chengjiao, 5 for the whole item and 4 for
				// layout_daikan_view_image, each with the position in both args.
				msg.what = 11;
				msg.arg1 = position;
				msg.arg2 = position;
				parentHandler.handleMessage(msg);
			}
		});

		/** 处理多客户显示 */
		if (daikan.customerIdsAndName != null && !daikan.customerIdsAndName.equals("null")
				&& daikan.customerIdsAndName.length() > 0
				&& daikan.customerIdsAndName.contains(",")) {
			// Reached only when customerIdsAndName holds a comma and is not the literal text
			// "null". The name shown is the second piece of the first comma-separated entry after
			// splitting on ':', followed by "  等", and the phone is cleared.
			String tmp = "";
			String tmpArr1[] = CommonUtils.getMyArray(",", daikan.customerIdsAndName);
			// Reading index 1 requires this split to return at least two pieces.
			String tmpArr2[] = CommonUtils.getMyArray(":", tmpArr1[0]);
			tmp += tmpArr2[1] + "  等";
			holder.daikan_customer_name.setText(tmp);
			holder.daikan_customer_phone.setText("");
		} else {
			holder.daikan_customer_name.setText(daikan.customer_name);
			holder.daikan_customer_phone.setText(daikan.customer_phone);
		}

		holder.daikan_realty_name.setText(daikan.realty_name);
		holder.visit_time.setText(daikan.visit_time);
		holder.visit_content.setText(daikan.visit_content);
		holder.layout_daikan_edit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Message msg = new Message();
				msg.what = 1;
				msg.arg1 = position;
				msg.arg2 = position;
				parentHandler.handleMessage(msg);
			}
		});
		holder.layout_daikan_chengjiao.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Message msg = new Message();
				msg.what = 3;
				msg.arg1 = position;
				msg.arg2 = position;
				parentHandler.handleMessage(msg);
			}
		});
		holder.daikan_item_layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Message msg = new Message();
				msg.what = 5;
				msg.arg1 = position;
				msg.arg2 = position;
				parentHandler.handleMessage(msg);
			}
		});
		holder.layout_daikan_view_image.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Message msg = new Message();
				msg.what = 4;
				msg.arg1 = position;
				msg.arg2 = position;
				parentHandler.handleMessage(msg);
			}
		});
		// All four option areas are hidden first because the holder may come from another row.
		// Each status branch then shows only what it needs, and a status outside 1 to 5 leaves
		// them all hidden.
		holder.layout_option.setVisibility(View.GONE);
		holder.layout_daikan_limit_time.setVisibility(View.GONE);
		holder.layout_daikan_chengjiao.setVisibility(View.GONE);
		holder.layout_daikan_edit.setVisibility(View.GONE);
		// Status 3 shows options with edit; status 2 shows options with the limit time and
		// layout_daikan_chengjiao; statuses 1 and 4 show only the limit time.
		if (daikan.status == 3) {
			// 已关闭，可修改
			holder.layout_option.setVisibility(View.VISIBLE);
			holder.layout_daikan_limit_time.setVisibility(View.GONE);
			holder.layout_daikan_edit.setVisibility(View.VISIBLE);
		} else if (daikan.status == 2) {
			// 未失效，可成交
			holder.layout_option.setVisibility(View.VISIBLE);
			holder.layout_daikan_limit_time.setVisibility(View.VISIBLE);
			holder.layout_daikan_chengjiao.setVisibility(View.VISIBLE);
		} else if (daikan.status == 1) {
			// 待审批
			holder.layout_daikan_limit_time.setVisibility(View.VISIBLE);
		} else if (daikan.status == 5) {
			// 代办成交
			if (daikan.filingType == 1) {
				// For status 5, filingType 1 keeps the options hidden; any other filingType shows
				// them with layout_daikan_chengjiao.
				holder.layout_option.setVisibility(View.GONE);
				holder.layout_daikan_chengjiao.setVisibility(View.GONE);
			} else {
				holder.layout_option.setVisibility(View.VISIBLE);
				holder.layout_daikan_chengjiao.setVisibility(View.VISIBLE);
			}

		} else if (daikan.status == 4) {
			// 已失效
			holder.layout_daikan_limit_time.setVisibility(View.VISIBLE);
		}

		// Status text comes from string resources chosen by the same status values 1 to 5.
		if (status_type == -1) {
			holder.daikan_status.setVisibility(View.VISIBLE);
			if (daikan.status == 1) {
				holder.daikan_status.setText(R.string.daikan_status_pending_approval);
			} else if (daikan.status == 2) {
				holder.daikan_status.setText(R.string.daikan_status_ok);
			} else if (daikan.status == 3) {
				holder.daikan_status.setText(R.string.daikan_status_invalid);
			} else if (daikan.status == 5) {
				holder.daikan_status.setText(R.string.daikan_status_to_chengjiao);
			} else if (daikan.status == 4) {
				holder.daikan_status.setText(R.string.daikan_status_failure);
			}

		} else {
			holder.daikan_status.setVisibility(View.GONE);
		}

		return convertView;
	}

	/**
	 * Caches a row's child views so findViewById runs once per inflated row instead of on every
	 * bind.
	 */
	class ViewHolder {
		LinearLayout daikan_customer_info;
		LinearLayout layout_option;
		LinearLayout layout_daikan_chengjiao;
		LinearLayout layout_daikan_edit;
		LinearLayout baobei_brand;
		LinearLayout daikan_item_layout;
		LinearLayout layout_daikan_limit_time;
		LinearLayout layout_daikan_view_image;
		TextView daikan_customer_name;
		TextView daikan_customer_phone;
		TextView daikan_realty_name;
		TextView visit_time;
		TextView visit_content;
		TextView daikan_id;
		TextView daikan_status;
		TextView daikan_limit_time;
		TextView daikan_create_time;
		TextView num;
		TextView zhankai;
		LinearLayout showviwe;
		View view2;
		ImageView zhankaiimg;
	}

}
