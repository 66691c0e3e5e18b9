/*
 * Binds Trip records to list rows in one of three layouts chosen by the type passed to the
 * constructor: 0 for country items, 1 for activity items, and any other value for book items. Each
 * row shows an image and text, and the book layout adds a subtitle line. The type never changes
 * after construction, so every recycled row already has the layout and holder this adapter
 * expects.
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

import java.util.ArrayList;
import java.util.List;

public class TripCountryAdapter extends BaseAdapter {

    /**
     * The constructor replaces this empty list with the caller's list, which getCount and getView
     * then read.
     */
    private List<Trip> tripList = new ArrayList<>();
    private Context context;
    private LayoutInflater inflater;
    /**
     * Selects the layout, the text and the image field for every row; set only in the constructor.
     */
    private int type;


    public TripCountryAdapter(List<Trip> tripList, Context context,int type) {
        this.tripList = tripList;
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.type=type;
    }

    @Override
    public int getCount() {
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
        if (convertView == null) {
            holder = new ViewHolde();
            if(type==0)
                convertView = inflater.inflate(R.layout.tripcountyr_item, null);
            else if(type==1)
                convertView = inflater.inflate(R.layout.trip_activity_item,null);
            else {
                // Only the book layout has sbtext, so the holder's sbtext stays null for types 0
                // and 1.
                convertView = inflater.inflate(R.layout.trip_book_item,null);
                holder.sbtext=(TextView)convertView.findViewById(R.id.sbtext);
            }
            holder.imageView = (ImageView) convertView.findViewById(R.id.img);
            holder.textView = (TextView) convertView.findViewById(R.id.text);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolde) convertView.getTag();
        }

        Trip trip = tripList.get(position);

        if(type==0){
            // A name like "A-B" shows as two lines. With "A-B-C" only the first two parts appear,
            // and a name without a dash is shown unchanged.
            String[] txt= trip.name.split("-");
            if(txt.length>1){
                String name=txt[0]+"\n"+txt[1];
                holder.textView.setText(name);
            }else{
                holder.textView.setText(trip.name);
            }
            ImageLoader.getInstance().displayImage(trip.imageScale3, holder.imageView, ZalteZaApp.options_head1);
        }else{
            // Type 2 shows the subtitle between # signs and hides the title view. Types 3 and up
            // use the book layout but leave sbtext unset and show the title.
            if(type==2){
                holder.sbtext.setText("#"+trip.subtitles+"#");
                holder.textView.setVisibility(View.GONE);
            }
            holder.textView.setText(trip.title);
            // Activity rows use imageScale1, and every other non-country type uses imageScale3.
            if(type==1)
                ImageLoader.getInstance().displayImage(trip.imageScale1, holder.imageView, ZalteZaApp.options_head1);
            else
                ImageLoader.getInstance().displayImage(trip.imageScale3, holder.imageView, ZalteZaApp.options_head1);
        }


        return convertView;
    }

    public static class ViewHolde{

        ImageView imageView;
        TextView textView;
        TextView sbtext;
    }
}
