/*
 * Feeds Shop items into a fixed grid of two or four slots. Each slot shows an image, a name and an
 * integral value, and opens ShopDetail when tapped. getCount picks the slot count and sets
 * isSingleItem, and getView relies on that flag, so getView must run after a getCount call on the
 * same data. The image size comes from the width and height passed to the four-argument
 * constructor. Every getView call inflates a new row instead of reusing one.
 */
package com.belvovia.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ZalteZa.ZalteZaApp;
import com.soldatec.newhouse.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.belvovia.activity.shop.ShopDetail;
import com.belvovia.model.shop.Shop;

import java.util.List;

public class ShopAdapter extends BaseAdapter {


    private LayoutInflater mInflater;
    private List<Shop> mDates;
    private OnItemClickListener mOnItemClickListener;
    /**
     * Set only by getCount on each call, and true only while the counted list holds a single
     * item.
     */
    boolean isSingleItem = false;

    /**
     * Replaces the data without any refresh; the slot count and isSingleItem change only on the
     * next getCount call.
     */
    public void setData(List<Shop> mDates) {
        this.mDates = mDates;
    }

    public void setOnItemClickListener(
            OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public ShopAdapter(Context context, List<Shop> dates) {
        mInflater = LayoutInflater.from(context);
        this.mDates = dates;
        this.context = context;
        context.getResources().getDisplayMetrics();
    }

    private Context context;
    /**
     * Image size applied in getView. Both values stay 0 when the two-argument constructor is used.
     */
    public int heigth;
    public int width;

    public ShopAdapter(Context context, List<Shop> dates, int w, int h) {
        mInflater = LayoutInflater.from(context);
        this.mDates = dates;
        this.context = context;
        context.getResources().getDisplayMetrics();
        this.heigth = h;
        this.width = w;
    }

    @SuppressWarnings("deprecation")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // convertView is ignored, so each call inflates the row and looks up its views again.
        View view = mInflater.inflate(R.layout.shopitem, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        viewHolder.mImg = (ImageView) view.findViewById(R.id.mubanimg);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) viewHolder.mImg
                .getLayoutParams();
        // Equal width and height give a square image. Otherwise the width is halved, e.g. w=600
        // and h=300 give a 300 by 300 image.
        if (width == heigth) {
            params.height = heigth;
            params.width = width;
        } else {
            params.height = heigth;
            params.width = width / 2;
        }
        viewHolder.mImg.setLayoutParams(params);
        viewHolder.dianji = (LinearLayout) view.findViewById(R.id.jifen);
        // Ids and field names cross here: typeTxt, found by R.id.price, shows the integral, and
        // priceTxt, found by R.id.title, shows the name.
        viewHolder.typeTxt = (TextView) view.findViewById(R.id.price);
        viewHolder.priceTxt = (TextView) view.findViewById(R.id.title);
        viewHolder.mTxt = (TextView) view.findViewById(R.id.jf);

        // With a single item, the second slot stays blank
        if (isSingleItem) {
            // In the padding slot only the label is blanked. The image and name keep the freshly
            // inflated layout's content, and no click listener is set.
            if (position > 0) {
                viewHolder.mTxt.setText("");
            } else {
                ImageLoader.getInstance().displayImage(
                        mDates.get(position).imageUrl, viewHolder.mImg,
                        ZalteZaApp.options);
                viewHolder.priceTxt.setText(mDates.get(position).name);
                // Concatenating with an empty string passes text to setText rather than a bare
                // value.
                viewHolder.typeTxt.setText(mDates.get(position).integral + "");
                viewHolder.mTxt.setText("积分");
                viewHolder.dianji.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View arg0) {
                        // mDates is read when the click happens, so a list replaced through
                        // setData in the meantime is indexed with this row's old position.
                        Intent i = new Intent(context, ShopDetail.class);
                        i.putExtra("id", mDates.get(position).id);
                        i.putExtra("type", mDates.get(position).type);
                        context.startActivity(i);
                    }
                });
            }

        } else {
            ImageLoader.getInstance()
                    .displayImage(mDates.get(position).imageUrl,
                            viewHolder.mImg, ZalteZaApp.options);
            viewHolder.priceTxt.setText(mDates.get(position).name);
            viewHolder.typeTxt.setText(mDates.get(position).integral + "");
            viewHolder.mTxt.setText("积分");
            viewHolder.dianji.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    Intent i = new Intent(context, ShopDetail.class);
                    i.putExtra("id", mDates.get(position).id);
                    i.putExtra("type", mDates.get(position).type);
                    context.startActivity(i);
                }
            });
        }

        return view;
    }


    /**
     * Extends RecyclerView.ViewHolder only to hold the row's views; nothing here hands it to a
     * RecyclerView.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView mImg;
        TextView mTxt;
        View view_item;
        TextView typeTxt;
        TextView priceTxt;
        LinearLayout dianji;

        public ViewHolder(View arg0) {
            super(arg0);
        }
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself rather than the Shop, and getItemId below returns 0 for
        // every slot.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public int getCount() {
        int count = 0;
        isSingleItem = false;
        if (mDates == null || mDates.isEmpty()) {
            count = 0;
        } else if (mDates.size() < 2 && mDates.size() > 0) {
            // A list of one still fills two slots so the grid keeps its shape; isSingleItem tells getView
            // to blank the second one.
            count = 2;
            isSingleItem = true;
        } else if (mDates.size() < 4) {
            count = 2;
        } else {
            count = 4;
        }
        return count;
    }
}
