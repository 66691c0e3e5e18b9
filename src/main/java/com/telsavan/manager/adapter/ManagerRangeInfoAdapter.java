/*
 * Shows a ranking list with one row per entry, each giving the 1-based rank, a name and a count,
 * for the record kind chosen by ManagerRangeDAO.kind (0 baobei, 1 daikan, otherwise chengjiao).
 * The constructor selects the matching list once, while getView reads the kind again to pick the
 * layout and cast. Tapping a row starts ManagerRangeDetailInfoActivity and passes it the DAO's
 * kind and time and the row's memberid as extras.
 */
package com.telsavan.manager.adapter;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.external.activeandroid.Model;
import com.soldatec.newhouse.R;
import com.telsavan.manager.activity.ManagerRangeDetailInfoActivity;
import com.telsavan.manager.dao.ManagerRangeDAO;
import com.telsavan.manager.model.ManagerRangeBaoBei;
import com.telsavan.manager.model.ManagerRangeChengjiao;
import com.telsavan.manager.model.ManagerRangeDaiKan;

import java.util.List;

/**
 * 经纪人排行界面listview
 */
public class ManagerRangeInfoAdapter extends BaseAdapter {
    /**
     * Refers to one of the DAO's three lists; it is not copied.
     */
    public List<? extends Model> list;
    private LayoutInflater inflater;
    private Context context;
    private ManagerRangeDAO rangeDAO;

