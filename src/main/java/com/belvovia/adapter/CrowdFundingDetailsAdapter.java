/*
 * ListView adapter for the project details page, with a fixed top row and bottom row built from a
 * single project info object. The top row shows the funding figures and a countdown. The bottom
 * row shows the amount to pay and the deposit for the chosen number of copies, plus a picker to
 * change that number and a link to the introduction screen. The adapter keeps the top row's holder
 * so that updateTimeView can refresh the countdown after binding. When the countdown is over, it
 * sends message 2 to parHandler. Both the bottom row and the picker write the deposit into the
 * hosting CrowdFundingDetailsActivity, so the context must be that activity.
 */
package com.belvovia.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.qqtheme.framework.picker.OptionPicker;

import com.soldatec.newhouse.R;
import com.belvovia.activity.CrowdFundingDetailsActivity;
import com.belvovia.activity.CrowdFundingIntroductioinActivity;
import com.belvovia.base.ViewHolder;
import com.belvovia.model.CrowdFundingInfo;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 项目详情的 listview 的配置
 */
public class CrowdFundingDetailsAdapter extends BaseAdapter{
    private Context context;
    public CrowdFundingInfo crowdFundingInfo;
    /**
     * Receives message 2 whenever updateTimeView finds the project has no running countdown.
     */
    public Handler parHandler;
    public ViewHolder topViewHolder;
    /**
     * Number of copies chosen. It starts at 1, the picker changes it, and getView reads it again
     * when the bottom row is rebuilt.
     */
    public long copies=1;

    public CrowdFundingDetailsAdapter(Context context,CrowdFundingInfo crowdFundingInfo) {
        this.context=context;
        this.crowdFundingInfo=crowdFundingInfo;
    }

    public int getCount() {
        // With no project info yet the list is empty, so getView is never asked for a row that
        // would read null.
        if(crowdFundingInfo==null){
            return 0;
        }
        return 2;
    }

