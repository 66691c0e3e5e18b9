/*
 * Binds a list of DaiKan records to rows of a list view and turns taps on each row into numbered
 * messages for the owning screen. A row is inflated once from new_daikan_item, and its child views
 * are cached in a ViewHolder stored as the view's tag. Every getView call then refills that holder
 * from the record at the given position. Every click listener builds a Message with an action code
 * in what and the row position in both arg1 and arg2, and calls parentHandler.handleMessage
 * directly. parentHandler must therefore be assigned before any row is tapped. Which action
 * buttons and which status label appear depends on the record's status, refined by filingType,
 * uploadView and the two evidence fields.
 */
package com.belvovia.fragment.newfragmentbusiness.newbusinessadapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.util.TextUtil;
import com.soldatec.newhouse.R;
import com.belvovia.model.DaiKan;
import com.belvovia.utils.CommonUtils;

import java.util.List;

public class NewDanKanAdapter extends BaseAdapter {

    /**
     * Public and read on every getCount and getView call, so it must not be null. If the owner
     * changes it, it has to call notifyDataSetChanged so the list refreshes.
     */
    public List<DaiKan> list;

    private Context context;

    /**
     * Assigned from outside and never checked for null here. handleMessage is called directly
     * rather than sent or posted, so the owner's handling runs synchronously inside the click
     * callback on the UI thread.
     */
    public Handler parentHandler;

    private LayoutInflater inflater;
    private int status_type;

    public NewDanKanAdapter(Context context, List<DaiKan> list, int status_type) {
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
        // The row position doubles as the id, so ids are not stable when items are inserted or
        // removed.
        return position;
    }

    /**
     * Caches every child lookup so findViewById runs only when a row is first inflated, not each
     * time a recycled row is rebound.
     */
    class ViewHolder {
        LinearLayout daikan_item_layout;
        LinearLayout daikan_customer_info;
        LinearLayout layout_daikan_edit;
        LinearLayout layout_daikan_chengjiao;
        LinearLayout layout_daikan_view_image;
        LinearLayout layout_daikan_limit_time;
        LinearLayout layout_option;
        LinearLayout baobei_brand;
        TextView zhankai;//展开
        View view2;
        LinearLayout showviwe;
        ImageView zhankaiimg;
        TextView daikan_customer_name;
        TextView daikan_customer_phone;
        TextView daikan_realty_name;
        TextView visit_time;//看房时间
        TextView daikan_id;//编号
        TextView daikan_status;//状态
        TextView daikan_create_time;//添加时间
        TextView visit_content;
        TextView daikan_limit_time;
        TextView txt;
        FrameLayout daikanyoujiang;//有奖代看

        TextView num;
        TextView businesstype;
        TextView productCategoryName;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            // Inflating with a null parent means the root's layout_ attributes from the XML are
            // not applied.
            convertView = inflater.inflate(R.layout.new_daikan_item, null);
            holder.txt = (TextView) convertView.findViewById(R.id.txt);
            holder.daikan_item_layout = (LinearLayout) convertView.findViewById(R.id.daikan_item_layout);
            holder.daikan_customer_info = (LinearLayout) convertView.findViewById(R.id.daikan_customer_info);
            holder.layout_daikan_edit = (LinearLayout) convertView.findViewById(R.id.layout_daikan_edit);
            holder.layout_daikan_chengjiao = (LinearLayout) convertView.findViewById(R.id.layout_daikan_chengjiao);
            holder.layout_daikan_view_image = (LinearLayout) convertView.findViewById(R.id.layout_daikan_view_image);
            holder.baobei_brand = (LinearLayout) convertView.findViewById(R.id.band);
            holder.layout_daikan_limit_time = (LinearLayout) convertView.findViewById(R.id.layout_daikan_limit_time);
            holder.zhankai = (TextView) convertView.findViewById(R.id.zhankai);
            holder.showviwe = (LinearLayout) convertView.findViewById(R.id.showviwe);
            holder.view2 = convertView.findViewById(R.id.view2);
            holder.zhankaiimg = (ImageView) convertView.findViewById(R.id.zhankaiimg);
            holder.daikan_customer_name = (TextView) convertView.findViewById(R.id.daikan_customer_name);
            holder.daikan_customer_phone = (TextView) convertView.findViewById(R.id.daikan_customer_phone);
            holder.daikan_realty_name = (TextView) convertView.findViewById(R.id.daikan_realty_name);
            holder.visit_time = (TextView) convertView.findViewById(R.id.visit_time);
            holder.visit_content = (TextView) convertView.findViewById(R.id.visit_content);
            holder.daikan_id = (TextView) convertView.findViewById(R.id.daikan_id);
            holder.daikan_status = (TextView) convertView.findViewById(R.id.daikan_status);
            holder.daikan_create_time = (TextView) convertView.findViewById(R.id.daikan_create_time);
            holder.daikan_limit_time = (TextView) convertView.findViewById(R.id.daikan_limit_time);
            holder.layout_option = (LinearLayout) convertView.findViewById(R.id.layout_option);
            holder.daikanyoujiang = (FrameLayout) convertView.findViewById(R.id.daikanyoujiang);
            holder.num = (TextView) convertView.findViewById(R.id.num);
            holder.businesstype = (TextView) convertView.findViewById(R.id.businesstype);
            holder.productCategoryName = (TextView) convertView.findViewById(R.id.productCategoryName);
            // The tag is how a recycled convertView gets its holder back in the else branch.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Rows are recycled, so every view whose visibility or text depends on the record is set
        // in both outcomes below. Otherwise a row would show state left over from the record it
        // displayed before.
        final DaiKan daikan = list.get(position);
        if (daikan.isCustomerDealReward) {
            holder.daikanyoujiang.setVisibility(View.VISIBLE);
        } else {
            holder.daikanyoujiang.setVisibility(View.GONE);
        }
        holder.productCategoryName.setText(daikan.productCategoryName);
        holder.baobei_brand.setVisibility(View.GONE);
        // The expanded state lives on the model rather than the view, so it survives recycling.
        // The adapter itself never changes ishowview; the tap only reports code 11 to the handler.
        if (daikan.ishowview) {
            holder.showviwe.setVisibility(View.VISIBLE);
            holder.zhankai.setText("点击收起");
            holder.zhankaiimg.setBackgroundResource(R.drawable.shuangshang);
            holder.view2.setVisibility(View.GONE);
        } else {
            holder.showviwe.setVisibility(View.GONE);
            holder.zhankai.setText("点击展开");
            holder.zhankaiimg.setBackgroundResource(R.drawable.shuangxia);
            holder.view2.setVisibility(View.VISIBLE);
        }

