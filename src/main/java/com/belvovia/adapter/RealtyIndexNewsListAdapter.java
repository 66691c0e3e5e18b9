/*
 * Binds news items to list rows showing title, date, summary and image, and opens
 * ShareWebViewActivitys for the tapped article. Row views are recycled through a ViewHolder kept
 * in the tag. The tap handler builds the article page address from the server base and the news id
 * and passes it along with display extras.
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
import com.belvovia.activity.ShareWebViewActivitys;
import com.belvovia.model.IndexNews;

import java.util.List;

public class RealtyIndexNewsListAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater inflater;

	public List<IndexNews> list;

	public RealtyIndexNewsListAdapter(Context context, List<IndexNews> list) {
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

		if (convertView == null) {
			holder = new ViewHolder();

			convertView = inflater.inflate(R.layout.realty_news_list_item, null);
			holder.layout_news_item = (LinearLayout) convertView.findViewById(R.id.layout_news_item);
			holder.news_title = (TextView) convertView.findViewById(R.id.news_title);
			holder.publish_date = (TextView) convertView.findViewById(R.id.publish_date);
			convertView.setTag(holder);
			// This id comes from a library's R class rather than the app's. The tag was set above,
			// but these assignments still reach the same holder object it refers to.
			holder.content = (TextView) convertView.findViewById(com.lzy.widget.R.id.content);
			holder.alltext = (TextView) convertView.findViewById(R.id.alltxt);
			holder.img = (ImageView) convertView.findViewById(R.id.Imge);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final IndexNews news = list.get(position);
		holder.news_title.setText(news.title);
		holder.publish_date.setText(news.createDate);

		// Null or empty summaries show a placeholder text.
		if (news.shortContent == null || news.shortContent.equals("")) {
			holder.content.setText("暂无简介");
		} else {
			holder.content.setText(news.shortContent);
		}
		holder.content.setVisibility(View.VISIBLE);
		String url1 = "";
		// A null or empty bImage is passed on as an empty address rather than null.
		if (news.bImage != null && !"".equals(news.bImage)) {
			url1 = news.bImage;
		}
		ImageLoader.getInstance().displayImage(url1, holder.img,ZalteZaApp.options);

		// Replaced on each bind so the tap opens the item now bound to this row.
		holder.layout_news_item.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				String id = news.getNewsid();

				// For id "42" this gives SERVER_PRODUCTION followed by
				// "/rs/article/view/42.jhtml".
				String webUrl = BelvoviaAppConst.SERVER_PRODUCTION + "/rs/article/view/" + id + ".jhtml";

				Intent intent = new Intent(context, ShareWebViewActivitys.class);

				intent.putExtra("weburl", webUrl);
				intent.putExtra("title", "新闻详情");

				intent.putExtra("webtitle", news.getTitle());
				intent.putExtra("photo_url", "https://static.example/upload/image/pkb.png");
				// The summary is sent as the description unless it is null or reads "null" after
				// trimming, in which case an empty string is sent.
				intent.putExtra("description", (news.getShortContent() != null && !news.getShortContent().trim().equals("null")) ? news.getShortContent() : "");
				intent.putExtra("id", news.getNewsid());
				intent.putExtra("isMini", true);
				intent.putExtra("isExtUrl", 1);
				intent.putExtra("articleCategory", 6);
				// The context must be an Activity, since it is cast to one to set the slide
				// transition after starting the screen.
				context.startActivity(intent);
				((Activity) context).overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
			}
		});
		return convertView;
	}

	class ViewHolder {
		LinearLayout layout_news_item;
		TextView news_title;
		TextView publish_date;
		TextView alltext;
		ImageView img;
		TextView content;

	}
}
