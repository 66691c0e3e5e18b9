/*
 * Binds a list of IndexNews items to list rows, showing each item's title, creation date, hit
 * count and first small image. Tapping a row's news area opens the article in
 * SharedWebViewActivity. The article URL is built from the production server constant and the
 * item's news id, and the title, short content and a fixed share image are passed along as extras.
 */
package com.belvovia.adapter;

import android.app.Activity;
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
import com.belvovia.BelvoviaAppConst;
import com.belvovia.activity.SharedWebViewActivity;
import com.belvovia.model.IndexNews;

import java.util.List;

public class MyIndexNewsListAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private Context context;
    public List<IndexNews> list;

    public MyIndexNewsListAdapter(Context context, List<IndexNews> list) {
        this.context = context;
        this.list = list;
        inflater = LayoutInflater.from(this.context);
    }

    @Override
    public int getCount() {
        // A null list is reported as zero rows, so getView is never asked for a position in a
        // missing list.
        return list == null?0:list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, so they change whenever the list is reordered or items are
        // removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Fresh rows get a new holder and recycled rows reuse the one kept in their tag; either
        // way the lookups below refill it from the current row.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.index_news_list_item4, null);
        }else{
            holder=(ViewHolder)convertView.getTag();
        }
        holder.title = (TextView) convertView.findViewById(R.id.title);
        holder.clickCount = (TextView) convertView.findViewById(R.id.clickCount);//浏览量
        holder.endDate = (TextView) convertView.findViewById(R.id.endDate);//时间
        holder.newsList = (LinearLayout) convertView.findViewById(R.id.newslist);
        holder.view_view = convertView.findViewById(R.id.view_view);

        convertView.setTag(holder);
        holder.listImg1 = (ImageView) convertView.findViewById(R.id.smallimg1);

        final IndexNews indexNews = list.get(position);
        // The news area is made visible on every bind.
        holder.newsList.setVisibility(View.VISIBLE);
        holder.title.setText(indexNews.getTitle());
        holder.endDate.setText("发布日期：" + indexNews.getCreateDate());
        // A null hit count is shown as zero rather than as the text "null".
        if (indexNews.getHit() != null) {
            holder.clickCount.setText("点击量:" + indexNews.getHit());
        } else {
            holder.clickCount.setText("点击量:0");
        }

        // The shared app display options from ZalteZaApp control how the image loader fills this
        // ImageView.
        ImageLoader.getInstance().displayImage(indexNews.getsImage1(), holder.listImg1, ZalteZaApp.options);
        // The listener is replaced on each bind, so a recycled row always opens the item it
        // currently shows.
        holder.newsList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String id = indexNews.getNewsid();
                // For example, news id "42" gives SERVER_PRODUCTION + "/rs/article/view/42.jhtml".
                String url = BelvoviaAppConst.SERVER_PRODUCTION + "/rs/article/view/" + id + ".jhtml";

                Intent intent = new Intent(context, SharedWebViewActivity.class);
                intent.putExtra("weburl", url);
                intent.putExtra("title", "新闻详情");
                intent.putExtra("webtitle", indexNews.getTitle());
                intent.putExtra("photo_url", "https://static.example/upload/image/logo.png");
                String a = "";
                // Short content that is null, or the literal text "null" once trimmed, becomes an
                // empty description.
                if (indexNews.getShortContent() != null && !indexNews.getShortContent().trim().equals("null")) {
                    a = indexNews.getShortContent();
                }
                intent.putExtra("description", a);
                intent.putExtra("isExtUrl", 1);
                // The next line casts the context to Activity to apply the slide animation, so
                // this adapter relies on being built with an Activity context.
                context.startActivity(intent);
                ((Activity) context).overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
            }
        });
        return convertView;
    }

    /**
     * Caches a row's child views in the row's tag so recycled rows can reach them through getTag.
     */
    class ViewHolder {
        TextView endDate;//时间
        TextView title;
        TextView shortContent;
        TextView clickCount;//浏览量
        ImageView listImg;
        LinearLayout newsList;
        ImageView listImg1;//图片
        ImageView listImg2;//图片
        ImageView listImg3;//图片
        View view_view;
    }
}
