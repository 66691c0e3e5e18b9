/*
 * Binds a list of BaoBei records to the rows of a list view, and reuses inflated rows through a
 * ViewHolder cached in each row's tag. getView fills the texts from the record at that position.
 * It then hides every status-dependent control and shows again those that the record's status,
 * filingType and audit fields allow. Taps are not handled here: each builds a Message whose what
 * names the control and whose arg1 and arg2 both carry the row position, and passes it straight to
 * parentHandler. The owner of the list and of parentHandler therefore decides what each tap does.
 */
package com.belvovia.fragment.newfragmentbusiness.newbusinessadapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.util.TextUtil;
import com.soldatec.newhouse.R;
import com.belvovia.model.BaoBei;
import com.belvovia.utils.CommonUtils;

import java.util.List;

public class NewBaobeiAdapter extends BaseAdapter {
    /**
     * Public and read on every getCount and getView call, so changes the owner makes to it appear
     * when the list view next asks the adapter for rows.
     */
    public List<BaoBei> list;
    private Context context;
    private int status_type;
    private LayoutInflater inflater;
    /**
     * Receives every tap message through a direct handleMessage call, so the message runs
     * synchronously inside the click callback instead of being queued on the handler's looper. It
     * must be assigned before any row can be tapped, or the tap throws a NullPointerException.
     */
    public Handler parentHandler;

