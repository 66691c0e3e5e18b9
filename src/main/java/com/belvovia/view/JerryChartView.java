/*
 * A custom View that draws a pie chart from the list handed to setData: onDraw sums the drawable
 * shares, scales them to at most a full turn and draws one wedge per entry.
 */
package com.belvovia.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.belvovia.base.ChartData;

import java.util.ArrayList;
import java.util.List;

/**
 * 饼图：每块按 ChartData 的比例（0–1）从12点方向顺时针画，块上写百分比；isFloat 的块向外浮起一点。
 * 比例不是有限正数的块不画；没有可画的数据时画一个灰色圆。
 */
public class JerryChartView extends View {

	private List<ChartData> mData = new ArrayList<ChartData>();
	private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private RectF mOval = new RectF();

	public JerryChartView(Context context) {
		this(context, null);
	}

	public JerryChartView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mPaint.setStyle(Paint.Style.FILL);
		mTextPaint.setTextSize(11 * context.getResources().getDisplayMetrics().density);
	}

	public void setData(List<ChartData> data) {
		// The list itself is kept, so later changes to it appear on the next redraw; null becomes
		// an empty list.
		mData = data == null ? new ArrayList<ChartData>() : data;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float density = getResources().getDisplayMetrics().density;
		float floatOffset = 6 * density;
		float cx = getWidth() / 2f;
		float cy = getHeight() / 2f;
		// The radius leaves room for the float offset so raised wedges stay inside the view.
		float radius = Math.min(getWidth(), getHeight()) / 2f - floatOffset;
		if (radius <= 0) {
			return;
		}
		float total = 0;
		for (ChartData d : mData) {
			if (isDrawable(d)) {
				total += d.getPercent();
			}
		}
		if (total <= 0) {
			mPaint.setColor(0xFFE0E0E0);
			canvas.drawCircle(cx, cy, radius, mPaint);
			return;
		}
		// 比例之和大于1时按总和缩放，保证不超过一整圈
		float scale = total > 1 ? 1 / total : 1;
		float startAngle = -90;
		for (ChartData d : mData) {
			if (!isDrawable(d)) {
				continue;
			}
			// For example, shares 0.5, 0.3 and 0.4 sum to 1.2, so the sweeps are 150, 90 and 120
			// degrees.
			float sweep = d.getPercent() * scale * 360;
			double middle = Math.toRadians(startAngle + sweep / 2);
			float dx = 0, dy = 0;
			if (d.isFloat()) {
				// A floated wedge is shifted 6 dp along the line through the middle of its arc.
				dx = (float) (Math.cos(middle) * floatOffset);
				dy = (float) (Math.sin(middle) * floatOffset);
			}
			mOval.set(cx - radius + dx, cy - radius + dy, cx + radius + dx, cy + radius + dy);
			mPaint.setColor(d.getColor());
			canvas.drawArc(mOval, startAngle, sweep, true, mPaint);

			// Wedges under 12 degrees get no label; the label shows the unscaled share to one
			// decimal, so 0.1234 becomes 12.3%.
			if (sweep >= 12) {
				String text = Math.round(d.getPercent() * 1000) / 10f + "%";
				// The label sits at 65% of the radius along the wedge's middle angle.
				float tx = (float) (cx + dx + Math.cos(middle) * radius * 0.65f);
				float ty = (float) (cy + dy + Math.sin(middle) * radius * 0.65f);
				mTextPaint.setColor(d.getTextColor());
				canvas.drawText(text, tx - mTextPaint.measureText(text) / 2, ty + mTextPaint.getTextSize() / 3, mTextPaint);
			}
			startAngle += sweep;
		}
	}

	private static boolean isDrawable(ChartData d) {
		float p = d.getPercent();
		return !Float.isNaN(p) && !Float.isInfinite(p) && p > 0;
	}
}
