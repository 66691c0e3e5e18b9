/*
 * Lists messages in swipeable rows. generateView builds each row with a right-edge drawer whose
 * trash button asks for deletion. fillValues binds the date, title and content, colours the
 * content by read state, and wires a long-press delete popup and a tap. Every request goes to
 * parentHandler as a Message: what=1 for delete, 2 for marked read and 8 for opened, with the
 * position in both arg1 and arg2. handleMessage is called directly rather than sent, so the
 * owner's code runs synchronously on the clicking thread, and parentHandler must be set before any
 * row is touched.
 */
package com.veltetia.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.soldatec.newhouse.R;
import com.elvodex.SwipeLayout;
import com.elvodex.adapters.BaseSwipeAdapter;
import com.veltetia.modle.Massage;

import java.util.List;

public class MyMessageAdapter extends BaseSwipeAdapter {
	public List<Massage> list;
	private Context context;
	private LayoutInflater inflater;
	/**
	 * Must be assigned by the owner before the user interacts with any row; every click path calls
	 * it without a null check.
	 */
	public Handler parentHandler;

	public MyMessageAdapter(Context context, List<Massage> list) {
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

	/**
	 * Shows a small popup with a delete button near the long-pressed view; tapping delete sends
	 * what=1 for the position and dismisses the popup.
	 */
	private void deletePopWindow(View v, final int position) {
		// 1.得到contentView
		View contentView = LayoutInflater.from(context).inflate(
				R.layout.my_msg_delete_popwindow, null);
		// 2.设置contentView

		final PopupWindow popupWindow = new PopupWindow(context);
		popupWindow.setContentView(contentView);
		popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
		popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

		TextView delete = (TextView) contentView.findViewById(R.id.tvDelete);
		delete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Message msg = new Message();
				msg.what = 1;
				msg.arg1 = position;
				msg.arg2 = position;
				parentHandler.handleMessage(msg);
				popupWindow.dismiss();
			}
		});

		popupWindow.setTouchable(true);
		// Not focusable, so the list keeps input focus while the popup is shown.
		popupWindow.setFocusable(false);
		popupWindow.getBackground().setAlpha(100);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());// 这样设置才能点击屏幕其它地方消失
		popupWindow.setOutsideTouchable(true);

		// Measuring with UNSPECIFIED gives the popup's natural size before it is shown, which the
		// placement below needs.
		contentView.measure(View.MeasureSpec.UNSPECIFIED,
				View.MeasureSpec.UNSPECIFIED);

		int popupHeight = contentView.getMeasuredHeight();// 获取contentView的高
		int popupWidth = contentView.getMeasuredWidth();// 获取contentView的宽
		// 3.获取你想摆放的控件的位置,v为用户点击的item的控件，可以获取按钮在整个屏幕的位置
		int[] location = new int[2];
		// The popup sits with its right edge 10px inside v's right edge and overlaps v's top by
		// 5px. For example, with v at (0, 400), a width of 720 and a 200x80 popup, it is placed at
		// x=510, y=325.
		v.getLocationOnScreen(location);
		// 4.根据位置信息设置popupwindow摆放的位置，
		// location偏移量需要根据popupwindow的参数，文本框的参数等设置，使用者需要调试
		popupWindow.showAtLocation(v, Gravity.NO_GRAVITY, location[0]
				+ v.getWidth() - popupWidth - 10, location[1] - popupHeight + 5);
	}

	@Override
	public int getSwipeLayoutResourceId(int position) {
		// Every row uses the same swipe layout ID, whatever the position.
		return R.id.swipe;
	}

	@Override
	public View generateView(final int position, ViewGroup parent) {
		View view = LayoutInflater.from(context).inflate(
				R.layout.new_my_message_list, null);
		final SwipeLayout swipeLayout = (SwipeLayout) view
				.findViewById(getSwipeLayoutResourceId(position));
		swipeLayout.setClickToClose(true);
		swipeLayout.setShowMode(SwipeLayout.ShowMode.LayDown);
		// The delete drawer is revealed by dragging from the right edge.
		swipeLayout.addDrag(SwipeLayout.DragEdge.Right,
				view.findViewById(R.id.bottom_wrapper_2));

		View trash2 = view.findViewById(R.id.trash2);
		trash2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The row is closed before the delete request, so it is not left open afterwards.
				swipeLayout.close();
				Message msg = new Message();
				msg.what = 1;
				// This position is the one passed when this row view was generated.
				msg.arg1 = position;
				msg.arg2 = position;
				parentHandler.handleMessage(msg);
			}
		});

		return view;
	}

	@Override
	public void fillValues(final int position, View convertView) {
		// A new holder is created and all views are looked up again on every bind.
		final ViewHolder holder = new ViewHolder();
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
		Massage massage = list.get(position);
		holder.publish_date.setText(massage.createDate);
		holder.tvMsgTitle.setText(massage.title);
		holder.context.setText(massage.content);
		// Unread messages (receiverRead 0) use the darker #666666; any other value uses the
		// lighter #999999.
		if (massage.receiverRead == 0) {
			holder.context.setTextColor(Color.parseColor("#666666"));
		} else {
			holder.context.setTextColor(Color.parseColor("#999999"));
		}

		holder.layout_message_item
				.setOnLongClickListener(new View.OnLongClickListener() {

					@Override
					public boolean onLongClick(View v) {
						deletePopWindow(v, position);
						// Returning true consumes the long press, so the tap listener does not
						// also fire.
						return true;
					}
				});

		holder.layout_message_item.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// An unread message is marked read in the model and recoloured at once, and the
				// owner is then told with what=2; a message that is already read skips this step.
				if (list.get(position).receiverRead == 0) {
					holder.context.setTextColor(Color.parseColor("#999999"));
					list.get(position).receiverRead = 1;
					Message msg = new Message();
					msg.what = 2;
					msg.arg1 = position;
					msg.arg2 = position;
					parentHandler.handleMessage(msg);
				}
				// type is fixed at 0, so the else branch runs on every tap and sends what=8.
				int type=0;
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
	}

	class ViewHolder {
		TextView tvMsgTitle, publish_date, context;
		LinearLayout layout_view, layout_message_item, layout_option;
	}

}
