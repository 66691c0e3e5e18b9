/*
 * A ViewPager that feeds every touch event to a GestureDetector before normal dispatch, and
 * reports the current page index to the listener on a single tap.
 */
package com.belvovia.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * ViewPager：单击（没有滑动）当前页时回调 onSimpleClickListener。
 */
public class MyViewPager extends ViewPager {

	public interface onSimpleClickListener {
		void setOnSimpleClickListenr(int position);
	}

	private onSimpleClickListener mListener;
	private GestureDetector mDetector;

	public MyViewPager(Context context) {
		this(context, null);
	}

	public MyViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		mDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onSingleTapUp(MotionEvent e) {
				if (mListener != null) {
					mListener.setOnSimpleClickListenr(getCurrentItem());
				}
				return false;
			}
		});
	}

	public void setOnSimpleClickListener(onSimpleClickListener listener) {
		mListener = listener;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// The detector sees events before child pages can consume them, so taps on clickable
		// content also count; its return value is ignored.
		mDetector.onTouchEvent(ev);
		return super.dispatchTouchEvent(ev);
	}
}
