/*
 * Shows released customers who can be grabbed, one row each with name, release time, purchase
 * intent, budget and gender icons. A click on the row's grab view passes the row position to the
 * owning screen's Handler as a GRAB_CUSTOMER message. A click anywhere else on the row opens the
 * customer detail screen for that customer's id. Rows are recycled through a ViewHolder stored in
 * the view tag, and both click listeners are replaced on every bind so they capture the current
 * position and customer.
 */
package com.belvovia.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.soldatec.newhouse.R;
import com.belvovia.activity.mycustomer.MyCustomerDetailsActivity;
import com.belvovia.model.Customer;

import java.util.List;

public class GrabCustomerAdapter extends BaseAdapter {
    /**
     * Written to msg.what for grab clicks, so the receiving Handler can tell grab requests apart
     * by comparing against it; it is a public static, so changing it affects every instance and
     * receiver.
     */
    public static int GRAB_CUSTOMER = 1;

    private Context context;

    private LayoutInflater inflater;

    public List<Customer> list = null;

    /**
     * Must be assigned by the owner before any grab click, because the click listener calls it
     * without a null check.
     */
    public Handler parentHandler;

    public GrabCustomerAdapter(Context context, List<Customer> list) {
        this.context = context;
        this.list = list;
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
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.my_customer_qiangkehu_list_item, null);
            holder.customerPhoto = (ImageView) convertView.findViewById(R.id.id_icon);
            // The name view id is taken from the io.rong.imlib R class, not from the app's own R.
            holder.customerName = (TextView) convertView.findViewById(io.rong.imlib.R.id.name);
            holder.customerIntent = (TextView) convertView.findViewById(R.id.goufang_yixiang);
            holder.shifang = (TextView) convertView.findViewById(R.id.shifang_shijian);
            holder.customerBudget = (TextView) convertView.findViewById(R.id.goufang_yusuan);
            holder.qiang = (TextView) convertView.findViewById(R.id.qiang);
            holder.sex = (ImageView) convertView.findViewById(R.id.sex);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final Customer customer = list.get(position);
        holder.customerName.setText(customer.user_name);
        holder.shifang.setText("释放时间："+customer.getModifyDate());
        // Intent falls back to the fixed placeholder text both when it is empty and when it is the
        // literal string "null"; for example, user_intent "null" shows the placeholder rather than
        // the word null.
        if (!TextUtils.isEmpty(customer.user_intent)) {
            if (customer.user_intent.equals("null")) {
                holder.customerIntent.setText("购房意向：暂无");
            } else {
                holder.customerIntent.setText("购房意向：" + customer.user_intent);
            }
        } else {
            holder.customerIntent.setText("购房意向：暂无");
        }
        // Budget uses the same three-way fallback as intent.
        if (!TextUtils.isEmpty(customer.user_budget)) {
            if (customer.user_budget.equals(("null"))) {
                holder.customerBudget.setText("购房预算：暂无");
            } else {
                holder.customerBudget.setText("购房预算：" + customer.user_budget);
            }
        } else {
            holder.customerBudget.setText("购房预算：暂无");
        }
        // Any value other than female, including a null gender, gets the male icons.
        if (customer.user_sex == Customer.Gender.female) {
            holder.sex.setImageResource(R.drawable.sex_women);
            holder.customerPhoto.setImageResource(R.drawable.women_head);
        } else {
            holder.sex.setImageResource(R.drawable.sex_men);
            holder.customerPhoto.setImageResource(R.drawable.men_head);
        }
        holder.qiang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // handleMessage is called directly, so the handler code runs synchronously on the
                // click's thread instead of being queued; arg1 carries the position, so tapping
                // the third row sends what=GRAB_CUSTOMER, arg1=2.
                Message msg = new Message();
                msg.what = GRAB_CUSTOMER;
                msg.arg1 = position;
                parentHandler.handleMessage(msg);
            }
        });
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The detail screen receives the customer's id and the fixed type value
                // "qiangzhan".
                Intent intent = new Intent(context,MyCustomerDetailsActivity.class);
                intent.putExtra("id",customer.id);
                intent.putExtra("type","qiangzhan");
                context.startActivity(intent);
            }
        });
        return convertView;
    }

    /**
     * Views for one row, found once at inflation and reused when the row is recycled.
     */
    class ViewHolder {
        ImageView customerPhoto;
        TextView customerName;
        TextView customerIntent;
        TextView customerBudget;
        TextView shifang;
        TextView qiang;
        ImageView sex;
        LinearLayout show;
    }
}
