/*
 * Binds a list view to the detail records of one ranking entry, taking the rows from a
 * ManagerRangeDetailDAO whose kind selects the record type: 0 for baobei records, 1 for daikan
 * records, otherwise chengjiao records. The constructor picks the matching list once. getView
 * reads the DAO's kind again on every call to choose the row layout and model cast, so the kind
 * and the chosen list must agree. Baobei and daikan rows can be expanded: a flag stored on each
 * model item is flipped by tapping the zhankai view, and notifyDataSetChanged then redraws the
 * rows so the flag takes effect.
 */
package com.telsavan.manager.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.external.activeandroid.Model;
import com.soldatec.newhouse.R;
import com.telsavan.manager.dao.ManagerRangeDetailDAO;
import com.telsavan.manager.model.ManagerRangeDetailBaoBei;
import com.telsavan.manager.model.ManagerRangeDetailChengjiao;
import com.telsavan.manager.model.ManagerRangeDetailDaiKan;

import java.util.List;

/**
 * 经纪人排行界面listview
 */
public class ManagerRangeDetailInfoAdapter extends BaseAdapter {
    /**
     * Points at one of the DAO's three lists, not a copy, so the expand flags set by row taps are
     * written into the DAO's own items.
     */
    public List<? extends Model> list;
    private LayoutInflater inflater;
    private Context context;
    /**
     * Its kind is read on every getView call and decides which layout, holder and model cast are
     * used.
     */
    private ManagerRangeDetailDAO rangeDetailDAO;

    /**
     * A kind of 0 selects rangeDetailBaoBeis and 1 selects rangeDetailDaiKans; any other value,
     * including negatives, selects rangeDetailChengjiaos. The chosen list must be non-null because
     * getCount and getItem call it directly.
     */
    public ManagerRangeDetailInfoAdapter(Context context, ManagerRangeDetailDAO rangeDetailDAO) {
        super();
        this.context = context;
        if (rangeDetailDAO.kind == 0) {
            this.list = rangeDetailDAO.rangeDetailBaoBeis;
        } else if (rangeDetailDAO.kind == 1) {
            this.list = rangeDetailDAO.rangeDetailDaiKans;
        } else {
            this.list = rangeDetailDAO.rangeDetailChengjiaos;
        }
        this.rangeDetailDAO = rangeDetailDAO;
        this.inflater = LayoutInflater.from(this.context);
    }

    @Override
    public int getCount() {
        return this.list.size();
    }

