/*
 * Drives a list of matched property listings in which an extra header row at position 0 shows a
 * status message and each later row shows one listing. getCount adds that header only when the
 * data is non-empty. getView maps row i to data index i - 1 through the shared field id, then
 * fills the title, image, price and unit, and a set of tag chips built in the shared content list.
 * The report button carries its data index as a view tag, so its click handler can look up the
 * listing when tapped. setData only swaps the list; the caller must refresh the view afterwards.
 */
package com.belvovia.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.soldatec.newhouse.R;
import com.belvovia.Util;
import com.belvovia.activity.NewRealtyBaoBeiCreateActivity;
import com.belvovia.model.PeipanModle;
import com.belvovia.utils.OkUtils;
import com.belvovia.view.WrapLayout;

import java.util.ArrayList;
import java.util.List;

public class PeipanAdapter extends BaseAdapter {
    /**
     * Used to start the report activity and to load images.
     */
    private Context context;// 运行上下文
    private LayoutInflater inflater;// 界面布局装载器
    private String message;
    /**
     * Data index of the row most recently passed to getView; each call overwrites it before
     * anything reads it.
     */
    int id;

    /**
     * 构造器
     */
    public PeipanAdapter(Context context, List<PeipanModle> data, String message) {
        this.inflater = LayoutInflater.from(context);
        this.data = data;
        this.context = context;
        this.message = message;
    }

    /**
     * Chip background colours paired by index with textColor, both handed to WrapLayout together
     * with the chip texts.
     */
    int[] background = {Color.parseColor("#fee8eb"), Color.parseColor("#d9f1ec"), Color.parseColor("#ece0f2"), Color.parseColor("#d3e5f2"), Color.parseColor("#f5e9de")};
    int[] textColor = {Color.parseColor("#ff6b6a"), Color.parseColor("#1bbc9c"), Color.parseColor("#9a62b9"), Color.parseColor("#62a2cd"), Color.parseColor("#ff8746")};
    /**
     * Scratch list of chip texts shared by all rows, refilled on every data-row bind.
     */
    List<String> content = new ArrayList<>();
    public void setData(List<PeipanModle> data) {
        this.data = data;
    }

    private List<PeipanModle> data = null;

    class ViewHolder {

        TextView title;
        TextView mianji;
        public WrapLayout layout;
        public ImageView reportButton;
        public ImageView imageView;
        public TextView message;

        public TextView danwei;
        public LinearLayout contentLayout;
        public View xian;
    }

    /**
     * Non-empty data gets one extra row for the header, so 3 listings give 4 rows; empty data
     * gives 0 rows and no header.
     */
    @Override
    public int getCount() {
        // 有数据时首行为提示信息
        return data.size()>0? data.size() + 1 : data.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns "1" for the header row and "2" for every listing row, not the listing itself.
        return position == 0 ? "1" : "2";
    }

