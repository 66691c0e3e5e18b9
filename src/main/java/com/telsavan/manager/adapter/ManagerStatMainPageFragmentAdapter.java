/*
 * Shows one row of today, week and month totals from a ManagerStatModel, with each period's date
 * range beneath its count. Tapping a period builds a ManagerStatFilter for that date range and
 * opens the detail screen for the adapter's type, passing the filter as a serializable extra. An
 * admin id set through setAdminId is copied into the filter when it is non-empty. A shared time
 * stamp drops any tap that arrives less than a second after the previous one, across all three
 * periods.
 */
package com.telsavan.manager.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.soldatec.newhouse.R;
import com.telsavan.manager.activity.ManagerReferralActivity;
import com.telsavan.manager.fragment.ManagerBaoBeiMainFragment;
import com.telsavan.manager.fragment.ManagerChengJiaoMainFragment;
import com.telsavan.manager.fragment.ManagerDaiKanMainFragment;
import com.telsavan.manager.model.ManagerStatFilter;
import com.telsavan.manager.model.ManagerStatModel;

/**
 * <p/>
 * 按时间显示数据统计
 */

public class ManagerStatMainPageFragmentAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    /**
     * Public so the host can swap in fresh figures; getView reads it each time it runs.
     */
    public ManagerStatModel statModel;
    private int type = 1;   //1-报备  2-带看  3-成交  其他-转介
    private String adminId = "";
    /**
     * Derived from adminId by setAdminId; adminId is copied into filters only when this is true.
     */
    private boolean isDistribution = false;
    /**
     * Time in milliseconds of the last tap seen by isDoubleClick. It starts at 0, so the first tap
     * is never dropped.
     */
    private long preTime;
    private int delaySecond = 1000;  //点击间隔毫秒数

    public ManagerStatMainPageFragmentAdapter(Context context, ManagerStatModel statModel, int type) {
        this.context = context;
        this.statModel = statModel;
        this.type = type;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Expects a non-null id; setting it to an empty string turns the admin filter off again.
     */
    public void setAdminId(String adminId) {
        this.adminId = adminId;
        if (!this.adminId.equals(""))
            isDistribution = true;
        else
            isDistribution = false;
    }

    @Override
    public int getCount() {
        // A single row, because all three periods are inside one layout.
        return 1;
    }

    @Override
    public Object getItem(int position) {
        return statModel;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.manager_stat_item, null);
            holder.todayTotal = (TextView) convertView
                    .findViewById(R.id.todayTotal);
            holder.weekTotal = (TextView) convertView
                    .findViewById(R.id.weekTotal);
            holder.monthTotal = (TextView) convertView
                    .findViewById(R.id.monthTotal);
            holder.txt_today = (TextView) convertView
                    .findViewById(R.id.txt_today);
            holder.txt_week = (TextView) convertView
                    .findViewById(R.id.txt_week);
            holder.txt_month = (TextView) convertView
                    .findViewById(R.id.txt_month);
            holder.layout_today = (LinearLayout) convertView
                    .findViewById(R.id.layout_today);
            holder.layout_week = (LinearLayout) convertView
                    .findViewById(R.id.layout_week);
            holder.layout_month = (LinearLayout) convertView
                    .findViewById(R.id.layout_month);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Totals are turned into text by concatenation. The week and month lines show the first
        // and last dates in brackets, joined by the range word.
        holder.todayTotal.setText(statModel.todayTotal + "");
        holder.weekTotal.setText(statModel.weekTotal + "");
        holder.monthTotal.setText(statModel.monthTotal + "");
        holder.txt_today.setText("(" + statModel.today + ")");
        holder.txt_week.setText("(" + statModel.weekFirst + " 至 " + statModel.weekLast + ")");
        holder.txt_month.setText("(" + statModel.monthFirst + " 至 " + statModel.monthLast + ")");

        holder.layout_today.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The filter starts with a period title that openFragment extends with the type's
                // suffix. For today, the begin and end dates are the same day.
                if (!isDoubleClick()) {
                    ManagerStatFilter statFilter = new ManagerStatFilter();
                    statFilter.title = "今日";
                    statFilter.isStat = true;
                    statFilter.beginDate = statModel.today;
                    statFilter.endDate = statModel.today;
                    if (isDistribution)
                        statFilter.adminId = adminId;
                    openFragment(statFilter);
                }
            }
        });
        holder.layout_week.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (!isDoubleClick()) {
                    ManagerStatFilter statFilter = new ManagerStatFilter();
                    statFilter.title = "本周";
                    statFilter.isStat = true;
                    statFilter.beginDate = statModel.weekFirst;
                    statFilter.endDate = statModel.weekLast;
                    if (isDistribution)
                        statFilter.adminId = adminId;
                    openFragment(statFilter);
                }
            }
        });
        holder.layout_month.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (!isDoubleClick()) {
                    ManagerStatFilter statFilter = new ManagerStatFilter();
                    statFilter.title = "本月";
                    statFilter.isStat = true;
                    statFilter.beginDate = statModel.monthFirst;
                    statFilter.endDate = statModel.monthLast;
                    if (isDistribution)
                        statFilter.adminId = adminId;
                    openFragment(statFilter);
                }
            }
        });
        return convertView;
    }

    class ViewHolder {
        LinearLayout layout_today, layout_week, layout_month;
        TextView todayTotal, weekTotal, monthTotal, txt_today, txt_week,
                txt_month;
    }

    /**
     * Picks the target screen by type: 1, 2 and 3 open ManagerBaoBeiMainFragment,
     * ManagerDaiKanMainFragment and ManagerChengJiaoMainFragment, and any other value opens
     * ManagerReferralActivity. For example, type 2 tapped on the week row gives a title made of
     * the week word followed by the daikan detail suffix.
     */
    private void openFragment(ManagerStatFilter statFilter) {
        Intent intent = null;
        if (type == 1) {
            statFilter.title += "报备明细";
            intent = new Intent(context, ManagerBaoBeiMainFragment.class);
        } else if (type == 2) {
            statFilter.title += "带看明细";
            intent = new Intent(context, ManagerDaiKanMainFragment.class);
        } else if (type == 3) {
            statFilter.title += "成交明细";
            intent = new Intent(context, ManagerChengJiaoMainFragment.class);
        } else {
            statFilter.title += "转介明细";
            intent = new Intent(context, ManagerReferralActivity.class);
        }
        if (intent != null) {
            // The filter type and the type extra are both fixed at 0 here whatever the adapter's
            // type, which has already chosen the screen.
            statFilter.type = 0;
            Bundle bundle = new Bundle();
            bundle.putSerializable("stat_filter", statFilter);
            intent.putExtras(bundle);
            intent.putExtra("type", 0);
            intent.putExtra("isfollow", true);
            intent.putExtra("isD", true);
            intent.putExtra("selected_tab_index", 0);
            // Lets startActivity work when context is not an Activity, such as an application
            // context.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    /**
     * Compares against the previous call, not the previous accepted tap, because preTime moves on
     * every call. Taps at 5000, 5600 and 6400 ms give gaps of 600 and 800, so both the second and
     * third taps are dropped.
     */
    public boolean isDoubleClick() {
        long curTime = System.currentTimeMillis();
        boolean doubleClick = ((curTime - preTime) < delaySecond);
        preTime = curTime;
        return doubleClick;
    }
}
