/*
 * Binds a list of IndexNews items to rows in one of four layouts, chosen for each item by which
 * image URLs it carries. getItemViewType picks the layout, and getViewTypeCount tells the list how
 * many recycle pools to keep. getView inflates or reuses a row, fills its ViewHolder, passes image
 * URLs and sizes to OkUtils.setImag and wires a tap that opens ShareWebViewActivitys on the
 * article's web page. The tap handler casts the context to Activity, so the adapter must be built
 * with an Activity context.
 */
package com.belvovia.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.soldatec.newhouse.R;
import com.belvovia.BelvoviaAppConst;
import com.belvovia.activity.ShareWebViewActivitys;
import com.belvovia.model.IndexNews;
import com.belvovia.utils.OkUtils;

import java.util.List;

public class IndexNewsListAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private Context context;
    public List<IndexNews> list;
    private int width;
    private int heigth;

    public IndexNewsListAdapter(Context context, List<IndexNews> list) {
        this.context = context;
        this.list = list;
        inflater = LayoutInflater.from(this.context);

        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // Image width is the screen width less 60 pixels, and heigth keeps a 3:2 ratio to it. On a
        // 1080-pixel-wide screen width is 1020 and heigth is 1020 * 2 / 3 = 680, with integer
        // division dropping any fraction.
        width = dm.widthPixels - 60;
        heigth = width * 2 / 3;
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

    /**
     * A big image wins: a non-null bImage gives 1. Otherwise, when sImage1 is set, all three small
     * images give 0 and fewer give 3, and a null sImage1 gives 2. For example, bImage null,
     * sImage1 and sImage2 set and sImage3 null gives 3. Only null counts as missing, so an empty
     * string still selects an image layout.
     */
    @Override
    public int getItemViewType(int position) { // 是哪种类型
        IndexNews item = list.get(position);
        return item.getbImage() != null ? 1 : item.getsImage1() != null ? (item.getsImage2() != null
                && item.getsImage3() != null ? 0 : 3) : 2;
    }

    @Override
    public int getViewTypeCount() {
        // Must stay above the largest value getItemViewType returns (3), because the list uses
        // these numbers to index its recycle pools.
        return 4;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;

        // The list hands back only rows of the same view type as this position, so a recycled
        // row's tag already holds a ViewHolder with the fields that type needs. Only fresh rows
        // look up their views.
        if (convertView == null) {
            if (getItemViewType(position) == 0) {
                convertView = inflater.inflate(R.layout.index_news_list_item1, null);
            } else if (getItemViewType(position) == 1) {
                convertView = inflater.inflate(R.layout.index_news_list_item2, null);
            } else if (getItemViewType(position) == 2) {
                convertView = inflater.inflate(R.layout.index_news_list_item3, null);
            } else if (getItemViewType(position) == 3) {
                convertView = inflater.inflate(R.layout.index_news_list_item4, null);
            }
            if (convertView == null) {
                return null;
            }
            holder = new ViewHolder();
            holder.title = (TextView) convertView.findViewById(io.rong.imkit.R.id.title);
            holder.clickCount = (TextView) convertView.findViewById(R.id.clickCount);
            holder.endDate = (TextView) convertView.findViewById(R.id.endDate);
            holder.newsList = (LinearLayout) convertView.findViewById(R.id.newslist);
            convertView.setTag(holder);

            // Type 2 rows look up no image views, and type 3 fills only the first small image
            // slot. The binding steps below read exactly these fields for each type.
            if (getItemViewType(position) == 0) {
                holder.listImg1 = (ImageView) convertView.findViewById(R.id.smallimg1);
                holder.listImg2 = (ImageView) convertView.findViewById(R.id.smallimg2);
                holder.listImg3 = (ImageView) convertView.findViewById(R.id.smallimg3);
            } else if (getItemViewType(position) == 1) {
                holder.listImg = (ImageView) convertView.findViewById(R.id.bigimg);
            } else if (getItemViewType(position) == 3) {
                holder.listImg1 = (ImageView) convertView.findViewById(R.id.smallimg1);
            }

        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final IndexNews indexNews = list.get(position);

        holder.title.setText(indexNews.getTitle());
        holder.endDate.setText("发布日期：" + indexNews.getCreateDate());
        // A missing hit count is shown as 0 rather than the word null that string concatenation
        // would produce.
        if (indexNews.getHit() != null) {
            holder.clickCount.setText("点击量:" + indexNews.getHit());
        } else {
            holder.clickCount.setText("点击量:0");
        }

        // The three small images get the computed width and heigth, while the big image and the
        // single small image get fixed sizes passed as floats.
        if (getItemViewType(position) == 0) {
            OkUtils.setImag(context, indexNews.getsImage1(), holder.listImg1, width, heigth);
            OkUtils.setImag(context, indexNews.getsImage2(), holder.listImg2, width, heigth);
            OkUtils.setImag(context, indexNews.getsImage3(), holder.listImg3, width, heigth);
        } else if (getItemViewType(position) == 1) {
            OkUtils.setImag(context, indexNews.getbImage(), holder.listImg, 331F, 171F);
        } else if (getItemViewType(position) == 3) {
            OkUtils.setImag(context, indexNews.getsImage1(), holder.listImg1, 111F, 74F);
        }

        // The listener is rebuilt on every bind so it captures the item now at this position, not
        // the one the recycled row showed before.
        holder.newsList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String id = indexNews.getNewsid();
                // The article page path is the server base plus the news id, so id 42 gives the
                // base followed by /rs/article/view/42.jhtml.
                String weburl = BelvoviaAppConst.SERVER_PRODUCTION + "/rs/article/view/" + id + ".jhtml";
                Intent intent = new Intent(IndexNewsListAdapter.this.context, ShareWebViewActivitys.class);
                intent.putExtra("weburl", weburl);
                intent.putExtra("title", "新闻详情");
                intent.putExtra("webtitle", indexNews.getTitle());
                intent.putExtra("articleCategory", indexNews.articleCategory);
                intent.putExtra("photo_url", "https://cdn.example/upload/image/pkb.png");
                // Short content that is null, or that reads as the literal text null after
                // trimming, is sent as an empty description.
                intent.putExtra("description", indexNews.getShortContent() != null && !indexNews.getShortContent().trim().equals("null") ? indexNews.getShortContent() : "");
                intent.putExtra("isExtUrl", 1);
                intent.putExtra("id", indexNews.getNewsid());
                intent.putExtra("isMini", true);
                context.startActivity(intent);
                ((Activity) context).overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
            }
        });
        return convertView;
    }

    class ViewHolder {
        TextView title;
        TextView clickCount;
        TextView endDate;
        ImageView listImg, listImg1, listImg2, listImg3;
        LinearLayout newsList;
    }

}
