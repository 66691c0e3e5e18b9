/*
 * Turns the topmost child that is not the bottom view into a surface that slides sideways to
 * reveal one bottom view, with the sliding driven by a ViewDragHelper. Touch events pass through
 * onInterceptTouchEvent and onTouchEvent into the helper and a gesture detector. The helper
 * callback clamps the surface, realigns the bottom view through layoutBottom and reports changes
 * through dispatchStatus. On release, fling velocity or a half-width threshold picks open() or
 * close(), which either animate through computeScroll or jump at once. Status is always read back
 * from the surface's left edge, and mLastStatus makes listeners fire only on real transitions.
 * Until addDrag supplies a bottom view, touches pass through untouched.
 */
package com.elvodex;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 侧滑显示底层按钮的布局：最上层（最后一个子视图，不是底层视图的那个）是表面，
 * addDrag 指定从哪一边拉出哪个底层视图。左右拖动表面，松手时超过一半就打开，否则关上。
 * ShowMode.LayDown 时底层视图固定在下面，PullOut 时随表面一起拉出。
 */
public class SwipeLayout extends FrameLayout {

	/**
	 * Edge the bottom view is pulled from; with Right the surface moves left to a negative offset,
	 * with Left it moves right.
	 */
	public enum DragEdge {
		Left, Right
	}

	public enum ShowMode {
		LayDown, PullOut
	}

	/**
	 * Never stored: getOpenStatus computes it from where the surface sits, and Middle covers every
	 * position between the two ends.
	 */
	public enum Status {
		Middle, Open, Close
	}

	/**
	 * Called only from dispatchStatus, so every callback marks a change of status and is never a
	 * repeat.
	 */
	public interface SwipeListener {
		void onStartOpen(SwipeLayout layout);

		void onOpen(SwipeLayout layout);

		void onClose(SwipeLayout layout);
	}

	private ViewDragHelper mDragHelper;
	private DragEdge mCurrentDragEdge = DragEdge.Right;
	/**
	 * Stays null until addDrag; while it is null, touches are not intercepted and getOpenStatus
	 * reports Close. Only one bottom view is kept, so a later addDrag replaces it.
	 */
	private View mBottomView;
	private ShowMode mShowMode = ShowMode.PullOut;
	private boolean mClickToClose = false;
	/**
	 * Each dispatch loop iterates over a copy, so a listener may add another listener during a
	 * callback without breaking the iteration.
	 */
	private List<SwipeListener> mSwipeListeners = new ArrayList<SwipeListener>();
	/**
	 * Last status sent to listeners; it starts as Close, so the first move away from closed fires
	 * onStartOpen.
	 */
	private Status mLastStatus = Status.Close;
	private GestureDetector mGestureDetector;
	/**
	 * Position of the last ACTION_DOWN; ACTION_MOVE measures from here to decide whether the
	 * gesture is a horizontal swipe.
	 */
	private float mDownX, mDownY;
	/**
	 * Set once horizontal travel passes the touch slop and exceeds vertical travel; it decides
	 * interception and whether ACTION_UP reaches the helper or the helper is cancelled.
	 */
	private boolean mSwiping = false;

	public SwipeLayout(Context context) {
		this(context, null);
	}

