/*
 * Binds customer activity entries to clickable list rows and opens a detail screen for the tapped
 * entry. getView fills each row from the GenJinBean.DataBean at that position. It shows a colored
 * activity label before the follow-up content, sets a red-dot marker from the entry's state and
 * attaches a click listener. A click starts CustomerDaiBanDetailsActivity, through the fragment
 * when one was given so that the result comes back to it. It then sets the entry's state to "0"
 * and redraws, so the marker disappears.
 */
package com.belvovia.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvovia.activity.mycustomer.CustomerDaiBanDetailsActivity;
import com.belvovia.activity.mycustomer.MyBaseAdapter;
import com.belvovia.model.GenJinBean;

import io.rong.imlib.R;

import java.util.ArrayList;
import java.util.List;

public class MyCustomerDongTaiAdapter extends MyBaseAdapter {
    /**
     * May be null; onClick then starts the activity from the context, and no result is delivered.
     */
    Fragment fragment;
    public MyCustomerDongTaiAdapter(Context context,Fragment fragment) {
        this.context = context;
        this.fragment = fragment;
    }

    List<GenJinBean.DataBean> list = new ArrayList<>();

    @Override
    public int getCount() {
        return list.size();
    }


    /**
     * Stores the caller's list without refreshing, so call notifyDataSetChanged after it; click
     * listeners read this list by position when tapped, not when drawn.
     */
    public void setList(List<GenJinBean.DataBean> list) {
        this.list = list;
    }


    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        convertView = super.getView(position, convertView, viewGroup);


        viewHoled.name = (TextView) convertView.findViewById(R.id.name);
        viewHoled.time = (TextView) convertView.findViewById(io.rong.imkit.R.id.time);
        viewHoled.date = (TextView) convertView.findViewById(com.soldatec.newhouse.R.id.date);
        viewHoled.hongdian = (ImageView) convertView.findViewById(com.soldatec.newhouse.R.id.hongdian);
        viewHoled.message = (TextView) convertView.findViewById(com.meetsl.scardview.R.id.message);
        viewHoled.goufang_yixiang = (TextView) convertView.findViewById(com.soldatec.newhouse.R.id.goufang_yixiang);
        viewHoled.goufang_yusuan = (TextView) convertView.findViewById(com.soldatec.newhouse.R.id.goufang_yusuan);
        viewHoled.chakan = (TextView) convertView.findViewById(com.soldatec.newhouse.R.id.chakan);


        viewHoled.name.setText(list.get(position).getCustomerName());

        // The time view shows the product name on these rows.
        viewHoled.time.setText(list.get(position).getProductName());


        SpannableString  spannablestr_Job = new SpannableString("客户动态："+ list.get(position).getFollowContent());
        ForegroundColorSpan span_Job = new ForegroundColorSpan(Color.parseColor("#28A0FF"));
        // "客户动态：" is five characters, so the span from 0 to 5 colors only the label.
        spannablestr_Job.setSpan(span_Job, 0 , 5,  Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        viewHoled.message.setText(spannablestr_Job);


        viewHoled.goufang_yixiang.setText("购房意向： " + list.get(position).getIntent());
        viewHoled.goufang_yusuan.setText("购房预算： " + list.get(position).getBudget());

        viewHoled.date.setText(list.get(position).getCreateDate());


        viewHoled.chakan.setVisibility(View.GONE);
        // Comparing from the literal side means a null state hides the marker instead of throwing;
        // only exactly "1" shows it.
        if ("1".equals(list.get(position).getState())) {
            viewHoled.hongdian.setVisibility(View.VISIBLE);
        } else {
            viewHoled.hongdian.setVisibility(View.GONE);
        }

        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, CustomerDaiBanDetailsActivity.class);
                // The id becomes a String by appending "", and "Type" and "type" are two separate
                // extras: the first is the fixed "dongtai", the second carries the entry's own
                // type.
                intent.putExtra("id", list.get(position).getCustomerMyFollowId() + "");
                intent.putExtra("Type", "dongtai");
                intent.putExtra("type", list.get(position).getType());
                intent.putExtra("businessId", list.get(position).getBusinessId());
                if (fragment != null){
                    // Request code 200 routes the finished activity's result to this fragment's
                    // onActivityResult.
                    fragment.startActivityForResult(intent,200);
                }else {
                    context.startActivity(intent);
                }

                // The state is cleared once the launch call returns, and notifyDataSetChanged
                // rebinds every row so the red dot hides at once.
                list.get(position).setState("0");
                notifyDataSetChanged();
            }
        });


        return convertView;
    }

}
