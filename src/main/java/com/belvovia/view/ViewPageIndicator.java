/*
 * Draws a row of tab titles with an underline that follows the ViewPager's swipe. The current
 * state is mPosition plus mOffset: scroll() sets both, scrolls the row when there are more tabs
 * than mVisibleTabCount, and asks for a redraw, and dispatchDraw paints the line from them. A page
 * change, reported by the ViewPager or made through select() when there is no pager, highlights
 * that title and calls the listener. Once the view has a width, every tab is given width /
 * mVisibleTabCount.
 */
package com.belvovia.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 标签页指示器：一排标题，下面一条随ViewPager滑动的指示线。
 * 选中页变化时（点击标签或滑动ViewPager）回调 ViewPageIndicatorInterface.click(position)。
 */
public class ViewPageIndicator extends LinearLayout {

	public interface ViewPageIndicatorInterface {
		void click(int post);
	}

	private static final int COLOR_TEXT_NORMAL = 0xFF666666;
	private static final int COLOR_TEXT_SELECTED = 0xFF333333;
	private static final int COLOR_LINE = 0xFF27A0FF;
	/**
	 * Number of tabs that fit across the view; each tab gets the view width divided by this.
	 */
	private static final int DEFAULT_VISIBLE_COUNT = 4;

	private List<String> mTitles = new ArrayList<String>();
	private int mVisibleTabCount = DEFAULT_VISIBLE_COUNT;
	private ViewPager mViewPager;
	private ViewPageIndicatorInterface mListener;
	private Paint mPaint;
	private int mLineWidthDp = 0;// 0 表示指示线宽度为标签宽度的一半
	private boolean mColorChange = false;
	/**
	 * mPosition is the current tab index and mOffset is the fraction of the swipe toward the next
	 * page, as onPageScrolled reports it.
	 */
	private int mPosition = 0;
	private float mOffset = 0;

	public ViewPageIndicator(Context context) {
		this(context, null);
	}