    @Override
    public long getItemId(int id) {
        return 0;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        // Header row 0 gives -1, which is never used as an index; row 3 gives data index 2.
        id = i - 1;
        ViewHolder holder;

        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.peipan_list_item, null);
            holder.title = (TextView) convertView.findViewById(R.id.title);
            holder.mianji = (TextView) convertView.findViewById(R.id.mianji);
            holder.message = (TextView) convertView.findViewById(R.id.message);
            holder.imageView = (ImageView) convertView.findViewById(R.id.img);
            holder.layout = (WrapLayout) convertView.findViewById(R.id.biaoxian);
            holder.reportButton = (ImageView) convertView.findViewById(R.id.baobei);
            // The button tag stores the data index so the click listener below can find the
            // listing without capturing row state.
            holder.reportButton.setTag(id);
            holder.contentLayout = (LinearLayout) convertView.findViewById(R.id.ll);
            holder.xian = convertView.findViewById(R.id.xian);
            holder.danwei = (TextView) convertView.findViewById(R.id.danwei);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
            // A recycled row must get the new index, or a tap would open the listing the view
            // showed before.
            holder.reportButton.setTag(id);
        }
        // The divider is hidden on the header and on the first listing and shown on every later
        // row.
        if(i>1){
            holder.xian.setVisibility(View.VISIBLE);
        }else{
            holder.xian.setVisibility(View.GONE);
        }
        if (i == 0) {
            holder.message.setVisibility(View.VISIBLE);
            holder.contentLayout.setVisibility(View.GONE);
            // Whether results matched is read from the first listing, so the header depends on
            // data.get(0).
            if (data.get(0).isHaveResult) {
                holder.message.setText("匹配如下楼盘：");
            } else {
                holder.message.setText("暂无匹配楼盘，推荐如下楼盘：");
            }
        } else {
            holder.message.setVisibility(View.GONE);
            holder.contentLayout.setVisibility(View.VISIBLE);
            // Clearing first keeps chips from the row this view last showed out of the new row.
            content.clear();
            if (data.get(id).name != null) {
                holder.title.setText(data.get(id).name);
            }
            // Both null and empty URLs fall through to the placeholder call below.
            if (data.get(id).imageUrl != null && !data.get(id).imageUrl.equals("")) {
                OkUtils.setImag(context, data.get(id).imageUrl, holder.imageView,160,118);
            } else {
                OkUtils.setImag(context, "http://", holder.imageView);
            }
            if (data.get(id).priceUnit != null) {
                // Longer units are tested first because "元/m²" is also contained in "万元/m²"; for
                // "3.5万元/m²" the label becomes "万元/m²".
                if(data.get(id).priceUnit.contains("万元/m²")){
                    holder.danwei.setText("万元/m²");
                }else if(data.get(id).priceUnit.contains("千元/m²")){
                    holder.danwei.setText("千元/m²");
                }else if(data.get(id).priceUnit.contains("元/m²")){
                    holder.danwei.setText("元/m²");
                }else if(data.get(id).priceUnit.contains("万元")){
                    holder.danwei.setText("万元");
                }else if(data.get(id).priceUnit.contains("千元")){
                    holder.danwei.setText("元");
                }else if(data.get(id).priceUnit.contains("元")){
                    holder.danwei.setText("元");
                }
                holder.mianji.setText(data.get(id).priceUnit);
                if (!data.get(id).priceUnit.equals("价格待定")) {
                    // Strips unit text to leave the number: "3.5万元/m²" loses "万" to give
                    // "3.5元/m²", then "/m²" and "元" to give "3.5".
                    holder.mianji.setText(data.get(id).priceUnit.replace("千元/m²", "").replace("万", "").replace("/m²", "").replace("元", "").replace("美", "").replace("欧", ""));
                    holder.mianji.setTextSize(22);
                } else {
                    // The pending-price text "价格待定" is shown whole, in a smaller font than a
                    // number.
                    holder.mianji.setText(data.get(id).priceUnit);
                    holder.mianji.setTextSize(16);
                }
            }
            // Only non-null fields become chips, in this fixed order.
            if (data.get(id).objective != null) {
                content.add(data.get(id).objective);
            }
            if (data.get(id).property != null) {
                content.add(data.get(id).property);
            }
            if (data.get(id).returnPrice != null) {
                content.add(data.get(id).returnPrice);
            }
            if (data.get(id).apartment != null) {
                content.add(data.get(id).apartment);
            }
            if (data.get(id).area != null) {
                content.add(data.get(id).area);
            }
            if (data.get(id).targetCategory != null) {
                content.add(data.get(id).targetCategory);
            }
            if (data.get(id).customerAge != null) {
                content.add(data.get(id).customerAge);
            }
            if (data.get(id).customerCome != null) {
                content.add(data.get(id).customerCome);
            }

            holder.layout.setData(content,context,background,textColor);

            holder.reportButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Nothing happens unless Util.persion(context) returns true.
                    if (Util.persion(context)) {
                        // The tag holds the data index set when the row was bound.
                        int p = (Integer) v.getTag();
                        Intent intent = new Intent(context, NewRealtyBaoBeiCreateActivity.class);
                        System.out.println("XXXXXXX====" + v.getTag() + "******" + data.get(p).name);
                        intent.putExtra("realty_id", data.get(p).id+"");
                        intent.putExtra("realty_name", data.get(p).name);
                        intent.putExtra("url", data.get(p).imageUrl);
                        context.startActivity(intent);
                    }
                }
            });
        }
        return convertView;
    }
}
