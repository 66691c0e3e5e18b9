package com.belvovia.base;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * RecyclerView 滑到底部时加载下一页：最后一项露出来、还有更多（setMore(true)）且上一页已加载完
 * （setFinish(true)）时调用 onLoadMore(下一页)，在收到应答前不会再调用。
 */
public abstract class EndLessOnScrollListener extends RecyclerView.OnScrollListener {

	private LinearLayoutManager mLinearLayoutManager;
	/**
	 * Starts at 1, so the first load asks for page 2. Nothing here sets it back.
	 */
	private int currentPage = 1;
	private boolean more = true;
	private boolean finish = true;

	public EndLessOnScrollListener(LinearLayoutManager linearLayoutManager) {
		this.mLinearLayoutManager = linearLayoutManager;
	}

	public void setMore(boolean more) {
		this.more = more;
	}

	public void setFinish(boolean finish) {
		this.finish = finish;
	}

	@Override
	public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
		super.onScrolled(recyclerView, dx, dy);
		// dy <= 0 skips upward scrolls and passes with no movement.
		if (dy <= 0 || !more || !finish) {
			return;
		}
		int totalItemCount = mLinearLayoutManager.getItemCount();
		int lastVisibleItem = mLinearLayoutManager.findLastVisibleItemPosition();
		// With 10 items, this fires once the item at index 9 is visible.
		if (lastVisibleItem >= totalItemCount - 1) {
			// Cleared before the call; no further page is asked for until the caller calls
			// setFinish(true).
			finish = false;
			currentPage++;
			onLoadMore(currentPage);
		}
	}

	public abstract void onLoadMore(int currentPage);
}
