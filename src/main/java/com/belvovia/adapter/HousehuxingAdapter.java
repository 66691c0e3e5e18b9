/*
 * Lists floor-plan photos. Each row loads the photo's small image through the shared ImageLoader
 * using app-wide display options, and shows the photo's title, remark and huxing text. Rows are
 * recycled through a ViewHolderw kept in the view tag.
 */
package com.belvovia.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ZalteZa.ZalteZaApp;
import com.soldatec.newhouse.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.belvovia.model.Photo;

import java.util.ArrayList;

public class HousehuxingAdapter extends BaseAdapter {

    private LayoutInflater inflater = null;

    private ArrayList<Photo> list;

    private Context context;

    public Handler parentHandler;

    public int positionw;

    /**
     * Stores the list by reference; getCount and getView read it directly, so changes need
     * notifyDataSetChanged.
     */
    public HousehuxingAdapter(ArrayList<Photo> list, Context context) {
        this.context = context;
        this.list = list;
        this.inflater = LayoutInflater.from(context);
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
        ViewHolderw holder;
        if (convertView == null) {
            holder = new ViewHolderw();
            convertView = inflater.inflate(R.layout.realty_huxing, null);
            holder.tx = (TextView) convertView.findViewById(R.id.title);
            holder.icon = (ImageView) convertView.findViewById(R.id.huxingimg);
            holder.text = (TextView) convertView.findViewById(R.id.mark);
            holder.tv = (TextView) convertView.findViewById(R.id.huxing);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolderw) convertView.getTag();
        }
        // The image loads asynchronously and appears after getView returns; the three texts below
        // are set right away.
        ImageLoader.getInstance().displayImage(list.get(position).small, holder.icon, ZalteZaApp.options);
        if ("".equals(list.get(position).title)) {
            holder.tx.setText("");
        } else {
            holder.tx.setText(list.get(position).title);
        }
        // A remark that is exactly the string "null㎡" is shown as empty, and every other remark is
        // shown unchanged; remark must be non-null because equals is called on it.
        if (list.get(position).remark.equals("null㎡")) {
            holder.text.setText("");
        } else {
            holder.text.setText(list.get(position).remark);
        }
        // The huxing text is set without any null or "null" filtering.
        holder.tv.setText(list.get(position).huxing);

        return convertView;
    }

    /**
     * Static holder caching the four row views so findViewById runs only at inflation.
     */
    public static class ViewHolderw {

        public TextView tx;

        public ImageView icon;

        public TextView text;

        public TextView tv;

    }
}
