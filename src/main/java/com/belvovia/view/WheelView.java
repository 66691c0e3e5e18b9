/*
 * A vertical picker on top of ScrollView: a LinearLayout of TextViews, padded with offset blank
 * rows at each end, whose height is forced to displayItemCount = 2 * offset + 1 rows so that the
 * middle row is the selection band between two lines. When a touch ends, scrollerTask checks every
 * 50 ms until the scroll position stops, then snaps to the nearest row, sets selectedIndex and
 * calls the listener. onScrollChanged recolors the row under the band while the wheel moves. Call
 * setOffset before setItems, because the padding and the row count are worked out there.
 */
package com.belvovia.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 文字滚轮：竖直滚动一列文字，停下时对齐到一项。上下各留 offset 个空白项，
 * 所以选中项的序号 selectedIndex = 在 items 中的位置 + offset。
 */
public class WheelView extends ScrollView {

	public interface OnWheelViewListener {
		void onSelected(int selectedIndex, String item);
	}

	public static final int OFF_SET_DEFAULT = 1;
	private static final int NEW_CHECK_DELAY = 50;

	private Context context;
	private LinearLayout views;
	private List<String> items = new ArrayList<String>();
	private int offset = OFF_SET_DEFAULT;
	private int displayItemCount;
	/**
	 * An index into items, blank rows included, so the first real entry is at offset.
	 */
	private int selectedIndex = 1;
	private int itemHeight = 0;
	private int initialY;
	/**
	 * Row waiting to be shown once layout gives the view a height; -1 means none.
	 */
	private int pendingSelection = -1;
	private Runnable scrollerTask;
	private Paint paint;
	private OnWheelViewListener onWheelViewListener;

	public WheelView(Context context) {
		super(context);
		init(context);
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public WheelView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		this.context = context;
		setVerticalScrollBarEnabled(false);
		views = new LinearLayout(context);
		views.setOrientation(LinearLayout.VERTICAL);
		addView(views);
		paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(0xFF83CDE6);
		paint.setStrokeWidth(dip2px(1));

		scrollerTask = new Runnable() {
			public void run() {
				// itemHeight stays 0 until the first row is created, and the % below would then
				// divide by zero.
				if (itemHeight == 0) {
					return;
				}
				int newY = getScrollY();
				// If the position is the same 50 ms later, the wheel has stopped. If not, the new
				// position is recorded and checked again.
				if (initialY - newY == 0) {
					// 停止滚动，对齐到最近一项
					final int remainder = initialY % itemHeight;
					final int divided = initialY / itemHeight;
					// Example: item height 100, offset 1, stopped at 230: remainder 30 rounds
					// down, index 3, scroll to 200. Stopped at 270: remainder 70 is over 50, index
					// 4, scroll to 300.
					if (remainder == 0) {
						selectedIndex = divided + offset;
						onSeletedCallBack();
					} else if (remainder > itemHeight / 2) {
						selectedIndex = divided + offset + 1;
						smoothScrollTo(0, initialY - remainder + itemHeight);
						onSeletedCallBack();
					} else {
						selectedIndex = divided + offset;
						smoothScrollTo(0, initialY - remainder);
						onSeletedCallBack();
					}
				} else {
					initialY = getScrollY();
					postDelayed(scrollerTask, NEW_CHECK_DELAY);
				}
			}
		};
	}

	public void setItems(List<String> list) {
		items = new ArrayList<String>();
		for (int i = 0; i < offset; i++) {
			items.add("");
		}
		// A null list throws NullPointerException here.
		items.addAll(list);
		for (int i = 0; i < offset; i++) {
			items.add("");
		}
		initData();
	}

	public void setOffset(int offset) {
		this.offset = offset;
	}

	private void initData() {
		// Worked out from the current offset, so a later setOffset has no effect until setItems
		// runs again.
		displayItemCount = offset * 2 + 1;
		views.removeAllViews();
		for (String item : items) {
			views.addView(createView(item));
		}
		// At scroll 0 this highlights items[offset], the first real entry.
		refreshItemView(0);
	}

