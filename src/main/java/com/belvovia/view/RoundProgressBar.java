/*
 * A View that draws a grey ring, an orange arc for the progress starting at 12 o'clock, and the
 * whole percentage in the centre, all sized from the smaller side of the view.
 */
package com.belvovia.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 圆环进度条：灰色底环上画出进度弧，中间显示百分比。进度 0–100。
 */
public class RoundProgressBar extends View {

	private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private RectF mOval = new RectF();
	private float mProgress = 0;
	private int mRoundColor = 0xFFE5E5E5;
	private int mProgressColor = 0xFFFF6B00;
	private int mTextColor = 0xFFFF6B00;

	public RoundProgressBar(Context context) {
		this(context, null);
	}

	public RoundProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Values are clamped to 0..100, so 120 becomes 100; postInvalidate lets this be called off the
	 * UI thread.
	 */
	public synchronized void setProgress(float progress) {
		if (progress < 0) {
			progress = 0;
		}
		if (progress > 100) {
			progress = 100;
		}
		mProgress = progress;
		postInvalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float density = getResources().getDisplayMetrics().density;
		float strokeWidth = 3 * density;
		float center = Math.min(getWidth(), getHeight()) / 2f;
		// Half the stroke is subtracted so the ring's outer edge stays inside the view.
		float radius = center - strokeWidth / 2;
		if (radius <= 0) {
			return;
		}
		float cx = getWidth() / 2f;
		float cy = getHeight() / 2f;

		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setStrokeWidth(strokeWidth);
		mPaint.setColor(mRoundColor);
		canvas.drawCircle(cx, cy, radius, mPaint);

		mPaint.setColor(mProgressColor);
		mOval.set(cx - radius, cy - radius, cx + radius, cy + radius);
		// For example, progress 25 sweeps 90 degrees, from the top to 3 o'clock.
		canvas.drawArc(mOval, -90, 360 * mProgress / 100f, false, mPaint);

		mPaint.setStyle(Paint.Style.FILL);
		mPaint.setStrokeWidth(0);
		mPaint.setColor(mTextColor);
		mPaint.setTextSize(radius * 0.5f);
		// The cast truncates, so 99.9 shows as 99%.
		String text = (int) mProgress + "%";
		float textWidth = mPaint.measureText(text);
		canvas.drawText(text, cx - textWidth / 2, cy + mPaint.getTextSize() / 3, mPaint);
	}
}
