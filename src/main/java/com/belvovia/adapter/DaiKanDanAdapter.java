/*
 * Shows one image per address in urlList. The row is inflated once, its ImageView is cached in
 * ViewHolderw, and the picture is reloaded on each getView call.
 */
package com.belvovia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.ZalteZa.ZalteZaApp;
import com.soldatec.newhouse.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * Thumbnails of the viewing-slip (带看单) photos, one image address per row, for a horizontal
 * list; the caller opens the gallery on a tap.
 */
public class DaiKanDanAdapter extends BaseAdapter {

	private List<String> urlList;
	private LayoutInflater inflater = null;

	public DaiKanDanAdapter(List<String> urlList, Context context) {
		this.urlList = urlList;
		inflater = LayoutInflater.from(context);
	}

	/**
	 * urlList must not be null; its size is the row count.
	 */
	public int getCount() {
		return urlList.size();
	}

	public Object getItem(int position) {
		return urlList.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		// The holder is stored as the row's tag, so reused views skip findViewById.
		ViewHolderw viewHolder = null;
		if (convertView == null) {
			viewHolder = new ViewHolderw();
			convertView = inflater.inflate(R.layout.daikandan_item, null);
			viewHolder.img = (ImageView) convertView.findViewById(R.id.img);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolderw) convertView.getTag();
		}
		// Loading on every call, not only at inflation, makes a recycled row show the address of
		// its new position instead of the old picture.
		ImageLoader.getInstance().displayImage(urlList.get(position), viewHolder.img, ZalteZaApp.options);
		return convertView;
	}

	/**
	 * 视图持有者
	 */
	public static class ViewHolderw {
		public ImageView img;
	}
}
