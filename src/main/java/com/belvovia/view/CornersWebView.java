/*
 * A WebView that clips every draw pass to a rounded rectangle over its visible area.
 */
package com.belvovia.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * 四角为圆角的WebView（圆角 10dp）。
 */
public class CornersWebView extends WebView {

	private Path mPath = new Path();
	private RectF mRect = new RectF();
	private float mRadius;

	public CornersWebView(Context context) {
		this(context, null);
	}

	public CornersWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mRadius = 10 * context.getResources().getDisplayMetrics().density;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		mPath.reset();
		// The canvas reaching onDraw is already shifted by the scroll offset, so the clip
		// rectangle must start at the scroll position to cover the visible area rather than the
		// page top.
		mRect.set(getScrollX(), getScrollY(), getScrollX() + getWidth(), getScrollY() + getHeight());
		mPath.addRoundRect(mRect, mRadius, mRadius, Path.Direction.CW);
		canvas.save();
		canvas.clipPath(mPath);
		super.onDraw(canvas);
		canvas.restore();
	}
}