	private TextView createView(String item) {
		TextView tv = new TextView(context);
		tv.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		tv.setSingleLine(true);
		tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
		tv.setText(item);
		tv.setGravity(Gravity.CENTER);
		int padding = dip2px(15);
		tv.setPadding(padding, padding, padding, padding);
		// Only the first row is measured (20 sp text plus 15 dp padding on each side), and every
		// other row is assumed to be that height. requestLayout lets onMeasure pick up the new
		// height.
		if (itemHeight == 0) {
			tv.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
					MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
			itemHeight = tv.getMeasuredHeight();
			requestLayout();
		}
		return tv;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// 高度固定为 displayItemCount 项
		if (itemHeight > 0 && displayItemCount > 0) {
			// Example: rows of 100 px and offset 1 force a height of exactly 300 px.
			heightMeasureSpec = MeasureSpec.makeMeasureSpec(itemHeight * displayItemCount, MeasureSpec.EXACTLY);
		}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		refreshItemView(t);
	}

	/** 选中位置的文字用深色，其余用浅色 */
	private void refreshItemView(int y) {
		if (itemHeight == 0) {
			return;
		}
		// Rounds to the nearest row in the same way the snap in scrollerTask does, so the
		// highlighted row matches the one that will be selected.
		int position = y / itemHeight + offset;
		int remainder = y % itemHeight;
		int divided = y / itemHeight;
		if (remainder > itemHeight / 2) {
			position = divided + offset + 1;
		}
		for (int i = 0; i < views.getChildCount(); i++) {
			View child = views.getChildAt(i);
			if (child instanceof TextView) {
				((TextView) child).setTextColor(position == i ? 0xFF0288CE : 0xFFBBBBBB);
			}
		}
	}

	@Override
	public void draw(Canvas canvas) {
		super.draw(canvas);
		if (itemHeight > 0) {
			// The canvas is in content coordinates, so the scroll is added to keep the band fixed
			// on screen. Example: offset 1, rows of 100, scrollY 200 draws at 300 and 400, which
			// are 100 and 200 px down the view.
			int top = getScrollY() + itemHeight * offset;
			int bottom = getScrollY() + itemHeight * (offset + 1);
			canvas.drawLine(getWidth() / 6f, top, getWidth() * 5 / 6f, top, paint);
			canvas.drawLine(getWidth() / 6f, bottom, getWidth() * 5 / 6f, bottom, paint);
		}
	}

	private void onSeletedCallBack() {
		if (onWheelViewListener != null && selectedIndex >= 0 && selectedIndex < items.size()) {
			onWheelViewListener.onSelected(selectedIndex, items.get(selectedIndex));
		}
	}

	/** 选中 items（不含空白项）中的第 position 项 */
	public void setSeletion(int position) {
		// Scrolling to position * itemHeight puts that entry in the middle band. The listener is
		// not called here.
		selectedIndex = position + offset;
		if (getHeight() > 0 && views.getHeight() > 0) {
			smoothScrollTo(0, position * itemHeight);
		} else {
			// 还没有布局时滚动无效，等 onLayout 再滚到这一项
			pendingSelection = position;
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		if (pendingSelection >= 0 && views.getHeight() > 0) {
			// This jumps straight to the row rather than animating; it then clears the pending
			// request so later layouts do not repeat it.
			scrollTo(0, pendingSelection * itemHeight);
			pendingSelection = -1;
		}
	}

	@Override
	public void fling(int velocityY) {
		// Passing a third of the speed makes a fling travel less far.
		super.fling(velocityY / 3);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_UP) {
			initialY = getScrollY();
			// Removing the task first keeps two checking chains from running at once after
			// repeated touches.
			removeCallbacks(scrollerTask);
			postDelayed(scrollerTask, NEW_CHECK_DELAY);
		}
		return super.onTouchEvent(ev);
	}

	public void setOnWheelViewListener(OnWheelViewListener onWheelViewListener) {
		this.onWheelViewListener = onWheelViewListener;
	}

	private int dip2px(float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 rounds to the nearest pixel: 15 dp at density 3 gives 45.
		return (int) (dpValue * scale + 0.5f);
	}
}
