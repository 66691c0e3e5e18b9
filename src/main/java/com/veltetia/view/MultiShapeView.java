/*
 * Draws the image clipped to a rounded rectangle that fills the whole view, with a corner radius
 * of 6 dp.
 */
package com.veltetia.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 圆角图片（项目列表的封面）
 */
public class MultiShapeView extends ImageView {

	private final Path path = new Path();
	private final RectF rect = new RectF();

	public MultiShapeView(Context context) {
		super(context);
	}

	public MultiShapeView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// The radius is worked out on every draw from the screen density: 6 dp becomes 18 px at
		// density 3.
		float radius = 6 * getResources().getDisplayMetrics().density;
		rect.set(0, 0, getWidth(), getHeight());
		path.reset();
		path.addRoundRect(rect, radius, radius, Path.Direction.CW);
		// save and restore bracket the clip, so it applies only to the image drawn by super.onDraw
		// and not to anything drawn on the canvas afterwards.
		canvas.save();
		canvas.clipPath(path);
		super.onDraw(canvas);
		canvas.restore();
	}
}