    /**
     * A kind of 0 selects rangeBaoBeis and 1 selects rangeDaiKans; any other value selects
     * rangeChengjiaos. The chosen list must be non-null for getCount and getItem.
     */
    public ManagerRangeInfoAdapter(Context context, ManagerRangeDAO rangeDAO) {
        super();
        this.context = context;

        if (rangeDAO.kind == 0) {
            this.list = rangeDAO.rangeBaoBeis;
        } else if (rangeDAO.kind == 1) {
            this.list = rangeDAO.rangeDaiKans;
        } else {
            this.list = rangeDAO.rangeChengjiaos;
        }
        this.rangeDAO = rangeDAO;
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
        // The position serves as the id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = null;
        if (this.rangeDAO.kind == 0) {
            ViewHolderBaobei viewHolder = null;
            if (convertView == null) {
                viewHolder = new ViewHolderBaobei();
                convertView = inflater.inflate(R.layout.manager_range_baobei_item, null);
                viewHolder.order = (TextView) convertView.findViewById(R.id.orders);
                viewHolder.name = (TextView) convertView.findViewById(R.id.broker);
                viewHolder.number = (TextView) convertView.findViewById(R.id.numbers);
                // Each kind's layout has a different id for the clickable container (rangeInfo,
                // drangeInfo, crangeInfo), so the lookup must use the id from the matching layout.
                viewHolder.rangeInfo = (LinearLayout) convertView.findViewById(R.id.rangeInfo);

                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolderBaobei) convertView.getTag();
            }
            final ManagerRangeBaoBei rangeBaoBei = (ManagerRangeBaoBei) this.list.get(position);
            // The expression is evaluated left to right: position + 1 is added as integers before
            // the concatenation, so position 4 shows "5".
            viewHolder.order.setText(position + 1 + "");
            viewHolder.name.setText(rangeBaoBei.name);
            // number must be non-null. intValue drops any fractional part before the value is
            // turned into text.
            viewHolder.number.setText(rangeBaoBei.number.intValue() + "");
            // The item is final so the listener can read its memberid when the row is tapped. A
            // new listener is set on each bind, so a recycled row opens the item it currently
            // shows.
            viewHolder.rangeInfo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, ManagerRangeDetailInfoActivity.class);
                    // The keys "kinds", "times" and "memberId" must match the names the detail
                    // activity reads.
                    intent.putExtra("kinds", rangeDAO.kind);
                    intent.putExtra("times", rangeDAO.time);
                    intent.putExtra("memberId", rangeBaoBei.memberid);
                    context.startActivity(intent);

                }
            });
            Log.i("flag:", String.valueOf(rangeDAO.kind));
            view = convertView;
        } else if (rangeDAO.kind == 1) {
            ViewHolderDaikan viewHolder = null;
            if (convertView == null) {
                viewHolder = new ViewHolderDaikan();
                convertView = inflater.inflate(R.layout.manager_range_daikan_item, null);
                viewHolder.order = (TextView) convertView.findViewById(R.id.orders);
                viewHolder.name = (TextView) convertView.findViewById(R.id.broker);
                viewHolder.number = (TextView) convertView.findViewById(R.id.numbers);
                viewHolder.rangeInfo = (LinearLayout) convertView.findViewById(R.id.drangeInfo);

                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolderDaikan) convertView.getTag();
            }
            // The daikan branch binds exactly as the baobei branch does, using its own layout and
            // holder.
            final ManagerRangeDaiKan rangeDaiKan = (ManagerRangeDaiKan) this.list.get(position);
            viewHolder.order.setText(position + 1 + "");
            viewHolder.name.setText(rangeDaiKan.name);
            viewHolder.number.setText(rangeDaiKan.number.intValue() + "");
            viewHolder.rangeInfo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, ManagerRangeDetailInfoActivity.class);
                    intent.putExtra("kinds", rangeDAO.kind);
                    intent.putExtra("times", rangeDAO.time);
                    intent.putExtra("memberId", rangeDaiKan.memberid);
                    context.startActivity(intent);

                }
            });
            Log.i("flag:", String.valueOf(rangeDAO.kind));
            view = convertView;
        } else if (rangeDAO.kind == 2) {
            ViewHolderChengjiao viewHolder = null;
            if (convertView == null) {
                viewHolder = new ViewHolderChengjiao();
                convertView = inflater.inflate(R.layout.manager_range_chengjiao_item, null);
                viewHolder.order = (TextView) convertView.findViewById(R.id.orders);
                viewHolder.name = (TextView) convertView.findViewById(R.id.broker);
                viewHolder.number = (TextView) convertView.findViewById(R.id.numbers);
                viewHolder.rangeInfo = (LinearLayout) convertView.findViewById(R.id.crangeInfo);

                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolderChengjiao) convertView.getTag();
            }
            // The chengjiao branch binds the same way; the only difference is that it logs the
            // kind before attaching the listener.
            final ManagerRangeChengjiao rangeChengjiao = (ManagerRangeChengjiao) this.list.get(position);
            viewHolder.order.setText(position + 1 + "");
            viewHolder.name.setText(rangeChengjiao.name);
            viewHolder.number.setText(rangeChengjiao.number.intValue() + "");
            Log.i("flag:", String.valueOf(rangeDAO.kind));
            viewHolder.rangeInfo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, ManagerRangeDetailInfoActivity.class);
                    intent.putExtra("kinds", rangeDAO.kind);
                    intent.putExtra("times", rangeDAO.time);
                    intent.putExtra("memberId", rangeChengjiao.memberid);
                    context.startActivity(intent);

                }
            });
            view = convertView;
        }
        // The result is null when the kind is not 0, 1 or 2.
        return view;
    }

    // 报备界面Holder
    class ViewHolderBaobei {
        TextView order;
        TextView name;
        TextView number;
        LinearLayout rangeInfo;
    }

    // 带看界面Holder
    class ViewHolderDaikan {
        TextView order;
        TextView name;
        TextView number;
        LinearLayout rangeInfo;
    }

    // 成交界面Holder
    class ViewHolderChengjiao {
        TextView order;
        TextView name;
        TextView number;
        LinearLayout rangeInfo;
    }

    public ManagerRangeDAO getRangeDAO() {
        return rangeDAO;
    }

    /**
     * Only the DAO is replaced, so its kind must still match the item type of the list chosen in
     * the constructor.
     */
    public void setRangeDAO(ManagerRangeDAO rangeDAO) {
        this.rangeDAO = rangeDAO;
    }

}
