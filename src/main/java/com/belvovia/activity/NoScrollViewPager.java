/*
 * One flag gates both touch hooks. While it is set, the pager neither intercepts a gesture from
 * its children nor consumes one itself, so no drag ever reaches ViewPager's paging.
 */
package com.belvovia.activity;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * ViewPager whose paging by swipe can be turned off; the page then changes only from code.
 */
public class NoScrollViewPager extends ViewPager {
	/**
	 * False by default, so the pager swipes normally until setNoScroll(true) is called.
	 */
	private boolean noScroll = false;

	public NoScrollViewPager(Context context) {
		super(context);
	}

	public NoScrollViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setNoScroll(boolean noScroll) {
		this.noScroll = noScroll;
	}

	@Override
	public boolean onTouchEvent(MotionEvent arg0) {
		if (noScroll) {
			return false;
		}
		return super.onTouchEvent(arg0);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent arg0) {
		if (noScroll) {
			return false;
		}
		return super.onInterceptTouchEvent(arg0);
	}
}
