/*
 * Builds a list for one filing record: position 0 is a header row with the record's fields and two
 * call buttons, and each following position shows one express entry as a timeline row. The first
 * entry is drawn in blue, and the last one closes the line. The caller sets the public record and
 * type fields. getCount stores the row total in count, which getView uses to find the last row, so
 * getCount has to run before getView. Both call buttons go through a confirmation dialog before
 * dialling.
 */
package com.belvovia.adapter;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.ZalteZa.view.MyDialog;
import com.example.util.TextUtil;
import com.soldatec.newhouse.R;
import com.belvovia.base.ViewHolder;
import com.belvovia.model.AbroadLandMyCustomerFiling;
import com.belvovia.model.LinkageDetails;

public class AbroadCustomerDetailsAdapter extends BaseAdapter {

    /**
     * 列表Item布局类型标识
     */
    private static final int TYPE_ITEM = 1;
    /**
     * Position 0 is always TYPE_TOP; every other position is TYPE_ITEM.
     */
    private static final int TYPE_TOP = 0;
    /**
     * context
     */
    private Context mContext;
    /**
     * 数据
     */
    public AbroadLandMyCustomerFiling abroadLandMyCustomerFiling;
    public Handler parHandler;
    /**
     * A value of 1 hides the initiator call button in the header; any other value shows it.
     */
    public int type;

    /**
     * With 3 express entries this returns 4 (the header plus 3 rows); a null or empty list gives
     * 1; a null record returns the last stored count, which is 0 initially.
     */
    public int getCount() {
        if (abroadLandMyCustomerFiling != null) {
            if (abroadLandMyCustomerFiling.getExpress() != null && abroadLandMyCustomerFiling.getExpress().size() != 0) {
                count = abroadLandMyCustomerFiling.getExpress().size() + 1;
            } else {
                count = 1;
            }
            return count;
        } else {
            return count;
        }

    }

    public AbroadCustomerDetailsAdapter(Context context) {
        this.mContext = context;

    }

    @Override
    public Object getItem(int position) {
        // Rows read the record directly, so this returns a fresh placeholder rather than data.
        return new Object();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // Two view types are reported only when express entries exist; otherwise there is only the
        // header.
        if (abroadLandMyCustomerFiling != null) {
            return (abroadLandMyCustomerFiling.getExpress() != null && abroadLandMyCustomerFiling.getExpress().size() != 0) ? 2 : 1;
        } else {
            return 1;
        }

    }

    @Override
    public int getItemViewType(int position) {
        return (position == 0) ? TYPE_TOP : TYPE_ITEM;
    }

    int count = 0;

