package com.belvovia.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * Pages of ready-made views (the guide pictures). The list is the caller's own, so views added to
 * it before setAdapter are the pages shown.
 */
public class Bee_PageAdapter extends PagerAdapter {

	private List<View> views;
	private Context context;

	public Bee_PageAdapter(List<View> views, Context context) {
		this.views = views;
		this.context = context;
	}

	@Override
	public int getCount() {
		// A null list gives a pager with no pages.
		return views == null ? 0 : views.size();
	}

	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		return arg0 == arg1;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		((ViewPager) container).removeView(views.get(position));
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		((ViewPager) container).addView(views.get(position), 0);
		// The view itself is the page key that isViewFromObject compares by identity, so each list
		// entry must be a distinct view that has no parent yet.
		return views.get(position);
	}
}
