/*
 * Draws a horizontal track with two round thumbs and lets the user drag them to choose a sub-range
 * of a fixed numeric range. Thumb positions are kept as fractions from 0 to 1, with
 * normalizedMinValue ≤ normalizedMaxValue. They are converted to pixels for drawing and
 * hit-testing, and to values of the constructor's number type for the listener. A touch-down picks
 * a thumb, each move updates that thumb's fraction and notifies the listener, and up or cancel
 * releases it.
 */
package com.belvovia.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

import java.math.BigDecimal;

/**
 * 双滑块范围选择条：在 absoluteMinValue–absoluteMaxValue 之间选一个最小值和一个最大值，
 * 拖动任一滑块时回调 OnRangeSeekBarChangeListener。
 */
public class RangeSeekBar<T extends Number> extends View {

	public interface OnRangeSeekBarChangeListener<T> {
		void onRangeSeekBarValuesChanged(RangeSeekBar<?> bar, T minValue, T maxValue);
	}

	private enum Thumb {
		MIN, MAX
	}

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final NumberType numberType;
	/**
	 * The range bounds as doubles; the type T is remembered in numberType so results can be
	 * converted back.
	 */
	private final double absoluteMinValuePrim, absoluteMaxValuePrim;
	private double normalizedMinValue = 0d;
	private double normalizedMaxValue = 1d;
	private Thumb pressedThumb = null;
	private OnRangeSeekBarChangeListener<T> listener;
	private final float thumbRadius;
	private final float lineHeight;
	/**
	 * Equal to thumbRadius, so a thumb centred at either end of the track stays fully inside the
	 * view.
	 */
	private final float padding;

	public RangeSeekBar(T absoluteMinValue, T absoluteMaxValue, Context context) {
		super(context);
		absoluteMinValuePrim = absoluteMinValue.doubleValue();
		absoluteMaxValuePrim = absoluteMaxValue.doubleValue();
		// Throws IllegalArgumentException for any Number type other than the seven that NumberType
		// handles.
		numberType = NumberType.fromNumber(absoluteMinValue);
		float density = context.getResources().getDisplayMetrics().density;
		thumbRadius = 12 * density;
		lineHeight = 3 * density;
		padding = thumbRadius;
		setFocusable(true);
		setFocusableInTouchMode(true);
	}

	private T getSelectedMinValue() {
		return normalizedToValue(normalizedMinValue);
	}

	private T getSelectedMaxValue() {
		return normalizedToValue(normalizedMaxValue);
	}

	public void setOnRangeSeekBarChangeListener(OnRangeSeekBarChangeListener<T> listener) {
		this.listener = listener;
	}

	/** 左滑块左边缘的横坐标（像素），用来摆放最小值文字 */
	public float getLeftMargin() {
		return normalizedToScreen(normalizedMinValue) - thumbRadius;
	}

