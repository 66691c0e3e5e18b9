/*
 * Base for list adapters: subclasses supply the data methods and call this getView to get an
 * inflated row and its ViewHoled holder. Rows come from layout, which setLayout can change. When
 * isNoMoreData is set, the last position is built fresh on every call, with the "no more" footer
 * added into a new copy of that layout.
 */
package com.belvovia.activity.mycustomer;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.soldatec.newhouse.R;

public abstract class MyBaseAdapter extends BaseAdapter {

    /**
     * Overwritten on every getView call, so it points at the holder of the row just returned.
     */
    protected ViewHoled viewHoled;
    protected int layout = R.layout.my_customer_daiban_item;
    protected Context context;
    protected boolean isNoMoreData ;

    public void setNoMoreData(boolean noMoreData) {
        isNoMoreData = noMoreData;
    }

    public void setLayout(int layout) {
        this.layout = layout;
    }

    public class ViewHoled {
        public TextView message;
        public CheckBox checkBox;
        public TextView name;
        public TextView time;
        public TextView date;
        public ImageView id_icon;
        public TextView sex;
        public TextView chakan;
        public View up_link;
        public View down_link;
        public ImageView hongdian;
        public TextView goufang_yusuan;
        public TextView goufang_yixiang;
    }


    @Override
    public int getItemViewType(int position) {
        // The last position reports -1, Android's ignore type, so its row (which may carry the
        // footer) is kept out of the recycler; with getCount 5 that is position 4.
        if(position == getCount() - 1){
            return -1;
        }else{
            return super.getItemViewType(position);
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        if(isNoMoreData && getItemViewType(position) == -1){
            // last item gets the "no more data" footer appended
            viewHoled = new ViewHoled();
            View v = View.inflate(context, R.layout.my_customer_nomore_footview, null);
            // The layout root must be a ViewGroup for the footer to be added. convertView is
            // ignored in this branch, so the footer never lands on a reused row.
            ViewGroup container = (ViewGroup)LayoutInflater.from(context).inflate(layout,null);
            container.addView(v);
            convertView = container;
            convertView.setTag(viewHoled);
        }else{
            if(convertView==null){
                viewHoled = new ViewHoled();
                convertView = LayoutInflater.from(context).inflate(layout, null);
                convertView.setTag(viewHoled);
            }else{
                viewHoled = (ViewHoled) convertView.getTag();
            }
        }

        return convertView;
    }
}
