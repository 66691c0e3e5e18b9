/*
 * A vertical letter index that draws the entries of b in equal-height rows and maps a touch's y
 * position to a row. While a finger is down or moving, it tints its background. Each time the row
 * changes, it highlights that row, calls the listener and shows the letter in the optional
 * TextView. Lifting or cancelling clears the highlight and hides that TextView. When disabled, it
 * draws grey letters and refuses touches.
 */
package com.belvovia.fragment.support.customer;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * 通讯录右侧的字母索引条（A–Z和#）：手指按住或滑过某个字母时回调 OnTouchingLetterChangedListener，
 * 并在 setTextView 给的 TextView 里显示这个字母，松手后隐藏。
 */
public class SideBar extends View {

	public interface OnTouchingLetterChangedListener {
		void onTouchingLetterChanged(String s);
	}

	/**
	 * Public and mutable. Drawing and hit testing both divide the height by its length, so
	 * changing it changes the row size.
	 */
	public static String[] b = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q",
			"R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};

	private OnTouchingLetterChangedListener onTouchingLetterChangedListener;
	/**
	 * Index of the highlighted row, or -1 when none is highlighted.
	 */
	private int choose = -1;
	private Paint paint = new Paint();
	private TextView mTextDialog;

	public SideBar(Context context) {
		super(context);
	}

	public SideBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SideBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setTextView(TextView mTextDialog) {
		this.mTextDialog = mTextDialog;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int height = getHeight();
		int width = getWidth();
		// Example: a bar 810 px tall gives 810 / 27 = 30 px per row.
		float singleHeight = (float) height / b.length;
		for (int i = 0; i < b.length; i++) {
			paint.setColor(isEnabled() ? Color.rgb(33, 65, 98) : Color.rgb(180, 180, 180));
			paint.setTypeface(Typeface.DEFAULT_BOLD);
			paint.setAntiAlias(true);
			// Text size is 70% of a row, capped at 12dp. With 30 px rows at density 3 this is
			// min(21, 36) = 21 px.
			paint.setTextSize(Math.min(singleHeight * 0.7f, 12 * getResources().getDisplayMetrics().density));
			if (i == choose) {
				paint.setColor(Color.parseColor("#3399ff"));
				paint.setFakeBoldText(true);
			}
			float xPos = width / 2f - paint.measureText(b[i]) / 2;
			// The baseline sits at the bottom of row i, so row 0 is drawn at y = singleHeight.
			float yPos = singleHeight * i + singleHeight;
			canvas.drawText(b[i], xPos, yPos, paint);
			// Clears the chosen row's colour and fake bold so they don't carry into the next row.
			// The loop sets every attribute again at its top.
			paint.reset();
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		// Returning false while disabled leaves the gesture to other views.
		if (!isEnabled()) {
			return false;
		}
		final int action = event.getAction();
		final float y = event.getY();
		final int oldChoose = choose;
		// Finds the row under the finger. For example, y = 95 on an 810 px bar gives 95 / 810 × 27
		// = 3.17, truncated to 3, which is "D". Out-of-range values are filtered below.
		final int c = (int) (y / getHeight() * b.length);

		switch (action) {
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				setBackgroundColor(Color.TRANSPARENT);
				choose = -1;
				invalidate();
				if (mTextDialog != null) {
					mTextDialog.setVisibility(View.INVISIBLE);
				}
				break;
			default:
				setBackgroundColor(0x22000000);
				// Acting only when the row changes stops a drag inside one row from firing the
				// callback again.
				if (oldChoose != c && c >= 0 && c < b.length) {
					if (onTouchingLetterChangedListener != null) {
						onTouchingLetterChangedListener.onTouchingLetterChanged(b[c]);
					}
					if (mTextDialog != null) {
						mTextDialog.setText(b[c]);
						mTextDialog.setVisibility(View.VISIBLE);
					}
					choose = c;
					invalidate();
				}
				break;
		}
		// Consumes every event while enabled, so this view keeps getting the rest of the gesture.
		return true;
	}

	public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener onTouchingLetterChangedListener) {
		this.onTouchingLetterChangedListener = onTouchingLetterChangedListener;
	}
}
