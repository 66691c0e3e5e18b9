/*
 * Binds a list of customer records, each held as one string, to rows of add_customer_list_item.
 * The iszhiyeguwen flag given to the constructor picks which of two row blocks is visible. With 1,
 * customerKey1 shows the name, phone, a call icon and a button whose text and visibility come from
 * the public isShowPhone, isUseBtn and ischengjiao fields. Otherwise customerKey shows the name
 * and opens MyCustomerDetailsActivity when tapped. Button taps go to the owner through
 * parentHandler, and the call and SMS icons start system apps for the row's phone number.
 */
package com.belvovia.adapter;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.soldatec.newhouse.R;
import com.belvovia.activity.mycustomer.MyCustomerDetailsActivity;
import com.belvovia.utils.CommonUtils;

public class AddCustomerAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private Context context;
    /**
     * One customer per entry; every read passes the entry with ":" to CommonUtils.getMyArray, and
     * indexes 0, 1 and 2 of the result are used as the id, the name and the phone number, so each
     * entry must yield at least three parts.
     */
    public String[] ids;
    public Handler parentHandler;
    public int iszhiyeguwen;

    /**
     * Mode flags that callers assign directly; getView reads them on every bind, so a change
     * reaches only rows bound afterwards.
     */
    public int isShowPhone;
    public int isUseBtn;
    public int ischengjiao;




    public AddCustomerAdapter(Context context, String[] ids, int iszhiyeguwen) {
        this.context = context;
        this.ids = ids;
        this.iszhiyeguwen=iszhiyeguwen;
        inflater = LayoutInflater.from(context);
    }

    public int getCount() {
        return ids.length;
    }

    public Object getItem(int position) {
        // Returns the split array for the row rather than the raw string, so callers get the same
        // fields getView uses.
        return CommonUtils.getMyArray(":",ids[position]);
    }

    public long getItemId(int position) {
        return position;
    }
    /**
     * Rows are inflated without a parent; each newly inflated row looks its views up once and
     * keeps them in a ViewHolder stored as the view's tag, so recycled rows skip findViewById.
     */
    @SuppressLint("InflateParams")
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater
                    .inflate(R.layout.add_customer_list_item, null);

            holder.customerKey = (LinearLayout) convertView
                    .findViewById(R.id.customerKey);
            holder.name = (TextView) convertView.findViewById(R.id.customerName);

            holder.customerKey1 = (LinearLayout) convertView
                    .findViewById(R.id.customerKey1);
            holder.customerPhone = (TextView) convertView
                    .findViewById(R.id.customerPhone);

            holder.customerName1 = (TextView) convertView
                    .findViewById(R.id.customerName1);


            holder.customer_call_phone = (ImageView) convertView.findViewById(R.id.customer_call_phone);
            holder.customer_send_msg = (ImageView) convertView.findViewById(R.id.customer_send_msg);

            holder.btn = (TextView) convertView.findViewById(R.id.btn);


            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Declared final so the listeners below capture this row's values; listeners are set again
        // on every bind, so a recycled view never keeps the previous row's phone number or
        // position.
        final String[] tmpArr1 = CommonUtils.getMyArray(":",ids[position]);
        holder.name.setText(tmpArr1[1]);

        holder.customerName1.setText(tmpArr1[1]);

        holder.customerPhone.setText(tmpArr1[2]);

        if (iszhiyeguwen==1) {
            holder.customerKey1.setVisibility(View.VISIBLE);
            holder.customerKey.setVisibility(View.GONE);

            // isShowPhone 2 shows the call icon and hides the button; 1 labels the button 补齐 and
            // hides the icon; 0 labels it 修改 and shows the icon, and a nonzero isUseBtn hides the
            // button in both the 1 and 0 cases.
            if(isShowPhone==2){
                holder.customer_call_phone.setVisibility(View.VISIBLE);
                holder.btn.setVisibility(View.GONE);
            }


            if(isShowPhone==1){
                holder.btn.setText("补齐");
                if(isUseBtn==1){
                    holder.btn.setVisibility(View.GONE);
                }
                holder.customer_call_phone.setVisibility(View.GONE);
            }else
            if(isShowPhone==0){
                holder.btn.setText("修改");
                if(isUseBtn==1){
                    holder.btn.setVisibility(View.GONE);
                }
                holder.customer_call_phone.setVisibility(View.VISIBLE);
                if(ischengjiao==123){
                    holder.btn.setText("拨打");
                    holder.btn.setVisibility(View.GONE);
                }
            }
            holder.btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Message msg = new Message();
                    msg.what = 1;
                    msg.arg1 = position;
                    msg.arg2 = position;
                    // handleMessage is called directly rather than posted, so the owner's handler
                    // runs at once on the UI thread; parentHandler must be assigned before any
                    // button tap. what is 1 and both args carry the row position.
                    parentHandler.handleMessage(msg);
                }
            });

        } else {
            holder.customerKey.setVisibility(View.VISIBLE);
            holder.customerKey1.setVisibility(View.GONE);
        }

        // 直接打电话
        holder.customer_call_phone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // ACTION_CALL dials without asking the user, so the host app needs the CALL_PHONE
                // permission; without it the tap does nothing.
                Intent intent = new Intent(
                        Intent.ACTION_CALL, Uri.parse("tel:"+tmpArr1[2]));
                if (ActivityCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
                    context.startActivity(intent);
                }
            }
        });

        // 发送短信
        holder.customer_send_msg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // ACTION_SENDTO with an smsto: URI opens a messaging app addressed to the number
                // and needs no permission, unlike the call icon above.
                Intent intent = new Intent(
                        Intent.ACTION_SENDTO, Uri.parse("smsto:"+tmpArr1[2]));
                context.startActivity(intent);
            }
        });

        // 跳浏览客户详情页
        holder.customerKey.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Detail opens only in the non-iszhiyeguwen layout and only when the id part is
                // non-blank after trimming.
                if (iszhiyeguwen!=1) {
                    if (tmpArr1[0] != null
                            && tmpArr1[0].trim().length() > 0) {
                        Intent intent = new Intent(context,
                                MyCustomerDetailsActivity.class);
                        intent.putExtra("id", tmpArr1[0]);
                        intent.putExtra("read_only", 1);
                        if (iszhiyeguwen==1) {
                            intent.putExtra("iszhiyeguwen", iszhiyeguwen);
                        }
                        context.startActivity(intent);
                    }

                }
            }
        });

        return convertView;
    }
    /**
     * Holds the looked-up views of one inflated row; customerKey and customerKey1 are the two
     * alternative blocks toggled by iszhiyeguwen.
     */
    class ViewHolder {
        LinearLayout customerKey;
        LinearLayout customerKey1;

        TextView name;
        ImageView customer_call_phone;
        ImageView customer_send_msg;


        TextView customerName1;
        TextView customerPhone;


        TextView btn;


    }
}
