/*
 * Wraps a ListView between a hidden header label and footer label. A pull is detected in
 * dispatchTouchEvent from press and release positions; load-more starts from the scroll listener.
 * The refreshing and loadingMore flags block repeat callbacks until the matching complete method
 * clears them and hides the label.
 */
package com.belvovia.taxi.util;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

/**
 * 可下拉刷新、上拉加载更多的列表：列表在顶部时向下拉过一定距离松手即刷新；
 * 开启自动加载时滚动停在底部即加载更多。完成后由调用方通知 onRefreshComplete / onLoadMoreComplete。
 */
public class PullDownListView extends LinearLayout {

	public interface OnRefreshListioner {
		void onRefresh();

		void onLoadMore();
	}

	public ListView mListView;
	private final TextView headerText;
	private final TextView footerText;
	private OnRefreshListioner refreshListioner;
	private boolean autoLoadMore;
	private boolean refreshing;
	private boolean loadingMore;
	/**
	 * -1 means no pull is being tracked; a press records its y only when the list is at its top.
	 */
	private float downY = -1;
	private final int pullDistance;

	public PullDownListView(Context context) {
		this(context, null);
	}

	public PullDownListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		// 60 dp in pixels, e.g. 120 px on a density-2 screen.
		pullDistance = (int) (60 * getResources().getDisplayMetrics().density);

		headerText = new TextView(context);
		headerText.setGravity(Gravity.CENTER);
		headerText.setPadding(0, 20, 0, 20);
		headerText.setText("正在刷新…");
		headerText.setVisibility(View.GONE);
		addView(headerText, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

		mListView = new ListView(context);
		// Height 0 with weight 1 lets the list take whatever space the two labels leave.
		addView(mListView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));

		footerText = new TextView(context);
		footerText.setGravity(Gravity.CENTER);
		footerText.setPadding(0, 20, 0, 20);
		footerText.setText("正在加载…");
		footerText.setVisibility(View.GONE);
		addView(footerText, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

		mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// 用户滚动停在最后一项时才加载，避免数据刷新引起的连续加载
				if (autoLoadMore && scrollState == SCROLL_STATE_IDLE && view.getCount() > 0
						&& view.getLastVisiblePosition() == view.getCount() - 1) {
					startLoadMore();
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			}
		});
	}

	public void setRefreshListioner(OnRefreshListioner listioner) {
		this.refreshListioner = listioner;
	}

	public void setAutoLoadMore(boolean autoLoadMore) {
		this.autoLoadMore = autoLoadMore;
	}

	public void onRefreshComplete() {
		refreshing = false;
		headerText.setVisibility(View.GONE);
	}

	public void onLoadMoreComplete() {
		loadingMore = false;
		footerText.setVisibility(View.GONE);
	}

	private boolean atTop() {
		// An empty list counts as at the top; otherwise the first item must be shown with its top
		// edge not scrolled above the list.
		return mListView.getChildCount() == 0
				|| (mListView.getFirstVisiblePosition() == 0 && mListView.getChildAt(0).getTop() >= 0);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downY = atTop() ? ev.getY() : -1;
			break;
		case MotionEvent.ACTION_UP:
			// Only the net distance from press to release counts: with 120 px needed, pressing at
			// y 100 and releasing at 250 refreshes, releasing at 200 does not.
			if (downY >= 0 && ev.getY() - downY > pullDistance) {
				startRefresh();
			}
			downY = -1;
			break;
		case MotionEvent.ACTION_CANCEL:
			downY = -1;
			break;
		}
		// The event is always passed on, so the list still scrolls and takes taps during a pull.
		return super.dispatchTouchEvent(ev);
	}

	private void startRefresh() {
		// Without a listener nothing happens and the header stays hidden.
		if (refreshing || refreshListioner == null) {
			return;
		}
		refreshing = true;
		headerText.setVisibility(View.VISIBLE);
		refreshListioner.onRefresh();
	}

	private void startLoadMore() {
		// Load-more waits while a refresh runs and stays blocked until onLoadMoreComplete clears
		// its flag.
		if (loadingMore || refreshing || refreshListioner == null) {
			return;
		}
		loadingMore = true;
		footerText.setVisibility(View.VISIBLE);
		refreshListioner.onLoadMore();
	}
}
