/*
 * Lists points records (Integral) with a title, a signed amount and a date in one row layout.
 * getView reuses or inflates a row and formats each record, and reads labelMode on every bind.
 */
package com.belvovia.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.soldatec.newhouse.R;
import com.belvovia.model.Integral;
import com.belvovia.view.RoundProgressBar;

import java.util.List;

public class IntergralAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    public Context context;
    public List<Integral> list;
    public Handler handler;
    /**
     * Set from outside the adapter. Only the value 100 has an effect: it blanks the ss label on
     * rows bound while it holds.
     */
    public int labelMode;

    public IntergralAdapter(Context context, List<Integral> list) {
        this.context = context;
        this.list = list;
        inflater = LayoutInflater.from(context);
    }

    public int getCount() {
        return list.size();
    }

    public Object getItem(final int position) {
        return list.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.integral, parent, false);
            holder.ss = (TextView) convertView.findViewById(R.id.sw);
            holder.endTimeTextView = (TextView) convertView.findViewById(R.id.endTime_text_view);
            holder.title = (TextView) convertView.findViewById(io.rong.imkit.R.id.title);
            holder.Done = (TextView) convertView.findViewById(R.id.Done);
            holder.start = (LinearLayout) convertView.findViewById(io.rong.imkit.R.id.start);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        Integral intergral = list.get(position);
        holder.title.setText(intergral.title);
        if (labelMode == 100)
            holder.ss.setText("");

        // Type 0 marks a gain and any other value a deduction, so integral 20 shows +20 for type 0
        // and -20 for type 1.
        if (intergral.type == 0) {
            holder.Done.setText("+" + intergral.integral);

        } else {
            holder.Done.setText("-" + intergral.integral);

        }
        // The record date goes into the view named endTimeTextView.
        holder.endTimeTextView.setText(intergral.date);
        return convertView;
    }

    class ViewHolder {
        TextView  description, title, lingqu, count, endTimeTextView,Done,ss;
        RoundProgressBar bar;
        LinearLayout start;
    }

}
