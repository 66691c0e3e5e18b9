/*
 * Hosts four MyCrowdFundingFrament pages in a ViewPager, each filtered by a status_type argument,
 * with a ViewPageIndicator showing their titles. onCreate creates messageHandler, then builds the
 * tabs and pager, then wires the back button. A fragment can send a message whose what is a pager
 * index from 0 to 3, and the handler clears isLoadData on that tab.
 */
package com.belvovia.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ZalteZa.activity.BaseActivity;
import com.external.maxwin.view.XListView;
import com.soldatec.newhouse.R;
import com.belvovia.fragment.MyCrowdFundingFrament;
import com.belvovia.view.ViewPageIndicator;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.core.Arrays;

public class MyCrowdFundingActivity extends BaseActivity {

	public XListView crowdFundingListView;
	public ImageView topViewBackImageView;
	public TextView topViewTextView;
	
	/**
	 * 我的众筹面板
	 */
	private ViewPageIndicator viewPageIndicator;
	public ViewPager mViewPager;
	private FragmentPagerAdapter mAdapter;
	MyCrowdFundingFrament tab00;
	MyCrowdFundingFrament tab01;
	MyCrowdFundingFrament tab02;
	MyCrowdFundingFrament tab03;
	private List<Fragment> mFragments = new ArrayList<Fragment>();
	/**
	 * Titles are matched to mFragments by index, so this order must stay the same as the add order
	 * below.
	 */
	private List<String> mTitile = Arrays.asList(new String[]{"全部", "已支付", "待支付", "已失效"});
	
	public Handler handler;
	public Handler messageHandler;
	@SuppressLint("HandlerLeak")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_crowd_funding_fragment);
		// The handler is created before findAllAndInitViews because each tab copies the
		// messageHandler reference when it is built; creating the handler later would leave those
		// copies null.
		messageHandler = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				// Values of what outside 0 to 3 are ignored.
				if(msg.what == 0){
					tab00.isLoadData = false;
				}else if(msg.what == 1){
					tab01.isLoadData = false;
				}else if(msg.what == 2){
					tab02.isLoadData = false;
				}else if(msg.what == 3){
					tab03.isLoadData = false;
				}
			}
		};
		findAllAndInitViews();
		addListener();
	}

	private void findAllAndInitViews() {
		topViewBackImageView = (ImageView) findViewById(R.id.top_view_back);
		topViewTextView = (TextView) findViewById(com.uuzuche.lib_zxing.R.id.top_view_text);
		crowdFundingListView = (XListView) findViewById(R.id.crowd_funding_list_view);
		
		topViewTextView.setText(R.string.my_crowd_funding_title);
		
		topViewBackImageView.setVisibility(View.VISIBLE);
		mViewPager = (ViewPager) findViewById(R.id.id_viewpager);
		viewPageIndicator = (ViewPageIndicator) findViewById(R.id.id_viewPageIndicator);
		// Pager order and status_type differ: pages 0 to 3 get status_type 0, 2, 1 and 3. The
		// second page (已支付) therefore uses 2, and the third (待支付) uses 1.
		tab00 = new MyCrowdFundingFrament();
		Bundle args = new Bundle();
		args.putInt("status_type",0);//全部
		tab00.setArguments(args);
		tab00.parentHandler = messageHandler;
		
		tab01 = new MyCrowdFundingFrament();
		Bundle args1 = new Bundle();
		args1.putInt("status_type",2);
		tab01.setArguments(args1);
		tab01.parentHandler = messageHandler;
		
		tab02 = new MyCrowdFundingFrament();
		Bundle args2 = new Bundle();
		args2.putInt("status_type",1);
		tab02.setArguments(args2);
		tab02.parentHandler = messageHandler;
		
		tab03 = new MyCrowdFundingFrament();
		Bundle args3 = new Bundle();
		args3.putInt("status_type",3);
		tab03.setArguments(args3);
		tab03.parentHandler = messageHandler;
		
		mFragments.add(tab00);
		mFragments.add(tab01);
		mFragments.add(tab02);
		mFragments.add(tab03);

		// The adapter hands out the fragment instances created above, in list order, so getCount
		// returns 4.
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
		
		viewPageIndicator.setTabsItemTitles(mTitile);
		mViewPager.setAdapter(mAdapter);
		// Links the indicator to the pager and starts on the first page.
		viewPageIndicator.setViewPager(mViewPager, 0);
	}

	@SuppressLint("HandlerLeak")
	private void addListener() {

		topViewBackImageView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				finish();
			}
		});

	}
}
