/*
 * Binds news items to overseas_news_item rows, each showing a rounded image and a title, with both
 * views cached in a ViewHolde kept in the row tag. On each bind the row loads the banner image
 * when TextUtil.isEmpty reports bImage as non-empty, otherwise image, through the shared
 * ImageLoader using the app-wide display options.
 */
package com.belvovia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ZalteZa.ZalteZaApp;
import com.example.util.TextUtil;
import com.soldatec.newhouse.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.belvovia.model.overseas.OverSeaNew;
import com.belvovia.view.CustomRoundAngleImageView;

import java.util.List;

public class OverseasNewsAdapter extends BaseAdapter {


	private List<OverSeaNew> oversearsNewsList;
	private Context context;
	private int postion;
	private LayoutInflater layoutInflater;

	
	/**
	 * postion is only stored by this constructor, and the list is kept by reference, so later
	 * changes show after the owner refreshes the list.
	 */
	public OverseasNewsAdapter(List<OverSeaNew> oversearsNews, Context context,int postion) {
		
		this.oversearsNewsList=oversearsNews;
		this.context=context;
		this.postion=postion;
		this.layoutInflater=LayoutInflater.from(this.context);
		
	}
	
	
	@Override
	public int getCount() {
		return oversearsNewsList.size();
	}

	@Override
	public Object getItem(int position) {
		return oversearsNewsList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		final ViewHolde viewHolde;
		if (convertView == null) {
			viewHolde=new ViewHolde();
			convertView=layoutInflater.inflate(R.layout.overseas_news_item, null);
			viewHolde.tv=(TextView) convertView.findViewById(R.id.tv);
			viewHolde.img=(CustomRoundAngleImageView)convertView.findViewById(R.id.news_img);
			
			convertView.setTag(viewHolde);
		}else {
			// Rows from this adapter always carry a ViewHolde in their tag, so the cast holds for
			// recycled views.
			viewHolde=(ViewHolde) convertView.getTag();
		}
		// Prefer the banner image, fall back to the regular image
		if(!TextUtil.isEmpty(oversearsNewsList.get(position).bImage))
		{
			ImageLoader.getInstance().displayImage(oversearsNewsList.get(position).bImage, viewHolde.img,
					ZalteZaApp.options);
		}else
		{
			ImageLoader.getInstance().displayImage(oversearsNewsList.get(position).image, viewHolde.img,
					ZalteZaApp.options);
		}
		
		viewHolde.tv.setText(oversearsNewsList.get(position).title);
		return convertView;
	}
	
	/**
	 * Fields are public so the holder can be filled directly in getView without accessors.
	 */
	public static class ViewHolde{
		public CustomRoundAngleImageView img;
		public TextView tv;
	}
}
