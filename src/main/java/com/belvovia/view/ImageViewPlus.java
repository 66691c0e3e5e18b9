/*
 * An ImageView that clips each draw to the largest circle centred in the view.
 */
package com.belvovia.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 圆形图片（头像）：按控件内切圆裁剪显示。
 */
public class ImageViewPlus extends ImageView {

	private Path mPath = new Path();

	public ImageViewPlus(Context context) {
		super(context);
	}

	public ImageViewPlus(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ImageViewPlus(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int w = getWidth();
		int h = getHeight();
		// Nothing is drawn before layout gives the view a size.
		if (w == 0 || h == 0) {
			return;
		}
		mPath.reset();
		// For example, a 100×80 view gets a circle of radius 40 at (50, 40), cutting 10 px from
		// each side.
		mPath.addCircle(w / 2f, h / 2f, Math.min(w, h) / 2f, Path.Direction.CW);
		canvas.save();
		canvas.clipPath(mPath);
		super.onDraw(canvas);
		canvas.restore();
	}
}
