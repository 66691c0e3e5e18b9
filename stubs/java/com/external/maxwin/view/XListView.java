/*
 * Stand-in for com.external.maxwin.view.XListView (Maxwin's XListView as bundled by the
 * BeeFramework; not served by any registry): a ListView whose header shows pull-to-refresh and
 * whose footer shows load-more. The listener gets onRefresh(id)/onLoadMore(id) with the id given
 * to setXListViewListener; the caller ends them with stopRefresh()/stopLoadMore().
 */
package com.external.maxwin.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The header and footer hold only text, and the header's height changes at once when a refresh
 * ends or the pull is let go. Maxwin's XListView also shows an arrow and a progress spinner, and
 * it animates the header back with a Scroller.
 */
public class XListView extends ListView {

	public interface IXListViewListener {
		public void onRefresh(int id);

		public void onLoadMore(int id);
	}

	/** A scroll listener that also hears of the header changing height while it is pulled. */
	public interface OnXScrollListener extends OnScrollListener {
		public void onXScrolling(View view);
	}

	private static final float OFFSET_RADIO = 1.8f;

	private OnScrollListener mScrollListener;

	private IXListViewListener mListViewListener;
	private int mId;

	/** The list's header row; it wraps mHeaderContent, whose own height opens and closes it (0 = closed). */
	private LinearLayout mHeaderView;
	private LinearLayout mHeaderContent;
	private TextView mHeaderHint;
	private TextView mHeaderTime;
	private int mHeaderHeight;
	private boolean mEnablePullRefresh = true;
	private boolean mPullRefreshing = false;

	private LinearLayout mFooterView;
	private TextView mFooterHint;
	private boolean mEnablePullLoad;
	private boolean mPullLoading;
	private boolean mIsFooterReady = false;

	private float mLastY = -1;