	public ViewPageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		setWillNotDraw(false);
		mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mPaint.setColor(COLOR_LINE);
		mPaint.setStyle(Paint.Style.FILL);
	}

	public void setVisibleTabCount(int count) {
		// Counts of zero or less are ignored, which keeps the divisions in resizeTabs and tabWidth
		// from dividing by zero.
		if (count > 0) {
			mVisibleTabCount = count;
			// Before layout the width is 0 and resizeTabs does nothing; onSizeChanged applies the
			// widths later.
			resizeTabs(getWidth());
		}
	}

	/** 指示线宽度（dp） */
	public void linewith(int dp) {
		mLineWidthDp = dp;
		invalidate();
	}

	/** 为true时选中标签的文字用指示线的颜色 */
	public void colorchage(boolean change) {
		mColorChange = change;
		highLightText(mPosition);
	}

	public void setViewPageIndicatorInterface(ViewPageIndicatorInterface listener) {
		mListener = listener;
	}

	public void setTabsItemTitles(List<String> titles) {
		removeAllViews();
		// The titles are copied into a new list, so later changes to the caller's list do not
		// touch the tabs; a null list simply gives no tabs.
		mTitles = new ArrayList<String>();
		if (titles != null) {
			mTitles.addAll(titles);
		}
		for (int i = 0; i < mTitles.size(); i++) {
			addView(createTab(i, mTitles.get(i)));
		}
		resizeTabs(getWidth());
		highLightText(mPosition);
	}

	private ViewPager.OnPageChangeListener mPageListener = new ViewPager.OnPageChangeListener() {
		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			scroll(position, positionOffset);
		}

		@Override
		public void onPageSelected(int position) {
			select(position);
		}

		@Override
		public void onPageScrollStateChanged(int state) {
		}
	};

	public void setViewPager(ViewPager viewPager, int pos) {
		if (mViewPager != null) {
			// 再次关联时不重复监听
			mViewPager.removeOnPageChangeListener(mPageListener);
		}
		mViewPager = viewPager;
		mViewPager.addOnPageChangeListener(mPageListener);
		// When pos differs from the current page, the ViewPager reports the change to
		// mPageListener, which was added just above.
		mViewPager.setCurrentItem(pos);
		mPosition = pos;
		scroll(pos, 0);
		highLightText(pos);
	}

	/** 切换到第 position 个标签（同时切换ViewPager） */
	public void setTab(int position) {
		// With a ViewPager, the page-change callbacks do the select and scroll. Without one, both
		// are done here directly.
		if (mViewPager != null) {
			mViewPager.setCurrentItem(position);
		} else {
			select(position);
			scroll(position, 0);
		}
	}

	/** 标签点击是否有效，子类可屏蔽 */
	protected boolean isTabClickEnabled() {
		return true;
	}

	private void select(int position) {
		mPosition = position;
		highLightText(position);
		if (mListener != null) {
			mListener.click(position);
		}
	}

	private TextView createTab(final int index, String title) {
		TextView tv = new TextView(getContext());
		tv.setGravity(Gravity.CENTER);
		tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		tv.setTextColor(COLOR_TEXT_NORMAL);
		tv.setSingleLine(true);
		tv.setText(title);
		// Zero width with weight 1 shares the row equally until resizeTabs gives each tab a fixed
		// width.
		LayoutParams lp = new LayoutParams(0, LayoutParams.MATCH_PARENT);
		lp.weight = 1;
		tv.setLayoutParams(lp);
		tv.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (isTabClickEnabled()) {
					setTab(index);
				}
			}
		});
		return tv;
	}

	private void resizeTabs(int width) {
		if (width <= 0) {
			return;
		}
		// Example: width 1080 with 4 visible tabs gives 270 per tab. Weight is set to 0 so that
		// extra tabs run past the edge and the row can scroll.
		int tabWidth = width / mVisibleTabCount;
		for (int i = 0; i < getChildCount(); i++) {
			LayoutParams lp = (LayoutParams) getChildAt(i).getLayoutParams();
			lp.weight = 0;
			lp.width = tabWidth;
			getChildAt(i).setLayoutParams(lp);
		}
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		resizeTabs(w);
		// Repositions the row and the line for the new tab width.
		scroll(mPosition, 0);
	}

	private void highLightText(int position) {
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child instanceof TextView) {
				TextView tv = (TextView) child;
				if (i == position) {
					tv.setTextColor(mColorChange ? COLOR_LINE : COLOR_TEXT_SELECTED);
					tv.setTypeface(Typeface.DEFAULT_BOLD);
				} else {
					tv.setTextColor(COLOR_TEXT_NORMAL);
					tv.setTypeface(Typeface.DEFAULT);
				}
			}
		}
	}

	private int tabWidth() {
		// Before layout this returns 0, and callers then neither scroll nor draw.
		if (getWidth() <= 0) {
			return 0;
		}
		return getWidth() / mVisibleTabCount;
	}

	private void scroll(int position, float offset) {
		mPosition = position;
		mOffset = offset;
		int tabWidth = tabWidth();
		int count = getChildCount();
		// 标签多于可见数时，让当前标签保持在可见范围内
		if (tabWidth > 0 && count > mVisibleTabCount) {
			// Keeps the current tab second from the right. Example: 8 tabs, 4 visible, width 270,
			// position 5 with offset 0.5: first = 3, x = 945, max = 1080, so the row scrolls to
			// 945. At position 7, x = 1350 is clamped to 1080.
			int first = position - (mVisibleTabCount - 2);
			int maxScroll = (count - mVisibleTabCount) * tabWidth;
			int x = first > 0 ? (int) ((first + offset) * tabWidth) : 0;
			scrollTo(Math.max(0, Math.min(x, maxScroll)), 0);
		}
		invalidate();
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		int tabWidth = tabWidth();
		if (tabWidth <= 0 || getChildCount() == 0) {
			return;
		}
		float density = getResources().getDisplayMetrics().density;
		// The line takes the dp width if one is set, else half a tab. For a 270 px tab that is
		// 135.
		float lineWidth = mLineWidthDp > 0 ? mLineWidthDp * density : tabWidth / 2f;
		float lineHeight = 2 * density;
		float left = (mPosition + mOffset) * tabWidth + (tabWidth - lineWidth) / 2f;
		canvas.drawRect(left, getHeight() - lineHeight, left + lineWidth, getHeight(), mPaint);
	}
}
