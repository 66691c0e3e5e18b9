/*
 * Binds each crowd-funding order in the list to a recycled row showing its order number, creation
 * time, project, copies and deposit. The status code decides whether the row shows a pay button or
 * a status label. Confirming the pay dialog stores the order's sn in a static DAO field and sends
 * a what=1 message to the handler field, carrying the order as a Serializable under "data". That
 * field has to be assigned before a payment is confirmed. Tapping the row body opens the details
 * activity with the order's id, numeric status, copies, sn and title.
 */
package com.belvovia.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ZalteZa.view.MyDialog;
import com.soldatec.newhouse.R;
import com.belvovia.activity.MyCrowdFundingDetailsActivity;
import com.belvovia.dao.CrowdFundingDao;
import com.belvovia.model.CrowdFunding;

import java.util.List;

public class MyCrowdFundingAdapter extends BaseAdapter {
    private LayoutInflater inflater; //layout布局载入器
    public Context context;
    /**
     * Held by reference, not copied, so changes to the caller's list show once the list view
     * rebinds.
     */
    public List<CrowdFunding> crowdFundingList;
    /**
     * Receives the what=1 payment request built in the pay dialog; nothing in this class assigns
     * it.
     */
    public Handler handler;

    //订单状态
    public static String NO_PAY_EARNEST = "1"; //待支付
    /**
     * Status codes are compared as strings against getStatus(); only "1" leaves the pay button
     * visible.
     */
    public static String PAY_EARNEST = "2"; //已支付预付金额
    public static String PAY_ALL_MONEY = "3"; //已支付全额
    public static String OVERTIME_PAY_EARNEST = "4"; //支付预付金额超时（失效）
    public static String FAIL_PAY_EARNEST = "5"; //支付预付金额失败（失效）
    public static String OVERTIME_PAY_ALL_MONEY = "6"; //支付全额超时（失效）

    public int status_type = 1;
  
    public MyCrowdFundingAdapter(Context context, List<CrowdFunding> crowdFundingList, int status_type){
        this.context = context;
        this.crowdFundingList = crowdFundingList;
        inflater = LayoutInflater.from(context);
        this.status_type = status_type;
    }
    @Override
    public int getCount() {
        return crowdFundingList.size();
    }