        // The displayed number is one-based; for example, position 0 shows "(1)".
        holder.num.setText("(" + (position + 1) + ")");

        holder.daikan_id.setText(daikan.sn);
        holder.daikan_create_time.setText(daikan.create_time);


        holder.daikan_limit_time.setText(daikan.limit_time);

        //展开，收起跳转
        holder.zhankai.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // position is final, so each listener reports the row it was bound for, even after
                // the view is reused for another row and gets a new listener.
                Message msg = new Message();
                msg.what = 11;
                msg.arg1 = position;
                msg.arg2 = position;
                parentHandler.handleMessage(msg);
            }
        });
        // The multi-customer branch runs only for a non-null string that is not the literal
        // "null", is non-empty and contains a comma. From the first comma-separated element it
        // takes the part at index 1 after splitting on ":", then appends "等". If that element has
        // no ":" part, index 1 does not exist.
        if (daikan.customerIdsAndName != null && !daikan.customerIdsAndName.equals("null") && daikan.customerIdsAndName.length() > 0 && daikan.customerIdsAndName.contains(",")) {
            String tmp = "";
            String[] tmpArr1 = CommonUtils.getMyArray(",", daikan.customerIdsAndName);
            String[] tmpArr2 = CommonUtils.getMyArray(":", tmpArr1[0]);
            tmp = tmp + tmpArr2[1] + "  " + "等";

            holder.daikan_customer_name.setText(tmp);
            // The phone is cleared because the row stands for several customers, and a recycled
            // view could still hold a previous phone number.
            holder.daikan_customer_phone.setText("");

        } else {
            // Used for a single customer, and also whenever customerIdsAndName is null, "null",
            // empty or has no comma.
            holder.daikan_customer_name.setText(daikan.customer_name);
            holder.daikan_customer_phone.setText(daikan.customer_phone);
        }
        holder.daikan_realty_name.setText(daikan.realty_name);
        holder.visit_time.setText(daikan.visit_time);
        holder.visit_content.setText(daikan.visit_content);

        //编辑
        holder.layout_daikan_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Message msg = new Message();
                msg.what = 1;
                msg.arg1 = position;
                msg.arg2 = position;
                parentHandler.handleMessage(msg);
            }
        });
        //提交成交
        holder.layout_daikan_chengjiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If neither evidence field is filled and the status is not 5, the tap sends code
                // 17; otherwise it sends code 3. This check is made when the tap happens, so it
                // uses the record's fields at that moment rather than at binding time.
                if (TextUtil.isEmpty(daikan.evidence_urls) && TextUtil.isEmpty(daikan.evidence_url) && daikan.status != 5) {
                    //上传带看单
                    Message msg = new Message();
                    msg.what = 17;
                    msg.arg1 = position;
                    msg.arg2 = position;
                    parentHandler.handleMessage(msg);
                } else {
                    Message msg = new Message();
                    msg.what = 3;
                    msg.arg1 = position;
                    msg.arg2 = position;
                    parentHandler.handleMessage(msg);
                }
            }
        });
        // A tap anywhere else on the row sends code 5; the image area below sends code 4.
        holder.daikan_item_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Message msg = new Message();
                msg.what = 5;
                msg.arg1 = position;
                msg.arg2 = position;
                parentHandler.handleMessage(msg);
            }
        });

        holder.layout_daikan_view_image.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Message msg = new Message();
                msg.what = 4;
                msg.arg1 = position;
                msg.arg2 = position;
                parentHandler.handleMessage(msg);
            }
        });
        // Every action area starts hidden so that the status branches only need to switch on what
        // applies, and a recycled row never keeps buttons from another status.
        holder.layout_option.setVisibility(View.GONE);
        holder.layout_daikan_limit_time.setVisibility(View.GONE);
        holder.layout_daikan_chengjiao.setVisibility(View.GONE);
        holder.layout_daikan_edit.setVisibility(View.GONE);
        // Status 3 shows the option bar with only the edit action.
        if (daikan.status == 3) {
            holder.layout_option.setVisibility(View.VISIBLE);
            holder.layout_daikan_limit_time.setVisibility(View.GONE);
            holder.layout_daikan_edit.setVisibility(View.VISIBLE);
        } else if (daikan.status == 2) {
            // With filingType 1 the option bar is hidden. The final line of this branch still
            // makes the chengjiao area visible in every status-2 case, so for filingType 1 only
            // layout_option ends up hidden.
            if (daikan.filingType == 1) {
                holder.layout_option.setVisibility(View.GONE);
                holder.layout_daikan_chengjiao.setVisibility(View.GONE);
            } else {
                holder.layout_option.setVisibility(View.VISIBLE);
                holder.layout_daikan_chengjiao.setVisibility(View.VISIBLE);
                holder.txt.setText("提交成交");
            }
            // When uploadView is set, both evidence fields being empty, or both being the literal
            // "null", gives the upload label; otherwise the submit label. For example,
            // evidence_url "null" with evidence_urls "x" falls through to the submit label.
            if (daikan.uploadView) {
                if (TextUtil.isEmpty(daikan.evidence_url) && TextUtil.isEmpty(daikan.evidence_urls)) {
                    holder.txt.setText("上传带看单");
                } else if ("null".equals(daikan.evidence_url) && "null".equals(daikan.evidence_urls)) {
                    holder.txt.setText("上传带看单");
                } else {
                    holder.layout_daikan_chengjiao.setVisibility(View.VISIBLE);
                    holder.txt.setText("提交成交");
                }
            } else {
                holder.layout_daikan_chengjiao.setVisibility(View.VISIBLE);
                holder.txt.setText("提交成交");
            }
            holder.layout_daikan_chengjiao.setVisibility(View.VISIBLE);
        } else if (daikan.status == 1) {
            // Status 1 always shows the limit-time row. The option bar with the upload action
            // appears only while both evidence fields are empty or both are "null".
            holder.layout_daikan_limit_time.setVisibility(View.VISIBLE);
            if (TextUtil.isEmpty(daikan.evidence_url) && TextUtil.isEmpty(daikan.evidence_urls)) {
                holder.txt.setText("上传带看单");
                holder.layout_option.setVisibility(View.VISIBLE);
                holder.layout_daikan_chengjiao.setVisibility(View.VISIBLE);
            } else if ("null".equals(daikan.evidence_url) && "null".equals(daikan.evidence_urls)) {
                holder.txt.setText("上传带看单");
                holder.layout_option.setVisibility(View.VISIBLE);
                holder.layout_daikan_chengjiao.setVisibility(View.VISIBLE);
            } else {
                holder.layout_option.setVisibility(View.GONE);
                holder.layout_daikan_chengjiao.setVisibility(View.GONE);
            }
        } else if (daikan.status == 5) {
            // Status 5 hides all actions for filingType 1; otherwise it shows the submit action.
            if (daikan.filingType == 1) {
                holder.layout_option.setVisibility(View.GONE);
                holder.layout_daikan_chengjiao.setVisibility(View.GONE);
            } else {
                holder.layout_option.setVisibility(View.VISIBLE);
                holder.txt.setText("提交成交");
                holder.layout_daikan_chengjiao.setVisibility(View.VISIBLE);
            }
        } else if (daikan.status == 4) {
            // Status 4 shows only the limit-time row; all actions stay hidden.
            holder.layout_daikan_limit_time.setVisibility(View.VISIBLE);
        }


        // The label colour is reset on every bind because status 4 switches it to another colour,
        // and a recycled row would otherwise keep that colour. For a status outside 1 to 5, the
        // label text is not set here and keeps whatever the view held before.
        holder.daikan_status.setVisibility(View.VISIBLE);
        // businesstype is hidden for every record.
        holder.businesstype.setVisibility(View.GONE);
        holder.daikan_status.setTextColor(0xff27a0ff);
        if (daikan.status == 1) {
            holder.daikan_status.setText(R.string.daikan_status_pending_approval);
        } else if (daikan.status == 2) {
            holder.daikan_status.setText(R.string.daikan_status_ok);
        } else if (daikan.status == 3) {
            holder.daikan_status.setText(R.string.daikan_status_invalid);
        } else if (daikan.status == 5) {
            holder.daikan_status.setText(R.string.daikan_status_to_chengjiao);
        } else if (daikan.status == 4) {
            holder.daikan_status.setText(R.string.daikan_status_failure);
            holder.daikan_status.setTextColor(0xfffa3d20);
        }

        return convertView;
    }

}
