/*
 * An ImageView that clips its drawing to a rounded rectangle the size of the view, rebuilt on each
 * draw.
 */
package com.belvovia.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 圆角图片：四个角按 6dp 圆角裁剪。
 */
public class CustomRoundAngleImageView extends ImageView {

	private Path mPath = new Path();
	private RectF mRect = new RectF();
	private float mRadius;

	public CustomRoundAngleImageView(Context context) {
		this(context, null);
	}

	public CustomRoundAngleImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Radius in pixels: 6 dp at density 3 gives 18 px.
		mRadius = 6 * context.getResources().getDisplayMetrics().density;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// A view not yet laid out draws nothing instead of clipping to an empty path.
		if (getWidth() == 0 || getHeight() == 0) {
			return;
		}
		mPath.reset();
		mRect.set(0, 0, getWidth(), getHeight());
		mPath.addRoundRect(mRect, mRadius, mRadius, Path.Direction.CW);
		canvas.save();
		canvas.clipPath(mPath);
		super.onDraw(canvas);
		canvas.restore();
	}
}