    @Override
    public Object getItem(int position) {
        return crowdFundingList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The holder pattern does each findViewById once per inflated row; recycled rows take
        // their holder back from the tag.
        ViewHolder viewHolder = null;
        if(convertView == null){
            viewHolder = new ViewHolder();
            // attachToRoot is false because the list view attaches the returned row itself.
            convertView = inflater.inflate(R.layout.my_crowd_funding_list_item, parent, false);
            viewHolder.idTextView = (TextView) convertView.findViewById(R.id.id_textView); //订单号
            viewHolder.createTimeTextView = (TextView) convertView.findViewById(R.id.create_time_textView);
            viewHolder.nameTextView = (TextView) convertView.findViewById(R.id.name_textView); //项目名称
            viewHolder.copiesTextView = (TextView) convertView.findViewById(R.id.copies_textView); //份数
            viewHolder.depositTextView = (TextView) convertView.findViewById(R.id.deposit_textView); //定金
            viewHolder.detailPaymentBtn = (TextView) convertView.findViewById(R.id.detail_payment_btn); //支付按钮
            viewHolder.linearLayout = (LinearLayout) convertView.findViewById(R.id.linearLayout);
            viewHolder.detailPaymentTextView = (TextView) convertView.findViewById(R.id.detail_payment_textView);
            viewHolder.paymentView = convertView.findViewById(R.id.payment_view);
            convertView.setTag(viewHolder);
        }else{
            viewHolder = (ViewHolder) convertView.getTag();
        }
        final CrowdFunding crowdFunding = crowdFundingList.get(position);
        viewHolder.nameTextView.setText(crowdFunding.getIntroduction());
        // Concatenating with an empty string turns the value into text, so setText never treats a
        // number as a string resource id.
        viewHolder.copiesTextView.setText(""+crowdFunding.getPaycopies());
        viewHolder.createTimeTextView.setText(crowdFunding.getUniteorderDate());
        viewHolder.idTextView.setText(crowdFunding.getSn());
        viewHolder.depositTextView.setText(""+crowdFunding.getEarnest());
        String status = crowdFunding.getStatus();
        // Visibility is reset on every bind because a recycled row still carries the state of the
        // order it showed before.
        viewHolder.detailPaymentBtn.setVisibility(View.VISIBLE);
        viewHolder.paymentView.setVisibility(View.GONE);
         //待支付，已支付，已失效
        if(NO_PAY_EARNEST.equals(status)){
            viewHolder.detailPaymentTextView.setText("待支付");
        }else if(PAY_EARNEST.equals(status)){
            viewHolder.detailPaymentTextView.setText("已支付");
        }else if(PAY_ALL_MONEY.equals(status)){
            viewHolder.detailPaymentTextView.setText("已支付");
        }else if(OVERTIME_PAY_EARNEST.equals(status)){
            viewHolder.detailPaymentTextView.setText("已失效");
        }else if(FAIL_PAY_EARNEST.equals(status)){
            viewHolder.detailPaymentTextView.setText("已失效");
        }else if(OVERTIME_PAY_ALL_MONEY.equals(status)){
            viewHolder.detailPaymentTextView.setText("已失效");
        }

        // Only status "1" shows the button. Every other value, including null or an unknown code,
        // shows the label instead. For an unknown code the label keeps whatever text the recycled
        // row last had.
        if(!NO_PAY_EARNEST.equals(status)){
            viewHolder.detailPaymentBtn.setVisibility(View.GONE);
            viewHolder.detailPaymentTextView.setVisibility(View.VISIBLE);
        }else{
            viewHolder.detailPaymentTextView.setVisibility(View.GONE);
            viewHolder.detailPaymentBtn.setVisibility(View.VISIBLE);
        }
        // 弹出支付确认框，确认后通知handler支付
        viewHolder.detailPaymentBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
                MyDialog dialog = new MyDialog(context, context.getResources().getString(R.string.reminder), context.getResources().getString(R.string.cf_confirm_payment_tips));
                dialog.positive.setText(R.string.immediately_pay);
                dialog.negative.setText(R.string.cancel_pay);
                dialog.positive.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The sn is placed in the static field before the message is sent, so the
                        // handler side can read it from the DAO class.
                        CrowdFundingDao.sn=crowdFunding.getSn();
                        Message message = new Message();
                        Bundle data = new Bundle();
                        data.putSerializable("data", crowdFunding);
                        message.setData(data);
                        // what=1 tells the handler this is a payment request; the order travels in
                        // the bundle.
                        message.what = 1;
                        handler.sendMessage(message);
                        dialog.dismiss();


                    }
                });
                dialog.negative.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                dialog.show();
			
			}
		});

        // The row's main layout, separate from the pay button, opens the order details.
        viewHolder.linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, MyCrowdFundingDetailsActivity.class);
                intent.putExtra("id", crowdFunding.getZcid());
                // The string status is parsed to an int here, so a null or non-numeric status
                // throws NumberFormatException when the row is tapped.
                intent.putExtra("status", Integer.parseInt(crowdFunding.getStatus()));
                intent.putExtra("paycopies", crowdFunding.getPaycopies());
                intent.putExtra("sn", crowdFunding.getSn());
                intent.putExtra("title", crowdFunding.getIntroduction());
                context.startActivity(intent);
            }
        });

        return convertView;
    }
    /**
     * Caches the row's child views and is stored as the row view's tag.
     */
    class ViewHolder{
        TextView idTextView;
        TextView createTimeTextView;
        TextView nameTextView;
        TextView copiesTextView;
        TextView depositTextView;
        TextView detailPaymentTextView;
        TextView detailPaymentBtn;
        View paymentView;
        LinearLayout linearLayout;
    }
}