    public NewBaobeiAdapter(Context context, List<BaoBei> list, int status_type) {
        this.context = context;
        this.list = list;
        this.status_type = status_type;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id follows the slot in the list and not the
        // record.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A null convertView means there is no row to recycle. One is inflated and every child is
        // looked up once and cached in a holder stored as the view's tag, so later reuses skip
        // findViewById.
        if (convertView == null) {
            holder = new ViewHolder();
            // Inflated with no parent, so the layout parameters declared on the layout's root are
            // not applied at this point.
            convertView = inflater.inflate(R.layout.new_baobei_item, null);
            holder.baobei_item_layout = (LinearLayout) convertView.findViewById(R.id.baobei_item_layout);
            holder.daikanyoujiang = (FrameLayout) convertView.findViewById(R.id.daikanyoujiang);
            holder.layout_option = (LinearLayout) convertView.findViewById(R.id.layout_option);
            holder.productCategoryName = (TextView) convertView.findViewById(R.id.productCategoryName);
            holder.zhankaiimg = (ImageView) convertView.findViewById(R.id.zhankaiimg);
            holder.baobei_failure_time_layout = (LinearLayout) convertView.findViewById(R.id.baobei_failure_time_layout);
            holder.layout_baobei_daikan = (LinearLayout) convertView.findViewById(R.id.layout_baobei_daikan);
            holder.layout_baobei_edit = (LinearLayout) convertView.findViewById(R.id.layout_baobei_edit);
            holder.layout_baobei_delete = (LinearLayout) convertView.findViewById(R.id.layout_baobei_delete);
            holder.layout_baobei_again = (LinearLayout) convertView.findViewById(R.id.layout_baobei_again);
            holder.baobei_customer_name = (TextView) convertView.findViewById(R.id.baobei_customer_name);
            holder.baobei_brand = (TextView) convertView.findViewById(R.id.baobei_brand);
            holder.baobei_customer_phone = (TextView) convertView.findViewById(R.id.baobei_customer_phone);
            holder.view2 = convertView.findViewById(R.id.view2);
            holder.baobei_realty_name = (TextView) convertView.findViewById(R.id.baobei_realty_name);
            holder.baobei_plan_time = (TextView) convertView.findViewById(R.id.baobei_plan_time);
            holder.baobei_other_content = (TextView) convertView.findViewById(R.id.baobei_other_content);
            holder.baobei_ready_house_type = (TextView) convertView.findViewById(R.id.baobei_ready_house_type);
            holder.baobei_id = (TextView) convertView.findViewById(R.id.baobei_id);
            holder.baobei_create_time = (TextView) convertView.findViewById(R.id.baobei_create_time);
            holder.baobei_failure_time = (TextView) convertView.findViewById(R.id.baobei_failure_time);
            holder.baobei_person_num = (TextView) convertView.findViewById(R.id.baobei_person_num);
            holder.baobei_status = (TextView) convertView.findViewById(R.id.baobei_status);
            holder.showviwe = (LinearLayout) convertView.findViewById(R.id.showviwe);
            holder.num = (TextView) convertView.findViewById(R.id.num);
            holder.zhankai = (TextView) convertView.findViewById(R.id.zhankai);
            holder.businesstype = (TextView) convertView.findViewById(R.id.businesstype);
            convertView.setTag(holder);
        } else {
            // A recycled row still shows the previous record's texts and visibilities, which is
            // why each field below is set again on every call.
            holder = (ViewHolder) convertView.getTag();
        }
        final BaoBei baobei = list.get(position);
        // The frame is switched both ways, not only shown, because a recycled row may have it
        // visible from another record.
        if (baobei.isCustomerViewReward) {
            holder.daikanyoujiang.setVisibility(View.VISIBLE);
        } else {
            holder.daikanyoujiang.setVisibility(View.GONE);
        }

        holder.productCategoryName.setText(baobei.productCategoryName);
        // Numbering starts at 1, so position 0 shows "(1)".
        holder.num.setText("(" + (position + 1) + ")");
        holder.baobei_brand.setText(baobei.companyName);
        // Set here and then overwritten by whichever branch below runs, so the branch decides the
        // final name.
        holder.baobei_customer_name.setText(baobei.customer_name);
        //判断是否是多个客户
        if (baobei.customerIdsAndName != null && !baobei.customerIdsAndName.equals("null") && baobei.customerIdsAndName.length() > 0
                && baobei.customerIdsAndName.contains(",")) {
            String tmp = "";
            // Entries look like "id:name" separated by commas; only the first entry's name is
            // shown, followed by a suffix. For "7:Li,9:Wang" the text becomes "Li  等". An entry
            // without a colon would make firstCustomer[1] throw.
            String[] customerEntries = CommonUtils.getMyArray(",", baobei.customerIdsAndName);
            String[] firstCustomer = CommonUtils.getMyArray(":", customerEntries[0]);
            tmp += firstCustomer[1] + "  等";
            holder.baobei_customer_name.setText(tmp);
            // With several customers no single phone applies, so the phone field is cleared.
            holder.baobei_customer_phone.setText("");
        } else {
            holder.baobei_customer_name.setText(baobei.customer_name);
            holder.baobei_customer_phone.setText(baobei.customer_phone);
        }


        holder.baobei_realty_name.setText(baobei.realty_name);
        holder.baobei_plan_time.setText(baobei.plan_time);
        holder.baobei_other_content.setText(baobei.other_content);

        // The literal text "null" is treated like a real null and shown as empty.
        if (baobei.ready_house_type != null && !baobei.ready_house_type.equals("") && !baobei.ready_house_type.equals("null")) {
            holder.baobei_ready_house_type.setText(baobei.ready_house_type);
        } else {
            holder.baobei_ready_house_type.setText("");
        }
        holder.baobei_id.setText(baobei.sn);
        holder.baobei_create_time.setText(baobei.create_time);
        holder.baobei_failure_time.setText(baobei.limit_time);
        // Appending an empty string selects the CharSequence overload of setText. Passing the int
        // alone would make setText look it up as a string resource id.
        holder.baobei_person_num.setText(baobei.customer_num + "");
        // The adapter only reads isshowview and never changes it; the zhankai tap below just
        // reports message 11 with the position.
        if (baobei.isshowview) {
            holder.showviwe.setVisibility(View.VISIBLE);
            holder.zhankai.setText("点击收起");
            holder.zhankaiimg.setBackgroundResource(R.drawable.shuangshang);
            // The divider view2 is shown only while the detail section is collapsed.
            holder.view2.setVisibility(View.GONE);
        } else {
            holder.showviwe.setVisibility(View.GONE);
            holder.zhankai.setText("点击展开");
            holder.zhankaiimg.setBackgroundResource(R.drawable.shuangxia);
            holder.view2.setVisibility(View.VISIBLE);
        }

        holder.layout_baobei_delete.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                // Codes sent to parentHandler: 1 delete, 2 daikan, 3 edit, 5 again, 6 whole row
                // and 11 expand toggle. The listeners are replaced on every bind, so a recycled
                // row reports the position it was last bound to.
                Message msg = new Message();
                msg.what = 1;
                msg.arg1 = position;
                msg.arg2 = position;
                parentHandler.handleMessage(msg);
            }
        });

        holder.layout_baobei_daikan.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Message msg = new Message();
                msg.what = 2;
                msg.arg1 = position;
                msg.arg2 = position;
                parentHandler.handleMessage(msg);
            }
        });

        holder.layout_baobei_edit.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Message msg = new Message();
                msg.what = 3;
                msg.arg1 = position;
                msg.arg2 = position;
                parentHandler.handleMessage(msg);
            }
        });

        holder.layout_baobei_again.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Message msg = new Message();
                msg.what = 5;
                msg.arg1 = position;
                msg.arg2 = position;
                parentHandler.handleMessage(msg);
            }
        });

        holder.baobei_item_layout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Message msg = new Message();
                msg.what = 6;
                msg.arg1 = position;
                msg.arg2 = position;
                parentHandler.handleMessage(msg);
            }
        });

        holder.zhankai.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Message msg = new Message();
                msg.what = 11;
                msg.arg1 = position;
                msg.arg2 = position;
                parentHandler.handleMessage(msg);
            }
        });
        // Every status-dependent part is hidden first and shown again below only where a status
        // allows it, so no visibility survives from a recycled row's previous record.
        holder.baobei_failure_time_layout.setVisibility(View.GONE);
        holder.layout_option.setVisibility(View.GONE);
        holder.layout_baobei_daikan.setVisibility(View.GONE);
        holder.layout_baobei_again.setVisibility(View.GONE);
        // The raw status number is the fallback text. The chain further down replaces it for
        // statuses 1, 2, 5, 6 and 7, so a status of 3 shows as "3".
        holder.baobei_status.setText(baobei.status + "");
        if (baobei.status == 2) {//有效
            holder.baobei_failure_time_layout.setVisibility(View.VISIBLE);

            //判断获取是导购还是非导购
            if (baobei.filingType == 1) {

                //判断是否经过导购审核并且有二维码
                if (baobei.scanCodeAuditing) {

                    // When auditing has passed but qrcode is empty, nothing is set, so
                    // layout_option stays hidden from the reset made before the status checks.
                    if (!TextUtil.isEmpty(baobei.qrcode)) {

                        holder.layout_option.setVisibility(View.VISIBLE);
                    }
                } else {
                    holder.layout_option.setVisibility(View.GONE);
                }


            } else {
                holder.layout_option.setVisibility(View.VISIBLE);
            }

            // Daikan is offered for every status 2 record, whatever its filingType.
            holder.layout_baobei_daikan.setVisibility(View.VISIBLE);

        } else if (baobei.status == 6) {//失败
            holder.baobei_failure_time_layout.setVisibility(View.VISIBLE);

            //判断获取是导购还是非导购
            if (baobei.filingType == 1) {
                holder.layout_option.setVisibility(View.GONE);
            } else {
                holder.layout_option.setVisibility(View.VISIBLE);
            }
            // A status 6 record offers the again control instead of daikan.
            holder.layout_baobei_again.setVisibility(View.VISIBLE);
        } else if (baobei.status == 1) {//待审核
            // A status 1 record shows only the expiry row; its options, daikan and again controls
            // stay hidden.
            holder.baobei_failure_time_layout.setVisibility(View.VISIBLE);

        }
        // Status 6 gets one opaque ARGB colour and every other status gets the other. businesstype
        // is hidden just below, so only the status text shows the colour.
        if (baobei.status == 6) {
            holder.baobei_status.setTextColor(0xFFFA3D20);
            holder.businesstype.setTextColor(0xFFFA3D20);
        } else {
            holder.baobei_status.setTextColor(0xFF27A0FF);
            holder.businesstype.setTextColor(0xFF27A0FF);
        }
        holder.baobei_status.setVisibility(View.VISIBLE);
        holder.businesstype.setVisibility(View.GONE);

        if (baobei.status == 1) {//待审核
            holder.baobei_status.setText(R.string.baobei_status_pending_approval);
        } else if (baobei.status == 2) {//有效
            holder.baobei_status.setText(R.string.baobei_status_effective);
        } else if (baobei.status == 7) {//无效
            holder.baobei_status.setText(R.string.baobei_status_invalid);
        } else if (baobei.status == 6) {//失败
            holder.baobei_status.setText(R.string.baobei_status_failure);
        } else if (baobei.status == 5) {//带看
            holder.baobei_status.setText(R.string.baobei_status_to_daikan);
        }

        return convertView;
    }

    /**
     * Holds the child views found once per inflated row. It is stored as the row's tag and reused
     * whenever that row is recycled.
     */
    class ViewHolder {
        LinearLayout showviwe;
        TextView num;

        LinearLayout baobei_item_layout;
        FrameLayout daikanyoujiang;
        LinearLayout layout_option;
        LinearLayout layout_baobei_daikan;
        LinearLayout layout_baobei_edit;
        LinearLayout layout_baobei_delete;

        LinearLayout layout_baobei_again;

        TextView baobei_customer_name;
        LinearLayout baobei_customer_info;
        TextView baobei_brand;
        TextView baobei_customer_phone;
        TextView baobei_realty_name;
        TextView baobei_plan_time;
        TextView baobei_other_content;
        TextView baobei_ready_house_type;

        TextView baobei_id;
        TextView baobei_create_time;
        TextView baobei_failure_time;
        LinearLayout baobei_failure_time_layout;
        TextView baobei_person_num;
        TextView baobei_status;
        TextView zhankai;
        View view2;
        ImageView zhankaiimg;

        TextView businesstype;

        TextView productCategoryName;
        ImageView baobei_customer_url;
    }

    /**
     * Keeps only the digits of tel and, when more than 11 remain, the last 11. For "+12
     * 3456-7890-12" the split gives "", "12", "3456", "7890" and "12". These join to
     * "123456789012" (12 digits), which is cut to "23456789012". A null tel throws.
     */
    private static String number(String tel) {
        String[] num = tel.split("[^\\d]");
        String tel1 = "";
        for (int i = 0; i < num.length; i++) {
            tel1 += num[i];
        }
        if (tel1.length() > 11) {
            tel1 = tel1.substring(tel1.length() - 11, tel1.length());
        }
        return tel1;
    }

}
