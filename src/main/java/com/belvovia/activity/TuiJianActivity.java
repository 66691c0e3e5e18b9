/*
 * Hosts two TuiJianFragment pages in a ViewPager: page 0 is created with status_type 0 and titled
 * "待我服务", and page 1 with status_type 1 and titled "我已推荐". The two header labels call setTab on
 * the ViewPageIndicator. The activity implements the indicator's interface, whose click receives a
 * position and restyles the two labels to mark it. When a screen started with request code 100
 * returns, both live pages are refreshed.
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
import com.belvovia.fragment.TuiJianFragment;
import com.belvovia.view.ViewPageIndicator;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.core.Arrays;

public class TuiJianActivity extends BaseActivity implements ViewPageIndicator.ViewPageIndicatorInterface{
    public ImageView topViewBackImageView;
    public TextView topViewTextView;
    
    private TuiJianFragment tab00;
    private TuiJianFragment tab01;
    private ViewPageIndicator viewPageIndicator;
    private List<Fragment> mFragments = new ArrayList<Fragment>();
    public FragmentPagerAdapter mAdapter;
    public ViewPager mViewPager;
    private TextView tuijianed;
    private TextView tuijian;
    /**
     * Title order matches mFragments order, so index 0 labels the status_type 0 page.
     */
    private List<String> mTitile = Arrays.asList(new String[]{"待我服务", "我已推荐"});
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tuijianfragment);
		findAllAndInitViews();
		
		topViewBackImageView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	/**
	 * viewPageIndicator is assigned further down, but the label listeners only read it when
	 * clicked, after this method has finished.
	 */
	private void findAllAndInitViews() {
        topViewBackImageView = (ImageView) findViewById(R.id.top_view_back);
        tuijianed = (TextView) findViewById(R.id.tuijianed);
        tuijian = (TextView) findViewById(R.id.tuijian);
        tuijianed.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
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
		tab00 = new TuiJianFragment();
		Bundle bundle1 = new Bundle();
		// "status_type" is the only argument that differs between the two fragments; it is set
		// before the fragments are added to the pager.
		bundle1.putInt("status_type", 0);
        tab00.setArguments(bundle1);
        
		tab01 = new TuiJianFragment();
		Bundle bundle2 = new Bundle();
		bundle2.putInt("status_type", 1);
		tab01.setArguments(bundle2);
		mFragments.add(tab00);
		mFragments.add(tab01);
		// The adapter serves fragments straight from mFragments by position, so getCount is 2 and
		// position 0 is tab00.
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
		// The indicator gets its callback and titles before it is bound to the pager, which opens
		// on page 0.
		viewPageIndicator.setViewPageIndicatorInterface(this);
        viewPageIndicator.setTabsItemTitles(mTitile);
        mViewPager.setAdapter(mAdapter);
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
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    	super.onActivityResult(requestCode, resultCode, data);
    	// Request code 100 refreshes both tabs from offset 0, since a returning screen may change
    	// either list. After a restore the adapter reuses the restored pages, so the live pages
    	// are looked up first.
    	if (requestCode == 100) {
    		// startUpdate and finishUpdate bracket instantiateItem as FragmentPagerAdapter
    		// expects; instantiateItem returns the fragment the fragment manager already holds for
    		// that position, so onRefresh reaches the page on screen.
    		mAdapter.startUpdate(mViewPager);
    		tab00 = (TuiJianFragment) mAdapter.instantiateItem(mViewPager, 0);
    		tab01 = (TuiJianFragment) mAdapter.instantiateItem(mViewPager, 1);
    		mAdapter.finishUpdate(mViewPager);
    		tab00.onRefresh(0);
			tab01.onRefresh(0);
    	}
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

	@Override
	public void click(int post) {
		if (post == 0) {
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
