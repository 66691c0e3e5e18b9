/*
 * Binds task packages to list rows, reusing inflated rows through a view holder kept in each row's
 * tag. Each row's texts, action label and round progress bar are chosen from the package's flags,
 * condition and percent. status_type, fixed at construction, then overrides the action label and
 * visibility. Tapping the lingqu view passes the row position to the optional handler with what 4,
 * and tapping the start area opens DoMissionActivity with the package id.
 */
package com.belvovia.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.soldatec.newhouse.R;
import com.belvovia.activity.DoMissionActivity;
import com.belvovia.model.TaskPackage;
import com.belvovia.view.RoundProgressBar;

import java.util.List;

public class MainTaskFragmentAdapter extends BaseAdapter {

    /**
     * Read live by getCount and getView, so it must be non-null, and changes to it appear on the
     * next refresh.
     */
    public List<TaskPackage> list;
    public Context context;
    public int status_type;
    private LayoutInflater inflater;
    public Handler handler;

    public MainTaskFragmentAdapter(Context context, List<TaskPackage> list, int status_type) {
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
        return position;
    }

    /**
     * Keeps the row's views in its tag so a recycled row skips the findViewById lookups.
     */
    class ViewHolder {
        RoundProgressBar bar;
        TextView endTimeTextView, count, description, title, lingqu, Done;
        LinearLayout start;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.mytaskpagefragmentitem, parent, false);
            holder.bar = (RoundProgressBar) convertView.findViewById(R.id.round_progress_bar);
            holder.endTimeTextView = (TextView) convertView.findViewById(R.id.endTime_text_view);
            holder.count = (TextView) convertView.findViewById(R.id.count);
            holder.description = (TextView) convertView.findViewById(R.id.description);
            holder.lingqu = (TextView) convertView.findViewById(R.id.lingqu);
            // title and start are looked up with ids from io.rong.imkit.R, so the row layout must
            // declare views with those ids.
            holder.title = (TextView) convertView.findViewById(io.rong.imkit.R.id.title);
            holder.Done = (TextView) convertView.findViewById(R.id.Done);
            holder.start = (LinearLayout) convertView.findViewById(io.rong.imkit.R.id.start);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // This 50 remains on the bar in the paths that set no progress below: claimable packages
        // and the "未开始" condition.
        holder.bar.setProgress(50.0F);
        final TaskPackage taskPackage = list.get(position);

        holder.description.setText(taskPackage.description);

        if (taskPackage.isShowUnlimited) {
            holder.count.setText("(份数不限)");
        } else {
            holder.count.setText("(剩余" + taskPackage.surplus + "份)");
        }
        holder.title.setText(taskPackage.title);

        // date must be non-null; an empty string shows the same text as the "长期有效" value.
        if (taskPackage.date.equals("长期有效") || taskPackage.date.equals("")) {
            holder.endTimeTextView.setText("长期有效");
        } else {
            holder.endTimeTextView.setText(taskPackage.date);
        }

        // A claimable package shows only the lingqu view; condition and percent are not read here,
        // and the bar keeps the visibility the reused row last had.
        if (taskPackage.isCanReceive) {
            holder.lingqu.setVisibility(View.VISIBLE);
            holder.Done.setVisibility(View.GONE);
        } else {
            holder.lingqu.setVisibility(View.GONE);
            if (taskPackage.condition.equals("已结束")) {
                holder.lingqu.setVisibility(View.GONE);
                holder.Done.setVisibility(View.VISIBLE);
                holder.Done.setText("已结束");
                holder.bar.setVisibility(View.VISIBLE);
                if (taskPackage.percent != null) {
                    // percent ends with a trailing symbol, e.g. "40%"
                    int a = Integer.valueOf(taskPackage.percent.substring(0, taskPackage.percent.length() - 1));
                    Float b = Float.parseFloat(String.valueOf(a));
                    if (b < 0) {
                        holder.bar.setProgress(100.0F);
                    } else {
                        holder.bar.setProgress(b);
                    }
                } else {
                    holder.bar.setProgress(0.0F);
                }
            } else if (taskPackage.condition.equals("未开始")) {
                holder.lingqu.setVisibility(View.GONE);
                holder.Done.setVisibility(View.VISIBLE);
                holder.Done.setText("未开始");
                // For this condition date is shown as a start time, and the bar is hidden.
                holder.endTimeTextView.setText("开始时间：" + taskPackage.date);
                holder.bar.setVisibility(View.GONE);
            } else {
                // Any condition other than the two above is shown as in progress, with the same
                // percent parsing as the ended case.
                holder.lingqu.setVisibility(View.GONE);
                holder.Done.setVisibility(View.VISIBLE);
                holder.bar.setVisibility(View.VISIBLE);
                holder.Done.setText("正在进行");
                if (taskPackage.percent != null) {
                    int a = Integer.valueOf(taskPackage.percent.substring(0, taskPackage.percent.length() - 1));
                    Float b = Float.parseFloat(String.valueOf(a));
                    if (b < 0) {
                        holder.bar.setProgress(100.0F);
                    } else {
                        holder.bar.setProgress(b);
                    }
                } else {
                    holder.bar.setProgress(0.0F);
                }
            }
        }

        // status_type overrides run last and win over the condition branches: 1 and 3 hide both
        // the Done text and the bar, and 2 hides only the Done text.
        if (status_type == 1) {
            holder.Done.setText("正在进行");
            holder.bar.setVisibility(View.GONE);
            holder.Done.setVisibility(View.GONE);
        }
        if (status_type == 2) {
            holder.Done.setText("已完成");
            holder.Done.setVisibility(View.GONE);
        }
        if (status_type == 3) {
            holder.Done.setText("已结束");
            holder.bar.setVisibility(View.GONE);
            holder.Done.setVisibility(View.GONE);
        }
        // 领取
        holder.lingqu.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (handler != null) {
                    // handleMessage is called directly rather than sent, so the handler runs at
                    // once on the click's thread; arg1 and arg2 both carry the row position.
                    Message message = new Message();
                    message.what = 4;
                    message.arg1 = position;
                    message.arg2 = position;
                    handler.handleMessage(message);
                }
            }
        });

        holder.start.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Uses the package captured when the row was last bound, so a recycled row opens
                // the package it currently shows.
                Intent intent = new Intent(context, DoMissionActivity.class);
                intent.putExtra("taskPackageId", taskPackage.taskPackageId);
                context.startActivity(intent);
            }
        });

        return convertView;
    }
}