    @SuppressLint("ResourceAsColor")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int layoutid = R.layout.my_abroad_customer_details_top_list_item;
        if (getItemViewType(position) == TYPE_TOP) {
            layoutid = R.layout.my_abroad_customer_details_top_list_item;
        } else {
            layoutid = R.layout.abroad_details_list_item;
        }
        // convertView is not used, so a new holder is built for each call.
        ViewHolder holder = new ViewHolder(mContext, parent, layoutid,
                position);
        if (getItemViewType(position) == TYPE_ITEM) {
            // Gray defaults are applied to each item row first; the last-row and first-row
            // branches below then override parts of them.
            holder.setBackgroundResource(R.id.id_buttom_line, R.color.referral_gray)
                    .setBackgroundResource(R.id.id_top_line, R.color.referral_gray)
                    .setBackgroundResource(R.id.id_circular, R.drawable.corners_gray_bg)
                    .setVisibility(R.id.id_line, View.VISIBLE)
                    .setVisibility(R.id.id_item_top_line, View.GONE)
                    .setVisibility(R.id.id_item_buttom_line, View.GONE)
                    .setTextColor(R.id.id_state, Color.rgb(145, 145, 145))
                    .setTextColor(R.id.id_time, Color.rgb(145, 145, 145));
            // With count 4, position 3 is the last row: the bottom block and its line are shown,
            // and the connecting line is hidden.
            if (position == count - 1) {
                holder.setVisibility(R.id.id_buttom, View.VISIBLE).setVisibility(R.id.id_item_buttom_line, View.VISIBLE).setBackgroundResource(R.id.id_buttom_line, android.R.color.white)
                        .setVisibility(R.id.id_line, View.GONE)
        ;
            } else {
                holder.setVisibility(R.id.id_buttom, View.GONE);
                holder.setBackgroundResource(R.id.id_buttom_line, R.color.referral_gray);
            }
            // Position 1 is the first entry, so its dot and text are blue and its upper line is
            // white.
            if (position == 1) {
                holder.setBackgroundResource(R.id.id_top_line, android.R.color.white).setBackgroundResource(R.id.id_circular, R.drawable.corners_blue_bg)
                        .setVisibility(R.id.id_item_top_line, View.VISIBLE)

                        .setTextColor(R.id.id_state, Color.rgb(23, 182, 204))
                        .setTextColor(R.id.id_time, Color.rgb(23, 182, 204))
        ;
            } else {
                holder.setBackgroundResource(R.id.id_top_line, R.color.referral_gray);
            }

            // Rows are offset by the header, so position 1 reads entry 0.
            LinkageDetails.Express express = abroadLandMyCustomerFiling.getExpress().get(position - 1);
            holder.setText(R.id.id_state, express.getDes());
            holder.setText(R.id.id_time, express.getCreateDate());


        } else if (getItemViewType(position) == TYPE_TOP) {
            if (type == 1) {
                holder.setVisibility(R.id.phonecall, View.GONE);
            } else {
                holder.setVisibility(R.id.phonecall, View.VISIBLE);
            }

            holder.setOnClickListener(R.id.phonecall, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // An empty initiator number does nothing, and no dialog is shown.
                    if (!TextUtil.isEmpty(abroadLandMyCustomerFiling.getInitiatorMobile())) {
                        confirmCall(abroadLandMyCustomerFiling.getInitiatorMobile(), "是否拨打发起人电话");
                    }
                }
            });
            holder.setOnClickListener(R.id.phonecall_jjr, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!TextUtil.isEmpty(abroadLandMyCustomerFiling.getMobile())) {
                        confirmCall(abroadLandMyCustomerFiling.getMobile(), "是否拨打客户电话");
                    }
                }
            });
            holder.setText(R.id.id_name, abroadLandMyCustomerFiling.getName());
            holder.setText(R.id.menber, abroadLandMyCustomerFiling.getInitiatorName());
            holder.setText(R.id.menberphone, abroadLandMyCustomerFiling.getInitiatorMobile());
            holder.setText(R.id.id_mobile, abroadLandMyCustomerFiling.getMobile());
            holder.setText(R.id.id_date, abroadLandMyCustomerFiling.getCreateTime());
            // A null, empty or literal "null" product name is shown as "暂无".
            if (abroadLandMyCustomerFiling.getProductName() != null && !"".equals(abroadLandMyCustomerFiling.getProductName()) && !"null".equals(abroadLandMyCustomerFiling.getProductName())) {
                holder.setText(R.id.id_area, abroadLandMyCustomerFiling.getProductName());
            } else {
                holder.setText(R.id.id_area, "暂无");
            }
            holder.setText(R.id.id_area1, abroadLandMyCustomerFiling.getAreaName());
            holder.setText(R.id.id_remark, abroadLandMyCustomerFiling.getRemarks());
            holder.setText(R.id.id_danhao, abroadLandMyCustomerFiling.getSn());
            // The status is wrapped in parentheses, so "X" shows as "(X)".
            holder.setText(R.id.id_status, "(" + abroadLandMyCustomerFiling.getStatus() + ")");

        }

        return holder.getConvertView();
    }

    /**
     * Asks for confirmation with the given text, then dials phone when the positive button is
     * pressed.
     */
    public void confirmCall(final String phone, String text) {
        final MyDialog dialog = new MyDialog(mContext, "提示", text);
        dialog.setIcon(mContext.getResources().getDrawable(
                android.R.drawable.ic_dialog_alert));
        dialog.positive.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                {
                    Intent intent = new Intent(Intent.ACTION_CALL);
                    Uri data = Uri.parse("tel:" + phone);
                    intent.setData(data);
                    // The call starts only if CALL_PHONE is already granted; either way the dialog
                    // is dismissed.
                    if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
                        mContext.startActivity(intent);
                    }
                    dialog.dismiss();

                }
            }
        });
        dialog.negative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }
}
