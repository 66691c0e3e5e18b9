/*
 * Builds one full-size image view per pager page and loads that photo's URL through the shared
 * image loader with the app's display options. Pages are created in instantiateItem and removed in
 * destroyItem, and the view itself serves as the page key.
 */
package com.telsavan.manager.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ZalteZa.ZalteZaApp;
import com.belvovia.model.Photo;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 图片幻灯片的每一页：一张整屏显示的图片
 */
public class ManagerGalleryImageAdapter extends PagerAdapter {

	private Context mContext;
	private List<Photo> photoList;

	public ManagerGalleryImageAdapter(Context context, List<Photo> photoList) {
		this.mContext = context;
		this.photoList = photoList;
	}

	@Override
	public int getCount() {
		return photoList == null ? 0 : photoList.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// instantiateItem returns the ImageView as the key, so the page matches its key only by
		// identity.
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		ImageView imageView = new ImageView(mContext);
		imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		ImageLoader.getInstance().displayImage(photoList.get(position).url, imageView, ZalteZaApp.options);
		// The new page is attached to the container here, and it fills the container in both
		// directions.
		container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		return imageView;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// Removes exactly the view that instantiateItem created for this page.
		container.removeView((View) object);
	}
}
