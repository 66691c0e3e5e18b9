/*
 * Adds only the two constructors, so it behaves and is set up exactly like ViewPageIndicator.
 */
package com.belvovia.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * ViewPager 标签指示器，行为同 ViewPageIndicator。
 */
public class ViewPagerIndicator extends ViewPageIndicator {

	public ViewPagerIndicator(Context context) {
		super(context);
	}

	public ViewPagerIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
