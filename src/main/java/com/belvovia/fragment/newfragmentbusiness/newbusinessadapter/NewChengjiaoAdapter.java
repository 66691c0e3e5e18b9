/*
 * Binds a list of ChengJiao records to list rows, and reuses each inflated row through a
 * ViewHolder kept in its tag. getView writes the record's texts and formats the total price with
 * Util.amountFormat. It decides whether the edit controls show from status, filingType and a role
 * value read from the "logininfor" shared preferences. Every click builds a Message with a control
 * code in what and the row position in arg1 and arg2, and hands it synchronously to parentHandler,
 * which the owner must set before any tap.
 */
package com.belvovia.fragment.newfragmentbusiness.newbusinessadapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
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

public class NewChengjiaoAdapter extends BaseAdapter {
    public List<ChengJiao> list;
    private Context context;
    private int status_type;
    private LayoutInflater inflater;
    public Handler parentHandler;
    /**
     * Opened once in the constructor and read again on each bind, so a stored role change takes
     * effect the next time rows are drawn, without a new adapter.
     */
    private SharedPreferences loginshared;
    public int iszhiyeguwen;

    /**
     * The inflater and the preferences handle are fetched once here instead of once per row.
     */
    public NewChengjiaoAdapter(Context context, List<ChengJiao> list, int status_type) {
        this.context = context;
        this.list = list;
        this.status_type = status_type;
        inflater = LayoutInflater.from(context);
        //判断角色
        loginshared = context.getSharedPreferences("logininfor", Context.MODE_PRIVATE);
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
        // With no row to recycle, one is inflated and its children are cached in a holder set as
        // the tag; later calls only read the tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.new_chengjiao_item, null);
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
            holder.chengjiaofanghao = (TextView) convertView.findViewById(R.id.chengjiaofanghao);
            holder.businesstype = (TextView) convertView.findViewById(R.id.businesstype);
            holder.chengjiaofanghao = (TextView) convertView.findViewById(R.id.chengjiaofanghao);

            holder.chengjiao_customer_phone = (TextView) convertView.findViewById(R.id.chengjiao_customer_phone);//客户号码
            holder.chengjiao_failure_time = (TextView) convertView.findViewById(R.id.chengjiao_failure_time);//成交价格
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Every field and visibility below is set again on each call because a recycled row still
        // carries the previous record's values.
        ChengJiao chengjiao = list.get(position);

        // The phone always comes from customerMobile, even when several customers are listed and
        // only the first name is shown.
        holder.chengjiao_customer_phone.setText(chengjiao.customerMobile);
        holder.chengjiao_id.setText(chengjiao.sn);
        // Numbering starts at 1: position 0 shows "(1)".
        holder.num.setText("(" + (position + 1) + ")");
        // Several customers are signalled by a comma in customerIdsAndName, read as "id:name"
        // entries; only the first name is shown with a suffix. An entry lacking a colon would
        // throw at firstCustomer[1].
        if (chengjiao.customerIdsAndName != null && !chengjiao.customerIdsAndName.equals("null") && chengjiao.customerIdsAndName.length() > 0
                && chengjiao.customerIdsAndName.contains(",")) {
            String tmp = "";
            String[] customerEntries = CommonUtils.getMyArray(",", chengjiao.customerIdsAndName);
            String[] firstCustomer = CommonUtils.getMyArray(":", customerEntries[0]);
            tmp += firstCustomer[1] + "  等";
            holder.chengjiao_customer_name.setText(tmp);
        } else {
            holder.chengjiao_customer_name.setText(chengjiao.customer_name);
        }

        holder.chengjiao_deal_date.setText(chengjiao.create_time);
        holder.chengjiao_huxing.setText(chengjiao.huxing);
        holder.chengjiao_realty_info.setText(chengjiao.realty_name);
        holder.chengjiaofanghao.setText(chengjiao.fanghao);

        // chengjiao_failure_time and chengjiao_zongjia both receive the same formatted zongjia
        // value.
        holder.chengjiao_failure_time.setText(Util.amountFormat.format(chengjiao.zongjia));

        holder.chengjiao_zongjia.setText(Util.amountFormat.format(chengjiao.zongjia));
        // Expansion follows only the record's isshowview flag. The adapter never flips it; the
        // zhankai tap below just reports message 11.
        if (chengjiao.isshowview) {
            holder.showview.setVisibility(View.VISIBLE);
            holder.zhankai.setText("点击收起");
            holder.zhankaiImage.setBackgroundResource(R.drawable.shuangshang);

            // The divider view2 is shown only while the detail section is collapsed.
            holder.view2.setVisibility(View.GONE);
        } else {
            holder.showview.setVisibility(View.GONE);
            holder.zhankai.setText("点击展开");
            holder.zhankaiImage.setBackgroundResource(R.drawable.shuangxia);
            holder.view2.setVisibility(View.VISIBLE);
        }


        holder.zhankai.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                // Codes sent: 11 expand toggle, 1 whole row, 4 customer area, 2 edit. The
                // listeners are replaced on every bind, so a recycled row reports the position it
                // was last bound to.
                Message msg = new Message();
                msg.what = 11;
                msg.arg1 = position;
                msg.arg2 = position;
                parentHandler.handleMessage(msg);

            }
        });

        holder.chengjiao_layout.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Message msg = new Message();
                msg.what = 1;
                msg.arg1 = position;
                msg.arg2 = position;
                parentHandler.handleMessage(msg);
            }
        });

        holder.chengjiao_customer_url.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Message msg = new Message();
                msg.what = 4;
                msg.arg1 = position;
                msg.arg2 = position;
                parentHandler.handleMessage(msg);
            }
        });

        holder.layout_chengjiao_edit.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Message msg = new Message();
                msg.what = 2;
                msg.arg1 = position;
                msg.arg2 = position;
                parentHandler.handleMessage(msg);
            }
        });

        // Only records with status 1 can show the edit controls; every other status hides both. A
        // status 1 record whose filingType is not 1 shows them whatever the role.
        if (chengjiao.status == 1) {

            //按登录角色判断是否显示编辑
            if (chengjiao.filingType == 1) {
                // The controls are hidden when the role is not 0.
                if (loginshared.getInt("logininfor", 1) == 0) {
                    // getInt falls back to 1 when the key is absent, so with no stored role a
                    // filingType 1 record hides its edit controls. Only a stored 0 shows them.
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
        // businesstype is hidden on every bind, so only chengjiao_status carries the state text.
        holder.chengjiao_status.setVisibility(View.VISIBLE);
        holder.businesstype.setVisibility(View.GONE);
        // Statuses 2, 3 and 5 share one label, and 4 and 1 each have their own. Any other value
        // sets no text here.
        if (chengjiao.status == 2 || chengjiao.status == 3 || chengjiao.status == 5) {
            holder.chengjiao_status.setText(R.string.chengjiao_status_pending_approval);
        } else if (chengjiao.status == 4) {
            holder.chengjiao_status.setText(R.string.chengjiao_status_finished);
        } else if (chengjiao.status == 1) {
            holder.chengjiao_status.setText(R.string.chengjiao_status_invalid);
        }

        return convertView;
    }

    /**
     * Child views looked up once per inflated row and reused through the row's tag whenever the
     * row is recycled.
     */
    class ViewHolder {
        TextView num;
        LinearLayout chengjiao_layout;
        LinearLayout layout_option;
        LinearLayout layout_chengjiao_edit;
        LinearLayout chengjiao_customer_url;

        TextView chengjiao_customer_name;
        TextView chengjiao_deal_date;
        TextView zhankai;
        ImageView zhankaiImage;
        LinearLayout showview;
        View view2;

        TextView chengjiao_realty_info;
        TextView chengjiao_zongjia;
        TextView chengjiao_huxing;
        TextView chengjiao_id;
        TextView chengjiao_status;
        TextView businesstype;
        TextView chengjiaofanghao;
        TextView chengjiao_customer_phone;
        TextView chengjiao_failure_time;
    }

}
