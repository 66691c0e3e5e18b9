/*
 * Fills a ListView row for each BaoBei record with customer, property, time and status fields, and
 * reuses inflated rows through a ViewHolder kept in the view's tag. Each tappable area of a row
 * builds a Message whose what code names the area and whose arg1 and arg2 both carry the row
 * index. It then hands that Message directly to parentHandler.handleMessage, so the owner must set
 * parentHandler before any tap. Which blocks a row shows depends on the record's status and
 * filingType, the expanded state follows each record's isshowview flag, and status_type -1 adds a
 * status label.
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
import com.belvovia.model.BaoBei;
import com.belvovia.utils.CommonUtils;

import java.util.List;

public class MyBaoBeiAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    /**
     * Public so the owner can read or replace the records; getCount and getView read it directly,
     * so it must not be null and changes show only after the list is redrawn.
     */
    public List<BaoBei> list;
    /**
     * Called directly from every click listener below; if it is still null when a row is tapped,
     * the click throws a NullPointerException.
     */
    public Handler parentHandler;
    /**
     * Only -1 is tested: it shows the status label with a text chosen by status, and any other
     * value hides that label.
     */
    private int status_type;

    public MyBaoBeiAdapter(Context context, List<BaoBei> list, int status_type) {
        this.context = context;
        this.list = list;
        this.status_type = status_type;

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
        // The row index doubles as the id, so ids shift when records are inserted or removed.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        // A new row is inflated and its views are looked up once, while a recycled row takes its
        // holder from the tag. For that reason every view below is set again on each call, so a
        // row never keeps a previous record's values.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.my_baobei_list_item, null);
            holder.baobei_item_layout = (LinearLayout) convertView.findViewById(R.id.baobei_item_layout);
            holder.layout_option = (LinearLayout) convertView.findViewById(R.id.layout_option);
            holder.zhankaiimg = (ImageView) convertView.findViewById(R.id.zhankaiimg);

            holder.baobei_failure_time_layout = (LinearLayout) convertView.findViewById(R.id.baobei_failure_time_layout);
            holder.layout_baobei_daikan = (LinearLayout) convertView.findViewById(R.id.layout_baobei_daikan);
            holder.layout_baobei_edit = (LinearLayout) convertView.findViewById(R.id.layout_baobei_edit);
            holder.layout_baobei_delete = (LinearLayout) convertView.findViewById(R.id.layout_baobei_delete);
            holder.layout_baobei_again = (LinearLayout) convertView.findViewById(R.id.layout_baobei_again);

            holder.baobei_customer_name = (TextView) convertView.findViewById(R.id.baobei_customer_name);
            holder.baobei_brand = (TextView) convertView.findViewById(R.id.baobei_brand);
            holder.baobei_customer_phone = (TextView) convertView.findViewById(R.id.baobei_customer_phone);
            holder.view2 = convertView.findViewById(R.id.view2);//下横线

            holder.baobei_realty_name = (TextView) convertView.findViewById(R.id.baobei_realty_name);
            holder.baobei_plan_time = (TextView) convertView.findViewById(R.id.baobei_plan_time);
            holder.baobei_other_content = (TextView) convertView.findViewById(R.id.baobei_other_content);
            holder.baobei_ready_house_type = (TextView) convertView.findViewById(R.id.baobei_ready_house_type);

            holder.baobei_id = (TextView) convertView.findViewById(R.id.baobei_id);
            holder.baobei_create_time = (TextView) convertView.findViewById(R.id.baobei_create_time);
            holder.baobei_failure_time = (TextView) convertView.findViewById(R.id.baobei_failure_time);
            holder.baobei_person_num = (TextView) convertView.findViewById(R.id.baobei_person_num);
            holder.baobei_status = (TextView) convertView.findViewById(R.id.baobei_status);
            holder.showviwe = (LinearLayout) convertView.findViewById(R.id.showviwe);

            holder.num = (TextView) convertView.findViewById(R.id.num);
            holder.zhankai = (TextView) convertView.findViewById(R.id.zhankai);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final BaoBei baobei = list.get(position);
        // Rows are numbered from one, so index 0 shows (1).
        holder.num.setText("(" + (position + 1) + ")");
        holder.baobei_brand.setText(baobei.companyName);
        holder.baobei_customer_name.setText(baobei.customer_name);

        // A comma means several customers. The first piece getMyArray returns for the comma is
        // split again on the colon, and its piece at index 1 is shown followed by two spaces and
        // 等, with the phone cleared. That index is read without a check, so the first entry must
        // yield at least two pieces. The literal text null counts as no value.
        if (baobei.customerIdsAndName != null && !baobei.customerIdsAndName.equals("null") && baobei.customerIdsAndName.length() > 0 && baobei.customerIdsAndName.contains(",")) {
            String tmp = "";
            String[] tmpArr = CommonUtils.getMyArray(",", baobei.customerIdsAndName);
            String[] tmpArr2 = CommonUtils.getMyArray(":", tmpArr[0]);

            tmp += tmpArr2[1] + "  " + "等";
            holder.baobei_customer_name.setText(tmp);
            holder.baobei_customer_phone.setText("");
        } else {

            holder.baobei_customer_name.setText(baobei.customer_name);
            holder.baobei_customer_phone.setText(baobei.customer_phone);

        }


        holder.baobei_realty_name.setText(baobei.realty_name);
        holder.baobei_plan_time.setText(baobei.plan_time);
        holder.baobei_other_content.setText(baobei.other_content);

        // Null, empty and the literal text null all blank the field, so a recycled row keeps no
        // old value.
        if (baobei.ready_house_type != null && !baobei.ready_house_type.equals("") && !baobei.ready_house_type.equals("null")) {
            holder.baobei_ready_house_type.setText(baobei.ready_house_type);
        } else {
            holder.baobei_ready_house_type.setText("");
        }


        holder.baobei_id.setText(baobei.sn);
        holder.baobei_create_time.setText(baobei.create_time);
        holder.baobei_failure_time.setText(baobei.limit_time);
        holder.baobei_person_num.setText(baobei.customer_num + "");
        // Expanded records show the showviwe block and hide the view2 divider, and collapsed ones
        // do the reverse; the zhankai label and zhankaiimg background switch with them.
        if (baobei.isshowview == true) {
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
        // Each area sends its own what code: delete 1, daikan 2, edit 3, again 5, the whole row 6
        // and zhankai 11. position is final, so each listener keeps the index this row was bound
        // to.
        holder.layout_baobei_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Message msg = new Message();
                msg.what = 1;
                msg.arg1 = position;
                msg.arg2 = position;
                // handleMessage runs inside the click rather than through the message queue, so
                // the owner's handling finishes before onClick returns.
                parentHandler.handleMessage(msg);
            }
        });

        holder.layout_baobei_daikan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Message msg = new Message();
                msg.what = 2;
                msg.arg1 = position;
                msg.arg2 = position;
                parentHandler.handleMessage(msg);
            }
        });
        holder.layout_baobei_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Message msg = new Message();
                msg.what = 3;
                msg.arg1 = position;
                msg.arg2 = position;
                parentHandler.handleMessage(msg);
            }
        });

        holder.layout_baobei_again.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Message msg = new Message();
                msg.what = 5;
                msg.arg1 = position;
                msg.arg2 = position;
                parentHandler.handleMessage(msg);
            }
        });
        holder.baobei_item_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Message msg = new Message();
                msg.what = 6;
                msg.arg1 = position;
                msg.arg2 = position;
                parentHandler.handleMessage(msg);
            }
        });
        holder.zhankai.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Message msg = new Message();
                msg.what = 11;
                msg.arg1 = position;
                msg.arg2 = position;
                parentHandler.handleMessage(msg);
            }
        });

        // These four blocks start hidden on every bind, so a recycled row never keeps a block
        // shown for an earlier record, and the checks below turn on only the ones that apply.
        holder.baobei_failure_time_layout.setVisibility(View.GONE);
        holder.layout_option.setVisibility(View.GONE);
        holder.layout_baobei_daikan.setVisibility(View.GONE);
        holder.layout_baobei_again.setVisibility(View.GONE);

        // status is numeric, since it is compared with ints below; appending the empty string
        // passes it to setText as text. The label may be replaced further down.
        holder.baobei_status.setText(baobei.status + "");
        // Status 2 and 6 show the failure-time block, and they show the option bar unless
        // filingType is 1, plus daikan for 2 or again for 6. Status 1 shows only the failure-time
        // block, and any other status leaves all four hidden. Example: status 6 with filingType 0
        // shows the failure-time block, layout_option and layout_baobei_again.
        if (baobei.status == 2) {
            holder.baobei_failure_time_layout.setVisibility(View.VISIBLE);
            if (baobei.filingType == 1) {
                holder.layout_option.setVisibility(View.GONE);
            } else {
                holder.layout_option.setVisibility(View.VISIBLE);
            }

            holder.layout_baobei_daikan.setVisibility(View.VISIBLE);

        } else if (baobei.status == 6) {
            holder.baobei_failure_time_layout.setVisibility(View.VISIBLE);
            if (baobei.filingType == 1) {
                holder.layout_option.setVisibility(View.GONE);
            } else {
                holder.layout_option.setVisibility(View.VISIBLE);
            }

            holder.layout_baobei_again.setVisibility(View.VISIBLE);
        } else if (baobei.status == 1) {
            holder.baobei_failure_time_layout.setVisibility(View.VISIBLE);
        }
        // Statuses other than 1, 2, 5, 6 and 7 keep the numeric text set above.
        if (status_type == -1) {
            holder.baobei_status.setVisibility(View.VISIBLE);

            if (baobei.status == 1) {
                holder.baobei_status.setText(R.string.baobei_status_pending_approval);
            } else if (baobei.status == 2) {
                holder.baobei_status.setText(R.string.baobei_status_effective);
            } else if (baobei.status == 7) {
                holder.baobei_status.setText(R.string.baobei_status_invalid);
            } else if (baobei.status == 6) {
                holder.baobei_status.setText(R.string.baobei_status_failure);
            } else if (baobei.status == 5) {
                holder.baobei_status.setText(R.string.baobei_status_to_daikan);
            }
        } else {
            holder.baobei_status.setVisibility(View.GONE);
        }

        return convertView;
    }

    /**
     * Keeps the looked-up child views of one row so a recycled row skips findViewById.
     */
    class ViewHolder {
        LinearLayout baobei_item_layout;
        LinearLayout layout_option;
        LinearLayout baobei_failure_time_layout;
        LinearLayout layout_baobei_daikan;
        LinearLayout layout_baobei_edit;
        LinearLayout layout_baobei_delete;
        LinearLayout layout_baobei_again;
        LinearLayout baobei_customer_info;
        LinearLayout showviwe;

        TextView baobei_brand;
        TextView baobei_customer_name;
        TextView baobei_customer_phone;
        TextView baobei_realty_name;
        TextView baobei_plan_time;
        TextView baobei_other_content;
        TextView baobei_ready_house_type;

        TextView baobei_id;
        TextView baobei_create_time;
        TextView baobei_failure_time;
        TextView baobei_person_num;
        TextView baobei_status;
        TextView num;
        TextView zhankai;
        ImageView baobei_customer_url;
        ImageView zhankaiimg;
        View view2;
    }

    /**
     * Keeps only the digits of tel and, if more than 11 remain, the last 11. Example:
     * 12-345-678-901-23 splits on each dash, and the pieces join to 1234567890123, which has 13
     * digits and is cut to 34567890123. tel must not be null, since split is called on it.
     */
    private static String number(String tel) {
        // 拨号：替换一些字符
        // 去掉所有非数字字符

        String[] num = tel.split("[^\\d]");

        String tel1 = "";
        for (int i = 0; i < num.length; i++)
            tel1 += num[i];
        // 去掉国家代码
        if (tel1.length() > 11)
            tel1 = tel1.substring(tel1.length() - 11, tel1.length());
        return tel1;
    }

}
