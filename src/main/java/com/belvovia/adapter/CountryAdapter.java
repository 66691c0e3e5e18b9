/*
 * ListView adapter that shows each country's name and image, reusing row views through a
 * tag-stored holder. Images load asynchronously through the shared ImageLoader with the app-wide
 * display options.
 */
package com.belvovia.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ZalteZa.ZalteZaApp;
import com.soldatec.newhouse.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.belvovia.model.overseas.Country;
import com.belvovia.view.ImageViewPlus;

import java.util.ArrayList;
import java.util.List;

public class CountryAdapter  extends BaseAdapter{

    private List<Country> countryList=new ArrayList<Country>();
    private LayoutInflater inflater=null;
    public int positionw;
    private Context context;
    public Handler parentHandler;

    /**
     * The caller's list replaces the empty default, so later changes to it appear after
     * notifyDataSetChanged.
     */
    public CountryAdapter(List<Country> countryList,Context context,int position) {
        this.countryList = countryList;
        this.context = context;
        this.positionw = position;
        inflater = LayoutInflater.from(context);
    }

    public int getCount() {
        return countryList.size();
    }

    public Object getItem(int position) {
        return countryList.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    /**
     * A new row is inflated only when convertView is null. Otherwise the holder saved in the
     * view's tag is reused, which avoids repeated findViewById calls.
     */
    public View getView(final int position, View convertView, final ViewGroup parent) {
        ViewHolderw viewHolder = null;
        if (convertView == null) {
            viewHolder = new ViewHolderw();
            convertView = inflater.inflate(R.layout.country_item, null);
            viewHolder.tv = (TextView) convertView.findViewById(R.id.tv);
            viewHolder.img = (ImageViewPlus) convertView.findViewById(R.id.id_icon);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolderw) convertView.getTag();
        }

        viewHolder.tv.setText(countryList.get(position).CountryName);
        // Image loading is asynchronous; ImageLoader ties the request to the view, so a recycled
        // row shows its new country's image.
        ImageLoader.getInstance().displayImage(countryList.get(position).image, viewHolder.img, ZalteZaApp.options);



        return convertView;
    }

    /**
     * 视图持有者
     */
    public static class ViewHolderw{
        public TextView tv;
        public ImageViewPlus img;
    }



}
