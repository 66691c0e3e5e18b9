/*
 * Hosts three coupon list fragments in a ViewPager with a tab indicator. onCreate wires the back
 * button to finish and sets the title. It then creates the three pages and hands them to a
 * FragmentPagerAdapter. Last, it gives the indicator its titles and binds it to the pager,
 * starting at tab 0.
 */
package com.belvovia.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ZalteZa.activity.BaseActivity;
import com.soldatec.newhouse.R;
import com.belvovia.view.ViewPageIndicator;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.core.Arrays;

public class WtliquanFragment2 extends BaseActivity {

	private ViewPager mViewPager;
	private FragmentPagerAdapter mAdapter;
	private List<Fragment> mFragments = new ArrayList<Fragment>();

	private ViewPageIndicator viewPageIndicator;
	/**
	 * The titles are matched to pages by index, so their order must stay the same as the fragments
	 * added to mFragments.
	 */
	private List<String> mTitile = Arrays.asList(new String[]{"良果券", "打车券", "通用券"});
	private ImageView back;
	private TextView title;

	@Override
	@SuppressLint("HandlerLeak")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wt_liquan_main_fragment);

		back = (ImageView) findViewById(R.id.top_view_back);
		
		back.setVisibility(View.VISIBLE);
		
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		// This id is read from a different library's R class than the other views.
		title=(TextView) findViewById(com.uuzuche.lib_zxing.R.id.top_view_text);
		title.setText(R.string.wt_liquan);
		
		mViewPager = (ViewPager) findViewById(R.id.id_viewpager);
		viewPageIndicator = (ViewPageIndicator) findViewById(R.id.id_viewPageIndicator);

		mFragments.add(new LiangGuoFragment());
		mFragments.add(new TXFragment());
		mFragments.add(new TYFragment());
		// The adapter returns the instances built above instead of creating new ones per position.
		mAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {

			@Override
			public int getCount() {
				return mFragments.size();
			}

			@Override
			public Fragment getItem(int position) {
				return mFragments.get(position);
			}
		};

		// 为viewpager设置适配器
		mViewPager.setAdapter(mAdapter);

		// 设置Indicator的显示标题
		viewPageIndicator.setTabsItemTitles(mTitile);

		// 设置关联的ViewPager
		viewPageIndicator.setViewPager(mViewPager, 0);
	}

}
