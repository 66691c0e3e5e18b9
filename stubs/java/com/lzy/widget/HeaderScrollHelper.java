// Stand-in for com.lzy.widget.HeaderScrollHelper (lzy header-viewpager, not served by any registry):
// the ScrollableContainer that the code hands to HeaderViewPager, and whether that container's
// scrollable view is scrolled to its top.
package com.lzy.widget;

import android.view.View;

public class HeaderScrollHelper {

	public interface ScrollableContainer {
		View getScrollableView();
	}

	private ScrollableContainer mCurrentScrollableContainer;

	public void setCurrentScrollableContainer(ScrollableContainer scrollableContainer) {
		this.mCurrentScrollableContainer = scrollableContainer;
	}

	/** True when there is no scrollable view or it cannot scroll further up. */
	public boolean isTop() {
		if (mCurrentScrollableContainer == null) {
			return true;
		}
		View view = mCurrentScrollableContainer.getScrollableView();
		return view == null || !view.canScrollVertically(-1);
	}
}
