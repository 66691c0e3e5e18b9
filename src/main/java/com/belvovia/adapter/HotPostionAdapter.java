/*
 * Fills each row with a Trip's imageScale3 picture, loaded with ZalteZaApp.options_head1, and its
 * name. The row view and its two child views are created once and then reused through a ViewHolde
 * tag.
 */
package com.belvovia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ZalteZa.ZalteZaApp;
import com.soldatec.newhouse.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.belvovia.model.trip.Trip;

import java.util.List;

/**
 * 热门目的地横向列表：每项一张图片和目的地名称。
 */
public class HotPostionAdapter extends BaseAdapter {

    private List<Trip> tripList;
    private LayoutInflater inflater;

    public HotPostionAdapter(List<Trip> tripList, Context context) {
        this.tripList = tripList;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // tripList must be non-null. The list reference is kept, so changes the caller makes show
        // after notifyDataSetChanged.
        return tripList.size();
    }

    @Override
    public Object getItem(int position) {
        return tripList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolde holder = null;
        // A null convertView means no recycled row is available, so one is inflated and its views
        // are looked up once.
        if (convertView == null) {
            holder = new ViewHolde();
            convertView = inflater.inflate(R.layout.hot_postion_item, null);
            holder.imageView = (ImageView) convertView.findViewById(R.id.img);
            holder.textView = (TextView) convertView.findViewById(R.id.text);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolde) convertView.getTag();
        }
        // Image and text are bound on every call, so a recycled row never keeps the previous
        // trip's content.
        Trip trip = tripList.get(position);
        ImageLoader.getInstance().displayImage(trip.imageScale3, holder.imageView, ZalteZaApp.options_head1);
        holder.textView.setText(trip.name);
        return convertView;
    }

    class ViewHolde {
        ImageView imageView;
        TextView textView;
    }
}
