/*
 * Binds a list of CustomerAttention records to list rows, one row per record showing its realty
 * name, ready house type and status in three text views. Each row view is inflated once and then
 * reused, with its views cached in a ViewHolder kept in the view's tag.
 */
package com.belvovia.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.soldatec.newhouse.R;
import com.belvovia.model.CustomerAttention;

import java.util.List;

public class CustomerAttentionListAdapter extends BaseAdapter {
    private Context context;

    private LayoutInflater inflater;

    /**
     * Public and read directly by getCount and getView, so after replacing or changing it the
     * owner must call notifyDataSetChanged; a null list makes getCount throw.
     */
    public List<CustomerAttention> attentions = null;

    public Handler parentHandler;

    public CustomerAttentionListAdapter(Context context, List<CustomerAttention> attentions) {
        this.context = context;
        this.attentions = attentions;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return attentions.size();
    }

    @Override
    public Object getItem(int position) {
        return attentions.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        // A null convertView means there is no recycled row, so one is inflated and its three text
        // views are cached in the tag; otherwise the tag already holds the holder made at
        // inflation.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.customer_attention_list_item, null);
            holder.loupan = (TextView) convertView.findViewById(R.id.attention_loupan);
            holder.huxing = (TextView) convertView.findViewById(R.id.attention_huxing);
            holder.status = (TextView) convertView.findViewById(R.id.attention_status);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        CustomerAttention customerAttention = attentions.get(position);
        // Texts are set only for non-null records; a null entry skips all three setText calls.
        if (customerAttention != null) {
            holder.loupan.setText(customerAttention.realty_name);
            holder.huxing.setText(customerAttention.ready_house_type);
            holder.status.setText(customerAttention.status);
        }
        return convertView;
    }

    /**
     * Caches the row's three text views so findViewById runs only when a row is first inflated.
     */
    static final class ViewHolder {
        TextView loupan;

        TextView huxing;

        TextView status;

    }
}
