/*
 * Lays every adapter view side by side, each measured to this view's full size, and shows one page
 * by scrolling to a multiple of the width. While the finger moves, the scroll follows it. On
 * release, a Scroller animates to the neighbouring page after a fast fling, or to the nearest page
 * otherwise, and computeScroll steps that animation frame by frame. Scroll changes and real page
 * switches are forwarded to the indicator. The auto-flow runnable reposts itself on a main-looper
 * handler; it is removed on detach and posted again on attach.
 */
package com.belvovia.flowview;

import android.content.Context;
import android.database.DataSetObserver;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.Scroller;

/**
 * 横向轮播：适配器的每一项占满一屏，左右拖动翻页，停下时对齐到一页。
 * startAutoFlowTimer() 后每隔 timeSpan 毫秒自动翻到下一页（最后一页之后回到第一页），手指按住时暂停。
 * 翻页时通知 FlowIndicator；mSideBuffer 是实际图片张数，指示器按它显示点数。
 */
public class ViewFlow extends AdapterView<Adapter> {

    public interface ViewSwitchListener {
        void onSwitched(View view, int position);
    }

    /**
     * Fling speed in pixels per second above which a release moves one page regardless of how far
     * the drag went.
     */
    private static final int SNAP_VELOCITY = 1000;

    private Adapter mAdapter;
    private int mCurrentScreen = 0;
    /**
     * Zero means no buffer: the indicator then counts adapter items, and reported positions are
     * not wrapped.
     */
    private int mSideBuffer = 0;
    private long timeSpan = 3000;
    private boolean mAutoFlow = false;
    private Scroller mScroller;
    private VelocityTracker mVelocityTracker;
    private float mLastMotionX;
    private float mDownX, mDownY;
    private boolean mDragging = false;
    private int mTouchSlop;
    private int mMaximumVelocity;
    private FlowIndicator mIndicator;
    /**
     * Bound to the main looper, so auto-flow ticks run on the UI thread.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * Any data change rebuilds every child from the adapter.
     */
    private DataSetObserver mDataObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            resetViews();
        }

        @Override
        public void onInvalidated() {
            resetViews();
        }
    };

    private Runnable mAutoFlowRunnable = new Runnable() {
        @Override
        public void run() {
            if (!mAutoFlow) {
                return;
            }
            // Wraps on the child count, not mSideBuffer: with 4 children, page 3 goes to 0.
            int count = getChildCount();
            // A tick during a drag is skipped, but the runnable still reposts, so the timer keeps
            // running.
            if (count > 1 && !mDragging) {
                snapToScreen((mCurrentScreen + 1) % count);
            }
            mHandler.postDelayed(this, timeSpan);
        }
    };

    public ViewFlow(Context context) {
        this(context, null);
    }

    public ViewFlow(Context context, AttributeSet attrs) {
        super(context, attrs);
        mScroller = new Scroller(context);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        mTouchSlop = configuration.getScaledTouchSlop();
        mMaximumVelocity = configuration.getScaledMaximumFlingVelocity();
    }

    public void setFlowIndicator(FlowIndicator indicator) {
        mIndicator = indicator;
        // indicator must be non-null; it receives this flow here so it can read the count and
        // width.
        mIndicator.setViewFlow(this);
    }

    /** 实际图片张数（指示器的点数） */
    public void setmSideBuffer(int sideBuffer) {
        mSideBuffer = sideBuffer;
        // Only a View indicator is re-laid out and redrawn, so its measured width follows the new
        // dot count.
        if (mIndicator instanceof View) {
            ((View) mIndicator).requestLayout();
            ((View) mIndicator).invalidate();
        }
    }

    public void setTimeSpan(long timeSpan) {
        this.timeSpan = timeSpan;
    }

    public void startAutoFlowTimer() {
        mAutoFlow = true;
        // Removing first leaves at most one pending tick, so repeated calls restart the delay
        // rather than stacking timers.
        mHandler.removeCallbacks(mAutoFlowRunnable);
        mHandler.postDelayed(mAutoFlowRunnable, timeSpan);
    }

    /** 指示器显示的点数 */
    public int getViewsCount() {
        if (mSideBuffer > 0) {
            return mSideBuffer;
        }
        // Falls back to the adapter count when no buffer is set, and to 0 when there is no
        // adapter.
        return mAdapter == null ? 0 : mAdapter.getCount();
    }

    public int getChildWidth() {
        return getWidth();
    }

    @Override
    public Adapter getAdapter() {
        return mAdapter;
    }

    @Override
    public void setAdapter(Adapter adapter) {
        if (mAdapter != null) {
            mAdapter.unregisterDataSetObserver(mDataObserver);
        }
        mAdapter = adapter;
        if (mAdapter != null) {
            mAdapter.registerDataSetObserver(mDataObserver);
        }
        resetViews();
    }

    /**
     * Rebuilds all children from the adapter without recycling. A current page past the new count
     * falls back to 0, and the scroll jumps there without animation.
     */
    private void resetViews() {
        removeAllViewsInLayout();
        if (mAdapter != null) {
            for (int i = 0; i < mAdapter.getCount(); i++) {
                View child = mAdapter.getView(i, null, this);
                LayoutParams lp = child.getLayoutParams();
                // Views without params get full-size ones; onMeasure sets their exact size anyway.
                if (lp == null) {
                    lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
                }
                // addViewInLayout avoids a layout pass per child; a single requestLayout follows
                // the loop.
                addViewInLayout(child, -1, lp, true);
            }
        }
        if (mCurrentScreen >= getChildCount()) {
            mCurrentScreen = 0;
        }
        // Before the first layout getWidth() is 0, so this scrolls to 0; onLayout realigns once
        // the view has a size.
        scrollTo(mCurrentScreen * getWidth(), 0);
        requestLayout();
        invalidate();
    }

    @Override
    public View getSelectedView() {
        return mCurrentScreen < getChildCount() ? getChildAt(mCurrentScreen) : null;
    }

    @Override
    public int getSelectedItemPosition() {
        return mCurrentScreen;
    }

    @Override
    public void setSelection(int position) {
        if (position < 0 || position >= getChildCount()) {
            return;
        }
        // Stops any running snap so it cannot pull the scroll away from the new page.
        mScroller.forceFinished(true);
        mCurrentScreen = position;
        scrollTo(position * getWidth(), 0);
        // Notifies even when position equals the current page, unlike snapToScreen.
        notifySwitched();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        for (int i = 0; i < getChildCount(); i++) {
            // Each child gets exactly this view's size, so page i starts at i times the width,
            // which the scroll math relies on.
            getChildAt(i).measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.layout(left, 0, left + child.getMeasuredWidth(), child.getMeasuredHeight());
            left += child.getMeasuredWidth();
        }
        // On a size change the scroll realigns to the current page, but only when no animation is
        // running.
        if (changed && mScroller.isFinished()) {
            scrollTo(mCurrentScreen * getWidth(), 0);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                mLastMotionX = ev.getX();
                // A touch that lands mid-animation is claimed at once, so the user can catch the
                // moving page.
                mDragging = !mScroller.isFinished();
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = Math.abs(ev.getX() - mDownX);
                // The gesture is claimed only when horizontal travel passes the slop and exceeds
                // vertical travel, which leaves vertical drags to the parents.
                if (dx > mTouchSlop && dx > Math.abs(ev.getY() - mDownY)) {
                    mDragging = true;
                    mLastMotionX = ev.getX();
                    if (getParent() != null) {
                        // Keeps parent views from intercepting the rest of the horizontal drag.
                        getParent().requestDisallowInterceptTouchEvent(true);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (!mDragging) {
                    break;
                }
                mDragging = false;
                break;
        }
        // Returning true sends later events of this gesture to onTouchEvent.
        return mDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // With no pages the event is not consumed.
        if (getChildCount() == 0) {
            return false;
        }
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(ev);
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (!mScroller.isFinished()) {
                    mScroller.abortAnimation();
                }
                mLastMotionX = ev.getX();
                mDownX = ev.getX();
                mDragging = true;
                break;
            case MotionEvent.ACTION_MOVE:
                // A positive delta means the finger moved left, so the content scrolls toward
                // later pages.
                int deltaX = (int) (mLastMotionX - ev.getX());
                mLastMotionX = ev.getX();
                int maxX = (getChildCount() - 1) * getWidth();
                // Clamped to the first and last page: with 3 pages of 300 px, maxX is 600, and
                // overshooting to 650 stops at 600.
                int newX = Math.max(0, Math.min(getScrollX() + deltaX, maxX));
                scrollTo(newX, 0);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mVelocityTracker.computeCurrentVelocity(1000, mMaximumVelocity);
                int velocityX = (int) mVelocityTracker.getXVelocity();
                // A positive velocity is a rightward fling and goes back a page. Page bounds are
                // checked, so a fling at either edge falls through to nearest-page snapping.
                if (velocityX > SNAP_VELOCITY && mCurrentScreen > 0) {
                    snapToScreen(mCurrentScreen - 1);
                } else if (velocityX < -SNAP_VELOCITY && mCurrentScreen < getChildCount() - 1) {
                    snapToScreen(mCurrentScreen + 1);
                } else {
                    snapToDestination();
                }
                // The tracker is released after each gesture and obtained again on the next event.
                mVelocityTracker.recycle();
                mVelocityTracker = null;
                mDragging = false;
                if (mAutoFlow) {
                    // 松手后重新计时
                    startAutoFlowTimer();
                }
                break;
        }
        return true;
    }

    private void snapToDestination() {
        int width = getWidth();
        if (width == 0) {
            return;
        }
        // Rounds to the nearest page: with width 300, scroll 460 gives (460 + 150) / 300 = 2, and
        // scroll 440 gives 1.
        snapToScreen((getScrollX() + width / 2) / width);
    }

    private void snapToScreen(int whichScreen) {
        whichScreen = Math.max(0, Math.min(whichScreen, getChildCount() - 1));
        int newX = whichScreen * getWidth();
        int delta = newX - getScrollX();
        // The duration in ms is twice the distance, capped at 800: a 150 px move takes 300 ms, and
        // a 600 px move takes 800 ms.
        mScroller.startScroll(getScrollX(), 0, delta, 0, Math.min(Math.abs(delta) * 2, 800));
        // Listeners hear only real page changes; snapping back to the same page is silent.
        boolean changed = whichScreen != mCurrentScreen;
        mCurrentScreen = whichScreen;
        invalidate();
        if (changed) {
            notifySwitched();
        }
    }

    private void notifySwitched() {
        View view = getSelectedView();
        // Example: with a side buffer of 3, screen 4 is reported as position 1.
        int position = mSideBuffer > 0 ? mCurrentScreen % mSideBuffer : mCurrentScreen;
        if (mIndicator != null) {
            mIndicator.onSwitched(view, position);
        }
    }

    @Override
    public void computeScroll() {
        // While the Scroller is running, each frame moves the scroll and schedules another frame;
        // the method returns false once the animation is done.
        if (mScroller.computeScrollOffset()) {
            scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
            postInvalidate();
        }
    }

    @Override
    protected void onScrollChanged(int h, int v, int oldh, int oldv) {
        super.onScrollChanged(h, v, oldh, oldv);
        if (mIndicator != null) {
            // Every scroll, whether dragged or animated, reaches the indicator, which moves its
            // dot continuously.
            mIndicator.onScrolled(h, v, oldh, oldv);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // mAutoFlow stays true here, which onAttachedToWindow uses to restart the timer.
        mHandler.removeCallbacks(mAutoFlowRunnable);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mAutoFlow) {
            startAutoFlowTimer();
        }
    }
}
