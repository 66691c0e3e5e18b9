/*
 * Forwards both constructors only, so it keeps ViewPageIndicator's behavior unchanged.
 */
package com.belvovia.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 页签指示器（管理端使用），行为同 ViewPageIndicator。
 */
public class YeqianPage extends ViewPageIndicator {

	public YeqianPage(Context context) {
		super(context);
	}

	public YeqianPage(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
