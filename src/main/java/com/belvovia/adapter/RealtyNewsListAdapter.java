/*
 * Lists News items, each row showing its title and a trimmed time, and opens
 * RealtyNewsDetailActivity with the item's id when tapped. Row views are reused through the
 * ViewHolder kept in each view's tag.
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

import com.soldatec.newhouse.R;
import com.belvovia.activity.RealtyNewsDetailActivity;
import com.belvovia.model.News;

import java.util.List;

public class RealtyNewsListAdapter extends BaseAdapter {
	
	public List<News> list;
	private Context context;
	private LayoutInflater inflater;
	
	public RealtyNewsListAdapter(Context context, List<News> list) {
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
		
		ViewHolder holder;
		// A view is inflated only when there is none to recycle; later calls only rebind the
		// cached views.
		if (convertView==null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.realty_news_list_item, null);
			holder.layout_news_item = (LinearLayout) convertView.findViewById(R.id.layout_news_item);
			holder.news_title = (TextView) convertView.findViewById(R.id.news_title);
			holder.publish_date = (TextView) convertView.findViewById(R.id.publish_date);
			convertView.setTag(holder);
			holder.alltext=(TextView) convertView.findViewById(R.id.alltxt);
			holder.img=(ImageView) convertView.findViewById(R.id.Imge);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		
        final News news = list.get(position);
		holder.news_title.setText(news.title);
		// Keeps the first 19 characters, so a value in yyyy-MM-dd HH:mm:ss.S form loses its
		// fraction; a shorter or null time_limit throws.
		holder.publish_date.setText(news.time_limit.substring(0, 19));
		holder.layout_news_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	Intent i = new Intent(context, RealtyNewsDetailActivity.class);
            	i.putExtra("news_id", news.id);
            	// Needed because context need not be an Activity, and starting an activity from
            	// another context requires the new-task flag.
            	i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            	context.startActivity(i);
            }
        });

		return convertView;
	}
    
	
	/**
	 * Holds the views looked up once per inflated row and kept in its tag.
	 */
	class ViewHolder {
		LinearLayout layout_news_item;
		TextView news_title;
		TextView alltext;
		ImageView img;
		TextView publish_date;
	}
}
