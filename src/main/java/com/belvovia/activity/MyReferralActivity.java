/*
 * Shows two MyReferralFrament pages in a ViewPager, built with status_type 0 and 1. A
 * ViewPageIndicator and two header text views act as the tabs. Clicking a header text asks the
 * indicator to switch tab, and the indicator calls back click to restyle the two headers. The
 * top-right text opens ReferralLogActivity for a result, and a 200 result makes both live pages
 * refresh.
 */
package com.belvovia.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ZalteZa.activity.BaseActivity;
import com.soldatec.newhouse.R;
import com.belvovia.fragment.MyReferralFrament;
import com.belvovia.view.ViewPageIndicator;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.core.Arrays;

/**
 * 我的推荐（我推荐的和推荐我的共用的一个activity）
 * 
 */
public class MyReferralActivity extends BaseActivity implements ViewPageIndicator.ViewPageIndicatorInterface{

	public ImageView topViewBackImageView;
	public TextView topViewTextView;
	public FragmentPagerAdapter mAdapter;
	public ViewPager mViewPager;
	
	private ViewPageIndicator viewPageIndicator;
	private List<Fragment> mFragments = new ArrayList<Fragment>();
	/**
	 * Titles go to the indicator in the same order as mFragments, so index 0 and 1 name the two
	 * pages.
	 */
	private List<String> mTitile = Arrays.asList(new String[] { "转入", "转出" });
	
	private TextView rightText; //转单记录
	private MyReferralFrament tab00 ; 
	private MyReferralFrament tab01 ;
	
	private TextView tuijianed;
	private TextView tuijian;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_referral_fragment);

		findAllAndInitViews();
		topViewBackImageView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			
			}
		});		
		rightText.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent= new Intent(MyReferralActivity.this, ReferralLogActivity.class);
				// Request code 100 is the one matched in onActivityResult.
				startActivityForResult(intent, 100);
			}
		});
	}

	private void findAllAndInitViews(){
		topViewBackImageView = (ImageView) findViewById(R.id.top_view_back);
		rightText = (TextView) findViewById(R.id.top_right_text);
		topViewBackImageView.setVisibility(View.VISIBLE);
		
		tuijianed = (TextView) findViewById(R.id.tuijianed);
		tuijian = (TextView) findViewById(R.id.tuijian);       
		
		tuijianed.setOnClickListener(new View.OnClickListener() {                                              
			@Override
			public void onClick(View v) {
				// The tab switch goes through the indicator rather than the pager, so the
				// indicator drives both the page change and the header restyling.
				viewPageIndicator.setTab(0);
			}
		});
	
		tuijian.setOnClickListener(new View.OnClickListener() {	
			@Override
			public void onClick(View v) {
				viewPageIndicator.setTab(1);				
			}
		});
		
		mViewPager = (ViewPager) findViewById(R.id.id_viewpager);
		viewPageIndicator = (ViewPageIndicator) findViewById(R.id.id_viewPageIndicator);
		
		// The status_type argument is what tells the two pages apart: 0 for the first tab, 1 for
		// the second.
		tab00 = new MyReferralFrament();
		Bundle args = new Bundle();
		args.putInt("status_type", 0);
		tab00.setArguments(args);
		
		tab01 = new MyReferralFrament();
		Bundle args1 = new Bundle();
		args1.putInt("status_type", 1);
		tab01.setArguments(args1);
		
		mFragments.add(tab00);
		mFragments.add(tab01);

		// The adapter hands back these fragment instances for new pages; after a restore it reuses
		// the restored pages, so onActivityResult looks up the live pages before refreshing.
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
		
		viewPageIndicator.setViewPageIndicatorInterface(this);
		viewPageIndicator.setTabsItemTitles(mTitile);
		// The adapter is attached before setViewPager, which hands the pager to the indicator with
		// tab 0 selected.
		mViewPager.setAdapter(mAdapter);
		viewPageIndicator.setViewPager(mViewPager, 0);
	}
	
	@SuppressLint("HandlerLeak")
	private void addListener(){
		topViewBackImageView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				finish();
			}
		});
		
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only result 200 for request 100 triggers a refresh; any other result, including a plain
		// back press, leaves the pages as they are.
		if(requestCode ==100 && resultCode==200){
			// startUpdate and finishUpdate bracket instantiateItem as the pager adapter expects.
			// instantiateItem returns the fragment already attached at each position, so tab00 and
			// tab01 point at the live pages before onRefresh(0) runs on each.
			mAdapter.startUpdate(mViewPager);
			tab00 = (MyReferralFrament) mAdapter.instantiateItem(mViewPager, 0);
			tab01 = (MyReferralFrament) mAdapter.instantiateItem(mViewPager, 1);
			mAdapter.finishUpdate(mViewPager);
			tab00.onRefresh(0);
			tab01.onRefresh(0);
		}
	}

	@Override
	public void click(int post) {
		// Position 0 gives tuijianed the selected background with white text and dims tuijian; any
		// other position does the reverse.
		if(post==0){
			tuijianed.setBackgroundResource(R.drawable.left);
			tuijian.setBackgroundResource(R.drawable.right2);
			tuijianed.setTextColor(getResources().getColor(R.color.white));
			tuijian.setTextColor(getResources().getColor(R.color.blue1));
			
		}else {
			tuijian.setBackgroundResource(R.drawable.right);
			tuijianed.setBackgroundResource(R.drawable.left2);
			tuijianed.setTextColor(getResources().getColor(R.color.blue1));
			tuijian.setTextColor(getResources().getColor(R.color.white));	
			
		}
		
	}
	
	
}
