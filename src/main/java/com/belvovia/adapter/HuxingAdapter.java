/*
 * Lists huxing names as text rows and highlights one selected row, whose index is given at
 * construction and kept in positionw.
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

import java.util.ArrayList;

public class HuxingAdapter extends BaseAdapter {
    private LayoutInflater inflater = null;

    private ArrayList<String> list;

    public ArrayList<String> list2 = new ArrayList<String>();

    private Context context;

    public Handler parentHandler;

    /**
     * Index of the highlighted row; the owner can change it and call notifyDataSetChanged to move
     * the highlight, and an index outside 0..size-1 highlights nothing.
     */
    public int positionw;

    public HuxingAdapter(ArrayList<String> list, Context context, int position) {
        this.context = context;
        this.list = list;
        this.positionw = position;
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
            convertView = inflater.inflate(R.layout.huxing_iteam, null);
            holder.tv = (TextView) convertView.findViewById(R.id.title);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolderw) convertView.getTag();
        }

        holder.tv.setText(list.get(position));
        // Both branches set a colour because rows are recycled: without the else, a reused row
        // that was once highlighted would keep 0xfffd8238. Both values are opaque ARGB colours.
        if (positionw == position) {
            holder.tv.setTextColor(0xfffd8238);
        } else {
            holder.tv.setTextColor(0xff000000);
        }


        return convertView;
    }

    /**
     * Holds the single title view found at inflation.
     */
    public static class ViewHolderw {

        public TextView tv;

    }
}
