/*
 * Renders a linkage record as a list: row 0 is a header with the customer, a counterpart member
 * and the current status, and each later row shows one express entry in list order. The caller
 * sets linkageDetails and refreshes the list. getCount stores the row total in count, which
 * getView reads to find the last row, so getCount must run before rows are built. mtype chooses
 * whether the header shows and dials the sender or the receiver. Header buttons open OptionPicker
 * menus that save the customer or start a filing, going through showchoosetel when the mobile
 * holds several comma-separated numbers.
 */
package com.belvovia.adapter;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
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

import cn.qqtheme.framework.picker.OptionPicker;

import com.soldatec.newhouse.R;
import com.belvovia.Util;
import com.belvovia.activity.NewRealtyBaoBeiCreateActivity;
import com.belvovia.activity.BelvoviaMainActivity;
import com.belvovia.activity.mycustomer.AddCustomerActivity;
import com.belvovia.base.ViewHolder;
import com.belvovia.fragment.BelvoviaTabsFragment;
import com.belvovia.model.LinkageDetails;

import java.util.ArrayList;
import java.util.List;

/**
 * Displayed data is read from the public linkageDetails field when each row is built, so the list
 * reflects a newly assigned record only after it asks the adapter for its rows again.
 */
public class LinkageDetailsAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * Assigned by the caller after construction; while it is null, getCount keeps returning the
     * previous count (0 at first) and no rows are built.
     */
    public LinkageDetails linkageDetails;
    /**
     * 0 shows and dials the sender member, 1 the receiver member; any other value leaves the
     * header's member label and text at the layout's defaults.
     */
    public int mtype;
    private static final int TYPE_TOP = 0;
    private static final int TYPE_ITEM = 1;
    public Handler parHandler;
    /**
     * Row total cached by getCount and compared in getView to find the last timeline row; with 3
     * express entries it is 4, so row 3 is the last.
     */
    int count = 0;

    public LinkageDetailsAdapter(Context context, int type) {
        this.mContext = context;
        this.mtype = type;
    }

    /**
     * Adds one header row to the express entries: 2 entries give 3 rows, and an empty or null list
     * gives the header alone.
     */
    public int getCount() {
        if (linkageDetails != null) {
            if (linkageDetails.getExpress() != null
                    && linkageDetails.getExpress().size() != 0) {
                count = linkageDetails.getExpress().size() + 1;
            } else {
                count = 1;
            }
        }
        return count;
    }

    @Override
    public Object getItem(int position) {
        // Rows are not backed by objects, so a fresh placeholder is returned each time.
        return new Object();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    @Override
    public int getViewTypeCount() {
        // Reports 2 view types only when express entries exist, because without them the single
        // row is always the TYPE_TOP header.
        int count = 1;
        if (linkageDetails != null) {
            if (linkageDetails.getExpress() != null
                    && linkageDetails.getExpress().size() != 0) {
                count = 2;
            } else {
                count = 1;
            }
        }
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        // Row 0 is the header and every other row is a timeline entry, matching the +1 in
        // getCount.
        return position == 0 ? TYPE_TOP : TYPE_ITEM;
    }

    @SuppressLint("ResourceAsColor")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int layout;
        if (getItemViewType(position) == TYPE_TOP) {
            layout = R.layout.my_linkage_details_top_list_item;
        } else {
            layout = R.layout.linkage_details_list_item;
        }
        // convertView is never passed in, so each call builds its row anew through ViewHolder with
        // the layout chosen above.
        ViewHolder holder = new ViewHolder(mContext,
                parent, layout, position);
        if (getItemViewType(position) == TYPE_ITEM) {
            // Applies the default gray styling first, so the last-row and first-row branches below
            // only override the parts that differ.
            holder.setBackgroundResource(R.id.id_buttom_line,
                    R.color.referral_gray).
                    setBackgroundResource(R.id.id_top_line, R.color.referral_gray).
                    setBackgroundResource(R.id.id_circular, R.drawable.corners_gray_bg).
                    setVisibility(R.id.id_line, View.VISIBLE).
                    setVisibility(R.id.id_item_top_line, View.GONE).
                    setVisibility(R.id.id_item_buttom_line, View.GONE).
                    setTextColor(R.id.id_state, Color.rgb(220, 220, 220)).
                    setTextColor(R.id.id_time, Color.rgb(220, 220, 220));

            // Last row, e.g. row 3 when count is 4: shows the bottom block, turns the bottom line
            // white and hides the connecting line so the timeline ends there.
            if (position == count - 1) {
                holder.setVisibility(R.id.id_buttom, View.VISIBLE).
                        setVisibility(R.id.id_item_buttom_line, View.VISIBLE).
                        setBackgroundResource(R.id.id_buttom_line, android.R.color.white).
                        setVisibility(R.id.id_line, View.GONE);
            } else {
                holder.setVisibility(R.id.id_buttom, View.GONE).
                        setBackgroundResource(R.id.id_buttom_line, R.color.referral_gray);
            }

            // Row 1 holds the first express entry, which alone gets the corners_blue_bg marker,
            // the visible item top line and the rgb(23, 182, 204) text colour.
            if (position == 1) {
                holder.setBackgroundResource(R.id.id_top_line, android.R.color.white).
                        setBackgroundResource(R.id.id_circular, R.drawable.corners_blue_bg).
                        setVisibility(R.id.id_item_top_line, View.VISIBLE).
                        setTextColor(R.id.id_state, Color.rgb(23, 182, 204)).
                        setTextColor(R.id.id_time, Color.rgb(23, 182, 204));
            } else {
                holder.setBackgroundResource(R.id.id_top_line, R.color.referral_gray);
            }

            // Row n shows express entry n-1, since row 0 is the header.
            final LinkageDetails.Express express = linkageDetails.getExpress().get(position - 1);
            // indexOf(...) > 0 needs the phrase to occur after the first character, so a
            // description that starts with it does not count; the tip is set only when the
            // description has "审核通过" but not "没有已审核通过", and otherwise the layout's default stays.
            if (express.getDes().indexOf("审核通过") > 0 && express.getDes().indexOf("没有已审核通过") <= 0) {
                if (express.getDes().indexOf("报备单") > 0) {
                    holder.setText(R.id.id_tip, "[点击我的报备]");
                    holder.setVisibility(R.id.id_tip, View.VISIBLE);
                } else if (express.getDes().indexOf("带看单") > 0) {
                    holder.setText(R.id.id_tip, "[点击我的带看]");
                    holder.setVisibility(R.id.id_tip, View.VISIBLE);
                } else if (express.getDes().indexOf("成交单") > 0) {
                    holder.setText(R.id.id_tip, "[点击我的成交]");
                    holder.setVisibility(R.id.id_tip, View.VISIBLE);
                }
            }
            // The click test differs from the tip test above: it excludes descriptions containing
            // "失效" instead of "没有已审核通过", so a row can react without a tip or show a tip without
            // reacting.
            holder.setOnClickListener(R.id.id_item_list, new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (express.getDes().indexOf("审核通过") > 0 && express.getDes().indexOf("失效") <= 0) {
                        if (express.getDes().indexOf("报备单") > 0) {
                            // Each branch opens BelvoviaMainActivity with a flag naming the target
                            // tab and sets BelvoviaTabsFragment.singSelect before starting;
                            // FLAG_ACTIVITY_NEW_TASK lets startActivity work even when mContext is
                            // not an Activity.
                            Intent intent = new Intent(mContext, BelvoviaMainActivity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.putExtra("flag", "baobei");
                            BelvoviaTabsFragment.singSelect = true;
                            mContext.startActivity(intent);
                        } else if (express.getDes().indexOf("带看单") > 0) {
                            Intent intent = new Intent(mContext, BelvoviaMainActivity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.putExtra("flag", "daikan");
                            BelvoviaTabsFragment.singSelect = true;
                            mContext.startActivity(intent);
                        } else if (express.getDes().indexOf("成交单") > 0) {
                            Intent intent = new Intent(mContext, BelvoviaMainActivity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.putExtra("flag", "chengjiao");
                            BelvoviaTabsFragment.singSelect = true;
                            mContext.startActivity(intent);
                        }
                    }
                }
            });
            holder.setText(R.id.id_state, express.getDes()).
                    setText(R.id.id_time, express.getCreateDate());
        } else if (getItemViewType(position) == TYPE_TOP) {
            if (linkageDetails != null) {
                // mtype 0 pairs stringItems[1] with the sender fields and mtype 1 pairs
                // stringItems[0] with the receiver fields.
                String[] stringItems = {"接收人员：", "转出人员："};
                if (mtype == 0) {
                    holder.setText(R.id.id_menber_name, stringItems[1]);
                    // A null or blank mobile or name reaches the else branch.
                    if (linkageDetails.getSenderMemberMobile() != null
                            && !linkageDetails.getSenderMemberMobile().trim().equals("") && linkageDetails.getSenderMemberName() != null
                            && !linkageDetails.getSenderMemberName().trim().equals("")) {
                        holder.setText(R.id.id_menber_message,
                                linkageDetails.getSenderMemberMobile() + "\t\t\t" + linkageDetails.getSenderMemberName());
                    } else {
                        // Both member branches fall back to the same text and hide menber_call, so
                        // no call is offered for a blank member.
                        holder.setText(R.id.id_menber_message, "无接收人员");
                        holder.setVisibility(R.id.menber_call, View.GONE);
                    }
                } else if (mtype == 1) {
                    holder.setText(R.id.id_menber_name, stringItems[0]);
                    if (linkageDetails.getReceiveMembeMobile() != null
                            && !linkageDetails.getReceiveMembeMobile().trim().equals("") && linkageDetails.getReceiveMemberName() != null
                            && !linkageDetails.getReceiveMemberName().trim().equals("")) {
                        holder.setText(R.id.id_menber_message,
                                linkageDetails.getReceiveMembeMobile() + "\t\t\t" + linkageDetails.getReceiveMemberName());
                    } else {
                        holder.setText(R.id.id_menber_message, "无接收人员");
                        holder.setVisibility(R.id.menber_call, View.GONE);
                    }
                }
                // Customer fields are shown as given, and customer_call is made visible whether or
                // not a mobile exists.
                holder.setText(R.id.id_name, linkageDetails.getCustomerName()).
                        setText(R.id.id_gender, linkageDetails.getGender()).
                        setText(R.id.id_tel, linkageDetails.getMobile()).
                        setText(R.id.id_sn, linkageDetails.getSn()).
                        setText(R.id.id_rmk, linkageDetails.getRemarks()).
                        setVisibility(R.id.customer_call, View.VISIBLE);
            }
            // The header's express block is hidden when there are no timeline rows, so a record
            // without entries renders as the header alone.
            if (linkageDetails != null) {
                if (linkageDetails.getExpress() == null
                        || linkageDetails.getExpress().size() == 0) {
                    holder.setVisibility(R.id.id_express_line, View.GONE);
                    holder.setVisibility(R.id.id_express_linearlayout, View.GONE);
                } else {
                    holder.setVisibility(R.id.id_express_line, View.VISIBLE);
                    holder.setVisibility(R.id.id_express_linearlayout, View.VISIBLE);
                }

                // An empty status matches no status, as on the details screen; otherwise the
                // status string must be an integer, or parseInt throws. It is compared with
                // enum ordinals, so reordering LinkageCustomerStatus changes which label each
                // status gets.
                String statusText = linkageDetails.getStatus();
                int status = (statusText == null || "".equals(statusText)) ? -1 : Integer
                        .parseInt(statusText);
                // Example: status "3" parses to 3, which equals done.ordinal(), so the done label
                // is used; -1 from an empty status or any value outside 0 to 5 leaves the layout's
                // default text.
                if (LinkageCustomerStatus.sender_commit.ordinal() == status) {
                    holder.setText(R.id.id_current_status, "(当前状态：联动发起)");
                } else if (LinkageCustomerStatus.receiveragent_auidt
                        .ordinal() == status) {
                    holder.setText(R.id.id_current_status, "(当前状态：接收审核)");
                } else if (LinkageCustomerStatus.servering.ordinal() == status) {
                    holder.setText(R.id.id_current_status, "(当前状态：正在服务)");
                } else if (LinkageCustomerStatus.done.ordinal() == status) {
                    holder.setText(R.id.id_current_status, "(当前状态：联动完成)");
                } else if (LinkageCustomerStatus.invalid.ordinal() == status) {
                    holder.setText(R.id.id_current_status, "(当前状态：联动无效)");
                    holder.setText(R.id.id_tel, linkageDetails.getMobile());
                } else if (LinkageCustomerStatus.terminal.ordinal() == status) {
                    holder.setText(R.id.id_current_status, "(当前状态：联动失效)");
                }

                // For mtype 0 while the status is receiveragent_auidt (ordinal 1), the
                // add-customer button is hidden, so its picker cannot be opened from this header.
                if (mtype == 0
                        && LinkageCustomerStatus.receiveragent_auidt
                        .ordinal() == status) {
                    holder.setText(R.id.id_tel, linkageDetails.getMobile());
                    holder.setVisibility(R.id.id_add_customer, View.GONE);
                }
            }
            holder.setOnClickListener(R.id.id_add_customer,
                    new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            // Marks that the action picker was opened; the select == 1 test below
                            // and the preselected index in showchoosetel both read this field, and
                            // nothing shown resets it.
                            select = 1;
                            @SuppressLint("ResourceAsColor")
                            String[] array = new String[]{"保存到通讯录", "发起报备"};
                            List<String> arrays = new ArrayList<String>();
                            arrays.add(array[0]);
                            arrays.add(array[1]);
                            // The cast requires mContext to be an Activity, or the click throws
                            // ClassCastException.
                            OptionPicker picker = new OptionPicker((Activity) mContext, arrays);
                            picker.setAnimationStyle(R.style.AnimationPicker);
                            picker.setTextSize(12);
                            picker.setTitleText("请选择对客户进行的操作");
                            picker.setTopLineColor(Color.parseColor("#dcdcdc"));
                            picker.setCancelTextColor(mContext.getResources().getColor(R.color.blue1));
                            picker.setSubmitTextColor(mContext.getResources().getColor(R.color.blue1));
                            picker.setLineColor(mContext.getResources().getColor(R.color.select_line_color));
                            picker.setTextColor(Color.parseColor("#fd8238"), Color.LTGRAY);
                            picker.setOnOptionPickListener(new OptionPicker.OnOptionPickListener() {
                                @Override
                                public void onOptionPicked(int index, String item) {
                                    // Index 0 saves the customer through AddCustomerActivity; any
                                    // other index starts a filing, which needs a non-null mobile
                                    // and, for a single number, also needs Util.persion(mContext)
                                    // to return true.
                                    if (index == 0) {
                                        Intent intent = new Intent(
                                                mContext,
                                                AddCustomerActivity.class);
                                        intent.putExtra("linkageDetails",
                                                linkageDetails);
                                        intent.putExtra("type", "liandong");
                                        intent.putExtra("Type", "Add");
                                        mContext.startActivity(intent);
                                    } else if (select == 1) {
                                        if (linkageDetails.getMobile() != null) {
                                            // Example: "111,222" splits into two entries and opens
                                            // the number picker, while "111" gives one entry and
                                            // goes straight to the filing screen.
                                            String mobiles[] = linkageDetails.getMobile().split(",");
                                            if (mobiles.length > 1) {
                                                showchoosetel(linkageDetails);
                                            } else if (Util.persion(mContext)) {
                                                Intent intent = new Intent(mContext, NewRealtyBaoBeiCreateActivity.class);
                                                intent.putExtra("linkageDetails", linkageDetails);
                                                mContext.startActivity(intent);
                                            }
                                        }
                                    }

                                }
                            });
                            picker.show();

                        }
                    });

            holder.setOnClickListener(R.id.customer_call,
                    new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            // Dials the customer mobile as stored, commas included; without
                            // CALL_PHONE permission the click does nothing, since permission is
                            // only checked here and never requested.
                            Intent intent = new Intent(Intent.ACTION_CALL, Uri
                                    .parse("tel:"
                                            + linkageDetails.getMobile()));
                            if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
                                mContext.startActivity(intent);
                            }
                        }
                    });
            holder.setOnClickListener(R.id.menber_call,
                    new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            // mtype 0 dials the sender member and every other value the receiver
                            // member, so a type outside 0 and 1 still dials the receiver although
                            // the header left that label unset.
                            Intent intent = null;
                            if (mtype == 0) {
                                intent = new Intent(Intent.ACTION_CALL, Uri
                                        .parse("tel:"
                                                + linkageDetails
                                                .getSenderMemberMobile()));
                            } else {
                                intent = new Intent(Intent.ACTION_CALL, Uri
                                        .parse("tel:"
                                                + linkageDetails
                                                .getReceiveMembeMobile()));
                            }
                            if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
                                mContext.startActivity(intent);
                            }
                        }
                    });
        }
        return holder.getConvertView();

    }

    /**
     * Shared between the action picker and showchoosetel: 0 until the add-customer picker first
     * opens, then 1.
     */
    private int select = 0;

    /**
     * Lists the comma-separated numbers of the mobile field and opens the filing screen with the
     * picked one; reached only when there are at least two numbers.
     */
    private void showchoosetel(final LinkageDetails linkageDetails) {
        @SuppressLint("ResourceAsColor")
        final String searchTypes[] = linkageDetails.getMobile().split(",");
        OptionPicker picker = new OptionPicker((Activity) mContext, searchTypes);
        picker.setAnimationStyle(R.style.AnimationPicker);
        // select is 1 whenever this runs from the action picker, so the second number starts
        // highlighted.
        picker.setSelectedIndex(select);
        picker.setTextSize(12);
        picker.setTitleText("请选择需要报备的号码");
        picker.setTopLineColor(Color.parseColor("#dcdcdc"));
        picker.setCancelTextColor(mContext.getResources().getColor(R.color.blue1));
        picker.setSubmitTextColor(mContext.getResources().getColor(R.color.blue1));
        picker.setLineColor(mContext.getResources().getColor(R.color.select_line_color));
        picker.setTextColor(Color.parseColor("#fd8238"), Color.LTGRAY);
        picker.setOnOptionPickListener(new OptionPicker.OnOptionPickListener() {
            @Override
            public void onOptionPicked(int index, String item) {
                LinkageDetails newlinkageDetails = new LinkageDetails();
                // This assignment makes newlinkageDetails the very object passed in, so setMobile
                // also replaces the mobile of the adapter's linkageDetails; after picking "222"
                // from "111,222", later binds and pickers see only "222".
                newlinkageDetails = linkageDetails;
                newlinkageDetails.setMobile(searchTypes[index]);
                if (Util.persion(mContext)) {
                    Intent intent = new Intent(mContext, NewRealtyBaoBeiCreateActivity.class);
                    intent.putExtra("linkageDetails", newlinkageDetails);
                    mContext.startActivity(intent);
                }
            }
        });
        picker.show();
    }

    /**
     * Only the ordinal positions matter: getView compares the parsed status number with these, 0
     * through 5 in declaration order.
     */
    public enum LinkageCustomerStatus {
        sender_commit, receiveragent_auidt, servering, done, invalid, terminal
    }


}
