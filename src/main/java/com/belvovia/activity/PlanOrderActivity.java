/*
 * Shows the "我的预约" screen as three swipeable tabs, each a PlanOrderFragment. The tabs are told
 * their type through the "type" argument: 0, 1 and 2, in the same order as the titles 全部, 预约中 and
 * 已预约. A FragmentPagerAdapter serves them from the fixed mFragments list, and the indicator is
 * bound to the pager at tab 0. The count views start hidden, and setCount and setyuyue are public
 * so other code can write into them later.
 */
package com.belvovia.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import com.ZalteZa.activity.BaseActivity;
import com.soldatec.newhouse.R;
import com.belvovia.fragment.PlanOrderFragment;
import com.belvovia.view.ViewPageIndicator;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.core.Arrays;

public class PlanOrderActivity extends BaseActivity {

	private PlanOrderFragment tab01;
	private PlanOrderFragment tab02;
	private PlanOrderFragment tab03;
	private ViewPager id_viewpager;
	private ViewPageIndicator id_viewPageIndicator;
	private TextView count,allcount,planingcount,readycount;
	private List<Fragment> mFragments = new ArrayList<Fragment>();
	private FragmentPagerAdapter mAdapter;
	/**
	 * The title order must match the order in which fragments are added to mFragments, because the
	 * indicator labels tabs by position.
	 */
	private List<String> mTitile = Arrays.asList("全部", "预约中", "已预约");
	private ImageView top_view_back;
	private TextView top_view_text;
	public boolean isnedd1,isnedd2,isnedd3;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.trip_order_listfragment);
		initView();
	}

	/**
	 * 初始化布局，为控件设置参数
	 */
	private void initView() {
		top_view_back = (ImageView)findViewById(R.id.top_view_back);
		top_view_back.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		top_view_text = (TextView)findViewById(com.uuzuche.lib_zxing.R.id.top_view_text);
		top_view_text.setText("我的预约");

		id_viewPageIndicator = (ViewPageIndicator) findViewById(R.id.id_viewPageIndicator);

		count = (TextView)findViewById(R.id.count);
		count.setVisibility(View.GONE);

		id_viewpager = (ViewPager) findViewById(R.id.id_viewpager);
		// Each fragment gets its own Bundle, so every tab keeps a distinct type value.
		Bundle bundle = new Bundle();
		tab01 = new PlanOrderFragment();
		bundle.putInt("type", 0);
		tab01.setArguments(bundle);
		Bundle bundle1 = new Bundle();
		tab02 = new PlanOrderFragment();
		bundle1.putInt("type", 1);
		tab02.setArguments(bundle1);
		tab03 = new PlanOrderFragment();
		Bundle bundle2 = new Bundle();
		bundle2.putInt("type", 2);
		tab03.setArguments(bundle2);
		mFragments.add(tab01);
		mFragments.add(tab02);
		mFragments.add(tab03);
		mAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {

			@Override
			public int getCount() {
				return mFragments.size();
			}

			@Override
			public Fragment getItem(int arg0) {
				return mFragments.get(arg0);
			}
		};
		id_viewpager.setAdapter(mAdapter);
		// Sets the indicator line length, then shows all three tabs at once.
		id_viewPageIndicator.linewith(15);// 设置指示器的长度
		id_viewPageIndicator.setVisibleTabCount(3);
		id_viewPageIndicator.setTabsItemTitles(mTitile);
		id_viewPageIndicator.setViewPager(id_viewpager, 0);

		allcount = (TextView)findViewById(R.id.readycount); 
		planingcount = (TextView)findViewById(R.id.planingcount);
		readycount = (TextView)findViewById(R.id.readycount);


		allcount.setVisibility(View.GONE);
		planingcount.setVisibility(View.GONE);
		readycount.setVisibility(View.GONE);
	}

	/**
	 * Writes the total into count when it exists; count was set to GONE in initView and is not
	 * made visible here.
	 */
	public void setCount(int counts){
		if(count!=null){
			count.setText("共找到"+counts+"条预约记录");
		}

	}

	/**
	 * Makes planingcount visible and shows the number. It must be called after initView has
	 * assigned the view.
	 */
	public void setyuyue(int counts){
		planingcount.setVisibility(View.VISIBLE);
		planingcount.setText(""+counts);

	}


}
