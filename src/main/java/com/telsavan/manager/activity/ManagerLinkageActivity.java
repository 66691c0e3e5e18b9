/*
 * Hosts one ManagerLinkageFragment in a ViewPager under a titled top bar with a back button. The
 * FragmentPagerAdapter reads mFragments, so getCount is 1 and page 0 is tab00. Returning from a
 * screen started with request code 100 refreshes that fragment. onResume closes the activity when
 * the manager lacks the linkage permission.
 */
package com.telsavan.manager.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.soldatec.newhouse.R;
import com.telsavan.manager.ManagerBaseActivity;
import com.telsavan.manager.dao.ManagerUserDAO;
import com.telsavan.manager.fragment.ManagerLinkageFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 跳转到联动列表
 * 
 */
public class ManagerLinkageActivity extends ManagerBaseActivity {
	/**
	 * Backs the pager adapter; the order of this list gives the page positions.
	 */
	private List<Fragment> mFragments = new ArrayList<Fragment>();
	public FragmentPagerAdapter mAdapter;
	public ViewPager mViewPager;
	public ImageView topViewBackImageView;
	public TextView topViewTextView;
	public LinearLayout top_right_button;
	public TextView top_right_text;
	private ManagerLinkageFragment tab00;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.manager_linkage_fragment);

		findAllAndInitViews();

		topViewBackImageView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	private void findAllAndInitViews() {
		topViewBackImageView = (ImageView) findViewById(R.id.top_view_back);
		topViewTextView = (TextView) findViewById(com.uuzuche.lib_zxing.R.id.top_view_text);
		topViewTextView.setText("联动列表");

		topViewBackImageView.setVisibility(View.VISIBLE);
		mViewPager = (ViewPager) findViewById(R.id.id_viewpager);

		tab00 = new ManagerLinkageFragment();

		mFragments.add(tab00);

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

		mViewPager.setAdapter(mAdapter);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any result for request code 100 reloads the fragment's list, whatever the result code.
		// After a restore the adapter reuses the restored page, so the live page is looked up first.
		if (requestCode == 100) {
			// instantiateItem must be called between startUpdate and finishUpdate, as the pager
			// adapter contract requires.
			mAdapter.startUpdate(mViewPager);
			tab00 = (ManagerLinkageFragment) mAdapter.instantiateItem(mViewPager, 0);
			mAdapter.finishUpdate(mViewPager);
			// Example: a child screen that finishes with any result for code 100 makes the live
			// fragment run onRefresh with id 0.
			tab00.onRefresh(0);
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		if (!ManagerUserDAO.managerUserAuthories.linkage) {
			finish();
		}
	}
}
