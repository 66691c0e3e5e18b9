/*
 * A custom View that draws a vertical run of adapter item views and lets the user drag or fling
 * through them. Its state is currentItem plus a pixel scrollingOffset. doScroll turns the
 * accumulated offset into whole-item steps that move currentItem and keeps the remainder as
 * offset. Drags feed doScroll directly, while flings feed it through a Scroller in computeScroll,
 * and justify clears the remainder when motion stops. onDraw rebuilds a LinearLayout of items
 * around currentItem on every frame and shifts it by the offset, and no child views are ever
 * attached.
 */
package com.belvovia.pickerview.wheel;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.Scroller;
import android.widget.TextView;

import com.belvovia.pickerview.adapters.WheelViewAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮：上下拖动或快速滑动切换当前项，停下时对齐到最近的一项。
 * 当前项变化时通知 OnWheelChangedListener，滚动开始/结束时通知 OnWheelScrollListener，
 * 点击非当前项时通知 OnWheelClickedListener。
 */
public class WheelView extends View {

    /**
     * The measured height is the item height times the visible count.
     */
    private static final int DEF_VISIBLE_ITEMS = 5;
    /**
     * Fallback used when there is no adapter, no items, or the first item measures 0 high.
     */
    private static final int DEF_ITEM_HEIGHT_DP = 36;

    private WheelViewAdapter viewAdapter;
    private int currentItem = 0;
    private int visibleItems = DEF_VISIBLE_ITEMS;
    private boolean isCyclic = false;
    /**
     * Cached height shared by all rows. The value 0 means measure again, and setViewAdapter resets
     * it.
     */
    private int itemHeight = 0;
    /**
     * Pixel shift from currentItem's rest position. A positive value means dragged down, toward
     * earlier items.
     */
    private int scrollingOffset = 0;
    /**
     * True from the first movement until justify. It makes the start and finish notifications fire
     * once per gesture.
     */
    private boolean isScrollingPerformed = false;
    private int selectedTextColor = 0;

    private LinearLayout itemsLayout;
    private Scroller scroller;
    private VelocityTracker velocityTracker;
    /**
     * lastTouchY is where the last applied drag step ended. downY is the press point, used for the
     * slop and tap checks.
     */
    private float lastTouchY;
    private float downY;
    /**
     * Scroller positions are absolute from 0, so only the change since this value is applied.
     */
    private int lastScrollerY;
    private boolean isFlinging = false;
    private Paint linePaint;

    private List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();
    private List<OnWheelScrollListener> scrollingListeners = new ArrayList<OnWheelScrollListener>();
    private List<OnWheelClickedListener> clickingListeners = new ArrayList<OnWheelClickedListener>();

