/*
 * Drives a detail list for one referral record: row 0 shows the record's fields, and each later
 * row shows one entry of its express timeline, written as "time~state". The caller sets the public
 * referralDetails field; getCount stores the row total in count, and getView reads count back to
 * find the last timeline row. When it binds the top row, getView saves its TextViews in fields.
 * showCopyPopuWindow later reads those fields to copy text and to place its popup. The status
 * string is parsed to an int and matched against ReferralCustomerStatus ordinals. This picks the
 * status label and, together with mtype, decides whether the phone is masked and the add and call
 * buttons are hidden.
 */
package com.belvovia.adapter;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import cn.qqtheme.framework.picker.OptionPicker;

import com.ZalteZa.view.MyDialog;
import com.soldatec.newhouse.R;
import com.belvovia.Util;
import com.belvovia.activity.NewRealtyBaoBeiCreateActivity;
import com.belvovia.activity.mycustomer.AddCustomerActivity;
import com.belvovia.base.ViewHolder;
import com.belvovia.model.ReferralDetails;
import com.belvovia.utils.DensityUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的转介绍详情List适配器
 *
 */
public class MyReferralDetailsAdapter extends BaseAdapter {

    /**
     * Set only when the top row is bound in getView. showCopyPopuWindow reads them, so they always
     * point at the most recently bound top row.
     */
    private TextView tvName;
    private TextView tvPhone;
    private TextView tvSendName;
    private TextView tvSendPhone;
    private TextView tvBelongToName;
    private TextView tvBelongToPhone;

    /**
     * Holds the belong-to phone row, which is hidden when the record has no belong-to mobile.
     */
    private LinearLayout llBelongToPhone;
    /**
     * The expandable panel switched by the look button; moreTextView is the label that tells
     * whether the panel will open or close.
     */
    private LinearLayout show;
    private TextView moreTextView;
    private int select;
    /**
     * The order of the constants is the status code. getView compares the parsed status int with
     * ordinal(), so "5" means servering and "6" means done. Inserting or reordering constants
     * changes every mapping.
     */
    public enum ReferralCustomerStatus{
        sender_commit,
        senderbrand_audit,
        platform_audit,
        receiverbrand_auidt,
        receiveragent_auidt,
        servering,
        done,
        terminal,
        invalid
    };
    private Context mContext;
    private static final int TYPE_TOP = 0;
    private static final int TYPE_ITEM = 1;
    public Handler parentHandler;
    public ReferralDetails referralDetails;
    /**
     * Written by getCount and read by getView to spot the last row. It starts at 0 and keeps its
     * previous value while referralDetails is null.
     */
    int count = 0;
    /**
     * The value passed to the constructor. A value of 0 makes getView mask the phone and hide the
     * action buttons while the status is still in review (ordinals 0 to 4).
     */
    public int mtype;
    public  MyReferralDetailsAdapter(Context context,int type) {
        this.mContext = context;
        mtype=type;
    }

    /**
     * Reports 2 types only when timeline entries exist. Without entries getCount is 1, so only
     * position 0 (TYPE_TOP) is ever asked for, and 1 type is enough.
     */
    @Override
    public int getViewTypeCount() {
        if (referralDetails != null) {
            if (referralDetails.getExpress() != null && referralDetails.getExpress().length != 0) {
                return 2;
            }
        }
        return 1;
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 is always the header row and every other position is a timeline row.
        return position == 0 ? TYPE_TOP : TYPE_ITEM;
    }

    /**
     * One header row plus one row per timeline entry; for example, 3 entries give 4 rows, and an
     * empty or null array gives 1.
     */
    @Override
    public int getCount() {
        if (referralDetails != null) {
            if (referralDetails.getExpress() != null && referralDetails.getExpress().length != 0) {
                count = referralDetails.getExpress().length + 1;
            } else {
                count = 1;
            }

        }
        return count;
    }

