/*
 * Stand-in for com.external.viewpagerindicator.PageIndicator (Jake Wharton's ViewPagerIndicator as
 * bundled by the BeeFramework; not served by any registry).
 */
package com.external.viewpagerindicator;

import android.support.v4.view.ViewPager;

public interface PageIndicator extends ViewPager.OnPageChangeListener {

	void setViewPager(ViewPager view);

	void setViewPager(ViewPager view, int initialPosition);

	void setCurrentItem(int item);

	void setOnPageChangeListener(ViewPager.OnPageChangeListener listener);

	void notifyDataSetChanged();
}
