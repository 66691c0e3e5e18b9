/*
 * Pages each Photo's url into a ViewPager. instantiateItem inflates a page, starts the image load
 * and adds the page, and destroyItem removes it again.
 */
package com.belvovia.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ZalteZa.ZalteZaApp;
import com.soldatec.newhouse.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.belvovia.model.Photo;

import java.util.List;

/**
 * Full-screen photo pages of the gallery, one page per photo url; the page counter, remark and
 * save button belong to GalleryImageActivity.
 */
public class GalleryImageAdapter extends PagerAdapter {

	private List<Photo> photoList;
	private LayoutInflater inflater;

	public GalleryImageAdapter(Context context, List<Photo> photoList) {
		this.photoList = photoList;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// A null list gives zero pages.
		return photoList == null ? 0 : photoList.size();
	}

	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		// The key object returned by instantiateItem is the page view itself, so a page matches
		// its key only by identity.
		return arg0 == arg1;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		((ViewPager) container).removeView((View) object);
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// Inflated with attachToRoot false because the page is added to the container explicitly
		// just below.
		View view = inflater.inflate(R.layout.gallery_image_item, container, false);
		ImageView imageView = (ImageView) view.findViewById(R.id.image);
		// Each page loads its url afresh when it is created, since a removed page's view is not
		// reused.
		ImageLoader.getInstance().displayImage(photoList.get(position).url, imageView, ZalteZaApp.options);
		((ViewPager) container).addView(view, 0);
		return view;
	}
}
