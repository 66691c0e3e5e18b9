/*
 * Shows a screen with a back button, a fixed heading and two swipeable fragment pages linked to a
 * tab indicator. onCreate inflates the layout, then initView looks up the views, builds both
 * fragments, wraps them in a pager adapter and hands the pager and tab titles to the indicator.
 */
package com.belvovia.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ZalteZa.activity.BaseActivity;
import com.ZalteZa.model.BusinessResponse;
import com.soldatec.newhouse.R;
import com.belvovia.fragment.LookHouseOrderListFragment;
import com.belvovia.fragment.TripPersionalFragment;
import com.belvovia.view.ViewPageIndicator;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.core.Arrays;

public class OrderTripListActivity extends BaseActivity implements BusinessResponse {
	private ViewPageIndicator id_viewPageIndicator;
	private ViewPager id_viewpager;
	/**
	 * Holds the pages in tab order; the adapter reads its count and items from this list, so the
	 * order must match mTitile.
	 */
	private List<Fragment> mFragments = new ArrayList<Fragment>();
	/**
	 * One title per fragment, paired by index with mFragments.
	 */
	private List<String> mTitile = Arrays.asList("我的出行", "定制方案");
	private TextView count;

	private FragmentPagerAdapter mAdapter;
	private ImageView top_view_back;
	private TextView top_view_text;
	private LookHouseOrderListFragment tab01;
	private TripPersionalFragment tab02;
	public static boolean ispay= false;
	public static boolean pasus= false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.trip_order_listfragment);
		initView();
	}

	private void initView() {
		top_view_back = (ImageView) findViewById(R.id.top_view_back);
		top_view_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Closes this screen and returns to the activity that launched it.
				OrderTripListActivity.this.finish();
			}
		});
		top_view_text = (TextView) findViewById(R.id.top_view_text);
		top_view_text.setText("我的旅居");
		id_viewPageIndicator = (ViewPageIndicator) findViewById(R.id.id_viewPageIndicator);
		count = (TextView) findViewById(R.id.count);

		id_viewpager = (ViewPager) findViewById(R.id.id_viewpager);
		tab01 = new LookHouseOrderListFragment();
		tab02 = new TripPersionalFragment();

		// tab01 is added first, so it sits at position 0, the index passed to the indicator below.
		mFragments.add(tab01);
		mFragments.add(tab02);

		mAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
			@Override
			public int getCount() {
				return mFragments.size();
			}

			@Override
			public Fragment getItem(int arg0) {
				// Returns the stored instance instead of building a new fragment.
				return mFragments.get(arg0);
			}
		};
		id_viewpager.setAdapter(mAdapter);
		id_viewPageIndicator.linewith(15);
		id_viewPageIndicator.colorchage(true);
		// Two visible tabs, matching the two fragments and two titles.
		id_viewPageIndicator.setVisibleTabCount(2);
		id_viewPageIndicator.setTabsItemTitles(mTitile);
		id_viewPageIndicator.setViewPager(id_viewpager, 0);

	}



}