	public XListView(Context context) {
		super(context);
		initWithContext(context);
	}

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initWithContext(context);
	}

	public XListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initWithContext(context);
	}

	private void initWithContext(Context context) {
		super.setOnScrollListener(new OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				if (mScrollListener != null) {
					mScrollListener.onScrollStateChanged(view, scrollState);
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				if (mScrollListener != null) {
					mScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
				}
			}
		});
		float density = context.getResources().getDisplayMetrics().density;
		mHeaderHeight = (int) (60 * density);

		mHeaderView = new LinearLayout(context);
		mHeaderContent = new LinearLayout(context);
		mHeaderContent.setOrientation(LinearLayout.VERTICAL);
		mHeaderContent.setGravity(Gravity.CENTER);
		mHeaderHint = new TextView(context);
		mHeaderHint.setText("下拉刷新");
		mHeaderHint.setGravity(Gravity.CENTER);
		mHeaderTime = new TextView(context);
		mHeaderTime.setGravity(Gravity.CENTER);
		mHeaderTime.setTextSize(12);
		mHeaderContent.addView(mHeaderHint);
		mHeaderContent.addView(mHeaderTime);
		// a list measures a header of height 0 as "as tall as it likes", so the header keeps
		// wrap_content and the inner container, measured exactly by its LinearLayout, is closed
		mHeaderView.addView(mHeaderContent, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
		mHeaderView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		addHeaderView(mHeaderView, null, false);

		mFooterView = new LinearLayout(context);
		mFooterView.setGravity(Gravity.CENTER);
		mFooterHint = new TextView(context);
		mFooterHint.setText("查看更多");
		mFooterHint.setGravity(Gravity.CENTER);
		int pad = (int) (12 * density);
		mFooterHint.setPadding(0, pad, 0, pad);
		mFooterView.addView(mFooterHint);
		mFooterView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startLoadMore();
			}
		});
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// the footer goes in once, as the last one, so it stays below the other footers
		if (!mIsFooterReady) {
			mIsFooterReady = true;
			addFooterView(mFooterView, null, false);
		}
		super.setAdapter(adapter);
		mFooterView.setVisibility(mEnablePullLoad ? View.VISIBLE : View.GONE);
		mFooterHint.setVisibility(mEnablePullLoad ? View.VISIBLE : View.GONE);
	}

	/** Only kept: the list hands its own scroll events on to it (see the constructor). */
	@Override
	public void setOnScrollListener(OnScrollListener l) {
		mScrollListener = l;
	}

	public void setPullRefreshEnable(boolean enable) {
		mEnablePullRefresh = enable;
		if (!enable) {
			setHeaderHeight(0);
		}
	}

	public void setPullLoadEnable(boolean enable) {
		mEnablePullLoad = enable;
		if (!mEnablePullLoad) {
			mPullLoading = false;
			mFooterHint.setVisibility(View.GONE);
			mFooterView.setVisibility(View.GONE);
		} else {
			mPullLoading = false;
			mFooterHint.setText("查看更多");
			mFooterHint.setVisibility(View.VISIBLE);
			mFooterView.setVisibility(View.VISIBLE);
		}
	}

	public void stopRefresh() {
		if (mPullRefreshing) {
			mPullRefreshing = false;
		}
		mHeaderHint.setText("下拉刷新");
		setHeaderHeight(0);
	}

	public void stopLoadMore() {
		if (mPullLoading) {
			mPullLoading = false;
		}
		mFooterHint.setText("查看更多");
	}

	/** Shows the time of this refresh under the header hint. */
	public void setRefreshTime() {
		mHeaderTime.setText("最后更新：" + new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA).format(new Date()));
	}

	public void setRefreshTime(String time) {
		mHeaderTime.setText(time);
	}

	public void setHeadColor(int color) {
		mHeaderView.setBackgroundColor(color);
	}

	public void setHeaderBackground(int color) {
		mHeaderView.setBackgroundColor(color);
	}

	public void setFooterBackground(int color) {
		mFooterView.setBackgroundColor(color);
	}

	public void setXListViewListener(IXListViewListener l, int id) {
		mListViewListener = l;
		mId = id;
	}

	public void setXListViewListener(IXListViewListener l) {
		setXListViewListener(l, 0);
	}

	/**
	 * Changes the height in one step. Maxwin's XListView scrolls the header back to its new height
	 * over a short animation instead.
	 */
	private void setHeaderHeight(int height) {
		ViewGroup.LayoutParams lp = mHeaderContent.getLayoutParams();
		lp.height = Math.max(0, height);
		mHeaderContent.setLayoutParams(lp);
		if (mScrollListener instanceof OnXScrollListener) {
			((OnXScrollListener) mScrollListener).onXScrolling(mHeaderView);
		}
	}

	private int getHeaderHeight() {
		return mHeaderContent.getLayoutParams().height;
	}

	private void startLoadMore() {
		if (!mEnablePullLoad || mPullLoading) {
			return;
		}
		mPullLoading = true;
		mFooterHint.setText("正在加载...");
		if (mListViewListener != null) {
			mListViewListener.onLoadMore(mId);
		}
	}

	private void startRefresh() {
		mPullRefreshing = true;
		mHeaderHint.setText("正在加载...");
		setHeaderHeight(mHeaderHeight);
		if (mListViewListener != null) {
			mListViewListener.onRefresh(mId);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (mLastY == -1) {
			mLastY = ev.getRawY();
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mLastY = ev.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			float deltaY = ev.getRawY() - mLastY;
			mLastY = ev.getRawY();
			if (mEnablePullRefresh && !mPullRefreshing && getFirstVisiblePosition() == 0
					&& (getHeaderHeight() > 0 || deltaY > 0)) {
				setHeaderHeight(getHeaderHeight() + (int) (deltaY / OFFSET_RADIO));
				mHeaderHint.setText(getHeaderHeight() > mHeaderHeight ? "松开刷新数据" : "下拉刷新");
				setSelection(0);
				return true;
			}
			break;
		default:
			mLastY = -1;
			if (mEnablePullRefresh && !mPullRefreshing && getFirstVisiblePosition() == 0) {
				if (getHeaderHeight() > mHeaderHeight) {
					startRefresh();
				} else if (getHeaderHeight() > 0) {
					setHeaderHeight(0);
				}
			}
			// Loads more when a touch ends with the last row fully in view, even without a pull.
			// Maxwin's XListView starts loading only after the footer has been pulled up past a
			// set distance.
			if (mEnablePullLoad && getAdapter() != null
					&& getLastVisiblePosition() == getAdapter().getCount() - 1
					&& getChildCount() > 0 && getChildAt(getChildCount() - 1).getBottom() <= getHeight()
					&& getFirstVisiblePosition() > 0) {
				startLoadMore();
			}
			break;
		}
		return super.onTouchEvent(ev);
	}

}