    /**
     * A data change reclamps currentItem and remeasures.
     */
    private DataSetObserver dataObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            invalidateWheel();
        }

        @Override
        public void onInvalidated() {
            invalidateWheel();
        }
    };

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new Scroller(context);
        linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        linePaint.setColor(0xFFE0E0E0);
        // Divider stroke is 1dp wide.
        linePaint.setStrokeWidth(context.getResources().getDisplayMetrics().density);
    }

    public WheelViewAdapter getViewAdapter() {
        return viewAdapter;
    }

    /**
     * Moves the observer to the new adapter and resets itemHeight so that adapter's first item is
     * measured.
     */
    public void setViewAdapter(WheelViewAdapter adapter) {
        if (viewAdapter != null) {
            viewAdapter.unregisterDataSetObserver(dataObserver);
        }
        viewAdapter = adapter;
        if (viewAdapter != null) {
            viewAdapter.registerDataSetObserver(dataObserver);
        }
        itemHeight = 0;
        invalidateWheel();
    }

    /** 当前项文字的颜色（0 表示不改变） */
    public void setSelectedTextColor(int color) {
        selectedTextColor = color;
        invalidate();
    }

    public int getVisibleItems() {
        return visibleItems;
    }

    /**
     * Layout is requested because the measured height depends on this count.
     */
    public void setVisibleItems(int count) {
        visibleItems = count;
        requestLayout();
    }

    public boolean isCyclic() {
        return isCyclic;
    }

    public void setCyclic(boolean isCyclic) {
        this.isCyclic = isCyclic;
        invalidate();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int index) {
        setCurrentItem(index, false);
    }

    /**
     * If cyclic, an out-of-range index wraps: with count 5, index -7 becomes -2 and then 3. If not
     * cyclic, it is ignored. Setting the current index again sends no notification. The offset is
     * reset to 0, which is why doScroll saves and restores it around this call.
     */
    public void setCurrentItem(int index, boolean animated) {
        if (viewAdapter == null || viewAdapter.getItemsCount() == 0) {
            return;
        }
        int count = viewAdapter.getItemsCount();
        if (index < 0 || index >= count) {
            if (isCyclic) {
                while (index < 0) {
                    index += count;
                }
                index %= count;
            } else {
                return;
            }
        }
        if (index != currentItem) {
            int old = currentItem;
            currentItem = index;
            scrollingOffset = 0;
            notifyChangingListeners(old, currentItem);
            invalidate();
        }
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    public void removeChangingListener(OnWheelChangedListener listener) {
        changingListeners.remove(listener);
    }

    public void addScrollingListener(OnWheelScrollListener listener) {
        scrollingListeners.add(listener);
    }

    public void removeScrollingListener(OnWheelScrollListener listener) {
        scrollingListeners.remove(listener);
    }

    public void addClickingListener(OnWheelClickedListener listener) {
        clickingListeners.add(listener);
    }

    public void removeClickingListener(OnWheelClickedListener listener) {
        clickingListeners.remove(listener);
    }

    protected void notifyChangingListeners(int oldValue, int newValue) {
        // Each notify loop walks over a copy, so a listener may remove itself during the callback.
        for (OnWheelChangedListener listener : new ArrayList<OnWheelChangedListener>(changingListeners)) {
            listener.onChanged(this, oldValue, newValue);
        }
    }

    protected void notifyScrollingListenersAboutStart() {
        for (OnWheelScrollListener listener : new ArrayList<OnWheelScrollListener>(scrollingListeners)) {
            listener.onScrollingStarted(this);
        }
    }

    protected void notifyScrollingListenersAboutEnd() {
        for (OnWheelScrollListener listener : new ArrayList<OnWheelScrollListener>(scrollingListeners)) {
            listener.onScrollingFinished(this);
        }
    }

    protected void notifyClickListenersAboutClick(int item) {
        for (OnWheelClickedListener listener : new ArrayList<OnWheelClickedListener>(clickingListeners)) {
            listener.onItemClicked(this, item);
        }
    }

    public void invalidateWheel() {
        // When the data shrinks, currentItem is clamped to the last item, or to 0 when empty,
        // without notifying changing listeners.
        if (viewAdapter != null && currentItem >= viewAdapter.getItemsCount()) {
            currentItem = Math.max(0, viewAdapter.getItemsCount() - 1);
        }
        requestLayout();
        invalidate();
    }

    /**
     * Measures the first item once, unconstrained, and uses that height for every row.
     */
    private int getItemHeight() {
        if (itemHeight != 0) {
            return itemHeight;
        }
        if (viewAdapter != null && viewAdapter.getItemsCount() > 0) {
            View sample = viewAdapter.getItem(0, null, null);
            sample.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            itemHeight = sample.getMeasuredHeight();
        }
        if (itemHeight <= 0) {
            itemHeight = (int) (DEF_ITEM_HEIGHT_DP * getResources().getDisplayMetrics().density);
        }
        return itemHeight;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // An unspecified width becomes 60dp.
        if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED) {
            width = (int) (60 * getResources().getDisplayMetrics().density);
        }
        // With 5 visible rows of 108px the wanted height is 540px. AT_MOST caps it and EXACTLY
        // replaces it.
        int height = getItemHeight() * visibleItems;
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        if (heightMode == MeasureSpec.EXACTLY) {
            height = MeasureSpec.getSize(heightMeasureSpec);
        } else if (heightMode == MeasureSpec.AT_MOST) {
            height = Math.min(height, MeasureSpec.getSize(heightMeasureSpec));
        }
        setMeasuredDimension(width, height);
    }

    /** 第 index 项的视图；超出范围（且不循环）时是空项 */
    private View getItemView(int index) {
        // Called only from onDraw after itemsLayout is set, which is used as the parent. It
        // assumes an adapter is present.
        int count = viewAdapter.getItemsCount();
        if (count == 0) {
            return viewAdapter.getEmptyItem(null, itemsLayout);
        }
        if (isCyclic) {
            while (index < 0) {
                index += count;
            }
            index %= count;
        } else if (index < 0 || index >= count) {
            return viewAdapter.getEmptyItem(null, itemsLayout);
        }
        View view = viewAdapter.getItem(index, null, itemsLayout);
        // Only the current item is recolored, and only when the adapter returns a TextView. After
        // wrapping, copies of it in a cyclic wheel match too.
        if (selectedTextColor != 0 && index == currentItem && view instanceof TextView) {
            ((TextView) view).setTextColor(selectedTextColor);
        }
        return view;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (viewAdapter == null) {
            return;
        }
        int h = getItemHeight();
        // One extra row on each side beyond the visible half, so a partly scrolled row is drawn.
        // With 5 visible rows, half is 3 and 7 rows are built.
        int half = visibleItems / 2 + 1;
        // A detached layout, measured and laid out by hand on every frame.
        itemsLayout = new LinearLayout(getContext());
        itemsLayout.setOrientation(LinearLayout.VERTICAL);
        for (int i = currentItem - half; i <= currentItem + half; i++) {
            View item = getItemView(i);
            itemsLayout.addView(item, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, h));
        }
        itemsLayout.measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        itemsLayout.layout(0, 0, getWidth(), itemsLayout.getMeasuredHeight());

        int center = getHeight() / 2;
        canvas.save();
        // 当前项的中心对齐到控件中心
        float top = center - (half + 0.5f) * h + scrollingOffset;
        canvas.translate(0, top);
        itemsLayout.draw(canvas);
        canvas.restore();

        // The divider lines mark the band of the current item.
        canvas.drawLine(0, center - h / 2f, getWidth(), center - h / 2f, linePaint);
        canvas.drawLine(0, center + h / 2f, getWidth(), center + h / 2f, linePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A disabled view or one without an adapter still consumes the event.
        if (!isEnabled() || viewAdapter == null) {
            return true;
        }
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Keeps an enclosing scrolling parent from taking over the drag.
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                // Touching stops a running fling at once. isFlinging is cleared so computeScroll
                // does not justify it.
                scroller.forceFinished(true);
                isFlinging = false;
                lastTouchY = event.getY();
                downY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Movement within the touch slop is ignored until scrolling has begun, so small
                // jitters can still count as a tap.
                if (!isScrollingPerformed && Math.abs(event.getY() - downY)
                        < ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
                    break;
                }
                // lastTouchY moves only when a whole pixel was applied, so sub-pixel moves add up.
                int distance = (int) (event.getY() - lastTouchY);
                if (distance != 0) {
                    startScrolling();
                    doScroll(distance);
                    lastTouchY = event.getY();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Velocity is measured in pixels per second.
                velocityTracker.computeCurrentVelocity(1000);
                float velocityY = velocityTracker.getYVelocity();
                velocityTracker.recycle();
                velocityTracker = null;
                int touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
                // A tap is an UP, not a CANCEL, with no scrolling and within the slop.
                if (!isScrollingPerformed && Math.abs(event.getY() - downY) < touchSlop
                        && event.getAction() == MotionEvent.ACTION_UP) {
                    int distanceToCenter = (int) event.getY() - getHeight() / 2;
                    // The tap distance is rounded to whole items. For h 100, a 500-high view and y
                    // 420: (170 + 50) / 100 = 2, so it reports currentItem + 2. A tap on the
                    // centre band gives 0 and reports nothing. The index is not wrapped or
                    // clamped.
                    int items = (distanceToCenter + (distanceToCenter > 0 ? getItemHeight() / 2 : -getItemHeight() / 2)) / getItemHeight();
                    if (items != 0) {
                        notifyClickListenersAboutClick(currentItem + items);
                    }
                    break;
                }
                if (Math.abs(velocityY) > ViewConfiguration.get(getContext()).getScaledMinimumFlingVelocity()) {
                    startScrolling();
                    lastScrollerY = 0;
                    // The fling range is unbounded. The ends are handled in computeScroll for a
                    // non-cyclic wheel.
                    int max = 0x7FFFFFFF;
                    scroller.fling(0, 0, 0, (int) velocityY, 0, 0, -max, max);
                    isFlinging = true;
                    postInvalidateOnAnimation();
                } else {
                    justify();
                }
                break;
        }
        return true;
    }

    @Override
    public void computeScroll() {
        // Once the Scroller is done, a fling that just ended is justified exactly once.
        if (!scroller.computeScrollOffset()) {
            if (isFlinging) {
                isFlinging = false;
                justify();
            }
            return;
        }
        int currY = scroller.getCurrY();
        int delta = currY - lastScrollerY;
        lastScrollerY = currY;
        if (delta != 0) {
            doScroll(delta);
        }
        if (isFlinging && !isCyclic && viewAdapter != null) {
            int count = viewAdapter.getItemsCount();
            // For a non-cyclic wheel, the fling stops as soon as it pulls past the first or last
            // item.
            if ((currentItem == 0 && scrollingOffset > 0) || (currentItem == count - 1 && scrollingOffset < 0)) {
                scroller.forceFinished(true);
                isFlinging = false;
                justify();
                return;
            }
        }
        // Keeps frames coming while the Scroller runs.
        postInvalidateOnAnimation();
    }

    private void startScrolling() {
        if (!isScrollingPerformed) {
            isScrollingPerformed = true;
            notifyScrollingListenersAboutStart();
        }
    }

    /** 停止后对齐到最近的一项 */
    private void justify() {
        // doScroll usually keeps the remainder within half an item, so this mostly just zeroes it.
        // A larger remainder is first completed to a full step.
        int h = getItemHeight();
        if (Math.abs(scrollingOffset) > h / 2) {
            doScroll(scrollingOffset > 0 ? h - scrollingOffset : -h - scrollingOffset);
        }
        scrollingOffset = 0;
        invalidate();
        // The finish notification fires once per gesture, matching startScrolling.
        if (isScrollingPerformed) {
            isScrollingPerformed = false;
            notifyScrollingListenersAboutEnd();
        }
    }

    /**
     * Converts the offset into item steps, rounding a remainder beyond half an item. For h 100,
     * currentItem 5 and delta 160: count 1, pos 4, fixPos 60 gives pos 3 and count 2, so
     * currentItem becomes 3 and the offset -40.
     */
    private void doScroll(int delta) {
        scrollingOffset += delta;
        int h = getItemHeight();
        int count = scrollingOffset / h;
        int pos = currentItem - count;
        int itemCount = viewAdapter.getItemsCount();
        int fixPos = scrollingOffset % h;
        if (Math.abs(fixPos) <= h / 2) {
            fixPos = 0;
        }
        if (isCyclic && itemCount > 0) {
            if (fixPos > 0) {
                pos--;
                count++;
            } else if (fixPos < 0) {
                pos++;
                count--;
            }
            while (pos < 0) {
                pos += itemCount;
            }
            pos %= itemCount;
        } else {
            // At the ends, count becomes the distance to that end, so the excess stays in the
            // offset before it is capped below.
            if (pos < 0) {
                count = currentItem;
                pos = 0;
            } else if (pos >= itemCount) {
                count = currentItem - itemCount + 1;
                pos = itemCount - 1;
            } else if (pos > 0 && fixPos > 0) {
                pos--;
                count++;
            } else if (pos < itemCount - 1 && fixPos < 0) {
                pos++;
                count--;
            }
        }
        // Saved because setCurrentItem resets scrollingOffset to 0.
        int offset = scrollingOffset;
        if (pos != currentItem) {
            setCurrentItem(pos, false);
        }
        scrollingOffset = offset - count * h;
        // 不循环时两端最多只能拉出半项
        if (!isCyclic) {
            if (currentItem == 0 && scrollingOffset > h / 2) {
                scrollingOffset = h / 2;
            } else if (currentItem == itemCount - 1 && scrollingOffset < -h / 2) {
                scrollingOffset = -h / 2;
            }
        }
        invalidate();
    }
}
