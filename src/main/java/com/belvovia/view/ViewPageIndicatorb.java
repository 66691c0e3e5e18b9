/*
 * Tab indicator whose tab clicks do nothing while ischeck is true.
 */
package com.belvovia.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 统计页用的指示器：ischeck 为 true 时（搜索类型选择框显示中）点击标签无效。
 */
public class ViewPageIndicatorb extends ViewPageIndicator {

	/**
	 * Read on every click, so it can be toggled at any time.
	 */
	public boolean ischeck;

	public ViewPageIndicatorb(Context context) {
		super(context);
	}

	public ViewPageIndicatorb(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected boolean isTabClickEnabled() {
		return !ischeck;
	}
}
