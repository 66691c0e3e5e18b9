/*
 * A ScrollView that enlarges a zoom view's layout height while the user drags down at the top,
 * then animates it back. onLayout locates the views and records the zoom view's resting height,
 * onTouchEvent grows it from that height, and zoomBack returns to it; onScrollChanged moves the
 * header by half the scroll and reports header or content scroll offsets to the listener.
 */
package com.belvovia.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

/**
 * 可下拉放大头部图片的ScrollView。头部（tag为"header"）与放大视图（tag为"zoom"）可以在布局里用tag指定，
 * 没有指定时取内容的第一个子视图。在顶部继续下拉时放大视图变高（不超过 maxheight），
 * 松手后用 zoomTime 毫秒缩回原高度。
 */
public class PullZoomView extends ScrollView {

	public interface OnScrollListener {
		void onScroll(int l, int t, int oldl, int oldt);

		void onContentScroll(int l, int t, int oldl, int oldt);

		void onHeaderScroll(int currentY, int maxY);
	}

	public interface OnPullZoomListener {
		void onPullZoom(int originHeight, int currentHeight);

		void onZoomFinish();
	}

	/** 放大视图最大高度（像素），0 表示不限 */
	public int maxheight = 0;

	private boolean isParallax = true;
	private boolean isZoomEnable = true;
	private float sensitive = 1.5f;
	private int zoomTime = 500;
	private OnScrollListener scrollListener;
	private OnPullZoomListener pullZoomListener;

	private View headerView;
	private View zoomView;
	private int zoomOriginHeight = -1;
	private float downY;
	private boolean isZooming = false;
	private ValueAnimator animator;

	public PullZoomView(Context context) {
		this(context, null);
	}

	public PullZoomView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOverScrollMode(OVER_SCROLL_NEVER);
	}

	public void setIsParallax(boolean isParallax) {
		this.isParallax = isParallax;
	}

	public void setIsZoomEnable(boolean isZoomEnable) {
		this.isZoomEnable = isZoomEnable;
	}

	public void setSensitive(float sensitive) {
		this.sensitive = sensitive;
	}

	public void setZoomTime(int zoomTime) {
		this.zoomTime = zoomTime;
	}

	public void setOnScrollListener(OnScrollListener listener) {
		this.scrollListener = listener;
	}

	public void setOnPullZoomListener(OnPullZoomListener listener) {
		this.pullZoomListener = listener;
	}

	private void findViews() {
		// Lookup runs once: after a zoom view is found the cached views are kept, so views swapped
		// in later are not searched again.
		if (zoomView != null || getChildCount() == 0) {
			return;
		}
		View content = getChildAt(0);
		headerView = findViewWithTag("header");
		// findViewWithTag searches this view and all its descendants.
		zoomView = findViewWithTag("zoom");
		if (headerView == null && content instanceof ViewGroup && ((ViewGroup) content).getChildCount() > 0) {
			headerView = ((ViewGroup) content).getChildAt(0);
		}
		if (zoomView == null) {
			// Without a tagged zoom view the header itself is enlarged.
			zoomView = headerView;
		}
	}

	/** 回到顶部，头部恢复原来的高度 */
	public void start() {
		findViews();
		if (animator != null) {
			animator.cancel();
		}
		isZooming = false;
		// Before the first layout the stored height is -1, which setZoomHeight ignores.
		setZoomHeight(zoomOriginHeight);
		scrollTo(0, 0);
	}

	private void setZoomHeight(int height) {
		if (zoomView == null || height < 0) {
			return;
		}
		ViewGroup.LayoutParams lp = zoomView.getLayoutParams();
		if (lp != null) {
			lp.height = height;
			zoomView.setLayoutParams(lp);
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		findViews();
		// The resting height is only recorded when no drag or animation has stretched the view;
		// otherwise a stretched height would become the new resting height.
		if (zoomView != null && !isZooming && (animator == null || !animator.isRunning())) {
			zoomOriginHeight = zoomView.getHeight();
		}
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		if (scrollListener != null) {
			scrollListener.onScroll(l, t, oldl, oldt);
		}
		int headerHeight = headerView != null ? headerView.getHeight() : 0;
		if (isParallax && headerView != null && t >= 0 && t <= headerHeight) {
			// For example, when scrolled 100 px the header shifts down 50 px, so it moves up at
			// half speed.
			headerView.setTranslationY(t / 2f);
		}
		if (scrollListener != null) {
			if (t <= headerHeight) {
				scrollListener.onHeaderScroll(t, headerHeight);
			} else {
				// Content offsets are measured from the header's bottom edge.
				scrollListener.onContentScroll(l, t - headerHeight, oldl, oldt - headerHeight);
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// A zero resting height means no layout yet, so the pull is handled as a plain scroll.
		if (!isZoomEnable || zoomView == null || zoomOriginHeight <= 0) {
			return super.onTouchEvent(ev);
		}
		switch (ev.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				downY = ev.getY();
				break;
			case MotionEvent.ACTION_MOVE:
				if (!isZooming) {
					if (getScrollY() == 0 && ev.getY() > downY) {
						isZooming = true;
						// downY restarts at the point where zooming begins, so the height grows
						// from no extra pull.
						downY = ev.getY();
					}
				}
				if (isZooming) {
					// For example, a resting height of 300, a finger 150 px below the start and
					// sensitive 1.5 give 400.
					int height = (int) (zoomOriginHeight + (ev.getY() - downY) / sensitive);
					// Dragging back above the start point ends the zoom and restores the resting
					// height.
					if (height <= zoomOriginHeight) {
						isZooming = false;
						setZoomHeight(zoomOriginHeight);
						break;
					}
					if (maxheight > 0 && height > maxheight) {
						height = maxheight;
					}
					setZoomHeight(height);
					if (pullZoomListener != null) {
						pullZoomListener.onPullZoom(zoomOriginHeight, height);
					}
					// Consuming the move keeps the ScrollView from scrolling while the view is
					// stretched.
					return true;
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				if (isZooming) {
					isZooming = false;
					zoomBack();
					return true;
				}
				break;
		}
		return super.onTouchEvent(ev);
	}

	private void zoomBack() {
		int current = zoomView.getHeight();
		animator = ValueAnimator.ofInt(current, zoomOriginHeight);
		animator.setDuration(zoomTime);
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				setZoomHeight((Integer) animation.getAnimatedValue());
				// onZoomFinish fires on the update where the animation reaches its end value.
				if (animation.getAnimatedFraction() >= 1f && pullZoomListener != null) {
					pullZoomListener.onZoomFinish();
				}
			}
		});
		animator.start();
	}
}
