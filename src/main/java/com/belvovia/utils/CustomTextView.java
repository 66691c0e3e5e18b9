/*
 * Draws its own text once init has supplied a paint, and while scrolling is on it redraws in a
 * loop that moves the text left by STEP pixels per frame. Before init it draws like a plain
 * TextView. setText keeps the drawn text and its measured width up to date.
 */
package com.belvovia.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.WindowManager;
import android.widget.TextView;

/**
 * 从右向左循环滚动的一行文字（跑马灯）。init 设定屏幕宽度和文字颜色，startScroll 开始滚动。
 */
public class CustomTextView extends TextView {

	private static final float STEP = 1.5f;

	private Paint paint;
	private float textLength;
	private float viewWidth;
	private float step;
	private float y;
	private boolean isStarting = false;
	private String text = "";

	public CustomTextView(Context context) {
		super(context);
	}

	public CustomTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CustomTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/** windowManager 给出屏幕宽度，color 是文字颜色 */
	public void init(WindowManager windowManager, int color) {
		paint = getPaint();
		paint.setColor(color);
		text = getText().toString();
		textLength = paint.measureText(text);
		viewWidth = getWidth();
		if (viewWidth == 0 && windowManager != null) {
			viewWidth = windowManager.getDefaultDisplay().getWidth();
		}
		// Starting step at textLength places the text's left edge at viewWidth, just past the
		// right side of the view.
		step = textLength;
		y = getTextSize() + getPaddingTop();
	}

	@Override
	public void setText(CharSequence value, BufferType type) {
		super.setText(value, type);
		text = value == null ? "" : value.toString();
		if (paint != null) {
			textLength = paint.measureText(text);
		}
	}

	public void startScroll() {
		isStarting = true;
		invalidate();
	}

	public void stopScroll() {
		isStarting = false;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (paint == null) {
			super.onDraw(canvas);
			return;
		}
		canvas.drawText(text, viewWidth + textLength - step, y, paint);
		if (!isStarting) {
			return;
		}
		step += STEP;
		// Once step exceeds viewWidth + 2·textLength, x is below -textLength, so the text has
		// fully left on the left side and restarts from the right; e.g. with width 300 and text
		// width 100, it resets after x passes -100.
		if (step > viewWidth + textLength * 2) {
			step = textLength;
		}
		invalidate();
	}
}
