/*
 * Hosts two fragments in a ViewPager with two text tabs above it. Tab clicks move the pager, and
 * page changes call selectTab, so the tabs stay in step whether the user taps or swipes.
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
import com.soldatec.newhouse.R;
import com.belvovia.fragment.KehuTuiJianDwfwFragment;
import com.belvovia.fragment.KehuTuiJianWytjFragment;

/**
 * Customer referrals (推荐客户) in two tabs: the referrals waiting for my service
 * (assignStatus "1") and my own referrals (assignStatus "0").
 */
public class KeHuTuiJianActivity extends BaseActivity {
	private ViewPager viewPager;
	private TextView tabDwfw, tabWytj;
	/**
	 * Created once with the activity; the array order fixes the tab order, index 0 for the first
	 * tab and 1 for the second.
	 */
	private Fragment[] fragments = new Fragment[]{new KehuTuiJianDwfwFragment(), new KehuTuiJianWytjFragment()};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.kehu_tuijian_activity);

		ImageView back = (ImageView) findViewById(R.id.top_view_back);
		back.setVisibility(View.VISIBLE);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		TextView title = (TextView) findViewById(R.id.top_view_text);
		title.setText("推荐客户");

		tabDwfw = (TextView) findViewById(R.id.tab_dwfw);
		tabWytj = (TextView) findViewById(R.id.tab_wytj);
		viewPager = (ViewPager) findViewById(R.id.kehu_tuijian_pager);
		viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
			@Override
			public Fragment getItem(int position) {
				// Returns the prebuilt instance; FragmentPagerAdapter calls getItem only when it
				// has no fragment for that position yet.
				return fragments[position];
			}

			@Override
			public int getCount() {
				return fragments.length;
			}
		});
		viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				selectTab(position);
			}
		});
		tabDwfw.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				viewPager.setCurrentItem(0);
			}
		});
		tabWytj.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				viewPager.setCurrentItem(1);
			}
		});
		// The pager starts on page 0 without firing onPageSelected, so the first tab is marked
		// here by hand.
		selectTab(0);
	}

	private void selectTab(int position) {
		tabDwfw.setSelected(position == 0);
		tabWytj.setSelected(position == 1);
		// The selected tab gets the opaque blue 0xff28a0ff and the other the dark grey 0xff333333,
		// alongside its selected state.
		tabDwfw.setTextColor(position == 0 ? 0xff28a0ff : 0xff333333);
		tabWytj.setTextColor(position == 1 ? 0xff28a0ff : 0xff333333);
	}
}
