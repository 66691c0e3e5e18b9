/*
 * Binds a list of ManagerMessage objects to rows and reports user actions to parentHandler as
 * Message objects whose arg1 and arg2 both carry the row position. A long press opens a small
 * popup whose delete button sends what = 1. A tap first marks an unread message as read (what =
 * 2), then maps the message's action string to a navigation code, falling back to 8. The list is
 * shared with the caller, and the read flag is changed on its elements in place.
 */
package com.telsavan.manager.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.soldatec.newhouse.R;
import com.telsavan.manager.model.ManagerMessage;

import java.util.List;

public class ManagerMyMessageAdapter extends BaseAdapter {
	// 填充数据的list
	public List<ManagerMessage> list;
	private Context context;
	private LayoutInflater inflater;
	/**
	 * Must be set before any row is tapped or deleted, since the listeners call handleMessage on
	 * it without a null check. The calls are direct, so the handler runs at once on the clicking
	 * thread instead of being queued.
	 */
	public Handler parentHandler;

	public ManagerMyMessageAdapter(Context context, List<ManagerMessage> list) {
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
		final ViewHolder holder;
		// Rows are inflated once and their child views cached in a ViewHolder tag; recycled rows
		// reuse it, and every bind below rewrites all the text, colours and listeners so no old
		// row state remains.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(
					R.layout.manager_my_message_list_item, null);
			holder.publish_date = (TextView) convertView
					.findViewById(R.id.publish_date);
			holder.tvMsgTitle = (TextView) convertView
					.findViewById(R.id.tvMsgTitle);
			holder.context = (TextView) convertView.findViewById(R.id.context);
			holder.layout_message_item = (LinearLayout) convertView
					.findViewById(R.id.layout_message_item);
			holder.layout_option = (LinearLayout) convertView
					.findViewById(R.id.layout_option);
			holder.layout_view = (LinearLayout) convertView
					.findViewById(R.id.layout_view);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		final ManagerMessage message = list.get(position);
		holder.publish_date.setText(message.receive_time);
		holder.tvMsgTitle.setText(message.title);
		holder.context.setText(message.context);
		// The long-click and click listeners are replaced on every bind, so they capture the
		// current position and message rather than those of an earlier bind of a recycled row.
		holder.layout_message_item
				.setOnLongClickListener(new View.OnLongClickListener() {

					@Override
					public boolean onLongClick(View v) {

						deletePopWindow(v, position);
						return true;
					}
				});
		//未读为深色，已读为浅色
		if(message.is_read==0){
			holder.context.setTextColor(Color.parseColor("#666666"));
		}else{
			holder.context.setTextColor(Color.parseColor("#999999"));
		}
		
		// The option area appears only when action has non-blank text.
		if (message.action != null && message.action.trim().length() > 0) {
			holder.layout_option.setVisibility(View.VISIBLE);
		} else {
			holder.layout_option.setVisibility(View.GONE);
		}

		// The read update runs before navigation, so the handler receives what = 2 and then the
		// navigation code in the same tap.
		holder.layout_message_item.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				//如没没有阅读就改变阅读状态
				if(list.get(position).is_read==0){
					holder.context.setTextColor(Color.parseColor("#999999"));
					list.get(position).is_read=1;
					Message msg = new Message();
					msg.what = 2;
					msg.arg1 = position;
					msg.arg2 = position;
					parentHandler.handleMessage(msg);
				}
				
				//跳转处理
				int type = 0;
				// "filing" is not matched by the chain below, so type stays 5 for it.
				if ("filing".equals(message.action)) {
					type = 5; // 客户备案
				}
				if ("1".equals(message.action)) {
					type = 15;
				} else if ("view".equals(message.action)) {
					type = 6; // 带看列表
				} else if ("deal".equals(message.action)) {
					type = 7; // 佣金结算
				} else if ("ad".equals(message.action)) {
					type = 11; // 房产达人推广通
				} else if ("resources".equals(message.action)) {
					type = 12; // 经纪人资料审核
				} else if ("abrodCustomerFiling".equals(message.action)) {
					type = 13; // 海外房产部客户备案
				} else if ("linkage".equals(message.action)) {
					type = 13; // 联动
				} else if ("referral".equals(message.action)) {
					type = 13; // 引荐
				} else if ("product".equals(message.action)) { // 楼盘信息
					// A missing product_type or "0" gives 9; any other value gives 10.
					if (message.product_type == null
							|| message.product_type.equals("0")) {
						type = 9;
					} else {
						type = 10;
					}
				}

				// Actions that matched nothing, including null, leave type at 0 and send 8.
				if (type > 0) {
					Message msg = new Message();
					msg.what = type;
					msg.arg1 = position;
					msg.arg2 = position;
					parentHandler.handleMessage(msg);
				} else {
					Message msg = new Message();
					msg.what = 8;
					msg.arg1 = position;
					msg.arg2 = position;
					parentHandler.handleMessage(msg);
				}
			}
		});

		return convertView;
	}

	class ViewHolder {
		TextView publish_date;
		TextView tvMsgTitle;
		TextView context;
		LinearLayout layout_message_item;
		LinearLayout layout_option;
		LinearLayout layout_view;
	}

	/**
	 * Builds a delete popup for one row and places it above the pressed view with their right
	 * edges nearly aligned.
	 */
	private void deletePopWindow(View v, final int position) {

		View contentView = LayoutInflater.from(context)
				.inflate(R.layout.manager_my_msg_delete_popwindow, null);

		final PopupWindow popupWindow = new PopupWindow(context);
		popupWindow.setContentView(contentView);

		popupWindow.setWidth(LinearLayout.LayoutParams.WRAP_CONTENT);
		popupWindow.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
		TextView delete = (TextView) contentView.findViewById(R.id.tvDelete);

		delete.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The handler receives what = 1 with the row position; the popup then closes.
				Message msg = new Message();
				msg.what = 1;
				msg.arg1 = position;
				msg.arg2 = position;
				parentHandler.handleMessage(msg);

				popupWindow.dismiss();
			}
		});

		popupWindow.setTouchable(true);

		popupWindow.setFocusable(false);

		popupWindow.getBackground().setAlpha(100);

		// A background drawable is set so outside touches can reach the window and close it.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());

		popupWindow.setOutsideTouchable(true);

		// The content has not been laid out yet, so it is measured with no limits to learn its
		// natural size before placing it.
		contentView.measure(View.MeasureSpec.UNSPECIFIED,
				View.MeasureSpec.UNSPECIFIED);
		// 弹窗内容的高度
		int popupHeight = contentView.getMeasuredHeight();
		// 弹窗内容的宽度
		int popupWidth = contentView.getMeasuredWidth();
		// 弹窗显示在v控件上方，并与v控件右侧对齐
		int[] location = new int[2];
		// 取V控件在屏幕的位置（这里是获取左上角坐标）
		v.getLocationOnScreen(location);

		// With v at x = 100, width 300 and a popup 80 wide, x = 100 + 300 - 80 - 10 = 310; with v
		// at y = 500 and a popup 60 high, y = 500 - 60 + 5 = 445, overlapping v by 5 pixels.
		popupWindow.showAtLocation(v, Gravity.NO_GRAVITY, location[0]
				+ v.getWidth() - popupWidth - 10, location[1] - popupHeight
				+ 5);// 设置PopupWindow显示的位置
	}

}