    @Override
    public Object getItem(int position) {
        // Returns a placeholder each time, because every row reads its data straight from
        // referralDetails.
        return new Object();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressLint("ResourceAsColor")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        int laoutID;
        if (getItemViewType(position) == TYPE_TOP) {
            laoutID = R.layout.my_referral_details_top_list_item;
        } else {
            laoutID = R.layout.my_referral_details_list_item;
        }
        // No convertView is passed to the ViewHolder, so a recycled row is never handed to it and
        // the layout is chosen afresh for each position.
        ViewHolder holder = new ViewHolder(mContext, parent, laoutID, position);
        if (getItemViewType(position) == TYPE_ITEM) {
            // Each timeline row first gets the inactive gray style: gray lines and text, the
            // huidian dot, the middle line shown and the end caps hidden. The first-row and
            // last-row branches below then override parts of it.
            holder.setBackgroundResource(R.id.id_buttom_line, R.color.referral_gray).setBackgroundResource(R.id.id_top_line, R.color.referral_gray).setBackgroundResource(R.id.id_circular, R.drawable.huidian).setVisibility(R.id.id_line, View.VISIBLE).setVisibility(R.id.id_item_top_line, View.GONE).setVisibility(R.id.id_item_buttom_line, View.GONE).setTextColor(R.id.id_state, Color.rgb(220, 220, 220)).setTextColor(R.id.id_time, Color.rgb(220, 220, 220));

            // The last row (position count - 1) shows the footer and the bottom cap and whitens
            // its bottom line, so the timeline ends there. For example, with 3 entries this is
            // position 3.
            if (position == count - 1) {
                holder.setVisibility(R.id.id_buttom, View.VISIBLE).setVisibility(R.id.id_item_buttom_line, View.VISIBLE).setBackgroundResource(R.id.id_buttom_line, android.R.color.white).setVisibility(R.id.id_line, View.GONE);
            } else {
                holder.setVisibility(R.id.id_buttom, View.GONE).setBackgroundResource(R.id.id_buttom_line, R.color.referral_gray);
            }
            // Position 1 holds the first entry and is drawn as the current step: blue text, the
            // landian dot and a white top line. With a single entry, position 1 is also the last
            // row, so both this branch and the one above apply.
            if (position == 1) {
                holder.setBackgroundResource(R.id.id_top_line, android.R.color.white).setBackgroundResource(R.id.id_circular, R.drawable.landian).setVisibility(R.id.id_item_top_line, View.VISIBLE).setTextColor(R.id.id_state, Color.rgb(23, 182, 204)).setTextColor(R.id.id_time, Color.rgb(23, 182, 204));

            } else {
                holder.setBackgroundResource(R.id.id_top_line, R.color.referral_gray);
            }

            // 每条记录格式为 "时间~状态"
            String[] str = referralDetails.getExpress()[position - 1].split("~");
            // An entry without "~" splits into one piece and leaves the state and time as
            // inflated. Pieces after the second are ignored; for example, "a~b~c" shows state "b"
            // and time "a".
            if (str.length >= 2) {
                holder.setText(R.id.id_state, str[1]).setText(R.id.id_time, str[0]);
            }
        } else if (getItemViewType(position) == TYPE_TOP) {
            // Fills every header field from the record when a record is present.
            if (referralDetails != null) {
                holder.setText(R.id.id_name, referralDetails.getName()).setText(R.id.id_gender, referralDetails.getGender()).setText(R.id.id_area, referralDetails.getArea()).setText(R.id.id_tel, referralDetails.getMobile()).setText(R.id.id_sn, referralDetails.getSn()).setText(R.id.id_leaveTime, referralDetails.getLeaveTime()).setText(R.id.id_arriveTime, referralDetails.getArriveTime()).setText(R.id.id_arriveAdress, referralDetails.getArriveAdress()).setText(R.id.id_travelMode, referralDetails.getTravelMode()).setText(R.id.id_rmk, referralDetails.getRmk()).setText(R.id.id_sendName, referralDetails.getMemberName()).setText(R.id.id_sendPhone, referralDetails.getMemberMobile()).setText(R.id.id_belongToName, referralDetails.getBelongToName()).setText(R.id.id_belongToPhone, referralDetails.getBelongToMobile());
            }
            // These references are saved so that the copy popup can read the shown text and locate
            // the views on screen after a long-press.
            tvName = holder.getTextView(R.id.id_name);
            tvPhone = holder.getTextView(R.id.id_tel);
            tvSendName = holder.getTextView(R.id.id_sendName);
            tvSendPhone = holder.getTextView(R.id.id_sendPhone);
            tvBelongToName = holder.getTextView(R.id.id_belongToName);
            tvBelongToPhone = holder.getTextView(R.id.id_belongToPhone);
            llBelongToPhone = holder.getLinearLayoutView(R.id.id_llBelongToPhone);
            moreTextView=holder.getTextView(R.id.more);
            show=holder.getLinearLayoutView(R.id.show);
            if (referralDetails != null) {
                // The belong-to phone row appears only for a non-null, non-empty mobile.
                if (referralDetails.getBelongToMobile() != null && !referralDetails.getBelongToMobile().equals("")) {
                    llBelongToPhone.setVisibility(View.VISIBLE);
                } else {
                    llBelongToPhone.setVisibility(View.GONE);
                }
            }
            // Toggles the extra-info panel and flips the label between "show more" and "collapse"
            // to match.
            holder.setOnClickListener(R.id.look,new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    if(show.getVisibility()==View.VISIBLE){
                        show.setVisibility(View.GONE);
                        moreTextView.setText("查看更多信息>>");

                    }else{
                        show.setVisibility(View.VISIBLE);
                        moreTextView.setText("收起");
                    }

                }
            });