    @Override
    public Object getItem(int position) {
        return this.list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as the id, so ids are only stable while the list order is
        // unchanged.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = null;
        if (this.rangeDetailDAO.kind == 0) {
            ViewHolderDetailBaobei viewHolder = null;
            // Inflating and calling findViewById only for new rows means recycled rows skip the
            // lookups; the holder stored by setTag is what the else branch reads back.
            if (convertView == null) {
                viewHolder = new ViewHolderDetailBaobei();
                convertView = inflater.inflate(R.layout.manager_range_baobei_detail_item, null);
                viewHolder.baobei_id = (TextView) convertView.findViewById(R.id.range_id);
                viewHolder.baobei_create_time = (TextView) convertView.findViewById(R.id.range_create_time);
                viewHolder.baobei_status = (TextView) convertView.findViewById(R.id.range_status);
                viewHolder.baobei_customer_name = (TextView) convertView.findViewById(R.id.range_customer_name);
                viewHolder.baobei_customer_phone = (TextView) convertView.findViewById(R.id.range_customer_phone);
                viewHolder.baobei_realty_name = (TextView) convertView.findViewById(R.id.range_realty_name);
                viewHolder.baobei_plan_time = (TextView) convertView.findViewById(R.id.range_plan_time);
                viewHolder.baobei_ready_house_type = (TextView) convertView.findViewById(R.id.range_ready_house_type);
                viewHolder.baobei_person_num = (TextView) convertView.findViewById(R.id.range_person_num);
                viewHolder.baobei_other_content = (TextView) convertView.findViewById(R.id.range_other_content);
                viewHolder.showviwe = (LinearLayout) convertView.findViewById(R.id.showviwe);
                viewHolder.zhankai = (TextView) convertView.findViewById(R.id.zhankai);
                viewHolder.num = (TextView) convertView.findViewById(R.id.num);

                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolderDetailBaobei) convertView.getTag();
            }
            ManagerRangeDetailBaoBei rangeBaoBei = (ManagerRangeDetailBaoBei) this.list.get(position);
            viewHolder.baobei_id.setText(rangeBaoBei.sn);
            // The row number is 1-based and wrapped in parentheses, so position 0 shows "(1)".
            viewHolder.num.setText("(" + (position + 1) + ")");
            viewHolder.baobei_create_time.setText(rangeBaoBei.createDate);
            // When more than one customer is recorded, " 等" is appended to the name. Names longer
            // than 15 characters are first cut to their first 15, so a 20-character name with
            // customerNum 3 shows 15 characters followed by " 等". With customerNum 1 or less the
            // name is shown unchanged.
            if (rangeBaoBei.customerNum > 1) {
                if (rangeBaoBei.customerName != null && rangeBaoBei.customerName.length() > 15) {
                    viewHolder.baobei_customer_name.setText(rangeBaoBei.customerName.substring(0, 15) + " 等");
                } else {
                    viewHolder.baobei_customer_name.setText(rangeBaoBei.customerName + " 等");
                }
            } else {
                viewHolder.baobei_customer_name.setText(rangeBaoBei.customerName);
            }
            viewHolder.baobei_customer_phone.setText(rangeBaoBei.customerPhone);
            viewHolder.baobei_realty_name.setText(rangeBaoBei.productName);
            viewHolder.baobei_plan_time.setText(rangeBaoBei.appointment);
            viewHolder.baobei_ready_house_type.setText(rangeBaoBei.intention);
            // Concatenating with "" turns the count into text; passing the bare int to setText
            // would make TextView treat it as a string resource id.
            viewHolder.baobei_person_num.setText(rangeBaoBei.customerNum + "");
            viewHolder.baobei_other_content.setText(rangeBaoBei.remark);
            // Visibility is set on every bind because the view may come from a recycled row.
            viewHolder.baobei_status.setVisibility(View.VISIBLE);
            // status must be non-null since equals is called on it. Only the five listed values
            // set text; any other value leaves the view's text as it already was.
            if (rangeBaoBei.status.equals("pending")) {
                viewHolder.baobei_status.setText(R.string.manager_baobei_status_pending_approval);
            } else if (rangeBaoBei.status.equals("valid")) {
                viewHolder.baobei_status.setText(R.string.manager_baobei_status_effective);
            } else if (rangeBaoBei.status.equals("invalid")) {
                viewHolder.baobei_status.setText(R.string.manager_baobei_status_invalid);
            } else if (rangeBaoBei.status.equals("expired")) {
                viewHolder.baobei_status.setText(R.string.manager_baobei_status_failure);
            } else if (rangeBaoBei.status.equals("toview")) {
                viewHolder.baobei_status.setText(R.string.manager_baobei_status_to_daikan);
            }
            // Because the expanded state lives on the model item, not on the view, it follows the
            // item when rows are recycled.
            if (((ManagerRangeDetailBaoBei) this.list.get(position)).showview) {
                viewHolder.showviwe.setVisibility(View.VISIBLE);
            } else {
                viewHolder.showviwe.setVisibility(View.GONE);
            }
            // A new listener is attached on each bind so that it captures this call's position. A
            // tap flips that item's showview flag, and notifyDataSetChanged rebinds the rows so
            // the check above shows or hides the section.
            viewHolder.zhankai.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (((ManagerRangeDetailBaoBei) list.get(position)).showview) {
                        ((ManagerRangeDetailBaoBei) list.get(position)).showview = false;

                    } else {
                        ((ManagerRangeDetailBaoBei) list.get(position)).showview = true;
                    }
                    notifyDataSetChanged();
                }
            });
            // Logs the DAO kind on every bind of a row.
            Log.i("flag:", String.valueOf(rangeDetailDAO.kind));
            view = convertView;
        } else if (rangeDetailDAO.kind == 1) {
            ViewHolderDetailDaikan viewHolder = null;
            if (convertView == null) {
                viewHolder = new ViewHolderDetailDaikan();
                convertView = inflater.inflate(R.layout.manager_range_daikan_detail_item, null);
                viewHolder.daikan_id = (TextView) convertView.findViewById(R.id.range_daikan_id);
                viewHolder.daikan_status = (TextView) convertView.findViewById(R.id.range_daikan_status);
                viewHolder.daikan_customer_name = (TextView) convertView.findViewById(R.id.range_daikan_customer_name);
                viewHolder.daikan_customer_phone = (TextView) convertView.findViewById(R.id.range_daikan_customer_phone);
                viewHolder.daikan_realty_name = (TextView) convertView.findViewById(R.id.range_daikan_realty_name);
                viewHolder.visit_time = (TextView) convertView.findViewById(R.id.range_visit_time);
                viewHolder.visit_content = (TextView) convertView.findViewById(R.id.range_visit_content);
                viewHolder.showviwe = (LinearLayout) convertView.findViewById(R.id.showviwe);
                viewHolder.zhankai = (TextView) convertView.findViewById(R.id.zhankai);
                viewHolder.num = (TextView) convertView.findViewById(R.id.num);

                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolderDetailDaikan) convertView.getTag();
            }
            // The daikan row has no creation time or visitor count; its expand flag is iszhankai
            // rather than showview.
            ManagerRangeDetailDaiKan rangeDaiKan = (ManagerRangeDetailDaiKan) this.list.get(position);
            viewHolder.daikan_id.setText(rangeDaiKan.sn);
            viewHolder.daikan_customer_name.setText(rangeDaiKan.customerName);
            viewHolder.daikan_customer_phone.setText(rangeDaiKan.customerPhone);
            viewHolder.daikan_realty_name.setText(rangeDaiKan.productName);
            viewHolder.visit_time.setText(rangeDaiKan.viewTime);
            viewHolder.visit_content.setText(rangeDaiKan.remark);
            viewHolder.num.setText("(" + (position + 1) + ")");

            // This follows the same per-item expand rule as the baobei branch, using the daikan
            // item's iszhankai field.
            if (((ManagerRangeDetailDaiKan) this.list.get(position)).iszhankai) {
                viewHolder.showviwe.setVisibility(View.VISIBLE);
            } else {
                viewHolder.showviwe.setVisibility(View.GONE);
            }
            viewHolder.zhankai.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (((ManagerRangeDetailDaiKan) list.get(position)).iszhankai) {
                        ((ManagerRangeDetailDaiKan) list.get(position)).iszhankai = false;

                    } else {
                        ((ManagerRangeDetailDaiKan) list.get(position)).iszhankai = true;
                    }
                    notifyDataSetChanged();
                }
            });
            // Maps the five daikan status values to string resources; status must be non-null, and
            // other values leave the text unchanged.
            if (rangeDaiKan.status.equals("pending")) {
                viewHolder.daikan_status.setText(R.string.manager_daikan_status_pending_approval);
            } else if (rangeDaiKan.status.equals("approved")) {
                viewHolder.daikan_status.setText(R.string.manager_daikan_status_ok);
            } else if (rangeDaiKan.status.equals("refused")) {
                viewHolder.daikan_status.setText(R.string.manager_daikan_status_invalid);
            } else if (rangeDaiKan.status.equals("todeal")) {
                viewHolder.daikan_status.setText(R.string.manager_daikan_status_to_chengjiao);
            } else if (rangeDaiKan.status.equals("expired")) {
                viewHolder.daikan_status.setText(R.string.manager_daikan_status_failure);
            }
            Log.i("flag:", String.valueOf(rangeDetailDAO.kind));
            view = convertView;
        } else if (rangeDetailDAO.kind == 2) {
            // Chengjiao rows have no expand section or zhankai toggle, so every field is always
            // shown.
            ViewHolderDetailChengjiao viewHolder = null;
            if (convertView == null) {
                viewHolder = new ViewHolderDetailChengjiao();
                convertView = inflater.inflate(R.layout.manager_range_chengjiao_detail_item, null);
                viewHolder.chengjiao_id = (TextView) convertView.findViewById(R.id.range_chengjiao_id);
                viewHolder.chengjiao_customer_name = (TextView) convertView.findViewById(R.id.range_chengjiao_customer_name);
                viewHolder.chengjiao_customer_phone = (TextView) convertView.findViewById(R.id.range_chengjiao_customer_phone);

                viewHolder.chengjiao_realty_info = (TextView) convertView.findViewById(R.id.range_chengjiao_realty_info);
                viewHolder.chengjiao_zongjia = (TextView) convertView.findViewById(R.id.range_chengjiao_zongjia);
                viewHolder.chengjiao_huxing = (TextView) convertView.findViewById(R.id.range_chengjiao_huxing);
                viewHolder.chengjiao_status = (TextView) convertView.findViewById(R.id.range_chengjiao_status);
                viewHolder.num = (TextView) convertView.findViewById(R.id.num);

                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolderDetailChengjiao) convertView.getTag();
            }
            ManagerRangeDetailChengjiao rangeChengjiao = (ManagerRangeDetailChengjiao) this.list.get(position);
            viewHolder.chengjiao_id.setText(rangeChengjiao.sn);
            viewHolder.chengjiao_customer_name.setText(rangeChengjiao.customerName);
            viewHolder.chengjiao_customer_phone.setText(rangeChengjiao.customerPhone);
            viewHolder.chengjiao_realty_info.setText(rangeChengjiao.productName);
            viewHolder.chengjiao_zongjia.setText(rangeChengjiao.totalPrice);
            viewHolder.chengjiao_huxing.setText(rangeChengjiao.apartment);
            viewHolder.num.setText("("+(position+1)+")");
            // Maps the four chengjiao status values, including the separate brandPending stage, to
            // string resources; other values leave the text unchanged.
            if (rangeChengjiao.status.equals("pending")) {
                viewHolder.chengjiao_status.setText(R.string.manager_chengjiao_status_pending_approval_platform);
            } else if (rangeChengjiao.status.equals("brandPending")) {
                viewHolder.chengjiao_status.setText(R.string.manager_chengjiao_status_pending_approval_agent);
            } else if (rangeChengjiao.status.equals("refused")) {
                viewHolder.chengjiao_status.setText(R.string.manager_chengjiao_status_invalid);
            } else if (rangeChengjiao.status.equals("completed")) {
                viewHolder.chengjiao_status.setText(R.string.manager_chengjiao_status_finished);
            }
            Log.i("flag:", String.valueOf(rangeDetailDAO.kind));
            view = convertView;
        }
        // When the kind is not 0, 1 or 2, no branch runs and view is still null here.
        return view;
    }

    // 报备详情Holder
    class ViewHolderDetailBaobei {
        TextView baobei_id; // 客户ID
        TextView baobei_create_time; // 创建时间
        TextView baobei_status; // 状态
        TextView baobei_customer_name; // 客户名称
        TextView baobei_customer_phone; // 客户电话
        TextView baobei_realty_name; // 楼盘名称
        TextView baobei_plan_time; // 预约时间
        TextView baobei_ready_house_type; // 意向房型
        TextView baobei_person_num; // 来访人数
        TextView baobei_other_content; // 备注
        /**
         * showviwe is the section shown or hidden by the item's showview flag, zhankai is the tap
         * target that flips it, and num shows the 1-based row number.
         */
        LinearLayout showviwe;
        TextView zhankai;
        TextView num;
    }

    // 带看详情Holder
    class ViewHolderDetailDaikan {
        TextView daikan_id; // 代看ID
        TextView daikan_status; // 状态
        TextView daikan_customer_name; // 客户名称
        TextView daikan_customer_phone; // 客户电话
        TextView daikan_realty_name; // 楼盘名称
        TextView visit_time; // 看房时间
        TextView visit_content; // 备注
        LinearLayout showviwe;
        TextView zhankai;
        TextView num;
    }

    // 成交详情
    class ViewHolderDetailChengjiao {
        TextView chengjiao_id; // 客户ID
        TextView chengjiao_customer_name; // 客户名称
        TextView chengjiao_customer_phone; // 客户电话
        TextView chengjiao_realty_info; // 楼盘信息
        TextView chengjiao_zongjia; // 总价
        TextView chengjiao_huxing; // 户型
        TextView chengjiao_status; // 状态
        TextView num;
    }

    /**
     * Returns the DAO whose kind getView reads.
     */
    public ManagerRangeDetailDAO getRangeDetaiDAO() {
        return rangeDetailDAO;
    }

    /**
     * Only the DAO is replaced; the list chosen in the constructor stays, so the new DAO's kind
     * must match the item type of that list or the casts in getView fail.
     */
    public void setRangeDetailDAO(ManagerRangeDetailDAO rangeDetailDAO) {
        this.rangeDetailDAO = rangeDetailDAO;
    }

}
