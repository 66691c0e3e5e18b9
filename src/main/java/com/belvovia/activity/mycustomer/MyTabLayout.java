/*
 * Builds one TextView tab per page title of a ViewPager's adapter and keeps the tab colours in
 * step with the selected page. A tap on a tab sets the pager's current item, and the pager's
 * page-change callback recolours the tabs, so taps and swipes take the same route. setTabGravity
 * can switch between equal-width and centred tabs after the tabs exist.
 */
package com.belvovia.activity.mycustomer;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Row of tabs, one per page title of a ViewPager. A tap selects the page; the selected tab is
 * shown in blue.
 */
public class MyTabLayout extends LinearLayout {

	/**
	 * Equal-width tabs that share the row; the default.
	 */
	public static final int GRAVITY_FILL = 0;
	/**
	 * Tabs at their own width, grouped in the middle of the row.
	 */
	public static final int GRAVITY_CENTER = 1;

	private ViewPager viewPager;
	private int tabGravity = GRAVITY_FILL;
	private int selectedColor = Color.parseColor("#27a0ff");
	private int normalColor = Color.parseColor("#666666");

	public MyTabLayout(Context context) {
		super(context);
		setOrientation(HORIZONTAL);
	}

	public MyTabLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
	}

	/**
	 * The pager must already have its adapter, since the tabs are built from it once here and not
	 * again when it changes.
	 */
	public void setupWithViewPager(ViewPager pager) {
		this.viewPager = pager;
		pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				selectTab(position);
			}
		});
		populateTabs();
	}

	/**
	 * 0 spreads the tabs evenly over the width, 1 centres them at their own width.
	 */
	public void setTabGravity(int gravity) {
		this.tabGravity = gravity;
		// Centred mode centres the group of tabs; fill mode only centres them vertically, since
		// their weights already span the row.
		setGravity(gravity == GRAVITY_CENTER ? Gravity.CENTER : Gravity.CENTER_VERTICAL);
		for (int i = 0; i < getChildCount(); i++) {
			// Existing tabs get fresh params, so a change of mode applies at once without
			// rebuilding them.
			getChildAt(i).setLayoutParams(tabParams());
		}
	}

	private LayoutParams tabParams() {
		if (tabGravity == GRAVITY_FILL) {
			// Zero width with weight 1 splits the row evenly; with three tabs each gets a third.
			return new LayoutParams(0, LayoutParams.MATCH_PARENT, 1);
		}
		return new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
	}

	private void populateTabs() {
		removeAllViews();
		PagerAdapter adapter = viewPager.getAdapter();
		// With no adapter the row stays empty and nothing is selected.
		if (adapter == null) {
			return;
		}
		for (int i = 0; i < adapter.getCount(); i++) {
			final int position = i;
			TextView tab = new TextView(getContext());
			tab.setText(adapter.getPageTitle(i));
			tab.setGravity(Gravity.CENTER);
			tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
			int padding = ScreenUtils.dp2px(getContext(), 12);
			tab.setPadding(padding, 0, padding, 0);
			tab.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					viewPager.setCurrentItem(position);
				}
			});
			addView(tab, tabParams());
		}
		// Colours the pager's current page right away, because the listener fires only on later
		// changes.
		selectTab(viewPager.getCurrentItem());
	}

	/**
	 * Every other tab is reset to the normal colour, so exactly one tab is blue while position is
	 * in range.
	 */
	private void selectTab(int position) {
		for (int i = 0; i < getChildCount(); i++) {
			((TextView) getChildAt(i)).setTextColor(i == position ? selectedColor : normalColor);
		}
	}
}
