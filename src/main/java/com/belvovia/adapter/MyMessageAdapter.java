/*
 * Shows a list of Message records as rows with receive time, title and body, and greys the body
 * text once a message is read. User actions are reported to the owner through the public
 * parentHandler. A tap on an unread message marks it read and sends code 2. The tap then either
 * starts a detail activity for action names that map to a screen, or sends a numeric action code
 * for the owner to handle. A long press opens a popup whose delete button sends code 1. Every
 * message carries the row position in both arg1 and arg2. handleMessage is called directly, so the
 * owner handles each message at once, inside the click.
 */
package com.belvovia.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.soldatec.newhouse.R;
import com.belvovia.BelvoviaAppConst;
import com.belvovia.activity.KeHuTuiJianHuXQActivity;
import com.belvovia.activity.LinkageDetailsActivity;
import com.belvovia.activity.MyAbroadCustomerDetailsActivity;
import com.belvovia.activity.MyReferralDetailsActivity;
import com.belvovia.activity.ShareWebViewActivitys;
import com.belvovia.activity.mycustomer.CustomerDaiBanDetailsActivity;
import com.belvovia.model.Message;

import java.util.List;

public class MyMessageAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private Context context;
    public List<Message> list;
    /**
     * The owner must assign this before rows are tapped or long-pressed. It receives code 1
     * (delete), 2 (marked read), 5, 6, 7 and 9 to 13 (actions) and 8 (no mapped action).
     */
    public Handler parentHandler;
    public MyMessageAdapter(Context context, List<Message> list) {
        this.context = context;
        this.list = list;
        this.inflater = LayoutInflater.from(this.context);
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
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Child lookups happen only when a row is first inflated; recycled rows get the same
        // holder back from their tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.my_message_list_item, null);
            holder.publish_date = (TextView) convertView.findViewById(R.id.publish_date);
            holder.tvMsgTitle = (TextView) convertView.findViewById(R.id.tvMsgTitle);
            holder.context = (TextView) convertView.findViewById(R.id.context);
            holder.layout_message_item = (LinearLayout) convertView.findViewById(R.id.layout_message_item);
            holder.layout_option = (LinearLayout) convertView.findViewById(R.id.layout_option);
            holder.layout_view = (LinearLayout) convertView.findViewById(R.id.layout_view);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final Message message = list.get(position);
        holder.publish_date.setText(message.receive_time);
        holder.tvMsgTitle.setText(message.title);
        holder.context.setText(message.context);

        // The option area appears only for a non-blank action, so an action of "  " hides it just
        // like null.
        if (message.action != null && message.action.trim().length() > 0) {
            holder.layout_option.setVisibility(View.VISIBLE);
        } else {
            holder.layout_option.setVisibility(View.GONE);
        }

        // An is_read of 0 means unread and gets the darker grey; any other value gets the lighter
        // grey.
        if (message.is_read == 0) {
            holder.context.setTextColor(Color.parseColor("#666666"));
        } else {
            holder.context.setTextColor(Color.parseColor("#999999"));
        }

        // Returning true consumes the long press, so the click listener below does not also fire.
        holder.layout_message_item.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                deletePopWindow(v, position);
                return true;
            }
        });

        // The holder is captured in a final local so the click can recolor this row directly,
        // without waiting for a rebind.
        final ViewHolder clickHolder = holder;
        holder.layout_message_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The read flag is checked on the list at click time, so a second tap on the same
                // row sends no further code 2.
                if (list.get(position).is_read == 0) {
                    clickHolder.context.setTextColor(Color.parseColor("#999999"));
                    Message msg = list.get(position);
                    // Updating the model keeps the lighter color when the row is bound again
                    // later.
                    msg.is_read = 1;

                    // This android.os.Message hides the list item only inside the if block; below
                    // it, message again means the tapped Message.
                    android.os.Message message = new android.os.Message();
                    message.what = 2;
                    message.arg1 = position;
                    message.arg2 = position;
                    // Because handleMessage is called directly rather than posted, the owner
                    // handles code 2 before the routing below runs.
                    parentHandler.handleMessage(message);
                }

                int action_type = 0;
                Intent intent = new Intent();
                // A null action, whose option area is already hidden, also falls through to
                // code 8.
                if (message.action == null) {
                    action_type = 0;
                } else if (message.action.equals("filing")) {
                    action_type = 5;
                } else if (message.action.equals("view")) {
                    action_type = 6;
                } else if (message.action.equals("deal")) {
                    action_type = 7;
                } else if (message.action.equals("product")) {
                    // A product type of "0" maps to code 9, and any other value maps to code 10.
                    String type = message.product_type;
                    if (type.equals("0")) {
                        action_type = 9;
                    } else {
                        action_type = 10;
                    }
                } else if (message.action.equals("ad")) {
                    action_type = 11;
                } else if (message.action.equals("resources")) {
                    action_type = 12;
                } else if (message.action.equals("myShare")) {
                    action_type = 13;
                } else if (message.action.equals("referral")) {
                    // Branches that start a screen themselves return early, so no action code
                    // reaches the owner for them; these detail screens get action_id as "sn" with
                    // type 1.
                    intent.setClass(context, MyReferralDetailsActivity.class);
                    intent.putExtra("sn", message.action_id);
                    intent.putExtra("type", 1);
                    context.startActivity(intent);
                    return;
                } else if (message.action.equals("linkage")) {
                    intent.setClass(context, LinkageDetailsActivity.class);
                    intent.putExtra("sn", message.action_id);
                    intent.putExtra("type", 1);
                    context.startActivity(intent);
                    return;
                } else if (message.action.equals("abrodCustomerFiling")) {
                    intent.setClass(context, MyAbroadCustomerDetailsActivity.class);
                    intent.putExtra("sn", message.action_id);
                    intent.putExtra("type", 1);
                    context.startActivity(intent);
                    return;
                } else if (message.action.equals("customerRecommend")) {
                    // These detail screens take action_id under the key "id" instead of "sn".
                    intent.setClass(context, KeHuTuiJianHuXQActivity.class);
                    intent.putExtra("id", message.action_id);
                    context.startActivity(intent);
                    return;
                } else if (message.action.equals("customerTodo")) {
                    intent.setClass(context, CustomerDaiBanDetailsActivity.class);
                    intent.putExtra("id", message.action_id);
                    // The extra key here is "Type" with a capital T, as the to-do detail screen
                    // reads it.
                    intent.putExtra("Type", "richeng");
                    context.startActivity(intent);
                    return;
                } else if (message.action.equals("newsInformation") || message.action.equals("productDynamic")) {
                    {
                        intent.setClass(context, ShareWebViewActivitys.class);
                        String id = message.action_id;

                        // For example, action_id "7" gives SERVER_PRODUCTION +
                        // "/rs/article/view/7.jhtml".
                        String url = BelvoviaAppConst.SERVER_PRODUCTION + "/rs/article/view/" + id + ".jhtml";

                        intent.putExtra("weburl", url);
                        intent.putExtra("title", "新闻详情");
                        intent.putExtra("place", 0);
                        intent.putExtra("webtitle", "新闻详情");

                        // 区分行业动态 和 市场资讯(code默认是5, 6是行业动态
                        if (message.action.equals("newsInformation")) {
                            intent.putExtra("articleCategory", 5);
                        } else {
                            intent.putExtra("articleCategory", 6);
                        }

                        // An empty or null image_url falls back to a fixed logo URL for the share
                        // image.
                        if (TextUtils.isEmpty(message.image_url)) {
                            intent.putExtra("photo_url", "http://www.media.example/upload/image/logo.png");
                        } else {
                            intent.putExtra("photo_url", message.image_url);
                        }

                        String a = "";
                        // A title equal to "null" after trimming, or a null title, leaves the
                        // description empty.
                        if (message.title != null && !message.title.trim().equals("null")) {
                            a = message.title;
                        }
                        intent.putExtra("description", a);
                        intent.putExtra("isExtUrl", 1);
                        intent.putExtra("id", message.action_id);
                        intent.putExtra("isMini", true);
                        context.startActivity(intent);
                        return;
                    }
                }

                // Only non-returning branches get here. A mapped name, for example "ad", sends its
                // code (11). A null or unrecognised action leaves action_type at 0 and sends 8.
                if (action_type > 0) {
                    android.os.Message msg = new android.os.Message();
                    msg.what = action_type;
                    msg.arg1 = position;
                    msg.arg2 = position;
                    parentHandler.handleMessage(msg);
                } else {
                    android.os.Message msg = new android.os.Message();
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
     * Shows a small delete popup above the long-pressed row. Its button sends code 1 with the
     * captured position and then closes the popup.
     */
    private void deletePopWindow(View view, final int position) {
        // PopupWindow浮出屏幕，用户与之交互
        View mContentView = LayoutInflater.from(context).inflate(
                R.layout.my_msg_delete_popwindow, null);
        final PopupWindow popupWindow = new PopupWindow(context);
        popupWindow.setContentView(mContentView);
        popupWindow.setWidth(LinearLayout.LayoutParams.WRAP_CONTENT);
        popupWindow.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
        TextView tvDelete = (TextView) mContentView.findViewById(R.id.tvDelete);

        tvDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                android.os.Message msg = new android.os.Message();
                msg.what = 1;
                msg.arg1 = position;
                msg.arg2 = position;
                parentHandler.handleMessage(msg);

                // 销毁弹出框
                popupWindow.dismiss();
            }
        });
        popupWindow.setTouchable(true);
        popupWindow.setFocusable(false);
        popupWindow.getBackground().setAlpha(100);
        // A non-null background together with outside touch lets a tap outside the popup dismiss
        // it.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        // 设置好参数之后再show
        popupWindow.setOutsideTouchable(true);

        // Measuring with zero specs (unspecified) gives the content's natural size before the
        // popup is shown, which the placement below needs.
        mContentView.measure(0, 0);
        int popupHeight = mContentView.getMeasuredHeight();
        int popupWidth = mContentView.getMeasuredWidth();
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        // The popup's right edge sits 10 px inside the row's right edge, and its bottom overlaps
        // the row top by 5 px. A row at (0, 400) that is 1080 wide with a 200x80 popup gives x = 0
        // + 1080 - 200 - 10 = 870 and y = 400 - 80 + 5 = 325.
        popupWindow.showAtLocation(view, Gravity.NO_GRAVITY, location[0] + view.getWidth() - popupWidth - 10, location[1] - popupHeight + 5);
    }
}
