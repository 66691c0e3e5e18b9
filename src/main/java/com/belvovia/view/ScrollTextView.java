/*
 * Scrolls one line of text from right to left in an endless loop, using a linear Scroller
 * installed as the TextView's own scroller. Each pass moves the scroll position from minus the
 * view width to the text width over mRndDuration milliseconds. TextView's computeScroll advances
 * the pass; the override here starts a new pass whenever the last one has finished and the view is
 * not paused. Detaching pauses the loop and aborts the current pass.
 */
package com.belvovia.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.LinearInterpolator;
import android.widget.Scroller;
import android.widget.TextView;

/**
 * 横向滚动的单行文字：startScroll() 后文字从右向左匀速滚过，滚完一遍后重新开始；
 * setRndDuration 设置滚完一遍所用的毫秒数。
 */
public class ScrollTextView extends TextView {

	private Scroller mScroller;
	private int mRndDuration = 10000;
	private boolean mPaused = true;

	public ScrollTextView(Context context) {
		this(context, null);
	}

	public ScrollTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setSingleLine(true);
		setEllipsize(null);
	}

	public void setRndDuration(int duration) {
		mRndDuration = duration;
	}

	public void startScroll() {
		mPaused = false;
		// Before layout the width is 0, so the pass is posted to run later; the mPaused check
		// skips it if the view was detached in the meantime.
		if (getWidth() == 0) {
			post(new Runnable() {
				@Override
				public void run() {
					if (!mPaused) {
						scrollOnce();
					}
				}
			});
		} else {
			scrollOnce();
		}
	}

	private void scrollOnce() {
		if (mScroller == null) {
			mScroller = new Scroller(getContext(), new LinearInterpolator());
			setScroller(mScroller);
		}
		int textWidth = (int) getPaint().measureText(getText().toString());
		// Starting at -width puts the text just past the right edge, and moving width plus text
		// width ends it just past the left edge. Example: view 300, text 500 scrolls from -300 to
		// 200.
		int startX = -getWidth();
		int distance = textWidth + getWidth();
		mScroller.startScroll(startX, 0, distance, 0, mRndDuration);
		invalidate();
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		mPaused = true;
		if (mScroller != null) {
			mScroller.abortAnimation();
		}
	}

	@Override
	public void computeScroll() {
		super.computeScroll();
		if (mScroller == null) {
			return;
		}
		if (mScroller.isFinished() && !mPaused) {
			scrollOnce();
		}
	}
}
