/*
 * Fills a ListView row for each ChengJiao record with customer, date, property, unit type and
 * formatted total price, and reuses rows through a ViewHolder kept in the tag. Taps on the whole
 * row, the chengjiao_customer_url area, the edit bar and zhankai each build a Message with a what
 * code and the row index in arg1 and arg2. That Message goes directly to
 * parentHandler.handleMessage, which must be set before any tap. The edit bar's visibility
 * combines status and filingType with an int read from the logininfor preferences, and status_type
 * -1 adds a status label.
 */
package com.belvovia.adapter;

import android.content.Context;
import android.content.SharedPreferences;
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
import com.belvovia.Util;
import com.belvovia.model.ChengJiao;
import com.belvovia.utils.CommonUtils;

import java.util.List;

public class MyChengJiaoAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    /**
     * getCount and getView read this directly, so it must not be null, and changes appear only
     * after the list is redrawn.
     */
    public List<ChengJiao> list;
    public Handler parentHandler;
    /**
     * Only -1 is tested: it shows the status label, and any other value hides it.
     */
    private int status_type;
    public int iszhiyeguwen;
    /**
     * Opened once in the constructor, but the int is read from it on every bind, so a changed
     * stored value applies at the next redraw.
     */
    private SharedPreferences loginshared;//判断是否是职业顾问0 或胜寿客1

    public MyChengJiaoAdapter(Context context, List<ChengJiao> list, int status_type) {
        this.context = context;
        this.list = list;
        this.status_type = status_type;
        inflater = LayoutInflater.from(context);
        loginshared = context.getSharedPreferences("logininfor", Context.MODE_PRIVATE);// 判断是否是执业顾问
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
        // The row index doubles as the id, so ids shift when records move.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A recycled row takes its holder from the tag, so every view below is set again on each
        // bind.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.my_chengjiao_list_item, null);
            holder.chengjiao_layout = (LinearLayout) convertView.findViewById(R.id.chengjiao_layout);
            holder.layout_option = (LinearLayout) convertView.findViewById(R.id.layout_option);
            holder.layout_chengjiao_edit = (LinearLayout) convertView.findViewById(R.id.layout_chengjiao_edit);
            holder.chengjiao_customer_url = (LinearLayout) convertView.findViewById(R.id.chengjiao_customer_url);

            holder.chengjiao_customer_name = (TextView) convertView.findViewById(R.id.chengjiao_customer_name);
            holder.chengjiao_deal_date = (TextView) convertView.findViewById(R.id.chengjiao_deal_date);
            holder.zhankai = (TextView) convertView.findViewById(R.id.zhankai);
            holder.zhankaiImage = (ImageView) convertView.findViewById(R.id.zhankaiimg);
            holder.showview = (LinearLayout) convertView.findViewById(R.id.showviwe);
            holder.view2 = convertView.findViewById(R.id.view2);
            holder.chengjiao_realty_info = (TextView) convertView.findViewById(R.id.chengjiao_realty_info);
            holder.chengjiao_zongjia = (TextView) convertView.findViewById(R.id.chengjiao_zongjia);
            holder.chengjiao_huxing = (TextView) convertView.findViewById(R.id.chengjiao_huxing);
            holder.chengjiao_id = (TextView) convertView.findViewById(R.id.chengjiao_id);
            holder.chengjiao_status = (TextView) convertView.findViewById(R.id.chengjiao_status);
            holder.num = (TextView) convertView.findViewById(R.id.num);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        ChengJiao chengjiao = list.get(position);
        holder.chengjiao_id.setText(chengjiao.sn);
        // Evaluation runs left to right, so the int addition happens before the concatenation:
        // index 4 shows 5, not 41.
        holder.num.setText(position + 1 + "");
        // Several customers are shown as the colon piece at index 1 of the first comma entry,
        // followed by two spaces and 等. That index is read without a check, so the first entry
        // must yield at least two pieces; the literal text null counts as no value.
        if (chengjiao.customerIdsAndName != null && !chengjiao.customerIdsAndName.equals("null") && chengjiao.customerIdsAndName.length() > 0 && chengjiao.customerIdsAndName.contains(",")) {
            String tmp = "";
            String[] tmpArr = CommonUtils.getMyArray(",", chengjiao.customerIdsAndName);
            String[] tmpArr2 = CommonUtils.getMyArray(":", tmpArr[0]);

            tmp += tmpArr2[1] + "  " + "等";
            holder.chengjiao_customer_name.setText(tmp);
        } else {

            holder.chengjiao_customer_name.setText(chengjiao.customer_name);

        }

        holder.chengjiao_deal_date.setText(chengjiao.create_time);
        holder.chengjiao_huxing.setText(chengjiao.huxing);
        // The realty name and fanghao are joined with no separator between them.
        holder.chengjiao_realty_info.setText(chengjiao.realty_name + chengjiao.fanghao);
        holder.chengjiao_zongjia.setText(Util.amountFormat.format(chengjiao.zongjia));

        // Expanded records show showview and hide the view2 divider, and collapsed ones do the
        // reverse; the zhankai label and image switch with them.
        if (chengjiao.isshowview == true) {
            holder.showview.setVisibility(View.VISIBLE);
            holder.zhankai.setText("点击收起");
            holder.zhankaiImage.setBackgroundResource(R.drawable.shuangshang);
            holder.view2.setVisibility(View.GONE);
        } else {
            holder.showview.setVisibility(View.GONE);
            holder.zhankai.setText("点击展开");
            holder.zhankaiImage.setBackgroundResource(R.drawable.shuangxia);
            holder.view2.setVisibility(View.VISIBLE);

        }
        // Codes sent: zhankai 11, the whole row 1, chengjiao_customer_url 4 and edit 2. position
        // is final, so each listener keeps the index the row was bound to.
        holder.zhankai.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Message msg = new Message();
                msg.what = 11;
                msg.arg1 = position;
                msg.arg2 = position;
                // Runs the owner's handler inside the click, not through the message queue.
                parentHandler.handleMessage(msg);
            }
        });
        holder.chengjiao_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Message msg = new Message();
                msg.what = 1;
                msg.arg1 = position;
                msg.arg2 = position;
                parentHandler.handleMessage(msg);
            }
        });
        holder.chengjiao_customer_url.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Message msg = new Message();
                msg.what = 4;
                msg.arg1 = position;
                msg.arg2 = position;
                parentHandler.handleMessage(msg);
            }
        });
        holder.layout_chengjiao_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Message msg = new Message();
                msg.what = 2;
                msg.arg1 = position;
                msg.arg2 = position;
                parentHandler.handleMessage(msg);
            }
        });
        // When status is 1, filingType is 1 and the login value is not 0, the edit bar is hidden.
        if (chengjiao.status == 1) {
            // Both the option bar and the edit entry are set in every branch, so a recycled row
            // carries no old visibility. With filingType other than 1, a status 1 record always
            // shows them.
            if (chengjiao.filingType == 1) {
                // getInt falls back to 1 when nothing is stored, so a status 1, filingType 1
                // record shows the bar only when a 0 was stored under logininfor.
                if (loginshared.getInt("logininfor", 1) == 0) {
                    holder.layout_option.setVisibility(View.VISIBLE);
                    holder.layout_chengjiao_edit.setVisibility(View.VISIBLE);

                } else {
                    holder.layout_option.setVisibility(View.GONE);
                    holder.layout_chengjiao_edit.setVisibility(View.GONE);
                }
            } else {
                holder.layout_option.setVisibility(View.VISIBLE);
                holder.layout_chengjiao_edit.setVisibility(View.VISIBLE);
            }
        } else {
            holder.layout_option.setVisibility(View.GONE);
            holder.layout_chengjiao_edit.setVisibility(View.GONE);
        }
        if (status_type == -1) {
            holder.chengjiao_status.setVisibility(View.VISIBLE);

            // Statuses 2, 3 and 5 share the pending label, while 4 and 1 each get their own label.
            if (chengjiao.status == 2 || chengjiao.status == 3 || chengjiao.status == 5) {
                holder.chengjiao_status.setText(R.string.chengjiao_status_pending_approval);
            } else if (chengjiao.status == 4) {
                holder.chengjiao_status.setText(R.string.chengjiao_status_finished);
            } else if (chengjiao.status == 1) {
                holder.chengjiao_status.setText(R.string.chengjiao_status_invalid);
            }
        } else {
            holder.chengjiao_status.setVisibility(View.GONE);
        }

        return convertView;
    }

    /**
     * Keeps the looked-up child views of one row so a recycled row skips findViewById.
     */
    class ViewHolder {
        LinearLayout chengjiao_layout;
        LinearLayout layout_option;
        LinearLayout layout_chengjiao_edit;
        LinearLayout chengjiao_customer_url;
        LinearLayout showview;

        TextView chengjiao_customer_name;
        TextView chengjiao_deal_date;
        TextView zhankai;
        ImageView zhankaiImage;
        TextView chengjiao_realty_info;
        TextView chengjiao_huxing;
        TextView chengjiao_zongjia;

        TextView chengjiao_id;
        TextView chengjiao_status;
        TextView num;

        View view2;
    }
}
