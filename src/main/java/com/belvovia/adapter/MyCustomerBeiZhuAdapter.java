/*
 * Binds customer remark entries to list rows. The caller supplies a list of GenJinBean.DataBean
 * through setList. getView takes a row view from the superclass, looks up its child views into
 * viewHoled and fills them from the entry at that position. Each row shows the customer name, a
 * colored remark label before the remark text, the creation date, intent and budget, and hides the
 * chakan, date and down-link parts.
 */
package com.belvovia.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belvovia.activity.mycustomer.MyBaseAdapter;
import com.belvovia.model.GenJinBean;

import io.rong.imlib.R;

import java.util.ArrayList;
import java.util.List;

/**
 * describe : 客户详情备注的适配器
 */

public class MyCustomerBeiZhuAdapter extends MyBaseAdapter {



    /**
     * Starts empty, so getCount returns 0 until setList is called; setList then assigns the
     * caller's list by reference.
     */
    List<GenJinBean.DataBean> list = new ArrayList<>();


    public MyCustomerBeiZhuAdapter(Context context) {
        this.context = context;


    }
    @Override
    public int getCount() {
        return list.size();
    }

    /**
     * Replaces the backing list but does not call notifyDataSetChanged, so the caller must refresh
     * the list view afterwards; passing null makes the next getCount throw.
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
        // Child views are looked up again on every call, recycled rows included, so viewHoled
        // always points at the views of the row being bound.
        convertView = super.getView(position,convertView,viewGroup);

        viewHoled.name = (TextView) convertView.findViewById(R.id.name);
        viewHoled.time = (TextView) convertView.findViewById(io.rong.imkit.R.id.time);
        viewHoled.message = (TextView) convertView.findViewById(com.meetsl.scardview.R.id.message);

        viewHoled.goufang_yixiang = (TextView) convertView.findViewById(com.soldatec.newhouse.R.id.goufang_yixiang);
        viewHoled.goufang_yusuan = (TextView) convertView.findViewById(com.soldatec.newhouse.R.id.goufang_yusuan);
        viewHoled.chakan = (TextView) convertView.findViewById(com.soldatec.newhouse.R.id.chakan);
        viewHoled.date = (TextView) convertView.findViewById(com.soldatec.newhouse.R.id.date);
        viewHoled.up_link = convertView.findViewById(com.soldatec.newhouse.R.id.up_link);
        viewHoled.down_link = convertView.findViewById(com.soldatec.newhouse.R.id.down_link);


        viewHoled.name.setText(list.get(position).getCustomerName());

        // The label "备注信息：" is five characters, four plus the full-width colon, so the span from 0
        // to 5 colors exactly the label and leaves the remark text in the default color.
        SpannableString  spannablestr_Job = new SpannableString("备注信息："+ list.get(position).getRemark());
        ForegroundColorSpan span_Job = new ForegroundColorSpan(Color.parseColor("#28A0FF"));
        spannablestr_Job.setSpan(span_Job, 0 , 5,  Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        viewHoled.message.setText(spannablestr_Job);
        viewHoled.time.setText(list.get(position).getCreateDate());

        viewHoled.goufang_yixiang.setText("购房意向： " + list.get(position).getIntent());
        viewHoled.goufang_yusuan.setText("购房预算： " + list.get(position).getBudget());
        // These parts are hidden on every row, and the up link is always shown while the down link
        // is hidden, so a recycled row never keeps another state.
        viewHoled.chakan.setVisibility(View.GONE);
        viewHoled.date.setVisibility(View.GONE);


        viewHoled.down_link.setVisibility(View.GONE);
        viewHoled.up_link.setVisibility(View.VISIBLE);

        return convertView;
    }

}
