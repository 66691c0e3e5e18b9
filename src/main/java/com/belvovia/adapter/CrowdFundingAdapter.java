/*
 * ListView adapter for the project list: each row shows a round progress bar, the introduction,
 * status, end date, forecast income and remaining copies. Row views are recycled through a
 * tag-stored holder. Tapping a row sends a message to the public handler, if one is set, carrying
 * the project's id and title, so the owning screen decides what to open.
 */
package com.belvovia.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.soldatec.newhouse.R;
import com.belvovia.model.CrowdFunding;
import com.belvovia.view.RoundProgressBar;

import java.util.List;

/**
 * 项目列表
 */
public class CrowdFundingAdapter extends BaseAdapter{
    /**
     * Public so the owner can change the list; the owner must call notifyDataSetChanged after
     * changing it.
     */
    public List<CrowdFunding> crowdFundingList;
    private LayoutInflater inflater;
    public Context context;
    /**
     * Set by the owner to receive row taps; while it is null, taps do nothing.
     */
    public Handler handler;

    public CrowdFundingAdapter(Context context,List<CrowdFunding> crowdFundingList) {
        this.context=context;
        this.crowdFundingList=crowdFundingList;
        inflater = LayoutInflater.from(context);
    }

    public int getCount() {
        return crowdFundingList.size();
    }

    public Object getItem(int position) {
        return crowdFundingList.get(position);
    }

    public long getItemId(int position) {
        return position;
    }
    @SuppressLint("SimpleDateFormat")
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = inflater.inflate(R.layout.crowd_funding_list_item, parent, false);

            viewHolder.bar = (RoundProgressBar)convertView.findViewById(R.id.round_progress_bar);
            viewHolder.endTimeTextView = (TextView)convertView.findViewById(R.id.endTime_text_view);
            viewHolder.profitTextView = (TextView)convertView.findViewById(R.id.profit_text_view);
            viewHolder.nameTextView = (TextView)convertView.findViewById(R.id.name_text_view);
            viewHolder.copiesTextView = (TextView)convertView.findViewById(R.id.copies_text_view);
            // 商品的条目
            viewHolder.linearLayout = (LinearLayout) convertView.findViewById(R.id.line_layout);
            viewHolder.stauTextView = (TextView)convertView.findViewById(R.id.staus_text_view);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.bar.setProgress(50);

        final CrowdFunding crowdFunding = crowdFundingList.get(position);
        // 设置滚动条
        // 如果返回值为负数，说明已经满标，状态是(已满标)
        // 有正常的数据
        if(crowdFunding.getSchedule()!=null){
            // The schedule is a numeric string: "37.5" fills the bar to 37.5. A non-numeric value
            // throws NumberFormatException out of getView.
            Float fl = Float.parseFloat(crowdFunding.getSchedule());
            if(fl < 0){
                // 已满标
                viewHolder.bar.setProgress(100);
            }else{
                // 状态在进行当别
                viewHolder.bar.setProgress(fl);
            }
        }else{
            // A missing schedule shows an empty bar.
            viewHolder.bar.setProgress(0);
        }

        // 项目介绍
        viewHolder.nameTextView.setText(crowdFunding.getIntroduction());
        // 项目状态
        viewHolder.stauTextView.setText(crowdFunding.getStatus());

        //设置结束时间
        viewHolder.endTimeTextView.setText(crowdFunding.getEndDate());
        // 设置收益预测
        viewHolder.profitTextView.setText(crowdFunding.getForecastIncome()+"%");

        // Concatenating with "" turns the count into text. An int passed to setText would be
        // treated as a string resource id.
        viewHolder.copiesTextView.setText(""+crowdFunding.getLastCopies());

        // 商品的条目
        viewHolder.linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener is rebuilt on every bind and captures this row's item, so recycled
                // rows report the project they currently show.
                if(handler != null){
                    Message message = new Message();
                    // The owner's handler uses what 1 to recognise a row tap; the project's id and
                    // introduction travel in the bundle.
                    message.what = 1;

                    Bundle bundle = new Bundle();
                    bundle.putLong("id",crowdFunding.getId());
                    bundle.putString("title",crowdFunding.getIntroduction());

                    message.setData(bundle);
                    handler.sendMessage(message);
                }
            }
        });

        return convertView;
    }
    /**
     * Caches the row's child views and is stored as the row view's tag.
     */
    class ViewHolder{
        RoundProgressBar bar;
        TextView endTimeTextView;
        TextView profitTextView;
        TextView nameTextView;
        TextView copiesTextView;
        LinearLayout linearLayout;
        TextView stauTextView;

    }
}