    public Object getItem(int position) {
        // Rows are built from crowdFundingInfo rather than list items, so callers get a
        // placeholder object.
        return new Object();
    }

    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // Two view types keep ListView from handing a top-row view to the bottom row, and the
        // reverse.
        return 2;
    }

    public int getItemViewType(int position) {
        if(position == 0){
            return 0;
        }else{
            return 1;
        }
    }

    public View getView(final int position, View convertView, final ViewGroup parent) {
        if (getItemViewType(position) == 0) {
            final ViewHolder holder = new ViewHolder(context, parent,
                    R.layout.crowd_funding_details_top , position);

            // Always two decimals and at least one integer digit: 1234.5 gives "1234.50" and 0.5
            // gives "0.50".
            DecimalFormat df = new DecimalFormat("#####0.00");
            String sstartMoney=df.format(crowdFundingInfo.getStartMoney());
            //启动资金
            holder.setText(R.id.fling_textView, sstartMoney);
            // The payment scale is a fraction shown as a percent: 0.5 gives "50.0".
            holder.setText(R.id.payscale_textView, String.valueOf(crowdFundingInfo.getPayscale()*100));
            holder.setText(R.id.copies_textView, String.valueOf(crowdFundingInfo.getCopies()));
            holder.setText(R.id.lastcopies_textView, String.valueOf(crowdFundingInfo.getLastCopies()));

            // Kept so that updateTimeView, which has no row argument, can find the views to
            // update.
            topViewHolder = holder;
            // 输出项目的剩余时间或状态
            updateTimeView();


            return holder.getConvertView();
        }else{
            final ViewHolder holder = new ViewHolder(context, parent,
                    R.layout.crowd_funding_details_buttom , position);
            holder.setText(R.id.limitedCopies_textView, String.valueOf(crowdFundingInfo.getLimitedCopies()));
            double startMoney=crowdFundingInfo.getStartMoney();

            DecimalFormat df = new DecimalFormat("#####0.00");
            // Example: 3 copies, start money 1000 and payscale 0.1 give a payment of "3000.00" and
            // a deposit of "300.00".
            String pay=df.format(copies*startMoney);

            DecimalFormat df_deposit = new DecimalFormat("#####0.00");
            String sdeposit=df_deposit.format(crowdFundingInfo.getPayscale()*startMoney*copies);

            //应付
            holder.setText(R.id.pay_textView ,pay);
            //定金
            holder.setText(R.id.deposit_textView,sdeposit);
            // The deposit is pushed to the activity's money label only when buying is possible.
            // The cast requires the context to be CrowdFundingDetailsActivity.
            if(crowdFundingInfo.isShowShoppingBnt() && crowdFundingInfo.getLastCopies().longValue() != 0){
                CrowdFundingDetailsActivity activity=(CrowdFundingDetailsActivity)context;
                activity.moneyTextView.setText("￥"+sdeposit);
            }

            //结束时间
            holder.setText(R.id.fullAmountTime_textView, crowdFundingInfo.getFullAmountTime());
            //认投时间
            holder.setText(R.id.endDate_textView, crowdFundingInfo.getEndDate());


            // selectCopies reads this text back to set the picker's starting index, so it must
            // stay a plain number.
            holder.setText(R.id.select_textText, String.valueOf(copies));
            if(crowdFundingInfo.isShowShoppingBnt() && crowdFundingInfo.getLastCopies().longValue() != 0){
                // Without a listener the count cannot be changed when buying is hidden or no
                // copies remain.
                holder.setOnClickListener(R.id.select_textText, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        selectCopies(holder,parent);


                    }
                });

            }

            holder.setOnClickListener(R.id.id_projec_introduction_linearLayout, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent=new Intent(context,CrowdFundingIntroductioinActivity.class);
                    // The whole info object goes to the introduction screen as an extra.
                    intent.putExtra("crowdFundingInfo", crowdFundingInfo);
                    context.startActivity(intent);
                }
            });

            return holder.getConvertView();
        }

    }

    /**
     *  剩余时间的显示
     *  没有剩余时间或项目未进行时,显示状态文字并通知父界面
     *
     **/
    public void updateTimeView(){
        // 跟当前时间相差是否过零
        long l = crowdFundingInfo.getRemainTime();
        // The countdown stops when the remaining milliseconds reach zero, or when the status is
        // one of the three listed texts, whatever time is left.
        if( l <= 0
                // 有可能是未开始
                || "未开始".equals(crowdFundingInfo.getStatus())
                || "已结束".equals(crowdFundingInfo.getStatus())
                || "已关闭".equals(crowdFundingInfo.getStatus())){
            // If the top row has not been bound yet, the view update is skipped but the parent is
            // still notified.
            if(topViewHolder != null){
                topViewHolder.setVisibility(R.id.time_linearLayout, View.GONE);
                topViewHolder.setVisibility(R.id.end_textView, View.VISIBLE);
                if("未开始".equals(crowdFundingInfo.getStatus())){
                    topViewHolder.setText(R.id.end_textView, "未开始");
                }else if("已结束".equals(crowdFundingInfo.getStatus())){
                    topViewHolder.setText(R.id.end_textView, "已结束");
                }else if("已关闭".equals(crowdFundingInfo.getStatus())){
                    topViewHolder.setText(R.id.end_textView, "已关闭");
                }
            }
            // The message is sent on every call that takes this branch, so a repeating caller
            // notifies the parent repeatedly.
            Message msg = new Message();
            msg.what = 2;
            if(this.parHandler != null){
                this.parHandler.sendMessage(msg);
            }
            return;
        }

        // Splits milliseconds into day, hour, minute and second parts: 90061000 gives 1 day, 1
        // hour, 1 minute and 1 second.
        long day = l/(1000 * 60 * 60 * 24);
        long hour = (l / (60 * 60 * 1000) - day * 24);
        long min = ((l / (60 * 1000)) - day * 24 * 60 - hour * 60);
        long s = (l / 1000 - day * 24 * 60 * 60 - hour * 60 * 60 - min * 60);
        if(topViewHolder != null){
            topViewHolder.setText(R.id.day_textView, String.valueOf(day));
            topViewHolder.setText(R.id.hour_textView, String.valueOf(hour));
            topViewHolder.setText(R.id.minute_textView, String.valueOf(min));
            topViewHolder.setText(R.id.second_textView, String.valueOf(s));

            // Restores the countdown if an earlier call had replaced it with status text.
            topViewHolder.setVisibility(R.id.time_linearLayout, View.VISIBLE);
            topViewHolder.setVisibility(R.id.end_textView, View.GONE);
        }
    }
    //选择份数
    private void selectCopies(final ViewHolder holder,final ViewGroup parent) {

        List<String> arrays = new ArrayList<String>();
        long lastCopies = crowdFundingInfo.getLastCopies();
        long limitedCopies=crowdFundingInfo.getLimitedCopies();
        long loop=0;
        // The picker offers the smaller of the remaining copies and the per-purchase limit.
        // Example: 5 remaining with a limit of 3 gives "1" to "3".
        if(lastCopies>limitedCopies){
            loop=limitedCopies;
        }else{
            loop=lastCopies;
        }
        // At least one option is listed even when none remain, so the picker is never empty.
        if(loop<=0){
            loop=1;
        }

        int i = 1;
        for (; i <= loop; i++) {
            arrays.add("" + i);
        }
        final TextView selectTextView = (TextView)holder.getView(R.id.select_textText);

        //选择份数
        OptionPicker picker = new OptionPicker((Activity)context,arrays);
        picker.setAnimationStyle(R.style.AnimationPicker);
        // The shown count is 1-based and picker indexes are 0-based, so 2 copies selects index 1.
        picker.setSelectedIndex(Integer.parseInt(selectTextView.getText().toString()) - 1);
        picker.setTextSize(12);
        picker.setTitleText("选择份数");
        picker.setTopLineColor(Color.parseColor("#dcdcdc"));
        picker.setCancelTextColor(context.getResources().getColor(R.color.blue1));
        picker.setSubmitTextColor(context.getResources().getColor(R.color.blue1));
        picker.setLineColor(context.getResources().getColor(R.color.select_line_color));
        picker.setTextColor(Color.parseColor("#fd8238"), 0xFFCCCCCC);
        picker.setOnOptionPickListener(new OptionPicker.OnOptionPickListener() {
            @Override
            public void onOptionPicked(int index, String item) {
                // Index 0 maps to 1 copy. The shared copies field is updated so a later getView
                // keeps this choice.
                copies=Long.valueOf(String.valueOf(index))+1;
                selectTextView.setText("" + copies);


                double startMoney=crowdFundingInfo.getStartMoney();

                DecimalFormat df = new DecimalFormat("#####0.00");
                String pay=df.format(copies*startMoney);

                DecimalFormat df_deposit = new DecimalFormat("#####0.00");
                String sdeposit=df_deposit.format(crowdFundingInfo.getPayscale()*startMoney*copies);
                //应付
                holder.setText(R.id.pay_textView ,pay);
                //定金
                holder.setText(R.id.deposit_textView,sdeposit);
                // Unlike getView, this cast happens on every pick with no check on purchase state.
                CrowdFundingDetailsActivity activity=(CrowdFundingDetailsActivity)context;
                activity.moneyTextView.setText("￥"+sdeposit);
            }
        });
        picker.show();
    }







}
