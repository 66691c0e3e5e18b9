/*
 * Shows a list of IndexViewPrice properties in one row layout and routes taps to screens that
 * require login. getView reuses or inflates a row, fills its text fields and loads its image
 * through the shared ImageLoader instance. It then attaches three listeners: the baobei text and
 * image both open RealtyBaoBeiCreateActivity with the property id and title, and the whole row
 * opens RealtyDetailActivity with the id and image URL. Each listener acts only when Util.isLogin
 * returns true and prints any exception instead of passing it on, so a tap while logged out does
 * nothing.
 */
package com.belvovia.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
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
import com.belvovia.Util;
import com.belvovia.activity.RealtyBaoBeiCreateActivity;
import com.belvovia.activity.RealtyDetailActivity;
import com.belvovia.model.IndexViewPrice;

import java.util.List;

public class IndexViewPriceListAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private Context context;
    public List<IndexViewPrice> list;

    public IndexViewPriceListAdapter(Context context, List<IndexViewPrice> list) {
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
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;

        // Views are looked up once per inflated row and kept in the tag, so recycled rows skip
        // findViewById.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.index_view_price_list_item, null);
            holder.productDetail = (LinearLayout) convertView.findViewById(R.id.indexViewPricelist);
            holder.title = (TextView) convertView.findViewById(R.id.list_title);
            holder.baobei_text = (TextView) convertView.findViewById(R.id.baobei_text);
            // Read before any binding changes the text color, so these stay the layout's own
            // colors even after the row has been grayed and reused.
            holder.baobeiTextColors = holder.baobei_text.getTextColors();
            holder.imageUrl = (ImageView) convertView.findViewById(R.id.list_img);
            holder.baobeiImg = (ImageView) convertView.findViewById(R.id.baobei_img);
            holder.price = (TextView) convertView.findViewById(R.id.average_price);
            holder.currentCount = (TextView) convertView.findViewById(R.id.view_value);
            holder.viewProfit = (TextView) convertView.findViewById(R.id.view_price);
            holder.end_date = (TextView) convertView.findViewById(R.id.view_valid_value);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final IndexViewPrice indexViewPrice = list.get(position);
        holder.title.setText(indexViewPrice.getTitle());
        holder.currentCount.setText(indexViewPrice.getCurrentCount());
        holder.viewProfit.setText(indexViewPrice.getViewProfit());
        holder.price.setText(indexViewPrice.getPrice());
        holder.end_date.setText(indexViewPrice.getEndDate());
        ImageLoader.getInstance().displayImage(indexViewPrice.getImageUrl(), holder.imageUrl, ZalteZaApp.options);
        // Listeners are set on every bind, so each one captures the item at this position rather
        // than the one a recycled row last showed.
        holder.baobei_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    boolean isLogin = Util.isLogin(context);
                    if (isLogin) {
                        Intent intent = new Intent(context, RealtyBaoBeiCreateActivity.class);
                        intent.putExtra("realty_id", indexViewPrice.getPid());
                        intent.putExtra("realty_name", indexViewPrice.getTitle());
                        context.startActivity(intent);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // A recycled row may still be gray from a filed item, so unfiled items get the inflated
        // colors back.
        if (indexViewPrice.getIsFiling()) {
            // setOnClickListener above makes the view clickable again on every bind, so this call
            // must come after it to keep filed items from responding. An unfiled bind turns
            // clicking back on through that same call.
            holder.baobei_text.setClickable(false);
            holder.baobei_text.setTextColor(this.context.getResources().getColor(R.color.gray));
        } else {
            holder.baobei_text.setTextColor(holder.baobeiTextColors);
        }
        holder.baobeiImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                try {
                    boolean isLogin = Util.isLogin(context);
                    if (isLogin) {
                        Intent intent = new Intent(context, RealtyBaoBeiCreateActivity.class);
                        intent.putExtra("realty_id", indexViewPrice.getPid());
                        intent.putExtra("realty_name", indexViewPrice.getTitle());
                        context.startActivity(intent);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        holder.productDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    boolean isLogin = Util.isLogin(context);
                    if (isLogin) {
                        Intent intent = new Intent(context, RealtyDetailActivity.class);
                        intent.putExtra("realty_id", indexViewPrice.getPid());
                        intent.putExtra("realty_url", indexViewPrice.getImageUrl());
                        // FLAG_ACTIVITY_NEW_TASK lets startActivity work even when the context is
                        // not an Activity.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        return convertView;
    }

    /**
     * Per-row view references stored as the row's tag, together with the text colors captured at
     * inflation.
     */
    class ViewHolder {
        TextView title;
        ImageView imageUrl;
        ImageView baobeiImg;
        TextView price;
        TextView currentCount;
        TextView viewProfit;
        TextView end_date;
        TextView baobei_text;
        ColorStateList baobeiTextColors;
        LinearLayout productDetail;
    }

}
