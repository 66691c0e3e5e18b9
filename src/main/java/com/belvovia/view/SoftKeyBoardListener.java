/*
 * Detects the soft keyboard by comparing the decor view's visible window height on every global
 * layout. The first layout only records a baseline height. After that, a drop of more than 200 px
 * reports show and a rise of more than 200 px reports hide, each with the change in pixels, and
 * the baseline moves to the new height. Smaller changes are ignored and leave the baseline alone.
 * setListener is the only public way to create one and attach the callback.
 */
package com.belvovia.view;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * 软键盘弹出/收起监听：比较窗口可见区域高度的变化（超过200像素视为键盘弹出或收起）。
 */
public class SoftKeyBoardListener {

	public interface OnSoftKeyBoardChangeListener {
		void onKeyBoardShow(int height);

		void onKeyBoardHide(int height);
	}

	private View rootView;
	private int rootViewVisibleHeight;
	private OnSoftKeyBoardChangeListener onSoftKeyBoardChangeListener;

	public SoftKeyBoardListener(Activity activity) {
		rootView = activity.getWindow().getDecorView();
		rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				Rect r = new Rect();
				rootView.getWindowVisibleDisplayFrame(r);
				int visibleHeight = r.height();
				// Zero means no baseline yet, so the first layout only records the height.
				if (rootViewVisibleHeight == 0) {
					rootViewVisibleHeight = visibleHeight;
					return;
				}
				if (rootViewVisibleHeight == visibleHeight) {
					return;
				}
				// Example: baseline 1800 and visible 1000 gives onKeyBoardShow(800), and 1000
				// becomes the new baseline.
				if (rootViewVisibleHeight - visibleHeight > 200) {
					if (onSoftKeyBoardChangeListener != null) {
						onSoftKeyBoardChangeListener.onKeyBoardShow(rootViewVisibleHeight - visibleHeight);
					}
					rootViewVisibleHeight = visibleHeight;
					return;
				}
				if (visibleHeight - rootViewVisibleHeight > 200) {
					if (onSoftKeyBoardChangeListener != null) {
						onSoftKeyBoardChangeListener.onKeyBoardHide(visibleHeight - rootViewVisibleHeight);
					}
					rootViewVisibleHeight = visibleHeight;
				}
			}
		});
	}

	private void setOnSoftKeyBoardChangeListener(OnSoftKeyBoardChangeListener listener) {
		this.onSoftKeyBoardChangeListener = listener;
	}

	public static void setListener(Activity activity, OnSoftKeyBoardChangeListener listener) {
		SoftKeyBoardListener softKeyBoardListener = new SoftKeyBoardListener(activity);
		softKeyBoardListener.setOnSoftKeyBoardChangeListener(listener);
	}
}
