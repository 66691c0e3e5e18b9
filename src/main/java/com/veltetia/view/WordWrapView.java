/*
 * Lays children out left to right in rows and starts a new row when the next child would cross the
 * right padding. onMeasure and onLayout walk the children with the same wrapping test, so the
 * measured height fits the positions that are laid out. Both skip GONE children and use a spacing
 * of 8 dp between neighbours and between rows.
 */
package com.veltetia.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * 自动换行的标签容器：子 view 从左到右排列，放不下时换到下一行
 */
public class WordWrapView extends ViewGroup {

	private int spacing;

	public WordWrapView(Context context) {
		this(context, null);
	}

	public WordWrapView(Context context, AttributeSet attrs) {
		super(context, attrs);
		spacing = (int) (8 * context.getResources().getDisplayMetrics().density);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int maxWidth = MeasureSpec.getSize(widthMeasureSpec);
		// With no width limit, every child fits on a single row.
		if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED) {
			maxWidth = Integer.MAX_VALUE;
		}
		int x = getPaddingLeft();
		int y = getPaddingTop();
		int lineHeight = 0;
		int usedWidth = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() == GONE) {
				continue;
			}
			child.measure(MeasureSpec.makeMeasureSpec(maxWidth, MeasureSpec.AT_MOST),
					MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
			int w = child.getMeasuredWidth() + spacing;
			// A child wraps only when its row already holds something, so a child wider than the
			// row still gets a row of its own instead of producing empty rows.
			if (x + w > maxWidth - getPaddingRight() && x > getPaddingLeft()) {
				x = getPaddingLeft();
				y += lineHeight + spacing;
				lineHeight = 0;
			}
			x += w;
			usedWidth = Math.max(usedWidth, x);
			lineHeight = Math.max(lineHeight, child.getMeasuredHeight());
		}
		// The height is the top of the last row plus that row's tallest child.
		int height = y + lineHeight + getPaddingBottom();
		// An exact width is used as given; otherwise it is the widest row plus the right padding,
		// capped at the limit. For three 100 px children at density 1 with no padding and a 250 px
		// limit: 108, then 216, and the third would reach 324, so it wraps; usedWidth is 216, so
		// the width is 216.
		int width = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.EXACTLY ? MeasureSpec.getSize(widthMeasureSpec)
				: Math.min(usedWidth + getPaddingRight(), maxWidth);
		setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// Uses the width actually assigned by the parent, which can differ from the measured
		// width.
		int maxWidth = r - l;
		int x = getPaddingLeft();
		int y = getPaddingTop();
		int lineHeight = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() == GONE) {
				continue;
			}
			int w = child.getMeasuredWidth();
			int h = child.getMeasuredHeight();
			if (x + w > maxWidth - getPaddingRight() && x > getPaddingLeft()) {
				x = getPaddingLeft();
				y += lineHeight + spacing;
				lineHeight = 0;
			}
			child.layout(x, y, x + w, y + h);
			x += w + spacing;
			lineHeight = Math.max(lineHeight, h);
		}
	}
}