            // Each of the six copyable views opens the copy popup on long-press. Returning true
            // consumes the long-press, so no normal click follows. For llName and llPhone the
            // pressed view is the container, but the text is copied from tvName or tvPhone.
            holder.setOnLongClickListener(R.id.llName, new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {

                    showCopyPopuWindow(view);
                    return true;
                }
            });
            holder.setOnLongClickListener(R.id.llPhone, new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {

                    showCopyPopuWindow(view);
                    return true;
                }
            });
            holder.setOnLongClickListener(R.id.id_sendName, new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {

                    showCopyPopuWindow(view);
                    return true;
                }
            });
            holder.setOnLongClickListener(R.id.id_sendPhone, new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {

                    showCopyPopuWindow(view);
                    return true;
                }
            });
            holder.setOnLongClickListener(R.id.id_belongToName, new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {

                    showCopyPopuWindow(view);
                    return true;
                }
            });
            holder.setOnLongClickListener(R.id.id_belongToPhone, new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {

                    showCopyPopuWindow(view);
                    return true;
                }
            });

            // The timeline header line and block are shown only when the record has entries.
            if (referralDetails != null) {
                if (referralDetails.getExpress() != null && referralDetails.getExpress().length != 0) {
                    holder.setVisibility(R.id.id_express_line, View.VISIBLE);
                    holder.setVisibility(R.id.id_express_linearlayout, View.VISIBLE);
                } else {
                    holder.setVisibility(R.id.id_express_line, View.GONE);
                    holder.setVisibility(R.id.id_express_linearlayout, View.GONE);
                }
                // A status that is not a decimal integer throws NumberFormatException here. A
                // number outside 0 to 8 matches no branch and leaves id_current_status as
                // inflated.
                int status =Integer.parseInt( referralDetails.getStatus());
                if (ReferralCustomerStatus.sender_commit.ordinal()==status) {
                    holder.setText(R.id.id_current_status, "(当前状态：发起转介)");
                }else if(ReferralCustomerStatus.senderbrand_audit.ordinal()==status){
                    holder.setText(R.id.id_current_status, "(当前状态：转出机构审核)");
                }else if(ReferralCustomerStatus.platform_audit.ordinal()==status){
                    holder.setText(R.id.id_current_status, "(当前状态：平台审核)");
                }else if(ReferralCustomerStatus.receiverbrand_auidt.ordinal()==status){
                    holder.setText(R.id.id_current_status, "(当前状态：转入机构审核)");
                }else if(ReferralCustomerStatus.receiveragent_auidt.ordinal()==status){
                    holder.setText(R.id.id_current_status, "(当前状态：接待审核)");
                }else if(ReferralCustomerStatus.servering.ordinal()==status){
                    holder.setText(R.id.id_current_status, "(当前状态：正在服务)");
                }else if(ReferralCustomerStatus.terminal.ordinal()==status){
                    holder.setText(R.id.id_current_status, "(当前状态：转介终止)");
                }else if(ReferralCustomerStatus.done.ordinal()==status){
                    holder.setText(R.id.id_current_status, "(当前状态：转介完成)");
                }else if(ReferralCustomerStatus.invalid.ordinal()==status){
                    holder.setText(R.id.id_current_status, "(当前状态：转介无效)");
                }
                // While mtype is 0 and the status is one of the first five ordinals (0 to 4), the
                // phone is replaced with its masked form and the add and call actions are hidden.
                // The masked text is also what tvPhone holds, so copying the phone copies the
                // masked number. In every other case both actions are shown and wired.
                if (mtype==0 && (ReferralCustomerStatus.sender_commit.ordinal()==status||ReferralCustomerStatus.senderbrand_audit.ordinal()==status||ReferralCustomerStatus.platform_audit.ordinal()==status||ReferralCustomerStatus.receiverbrand_auidt.ordinal()==status||ReferralCustomerStatus.receiveragent_auidt.ordinal()==status)) {
                    holder.setText(R.id.id_tel, NumberMask(referralDetails));
                    holder.setVisibility(R.id.id_add_customer, View.GONE);
                    holder.setVisibility(R.id.customer_call, View.GONE);
                }else{
                    holder.setVisibility(R.id.id_add_customer, View.VISIBLE);
                    holder.setVisibility(R.id.customer_call, View.VISIBLE);
                    holder.setOnClickListener(R.id.id_add_customer, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Reset to 0 each time the picker opens.
                            select = 0;
                            String[] array = {"保存到通讯录", "发起报备"};
                            List<String> arrays = new ArrayList<String>();
                            arrays.add(array[0]);
                            arrays.add(array[1]);
                            // The cast requires mContext to be an Activity; any other Context
                            // throws ClassCastException when the button is tapped.
                            OptionPicker picker = new OptionPicker((Activity) mContext, array);
                            picker.setAnimationStyle(R.style.AnimationPicker);
                            picker.setTextSize(12);
                            picker.setTitleText("请选择进行的操作");
                            picker.setTopLineColor(Color.parseColor("#dcdcdc"));
                            picker.setCancelTextColor(mContext.getResources().getColor(R.color.blue1));
                            picker.setSubmitTextColor(mContext.getResources().getColor(R.color.blue1));
                            picker.setLineColor(mContext.getResources().getColor(R.color.select_line_color));
                            picker.setTextColor(Color.parseColor("#fd8238"), Color.LTGRAY);
                            picker.setOnOptionPickListener(new OptionPicker.OnOptionPickListener() {
                                @Override
                                public void onOptionPicked(int index, String item) {
                                    // Index 0 asks for confirmation before opening
                                    // AddCustomerActivity with the record and two type extras.
                                    // Index 1 opens the report-creation screen only when
                                    // Util.persion returns true.
                                    if (index == 0) {
                                        MyDialog myDialog = new MyDialog(mContext, "提示", "确定要添加该客户到通讯录？");
                                        myDialog.setIcon(mContext.getResources().getDrawable(android.R.drawable.ic_dialog_alert));
                                        myDialog.positive.setText("确定");
                                        myDialog.positive.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                Intent intent = new Intent(mContext, AddCustomerActivity.class);
                                                intent.putExtra("referralDetails", referralDetails);
                                                intent.putExtra("type", "zhuanjie");
                                                intent.putExtra("Type", "Add");
                                                mContext.startActivity(intent);
                                                myDialog.dismiss();

                                            }
                                        });
                                        myDialog.negative.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                myDialog.dismiss();
                                            }
                                        });
                                        myDialog.show();
                                    } else if (index == 1) {
                                        if (Util.persion(mContext)) {
                                            Intent intent = new Intent(mContext, NewRealtyBaoBeiCreateActivity.class);
                                            intent.putExtra("referralDetails", referralDetails);
                                            mContext.startActivity(intent);
                                        }
                                    }
                                }
                            });
                            picker.show();
                        }
                    });
                    holder.setOnClickListener(R.id.customer_call, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // ACTION_CALL dials directly and needs the CALL_PHONE permission.
                            // Without it, the tap does nothing.
                            Intent intent = new Intent(
                                    Intent.ACTION_CALL,
                                    Uri.parse("tel:" + referralDetails.getMobile()));
                            if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
                                mContext.startActivity(intent);
                            }

                        }
                    });
                }
            }
        }
        // The same view is returned whatever row type was bound.
        return holder.getConvertView();
    }

    /**
     * 电话号码隐藏中间4位
     *
     * @param referralDetails
     * @return
     */
    private String NumberMask(ReferralDetails referralDetails) {
        // Overwrites characters 3 to 6 with '*'. For example, "13812345678" becomes "138****5678".
        // Numbers shorter than 7 characters are returned unchanged, and a null mobile throws
        // NullPointerException at toCharArray.
        String tel = referralDetails.getMobile();
        char[] phone = tel.toCharArray();
        if (tel.length() >= 7) {
            for (int i = 3; i < 7; i++) {
                phone[i] = '*';
            }

        }
        return String.valueOf(phone);
    }

    /**
     * 显示可复制的PopuWindow
     *
     * @param view
     */
    private void showCopyPopuWindow(final View view) {
        // Builds a fixed 38 by 22 dp popup with one copy button. Tapping it closes the popup,
        // copies the text of the saved TextView whose id matches the pressed view, and shows a
        // toast.
        View contentView = LayoutInflater.from(mContext).inflate(R.layout.layout_copy_popup_window, null);
        final PopupWindow popupWindow = new PopupWindow(mContext);
        popupWindow.setContentView(contentView);
        popupWindow.setWidth(DensityUtil.dip2px(mContext, 38));
        popupWindow.setHeight(DensityUtil.dip2px(mContext, 22));

        TextView tvCopy = (TextView) contentView.findViewById(R.id.tvCopy);
        tvCopy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                // The pressed view's id picks which saved TextView to copy. An id outside the six
                // copies nothing, but the toast still appears.
                ClipboardManager cmb = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
                if (view.getId() == R.id.llName) {
                    cmb.setText(tvName.getText().toString());
                } else if (view.getId() == R.id.llPhone) {
                    cmb.setText(tvPhone.getText().toString());
                } else if (view.getId() == R.id.id_sendName) {
                    cmb.setText(tvSendName.getText().toString());
                } else if (view.getId() == R.id.id_sendPhone) {
                    cmb.setText(tvSendPhone.getText().toString());
                } else if (view.getId() == R.id.id_belongToName) {
                    cmb.setText(tvBelongToName.getText().toString());
                } else if (view.getId() == R.id.id_belongToPhone) {
                    cmb.setText(tvBelongToPhone.getText().toString());
                }
                Toast.makeText(mContext, "已复制到剪切板", Toast.LENGTH_SHORT).show();
            }
        });
        popupWindow.setTouchable(true);
        popupWindow.setFocusable(false);
        popupWindow.getBackground().setAlpha(100);
        // A non-null background is set together with outside-touchable, so a tap outside the popup
        // closes it. Focus stays off, so the list keeps receiving input.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(true);
        // The content is measured with no limits to get its natural height before it is shown,
        // because the popup is placed that far above the text.
        contentView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int popupHeight = contentView.getMeasuredHeight();
        int popupWidth = contentView.getMeasuredWidth();
        int xy[] = new int[2];
        // The popup's left edge is placed at the horizontal centre of the matching TextView, and
        // its bottom overlaps the view's top by 5 px. For example, a view at (100, 400) that is 80
        // px wide, with popupHeight 30, gives a position of (140, 375).
        if (view.getId() == R.id.llName) {
            tvName.getLocationOnScreen(xy);
            popupWindow.showAtLocation(view, Gravity.NO_GRAVITY, xy[0] + tvName.getWidth() / 2, xy[1] - popupHeight + 5);
        } else if (view.getId() == R.id.llPhone) {
            tvPhone.getLocationOnScreen(xy);
            popupWindow.showAtLocation(view, Gravity.NO_GRAVITY, xy[0] + tvPhone.getWidth() / 2, xy[1] - popupHeight + 5);
        } else if (view.getId() == R.id.id_sendName) {
            tvSendName.getLocationOnScreen(xy);
            popupWindow.showAtLocation(view, Gravity.NO_GRAVITY, xy[0] + tvSendName.getWidth() / 2, xy[1] - popupHeight + 5);
        } else if (view.getId() == R.id.id_sendPhone) {
            tvSendPhone.getLocationOnScreen(xy);
            popupWindow.showAtLocation(view, Gravity.NO_GRAVITY, xy[0] + tvSendPhone.getWidth() / 2, xy[1] - popupHeight + 5);
        } else if (view.getId() == R.id.id_belongToName) {
            tvBelongToName.getLocationOnScreen(xy);
            popupWindow.showAtLocation(view, Gravity.NO_GRAVITY, xy[0] + tvBelongToName.getWidth() / 2, xy[1] - popupHeight + 5);
        } else if (view.getId() == R.id.id_belongToPhone) {
            tvBelongToPhone.getLocationOnScreen(xy);
            popupWindow.showAtLocation(view, Gravity.NO_GRAVITY, xy[0] + tvBelongToPhone.getWidth() / 2, xy[1] - popupHeight + 5);
        }
    }
}