	public SwipeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		mDragHelper = ViewDragHelper.create(this, mDragHelperCallback);
		// A single tap on the surface while fully open closes the row when click-to-close is on;
		// returning false means the detector never consumes the event.
		mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onSingleTapUp(MotionEvent e) {
				if (mClickToClose && getOpenStatus() == Status.Open && isTouchOnSurface(e)) {
					close();
				}
				return false;
			}
		});
	}

	/**
	 * The child should be one of this layout's children, because getSurfaceView identifies the
	 * surface by skipping it; requestLayout re-places both views for the new edge.
	 */
	public void addDrag(DragEdge dragEdge, View child) {
		mCurrentDragEdge = dragEdge;
		mBottomView = child;
		requestLayout();
	}

	public void setShowMode(ShowMode mode) {
		mShowMode = mode;
		requestLayout();
	}

	public void setClickToClose(boolean clickToClose) {
		mClickToClose = clickToClose;
	}

	public void addSwipeListener(SwipeListener l) {
		mSwipeListeners.add(l);
	}

	/**
	 * Scans from the last child backward and returns the first one that is not the bottom view, so
	 * children [bottom, surface] and [surface, bottom] both yield the surface. Returns null when
	 * there are no children or the only child is the bottom view.
	 */
	public View getSurfaceView() {
		for (int i = getChildCount() - 1; i >= 0; i--) {
			View child = getChildAt(i);
			if (child != mBottomView) {
				return child;
			}
		}
		return null;
	}

	/**
	 * Equals the bottom view's measured width, so it is 0 before addDrag or before measuring.
	 */
	private int getDragDistance() {
		return mBottomView == null ? 0 : mBottomView.getMeasuredWidth();
	}

	/**
	 * Surface offset from the left padding when fully open: a 200-wide bottom view gives -200 for
	 * Right and +200 for Left.
	 */
	private int openLeft() {
		return mCurrentDragEdge == DragEdge.Right ? -getDragDistance() : getDragDistance();
	}

	/**
	 * Closed means the surface sits exactly at the left padding; open means it sits at padding
	 * plus openLeft. When the drag distance is 0 both tests match and Close wins.
	 */
	public Status getOpenStatus() {
		View surface = getSurfaceView();
		if (surface == null || mBottomView == null) {
			return Status.Close;
		}
		int left = surface.getLeft();
		if (left == getPaddingLeft()) {
			return Status.Close;
		}
		if (left == getPaddingLeft() + openLeft()) {
			return Status.Open;
		}
		return Status.Middle;
	}

	private final ViewDragHelper.Callback mDragHelperCallback = new ViewDragHelper.Callback() {

		@Override
		public boolean tryCaptureView(View child, int pointerId) {
			// The bottom view can also be grabbed, so dragging on the exposed buttons still moves
			// the row.
			return mBottomView != null && (child == getSurfaceView() || child == mBottomView);
		}

		@Override
		public int clampViewPositionHorizontal(View child, int left, int dx) {
			View surface = getSurfaceView();
			int distance = getDragDistance();
			if (child == surface) {
				// With left padding 0 and distance 200 on the Right edge, the bounds are -200 to
				// 0, so a proposed left of -250 becomes -200 and 30 becomes 0.
				int min = mCurrentDragEdge == DragEdge.Right ? getPaddingLeft() - distance : getPaddingLeft();
				int max = mCurrentDragEdge == DragEdge.Right ? getPaddingLeft() : getPaddingLeft() + distance;
				return Math.max(min, Math.min(left, max));
			}
			// 拖的是底层视图时先放行，在 onViewPositionChanged 里改为移动表面，再按表面摆回底层视图
			return left;
		}

		@Override
		public int getViewHorizontalDragRange(View child) {
			// A zero range, meaning no bottom view or zero width, keeps the helper from starting a
			// horizontal drag.
			return getDragDistance();
		}

		@Override
		public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
			View surface = getSurfaceView();
			// The same dx is applied to the surface through the surface's clamp; the bottom view's
			// own moved position is then overwritten by layoutBottom.
			if (changedView == mBottomView && surface != null) {
				int newLeft = clampViewPositionHorizontal(surface, surface.getLeft() + dx, dx);
				surface.offsetLeftAndRight(newLeft - surface.getLeft());
			}
			// Runs after every move so the bottom view tracks the surface and listeners hear about
			// transitions during the drag itself.
			layoutBottom();
			dispatchStatus();
			invalidate();
		}

		@Override
		public void onViewReleased(View releasedChild, float xvel, float yvel) {
			View surface = getSurfaceView();
			if (surface == null) {
				return;
			}
			// Signed distance from the closed position, negative when the surface has moved left.
			int offset = surface.getLeft() - getPaddingLeft();
			float minVel = mDragHelper.getMinVelocity();
			boolean open;
			if (mCurrentDragEdge == DragEdge.Right) {
				// A leftward fling faster than the minimum velocity opens; with no rightward
				// fling, the row opens past half the distance. Example: width 200, offset -120,
				// xvel 0 gives 120 > 100, so it opens, while offset -80 closes.
				open = xvel < -minVel || (xvel <= minVel && -offset > getDragDistance() / 2);
			} else {
				// Mirror of the Right case: a rightward fling opens, otherwise the surface must be
				// more than half the distance to the right.
				open = xvel > minVel || (xvel >= -minVel && offset > getDragDistance() / 2);
			}
			if (open) {
				open();
			} else {
				close();
			}
		}
	};

	/**
	 * Leaving Close fires onStartOpen first, even on a direct jump to Open, which then also gets
	 * onOpen. Open to Middle only records the new status, and Middle to Middle returns early.
	 */
	private void dispatchStatus() {
		Status status = getOpenStatus();
		if (status == mLastStatus) {
			return;
		}
		if (mLastStatus == Status.Close && status != Status.Close) {
			for (SwipeListener l : new ArrayList<SwipeListener>(mSwipeListeners)) {
				l.onStartOpen(this);
			}
		}
		// Recorded before onOpen or onClose run, so a listener that calls open or close again sees
		// the new status and does not get a duplicate callback.
		mLastStatus = status;
		if (status == Status.Open) {
			for (SwipeListener l : new ArrayList<SwipeListener>(mSwipeListeners)) {
				l.onOpen(this);
			}
		} else if (status == Status.Close) {
			for (SwipeListener l : new ArrayList<SwipeListener>(mSwipeListeners)) {
				l.onClose(this);
			}
		}
	}

	/** 按表面的位置摆放底层视图 */
	private void layoutBottom() {
		View surface = getSurfaceView();
		if (mBottomView == null || surface == null) {
			return;
		}
		// LayDown pins the bottom view to the inner edge; PullOut attaches it to the surface's
		// trailing edge. Example: 400-wide layout with no padding, 400-wide surface, 200-wide
		// bottom view, Right edge. LayDown gives l = 200; PullOut with the surface at -200 gives l
		// = 200, and with the surface at -120 it gives l = 280.
		int w = mBottomView.getMeasuredWidth();
		int h = mBottomView.getMeasuredHeight();
		int top = getPaddingTop();
		int l;
		if (mShowMode == ShowMode.LayDown) {
			l = mCurrentDragEdge == DragEdge.Right ? getWidth() - getPaddingRight() - w : getPaddingLeft();
		} else {
			l = mCurrentDragEdge == DragEdge.Right ? surface.getRight() : surface.getLeft() - w;
		}
		mBottomView.layout(l, top, l + w, top + h);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		View surface = getSurfaceView();
		// The offset is captured before super.onLayout puts the children back at their frame
		// positions; it is reapplied afterward so a layout pass does not snap an open row shut.
		int surfaceLeft = surface != null ? surface.getLeft() - getPaddingLeft() : 0;
		super.onLayout(changed, left, top, right, bottom);
		if (surface != null && mBottomView != null) {
			// 保持原来的打开程度
			surface.offsetLeftAndRight(surfaceLeft);
			// Keeps the surface drawn above the bottom view and last in child order, which is the
			// order getSurfaceView scans.
			surface.bringToFront();
			layoutBottom();
		}
	}

	public void open() {
		open(true);
	}

	/**
	 * Does nothing without a surface or a bottom view. The smooth path starts a settle that
	 * computeScroll advances; the immediate path moves the surface, re-places the bottom view and
	 * reports the status at once.
	 */
	public void open(boolean smooth) {
		View surface = getSurfaceView();
		if (surface == null || mBottomView == null) {
			return;
		}
		int finalLeft = getPaddingLeft() + openLeft();
		if (smooth) {
			mDragHelper.smoothSlideViewTo(surface, finalLeft, getPaddingTop());
		} else {
			surface.offsetLeftAndRight(finalLeft - surface.getLeft());
			layoutBottom();
			dispatchStatus();
		}
		invalidate();
	}

	public void close() {
		close(true);
	}

	/**
	 * Unlike open, this does not need a bottom view; it only returns the surface to the left
	 * padding.
	 */
	public void close(boolean smooth) {
		View surface = getSurfaceView();
		if (surface == null) {
			return;
		}
		if (smooth) {
			mDragHelper.smoothSlideViewTo(surface, getPaddingLeft(), getPaddingTop());
		} else {
			surface.offsetLeftAndRight(getPaddingLeft() - surface.getLeft());
			layoutBottom();
			dispatchStatus();
		}
		invalidate();
	}

	@Override
	public void computeScroll() {
		if (mDragHelper.continueSettling(true)) {
			ViewCompat.postInvalidateOnAnimation(this);
		} else {
			dispatchStatus();
		}
	}

	/**
	 * Compares event coordinates in this layout's space with the surface's bounds; the right and
	 * bottom edges are exclusive.
	 */
	private boolean isTouchOnSurface(MotionEvent ev) {
		View surface = getSurfaceView();
		return surface != null && ev.getX() >= surface.getLeft() && ev.getX() < surface.getRight()
				&& ev.getY() >= surface.getTop() && ev.getY() < surface.getBottom();
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Without a bottom view there is nothing to swipe, so children and ancestors get every
		// event unchanged.
		if (!isEnabled() || mBottomView == null) {
			return false;
		}
		mGestureDetector.onTouchEvent(ev);
		switch (ev.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				mDownX = ev.getX();
				mDownY = ev.getY();
				mSwiping = false;
				// The helper needs the down event to hold the starting pointer state for a later
				// drag.
				mDragHelper.processTouchEvent(ev);
				// 打开时点表面要关上，不把点击交给表面
				if (mClickToClose && getOpenStatus() == Status.Open && isTouchOnSurface(ev)) {
					return true;
				}
				break;
			case MotionEvent.ACTION_MOVE:
				float dx = Math.abs(ev.getX() - mDownX);
				float dy = Math.abs(ev.getY() - mDownY);
				// Example: with a slop of 16, moving 30 across and 10 down counts as a swipe,
				// while 30 across and 40 down does not.
				if (dx > mDragHelper.getTouchSlop() && dx > dy) {
					mSwiping = true;
					if (getParent() != null) {
						// Stops ancestors such as a scrolling list from taking over the gesture
						// once it is a swipe.
						getParent().requestDisallowInterceptTouchEvent(true);
					}
				}
				mDragHelper.processTouchEvent(ev);
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				// A completed swipe goes to the helper so onViewReleased can settle open or
				// closed; otherwise cancel resets the helper so a tap leaves the row where it is.
				if (mSwiping) {
					mDragHelper.processTouchEvent(ev);
				} else {
					mDragHelper.cancel();
				}
				break;
		}
		// True hands the rest of the gesture to onTouchEvent; the close-on-tap case above returns
		// true on the down event itself.
		return mSwiping;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled() || mBottomView == null) {
			return super.onTouchEvent(event);
		}
		mGestureDetector.onTouchEvent(event);
		mDragHelper.processTouchEvent(event);
		if (event.getActionMasked() == MotionEvent.ACTION_MOVE && getParent() != null) {
			getParent().requestDisallowInterceptTouchEvent(true);
		}
		return true;
	}
}