	/** 右滑块左边缘的横坐标（像素），用来摆放最大值文字 */
	public float getRightMargin() {
		return normalizedToScreen(normalizedMaxValue) - thumbRadius;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled()) {
			return false;
		}
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				pressedThumb = evalPressedThumb(event.getX());
				if (pressedThumb == null) {
					return super.onTouchEvent(event);
				}
				setPressed(true);
				if (getParent() != null) {
					// Stops a scrolling parent from taking over the gesture while a thumb is being
					// dragged.
					getParent().requestDisallowInterceptTouchEvent(true);
				}
				trackTouchEvent(event);
				break;
			case MotionEvent.ACTION_MOVE:
				if (pressedThumb != null) {
					trackTouchEvent(event);
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				if (pressedThumb != null) {
					trackTouchEvent(event);
					setPressed(false);
				}
				pressedThumb = null;
				invalidate();
				break;
		}
		return true;
	}

	private void trackTouchEvent(MotionEvent event) {
		double value = screenToNormalized(event.getX());
		if (Thumb.MIN.equals(pressedThumb)) {
			// The min thumb cannot pass the max thumb, and the max thumb cannot pass the min thumb
			// below, which keeps normalizedMinValue ≤ normalizedMaxValue; e.g. dragging min to 0.8
			// while max is at 0.6 leaves both at 0.6.
			normalizedMinValue = Math.max(0d, Math.min(1d, Math.min(value, normalizedMaxValue)));
		} else if (Thumb.MAX.equals(pressedThumb)) {
			normalizedMaxValue = Math.max(0d, Math.min(1d, Math.max(value, normalizedMinValue)));
		}
		invalidate();
		if (listener != null) {
			// Fires on every down, move and up of a thumb drag, even when the value did not
			// change.
			listener.onRangeSeekBarValuesChanged(this, getSelectedMinValue(), getSelectedMaxValue());
		}
	}

	private Thumb evalPressedThumb(float touchX) {
		// A touch counts for a thumb when it is within 1.5 thumb radii of the thumb's centre, e.g.
		// 18 dp either side for the 12 dp radius.
		boolean minPressed = Math.abs(touchX - normalizedToScreen(normalizedMinValue)) <= thumbRadius * 1.5f;
		boolean maxPressed = Math.abs(touchX - normalizedToScreen(normalizedMaxValue)) <= thumbRadius * 1.5f;
		// When the thumbs overlap, choosing by screen half lets the user pull them apart: near the
		// right end the max thumb cannot move further right, so the min thumb is taken, and near
		// the left end the reverse applies.
		if (minPressed && maxPressed) {
			// 两个滑块重叠时，在右半边按下拖最小值，否则拖最大值
			return (touchX / getWidth() > 0.5f) ? Thumb.MIN : Thumb.MAX;
		} else if (minPressed) {
			return Thumb.MIN;
		} else if (maxPressed) {
			return Thumb.MAX;
		}
		return null;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Falls back to 200 px wide when the parent imposes no width; the height is the thumb
		// diameter plus vertical padding, capped by the size the parent allows.
		int width = 200;
		if (MeasureSpec.UNSPECIFIED != MeasureSpec.getMode(widthMeasureSpec)) {
			width = MeasureSpec.getSize(widthMeasureSpec);
		}
		int height = (int) (thumbRadius * 2 + getPaddingTop() + getPaddingBottom());
		if (MeasureSpec.UNSPECIFIED != MeasureSpec.getMode(heightMeasureSpec)) {
			height = Math.min(height, MeasureSpec.getSize(heightMeasureSpec));
		}
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float cy = getHeight() / 2f;
		// The full track is drawn first, and then the selected segment is drawn over it between
		// the two thumb centres.
		RectF rect = new RectF(padding, cy - lineHeight / 2, getWidth() - padding, cy + lineHeight / 2);
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(0xFFDDDDDD);
		canvas.drawRect(rect, paint);

		rect.left = normalizedToScreen(normalizedMinValue);
		rect.right = normalizedToScreen(normalizedMaxValue);
		paint.setColor(0xFF27A0FF);
		canvas.drawRect(rect, paint);

		drawThumb(normalizedToScreen(normalizedMinValue), Thumb.MIN.equals(pressedThumb), canvas);
		drawThumb(normalizedToScreen(normalizedMaxValue), Thumb.MAX.equals(pressedThumb), canvas);
	}

	private void drawThumb(float screenCoord, boolean pressed, Canvas canvas) {
		float cy = getHeight() / 2f;
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(0xFFFFFFFF);
		// The radius is reduced by 1 px so the 2 px stroke stays within the thumb's measured
		// height.
		canvas.drawCircle(screenCoord, cy, thumbRadius - 1, paint);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(2);
		paint.setColor(pressed ? 0xFF1565C0 : 0xFF27A0FF);
		canvas.drawCircle(screenCoord, cy, thumbRadius - 1, paint);
	}

	@SuppressWarnings("unchecked")
	private T normalizedToValue(double normalized) {
		// Linear interpolation between the bounds, rounded to two decimals before conversion; e.g.
		// bounds 0..100 and 0.25 give 25.0, which INTEGER turns into 25.
		double v = absoluteMinValuePrim + normalized * (absoluteMaxValuePrim - absoluteMinValuePrim);
		// 整数类型四舍五入到最近的整数
		return (T) numberType.toNumber(Math.round(v * 100) / 100d);
	}

	private float normalizedToScreen(double normalizedCoord) {
		// The usable track is the width minus the padding on both sides; e.g. a width of 300 px
		// and a padding of 36 px map 0.5 to 150 px.
		return (float) (padding + normalizedCoord * (getWidth() - 2 * padding));
	}

	private double screenToNormalized(float screenCoord) {
		int width = getWidth();
		// A view no wider than both paddings has no track, so every touch maps to 0, which avoids
		// dividing by zero or by a negative width.
		if (width <= 2 * padding) {
			return 0d;
		}
		double result = (screenCoord - padding) / (width - 2 * padding);
		return Math.min(1d, Math.max(0d, result));
	}

	private enum NumberType {
		LONG, DOUBLE, INTEGER, FLOAT, SHORT, BYTE, BIG_DECIMAL;

		public static <E extends Number> NumberType fromNumber(E value) throws IllegalArgumentException {
			if (value instanceof Long) {
				return LONG;
			}
			if (value instanceof Double) {
				return DOUBLE;
			}
			if (value instanceof Integer) {
				return INTEGER;
			}
			if (value instanceof Float) {
				return FLOAT;
			}
			if (value instanceof Short) {
				return SHORT;
			}
			if (value instanceof Byte) {
				return BYTE;
			}
			if (value instanceof BigDecimal) {
				return BIG_DECIMAL;
			}
			throw new IllegalArgumentException("Number class '" + value.getClass().getName() + "' is not supported");
		}

		public Number toNumber(double value) {
			switch (this) {
				case LONG:
					// Integral types round to the nearest value, while FLOAT and DOUBLE keep the
					// fraction.
					return Math.round(value);
				case DOUBLE:
					return value;
				case INTEGER:
					return (int) Math.round(value);
				case FLOAT:
					return (float) value;
				case SHORT:
					return (short) Math.round(value);
				case BYTE:
					return (byte) Math.round(value);
				case BIG_DECIMAL:
					return new BigDecimal(value);
			}
			throw new InstantiationError("can't convert " + this + " to a Number object");
		}
	}
}
