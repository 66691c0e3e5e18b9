/*
 * A vertical LinearLayout that scrolls itself by up to the header's height to collapse the header,
 * handling vertical drags in dispatchTouchEvent before children see them. onMeasure sets the
 * header height as the scroll limit, scrollTo clamps to it, and the touch code decides on each
 * move whether the header or the children get the finger, cancelling or restarting the children's
 * gesture when control switches. Its only use of HeaderScrollHelper is asking whether the current
 * list is at its top.
 */
package com.belvovia.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

import com.lzy.widget.HeaderScrollHelper;

/**
 * 头部可折叠的竖直布局：第一个子视图是头部，其余（标签栏、ViewPager）占满整个高度。
 * 手指上滑时先把头部滑出，头部完全收起后才滑动当前页里的列表；下滑时列表回到顶部后再把头部拉回。
 * 当前页的列表由 setCurrentScrollableContainer 指定。
 */
public class HeaderViewPager extends LinearLayout {

	private HeaderScrollHelper mScrollHelper = new HeaderScrollHelper();
	private View mHeadView;
	/**
	 * Scroll limit in pixels: the header's measured height, 0 until measured.
	 */
	private int mMaxY = 0;
	private int mTouchSlop;
	private float mDownX, mDownY, mLastY;
	private boolean mVerticalDrag = false;
	private boolean mHeaderDragging = false;

	public HeaderViewPager(Context context) {
		this(context, null);
	}

	public HeaderViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setCurrentScrollableContainer(HeaderScrollHelper.ScrollableContainer scrollableContainer) {
		mScrollHelper.setCurrentScrollableContainer(scrollableContainer);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		if (getChildCount() > 0) {
			mHeadView = getChildAt(0);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (mHeadView == null && getChildCount() > 0) {
			mHeadView = getChildAt(0);
		}
		if (mHeadView != null && MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.UNSPECIFIED) {
			// The header is measured with unbounded height so its full natural height becomes the
			// scroll limit.
			measureChildWithMargins(mHeadView, widthMeasureSpec, 0, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), 0);
			mMaxY = mHeadView.getMeasuredHeight();
			// 内容部分占满整个高度，头部收起后正好铺满
			super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(heightMeasureSpec) + mMaxY, MeasureSpec.EXACTLY));
		} else {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		}
	}

	@Override
	public void scrollTo(int x, int y) {
		// Every scroll, including scrollBy from the touch code, is clamped to 0..mMaxY; for
		// example, with a 200 px header at 180, a 50 px push lands at 200.
		super.scrollTo(x, Math.max(0, Math.min(y, mMaxY)));
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		float x = ev.getX();
		float y = ev.getY();
		switch (ev.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				mDownX = x;
				mDownY = y;
				mLastY = y;
				mVerticalDrag = false;
				mHeaderDragging = false;
				break;
			case MotionEvent.ACTION_MOVE:
				if (!mVerticalDrag && Math.abs(y - mDownY) > mTouchSlop && Math.abs(y - mDownY) > Math.abs(x - mDownX)) {
					mVerticalDrag = true;
				}
				if (mVerticalDrag) {
					float dy = y - mLastY;
					mLastY = y;
					// Finger up moves the header while it is not fully hidden; finger down brings
					// it back only once the list reports it is at its top.
					boolean moveHeader = (dy < 0 && getScrollY() < mMaxY)
							|| (dy > 0 && getScrollY() > 0 && mScrollHelper.isTop());
					if (moveHeader) {
						if (!mHeaderDragging) {
							mHeaderDragging = true;
							// Children get a cancel the first time the header takes over, so the
							// list ends its own gesture instead of scrolling at the same time.
							MotionEvent cancel = MotionEvent.obtain(ev);
							cancel.setAction(MotionEvent.ACTION_CANCEL);
							super.dispatchTouchEvent(cancel);
							cancel.recycle();
						}
						scrollBy(0, (int) -dy);
						return true;
					} else if (mHeaderDragging) {
						// 头部到头了，把手势交还给列表
						mHeaderDragging = false;
						// A synthetic down at the current point lets the children start a fresh
						// gesture from here; the move itself then falls through to them.
						MotionEvent down = MotionEvent.obtain(ev);
						down.setAction(MotionEvent.ACTION_DOWN);
						super.dispatchTouchEvent(down);
						down.recycle();
					}
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				if (mHeaderDragging) {
					mHeaderDragging = false;
					return true;
				}
				break;
		}
		return super.dispatchTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// 收下没有子视图处理的按下事件，才能收到后面的滑动事件来移动头部
		return true;
	}
}
