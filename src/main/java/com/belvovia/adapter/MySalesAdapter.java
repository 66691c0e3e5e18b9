/*
 * Shows the user's closed sales in a list: one row per Sales entry, with the property name, deal
 * date, room number, area, total price and an image. Rows are recycled through a ViewHolder kept
 * in the row's tag, so the findViewById lookups happen only when a row is first inflated. Tapping
 * a row opens the sale's detail screen with the sale's id.
 */
package com.belvovia.adapter;

import android.content.Context;
import android.content.Intent;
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
import com.belvovia.activity.MyChengJiaoInfoActivity;
import com.belvovia.model.Sales;

import java.util.List;

/**
 * 我的成交List适配器
 */
public class MySalesAdapter extends BaseAdapter {

    private Context context;
    /**
     * Read on every getCount and getView call. A caller that changes it must call
     * notifyDataSetChanged so the list re-reads it.
     */
    public List<Sales> list;
    private LayoutInflater inflater;

    public MySalesAdapter(Context context, List<Sales> list) {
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
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        ViewHolder holder = null;
        // A new row is inflated and its views are looked up once; a recycled row gets its holder
        // back from the tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.my_sales_list_item,
                    null);
            holder.sales_item_layout = (LinearLayout) convertView.findViewById(R.id.sales_item_layout);
            holder.realty_url = (ImageView) convertView.findViewById(R.id.realty_url);
            holder.realty_name = (TextView) convertView.findViewById(R.id.realty_name);
            holder.deal_date = (TextView) convertView.findViewById(R.id.deal_date);
            holder.fanghao = (TextView) convertView.findViewById(R.id.fanghao);
            holder.mianji = (TextView) convertView.findViewById(R.id.mianji);
            holder.zongjia = (TextView) convertView.findViewById(R.id.zongjia);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Declared final so the click listener below can capture this row's record.
        final Sales sales = list.get(position);

        // The name is cleared when it is null or the literal string "null".
        if (sales.realty_name != null && !sales.realty_name.equals("null")){
            holder.realty_name.setText(sales.realty_name);
        } else {
            holder.realty_name.setText("");
        }
        holder.deal_date.setText(sales.deal_date);
        // String concatenation turns a null field into the text "null", for example "面积：null".
        holder.fanghao.setText("房号：" + sales.fanghao);
        holder.mianji.setText("面积：" + sales.mianji);
        holder.zongjia.setText("¥" + sales.totalPrice);

        // The image is loaded asynchronously into the recycled ImageView, using the shared options
        // from ZalteZaApp.
        ImageLoader.getInstance().displayImage(sales.realty_url, holder.realty_url, ZalteZaApp.options);

        // The listener is set again on every bind, so a recycled row opens the record it now shows
        // and not the one it showed before.
        holder.sales_item_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, MyChengJiaoInfoActivity.class);
                intent.putExtra("chengjiao_id",sales.id);
                // This flag lets startActivity run even when context is not an Activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        });

        return convertView;
    }

    /**
     * Caches one row's child views so recycled rows skip the findViewById lookups.
     */
    class ViewHolder {
        LinearLayout sales_item_layout;
        ImageView realty_url;
        TextView realty_name;
        TextView deal_date;
        TextView fanghao;
        TextView mianji;
        TextView zongjia;
    }
}
