package com.belvovia.activity.mycustomer;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

import java.util.HashMap;
import java.util.Map;

/**
 * ViewPager whose height follows the page view registered for the current position, so it can
 * sit inside a scroll view.
 */
public class SignViewPager extends ViewPager {

	/**
	 * Keyed by position; registering again for a position replaces the earlier view.
	 */
	private Map<Integer, View> mChildrenViews = new HashMap<Integer, View>();
	/**
	 * Starts at 0, so the first page's registered view sets the height until resetHeight is
	 * called.
	 */
	private int current;

	public SignViewPager(Context context) {
		super(context);
	}

	public SignViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The first pass lets the pager attach its pages; the second fixes the height to the
		// registered page of the current position.
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		View child = mChildrenViews.get(current);
		// With no view registered for current, the height from the first pass stays.
		if (child != null) {
			// UNSPECIFIED lets the page report its full content height instead of the pager's
			// bound.
			child.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
			super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(child.getMeasuredHeight(), MeasureSpec.EXACTLY));
		}
	}

	/**
	 * Measures again with the page at position, e.g. after its content changed or a page switch.
	 */
	public void resetHeight(int position) {
		current = position;
		requestLayout();
	}

	public void setObjectForPosition(View view, int position) {
		mChildrenViews.put(position, view);
	}
}
