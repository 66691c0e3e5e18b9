/*
 * An EditText that draws its own "×" clear mark near the right edge while it has focus and holds
 * text, and empties itself when a touch is lifted over that mark. A text watcher and the focus
 * callback both call updateClearIcon, which sets mShowClear; onDraw and onTouchEvent then read
 * that flag. The constructor widens the right padding so that typed text stops short of the mark.
 */
package com.belvovia.fragment.support.customer;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

/**
 * 带清除按钮的输入框：有文字且获得焦点时右侧显示一个“×”，点它清空内容。
 */
public class ClearEditText extends EditText {

	/**
	 * Whether the mark is showing. Only updateClearIcon writes it, and both drawing and touch
	 * handling read it.
	 */
	private boolean mShowClear = false;
	private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	/**
	 * Mark size in pixels, set to 16dp. At density 3 this is 48 px. The same value sizes the
	 * padding, the drawn strokes and the tap zone.
	 */
	private float mClearSize;

	public ClearEditText(Context context) {
		this(context, null);
	}

	public ClearEditText(Context context, AttributeSet attrs) {
		this(context, attrs, android.R.attr.editTextStyle);
	}

	public ClearEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mClearSize = 16 * context.getResources().getDisplayMetrics().density;
		mPaint.setColor(0xFF999999);
		mPaint.setStrokeWidth(2 * context.getResources().getDisplayMetrics().density);
		// Reserves 1.5 × mClearSize on the right, which is 72 px at density 3, the same width as
		// the tap zone in onTouchEvent. A later setPadding call replaces this reserve.
		setPadding(getPaddingLeft(), getPaddingTop(), getPaddingRight() + (int) (mClearSize * 1.5f), getPaddingBottom());
		addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				updateClearIcon();
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
	}

	private void updateClearIcon() {
		// Redraws only when visibility actually flips, so ordinary keystrokes in a non-empty,
		// focused field cause no extra invalidate.
		boolean show = hasFocus() && getText().length() > 0;
		if (show != mShowClear) {
			mShowClear = show;
			invalidate();
		}
	}

	@Override
	protected void onFocusChanged(boolean focused, int direction, android.graphics.Rect previouslyFocusedRect) {
		super.onFocusChanged(focused, direction, previouslyFocusedRect);
		updateClearIcon();
	}

	private float clearCenterX() {
		// The canvas is in scrolled content coordinates, so getScrollX is added to keep the mark
		// fixed on screen one mClearSize in from the right edge.
		return getScrollX() + getWidth() - mClearSize;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (mShowClear) {
			float cx = clearCenterX();
			float cy = getScrollY() + getHeight() / 2f;
			// Half the length of each stroke. With a 48 px size, r is 12 and the × spans 24 px.
			float r = mClearSize / 4;
			canvas.drawLine(cx - r, cy - r, cx + r, cy + r, mPaint);
			canvas.drawLine(cx - r, cy + r, cx + r, cy - r, mPaint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (mShowClear && event.getAction() == MotionEvent.ACTION_UP) {
			// getX is view-relative, so no scroll correction is needed here. In a 1080 px wide
			// view with a 48 px size, a lift past x = 1008 clears the text. Returning true
			// consumes that ACTION_UP.
			if (event.getX() > getWidth() - mClearSize * 1.5f) {
				setText("");
				return true;
			}
		}
		return super.onTouchEvent(event);
	}
}
