/*
 * Clips the image to a rounded rectangle over the whole view. The 10 dp corner radius is turned
 * into pixels once, in the constructor, from the display density.
 */
package com.belvovia.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 圆角矩形图片：按 10dp 圆角裁剪显示。
 */
public class XCRoundRectImageView extends ImageView {

	private Path mPath = new Path();
	private RectF mRect = new RectF();
	private float mRadius;

	public XCRoundRectImageView(Context context) {
		this(context, null);
	}

	public XCRoundRectImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mRadius = 10 * context.getResources().getDisplayMetrics().density;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Before layout, super.onDraw is skipped too, so nothing is drawn.
		if (getWidth() == 0 || getHeight() == 0) {
			return;
		}
		mPath.reset();
		mRect.set(0, 0, getWidth(), getHeight());
		mPath.addRoundRect(mRect, mRadius, mRadius, Path.Direction.CW);
		// save and restore keep the clip from affecting anything drawn after the image.
		canvas.save();
		canvas.clipPath(mPath);
		super.onDraw(canvas);
		canvas.restore();
	}
}
