/*
 * Shows one crowd-funding record's details as two rows. Row 0 has the starting amount, deposit
 * percentage, total and remaining copies, and a countdown. Row 1 has the purchase total and
 * deposit, worked out from the activity's copy count, and it writes the status text into the
 * hosting activity's own views. The context must be a MyCrowdFundingDetailsActivity, because row 1
 * casts it and reads its paycopies, status, moneyTextView and paymentTextView fields. The row 0
 * holder is kept in topViewHolder so updateTimeView can refresh the countdown outside getView.
 * Once time is up it sends what=2 to parHandler, if one is set.
 */
package com.belvovia.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.external.activeandroid.util.Log;
import com.soldatec.newhouse.R;
import com.belvovia.activity.CrowdFundingIntroductioinActivity;
import com.belvovia.activity.MyCrowdFundingDetailsActivity;
import com.belvovia.base.ViewHolder;
import com.belvovia.model.CrowdFundingInfo;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class MyCrowdFundingDetailsAdapter extends BaseAdapter {

    private Context context;
    public CrowdFundingInfo crowdFundingInfo;


    /**
     * Overwritten from the activity's paycopies each time row 1 is bound; it is long, so the
     * products below are computed in double.
     */
    public long copies = 1;
    public Handler parHandler;


    //订单状态
    public static int no_pay_earnest = 1; //待支付
    public static int pay_earnest = 2; //已支付预付金额
    public static int pay_all_money = 3; //已支付全额
    public static int overtime_pay_earnest = 4; //支付预付金额超时（失效）
    public static int fail_pay_earnest = 5; //支付预付金额失败（失效）
    public static int overtime_pay_all_money = 6; //支付全额超时（失效）


    public MyCrowdFundingDetailsAdapter(Context context, CrowdFundingInfo crowdFundingInfo){
        this.context = context;
        this.crowdFundingInfo = crowdFundingInfo;
    }

    @Override
    public int getCount() {
        // Zero rows until info is present, then exactly a top row and a bottom row.
        return crowdFundingInfo == null ? 0 : 2;
    }

    @Override
    public Object getItem(int position) {
        return new Object();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // Two layouts (top and bottom), matching the 0 and 1 returned by getItemViewType, which
        // must stay below this count.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return 0;
        }
        return 1;
    }

    /**
     * Null until row 0 has been bound; updateTimeView checks for that before touching it.
     */
    public ViewHolder topViewHolder;
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = null;
        if (getItemViewType(position) == 0){
            // A fresh holder and layout are built on every bind; convertView is not reused.
            ViewHolder holder_top = new ViewHolder(context, parent, R.layout.crowd_funding_details_top, position);
            // The pattern keeps exactly two decimals and at least one integer digit: 1500 gives
            // "1500.00" and 0.5 gives "0.50".
            String sstartMoney = new DecimalFormat("#####0.00").format(crowdFundingInfo.getStartMoney());
            holder_top.setText(R.id.fling_textView, sstartMoney+"");
            // The fraction becomes a percentage as a double, so 0.2 is shown as "20.0".
            holder_top.setText(R.id.payscale_textView, crowdFundingInfo.getPayscale() * 100.0+"");
            holder_top.setText(R.id.copies_textView, crowdFundingInfo.getCopies()+"");
            holder_top.setText(R.id.lastcopies_textView, crowdFundingInfo.getLastCopies()+"");

            MyCrowdFundingDetailsActivity cfdActivity = (MyCrowdFundingDetailsActivity) context;
            topViewHolder = holder_top;
            // Called after topViewHolder is set so the countdown is drawn into the row just built.
            updateTimeView();

            view = holder_top.getConvertView();

        }else{
            ViewHolder holder_buttom = new ViewHolder(context, parent, R.layout.crowd_funding_details_buttom, position);
            final MyCrowdFundingDetailsActivity cfdActivity = (MyCrowdFundingDetailsActivity) context;
            holder_buttom.setText(R.id.select_textText, "购买份数");

            holder_buttom.setVisibility(R.id.textView1, View.GONE);
            holder_buttom.setVisibility(R.id.textView2, View.GONE);

            copies = cfdActivity.paycopies;
            // Total price is copies times the starting amount, e.g. 3 × 1000.00 = 3000.0, shown as
            // "3000.00".
            double sum = copies * crowdFundingInfo.getStartMoney();
            DecimalFormat decimalFormat = new DecimalFormat("#####0.00");
            String fpay = decimalFormat.format(sum);
            holder_buttom.setText(R.id.pay_textView,  fpay +"");

            //固定预付金额=定金比例*起投金额*份数
            String money = (new DecimalFormat("#####0.00"))
                    .format(crowdFundingInfo.getPayscale()* crowdFundingInfo.getStartMoney()*copies);
            // The deposit is payscale × startMoney × copies, rounded to two decimals by formatting
            // and parsing back. For example, 0.2 × 1000 × 3 gives "600.00", parsed to 600.0 and
            // shown as "600.0".
            double deposit = Double.parseDouble(money);
            holder_buttom.setText(R.id.deposit_textView, deposit+"");
            //判断状态
            int status = cfdActivity.status;
            // The payment view starts visible and is hidden for every known status except 1. An
            // unknown status leaves it visible and leaves moneyTextView unchanged.
            cfdActivity.paymentTextView.setVisibility(View.VISIBLE);
            //待支付
            if(status == no_pay_earnest){
                // While payment is pending, the activity shows the deposit amount after a currency
                // sign.
                cfdActivity.moneyTextView.setText("￥"+deposit);
            }else if(status == pay_earnest){ //已支付预付金额
                cfdActivity.moneyTextView.setText("已支付预付金额");
                cfdActivity.paymentTextView.setVisibility(View.GONE);
            }else if(status == pay_all_money){ //已支付全额
                cfdActivity.moneyTextView.setText("已支付全额");
                cfdActivity.paymentTextView.setVisibility(View.GONE);
            }else if(status == overtime_pay_earnest){ //支付预付金额超时（失效）
                cfdActivity.moneyTextView.setText("支付预付金额超时");
                cfdActivity.paymentTextView.setVisibility(View.GONE);
            }else if(status == fail_pay_earnest){ //支付预付金额失败（失效）
                cfdActivity.moneyTextView.setText("支付预付金额失败");
                cfdActivity.paymentTextView.setVisibility(View.GONE);
            }else if(status == overtime_pay_all_money){ //支付全额超时（失效）
                cfdActivity.moneyTextView.setText("支付全额超时");
                cfdActivity.paymentTextView.setVisibility(View.GONE);
            }

            holder_buttom.setText(R.id.fullAmountTime_textView, crowdFundingInfo.getFullAmountTime());
            holder_buttom.setText(R.id.endDate_textView, crowdFundingInfo.getEndDate());
            holder_buttom.setText(R.id.select_textText, cfdActivity.paycopies+"");

            // Opens the introduction screen with the whole info object as an extra.
            holder_buttom.setOnClickListener(R.id.id_projec_introduction_linearLayout, new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent intent=new Intent(context,CrowdFundingIntroductioinActivity.class);
                    intent.putExtra("crowdFundingInfo", crowdFundingInfo);
                    context.startActivity(intent);
                }
            });

            view = holder_buttom.getConvertView();
        }
        return view;
    }

    /**
     * Builds 23:59:59 on the given year, month and day and returns the milliseconds from now until
     * then. The result is negative if that moment has passed and 0 if the date cannot be parsed;
     * 7,200,000 means two hours remain.
     */
    @SuppressLint("SimpleDateFormat")
    private long timeDifference(String year, String month, String day)
    {
        SimpleDateFormat df=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date d1=new Date(); //表示当前系统时间
        Date d2 = null;
        try {
            d2 = df.parse(year+"-"+month+"-"+day+" 23:59:59");
        } catch (ParseException e) {
            Log.e("telsavan", e.getMessage());
        }


        long ret = 0; //负值表示已经结束
        if(d2 != null) {
            ret = d2.getTime() - d1.getTime();
        }
        return ret; //返回毫秒
    }


    /**
     * Splits the remaining milliseconds into days, hours, minutes and seconds by subtracting the
     * larger units, so 90,061,000 ms gives 1, 1, 1, 1. Ended, or not positive, shows the end label
     * instead and sends what=2.
     */
    public void updateTimeView() {
        //剩余时间（毫秒）
        long time = crowdFundingInfo.getRemainTime();
        // The countdown appears only when time remains and the status string is not the ended
        // label.
        if (time > 0 && !"已结束".equals(crowdFundingInfo.getStatus())) {
            //天
            long day = time / (24 * 60 * 60 * 1000);
            //时
            long hour = (time / (60 * 60 * 1000) - day * 24);
            //分
            long min = ((time / (60 * 1000)) - day * 24 * 60 - hour * 60);
            //秒
            long s = (time / 1000 - day * 24 * 60 * 60 - hour * 60 * 60 - min * 60);

            // The time values are computed even before row 0 exists; they are only drawn once
            // topViewHolder is set.
            if (topViewHolder != null) {
                topViewHolder.setVisibility(R.id.time_linearLayout, View.VISIBLE)
                        .setVisibility(R.id.end_textView, View.GONE)
                        .setText(R.id.day_textView, day + "")
                        .setText(R.id.hour_textView, hour + "")
                        .setText(R.id.minute_textView, min + "")
                        .setText(R.id.second_textView, s + "");
            }
        } else { //倒计时结束
            if (topViewHolder != null) {
                topViewHolder.setVisibility(R.id.time_linearLayout, View.GONE)
                        .setVisibility(R.id.end_textView, View.VISIBLE);
                String status = crowdFundingInfo.getStatus();
                // Only the closed status replaces the end label's text; otherwise the layout's own
                // text stays.
                if ("已关闭".equals(status)) {
                    topViewHolder.setText(R.id.end_textView, "已关闭");
                }
            }

			// what=2 tells the parent the countdown is over. It is sent on every call that reaches
			// this branch, even before row 0 exists.
			Message message = new Message();  
			message.what = 2;  
            if (parHandler != null) {
                parHandler.sendMessage(message); 
            }

        }

    }


}
