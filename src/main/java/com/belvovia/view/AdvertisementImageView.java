/*
 * An ImageView that lets the normal measure run, then overrides only the height when the parent
 * does not fix it.
 */
package com.belvovia.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 广告图片：高度不固定时按 5:1 的宽高比撑开（广告图按 500×100 加载）。
 */
public class AdvertisementImageView extends ImageView {

	public AdvertisementImageView(Context context) {
		super(context);
	}

	public AdvertisementImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// For example, a 500 px wide view measures 100 px tall; integer division drops any
		// remainder.
		if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
			int width = getMeasuredWidth();
			setMeasuredDimension(width, width / 5);
		}
	}
}
