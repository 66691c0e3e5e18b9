/*
 * Binds TaskPackage records to list rows showing title, description, remaining copies and a
 * deadline. Each row gets one of four states: claimable, ended, not started, or in progress with a
 * round progress bar. In-progress rows refine their label from the percent and surplus fields and
 * fill the bar from percent. Tapping the claim label sends a message to the public handler when
 * one is set, and tapping the start area opens DoMissionActivity for that package. Rows are
 * recycled through a ViewHolder, so each state branch sets the visibility of every view it depends
 * on.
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

public class TaskPageAdapter extends BaseAdapter {

    public List<TaskPackage> list;
    /**
     * Optional receiver for claim taps. handleMessage is called directly, so it runs at once on
     * the calling thread rather than through a message queue.
     */
    public Handler handler;
    public Context context;
    private LayoutInflater inflater;

    public TaskPageAdapter(Context context, List<TaskPackage> list) {
        this.context = context;
        this.list = list;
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

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;

        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.taskpageitem, parent, false);
            holder.bar = (RoundProgressBar) convertView.findViewById(R.id.round_progress_bar);
            holder.endTimeTextView = (TextView) convertView.findViewById(R.id.state);
            holder.count = (TextView) convertView.findViewById(R.id.count);
            holder.description = (TextView) convertView.findViewById(R.id.description);
            holder.lingqu = (TextView) convertView.findViewById(R.id.getmission);
            holder.title = (TextView) convertView.findViewById(R.id.title);
            holder.Done = (TextView) convertView.findViewById(R.id.Done);
            holder.zzjx = (TextView) convertView.findViewById(R.id.zzjx);
            // The layout's original label is saved once per inflated row so the in-progress branch
            // can restore it after a recycled row showed a completed or sold-out label.
            holder.zzjxText = holder.zzjx.getText();
            holder.start = (LinearLayout) convertView.findViewById(R.id.start);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Default progress that the in-progress branch overwrites; every other branch hides the
        // bar.
        holder.bar.setProgress(50);

        final TaskPackage taskPackage = list.get(position);

        holder.description.setText(taskPackage.description);
        // isShowUnlimited takes precedence, and surplus is then not shown.
        if (taskPackage.isShowUnlimited)
            holder.count.setText("(份数不限)");
        else
            holder.count.setText("(剩余" + taskPackage.surplus + "份)");
        holder.title.setText(taskPackage.title);
        // The literal long-term value is shown alone, and any other date gets the deadline prefix.
        if (taskPackage.date.equals("长期有效"))
            holder.endTimeTextView.setText(taskPackage.date);
        else
            holder.endTimeTextView.setText("截止时间：" + taskPackage.date);

        holder.bar.setVisibility(View.GONE);

        // Claimable rows show only the claim label, whatever the condition field holds.
        if (taskPackage.isCanReceive) {
            holder.lingqu.setVisibility(View.VISIBLE);
            holder.zzjx.setVisibility(View.GONE);
            holder.Done.setVisibility(View.GONE);

        } else {
            holder.lingqu.setVisibility(View.GONE);


            if (taskPackage.condition.equals("已结束")) {
                holder.zzjx.setVisibility(View.GONE);
                holder.lingqu.setVisibility(View.GONE);
                holder.Done.setVisibility(View.VISIBLE);
                holder.Done.setText("已结束");
                holder.bar.setVisibility(View.GONE);

            } else if (taskPackage.condition.equals("未开始") || taskPackage.condition.equals("null")) {
                holder.zzjx.setVisibility(View.GONE);
                holder.lingqu.setVisibility(View.GONE);
                holder.Done.setVisibility(View.VISIBLE);
                holder.Done.setText("未开始");
                holder.endTimeTextView.setText("开始时间：" + taskPackage.date);
                holder.bar.setVisibility(View.GONE);
            } else {
                holder.lingqu.setVisibility(View.GONE);
                holder.Done.setVisibility(View.GONE);
                holder.bar.setVisibility(View.VISIBLE);
                holder.zzjx.setVisibility(View.VISIBLE);
                holder.zzjx.setText(holder.zzjxText);

                // Label priority: a surplus of 0 gives the sold-out label and hides the bar unless
                // percent is "100%", so "100%" with surplus 0 still reads completed.
                if ("100%".equals(taskPackage.percent)) {
                    holder.zzjx.setText("已完成");
                }
                // Comparing the text form matches a surplus of 0 whatever its declared type.
                if (String.valueOf(taskPackage.surplus).equals("0")) {
                    holder.zzjx.setText("已领完");
                    holder.bar.setVisibility(View.GONE);
                    if ("100%".equals(taskPackage.percent)) {
                        holder.zzjx.setText("已完成");
                    }
                }

                // percent comes as e.g. "80%"; strip the trailing sign
                if (taskPackage.percent != null) {
                    // A non-null percent must be digits followed by one trailing character or this
                    // throws; "80%" gives 80, then 80.0f for the bar.
                    int integer = Integer.valueOf(taskPackage.percent.substring(0, taskPackage.percent.length() - 1));
                    Float a = Float.parseFloat(String.valueOf(integer));
                    // A negative percent shows a full bar.
                    if (a < 0) holder.bar.setProgress(100);
                    else
                        holder.bar.setProgress(a);
                } else {
                    holder.bar.setProgress(0);
                }


            }
        }

        // Listeners are set again on each bind so the captured position and taskPackage match the
        // row's current data.
        holder.lingqu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (handler != null) {
                    Message msg = new Message();
                    // what is fixed at 4, and both arg1 and arg2 carry the row position.
                    msg.what = 4;
                    msg.arg1 = position;
                    msg.arg2 = position;
                    handler.handleMessage(msg);
                }
            }
        });

        holder.start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, DoMissionActivity.class);
                intent.putExtra("taskPackageId", taskPackage.taskPackageId);
                context.startActivity(intent);
            }
        });
        return convertView;

    }

    class ViewHolder {
        RoundProgressBar bar;
        TextView endTimeTextView;
        TextView count;
        TextView title;
        TextView description;
        TextView lingqu;
        TextView Done;
        TextView zzjx;
        CharSequence zzjxText;
        LinearLayout start;
    }


}
