/*
 * Shows the manager's business statistics as swipeable fragment pages and opens a monthly
 * performance screen for a picked month. setupLayout wires the back and top-right buttons, lets
 * initView fill mFragments from the static ManagerUserDAO.user flags, then wraps that list in a
 * FragmentPagerAdapter and gives the indicator matching titles. Users with any of the
 * distribution-brand, distribution-manager, platform-admin or area-admin flags get four pages,
 * others three. The top-right button opens a year-month picker whose choice goes as a "yyyy-MM"
 * string to ManagerjixiaoActivity. The list and response callbacks are empty.
 */
package com.telsavan.manager.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ZalteZa.model.BusinessResponse;
import com.bigkoo.pickerview.TimePickerView;
import com.external.androidquery.callback.AjaxStatus;
import com.external.maxwin.view.XListView;
import com.soldatec.newhouse.R;
import com.telsavan.manager.ManagerBaseActivity;
import com.telsavan.manager.dao.ManagerUserDAO;
import com.telsavan.manager.fragment.ManagerDistributionZhuanjieFragment;
import com.telsavan.manager.fragment.ManagerStatMainPageBaoBeiFragment;
import com.telsavan.manager.fragment.ManagerStatMainPageChengJiaoFragment;
import com.telsavan.manager.fragment.ManagerStatMainPageDaiKanFragment;
import com.belvovia.view.ViewPageIndicator;
import com.belvovia.Util;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ManagerBusinessActivity extends ManagerBaseActivity implements
		BusinessResponse, XListView.IXListViewListener {

	/**
	 * Pages in display order; the adapter reads this list directly, so its order must match the
	 * titles handed to the indicator.
	 */
	private List<Fragment> mFragments = new ArrayList<Fragment>();
	private ViewPageIndicator viewPageIndicator;
	private FragmentPagerAdapter mAdapter;

	private ViewPager mViewPager;
	private ManagerStatMainPageBaoBeiFragment tab00;
	private ManagerStatMainPageDaiKanFragment tab01;
	private ManagerStatMainPageChengJiaoFragment tab02;
	private ManagerDistributionZhuanjieFragment tab03;
	/**
	 * The indicator gets these four titles for the four pages privileged users get.
	 */
	private List<String> mList = Arrays.asList("报备", "带看", "成交", "转介");
	/**
	 * Titles for the three pages other users get, in the same order initView adds them.
	 */
	private List<String> mTitile = Arrays.asList("报备", "带看", "成交");
	
	private TextView topright;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.manager_stat_main_fragment);
		setupLayout();

	}
	

	public void setupLayout() {
		//select时间
		topright=(TextView) findViewById(R.id.top_right_button);
		topright.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				choosetime();
			}
		});
		ImageView back=(ImageView) findViewById(R.id.back);
		back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				finish();
			}
		});
		
		mViewPager = (ViewPager) findViewById(R.id.id_viewpager);
		viewPageIndicator = (ViewPageIndicator) findViewById(R.id.id_viewPageIndicator);
		// initView must run before the adapter is built so that mFragments already holds its
		// pages.
		initView();
		// getCount and getItem read mFragments live, so the page count equals what initView added,
		// and zero when there is no user.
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
		viewPageIndicator.setVisibleTabCount(5);
		if(ManagerUserDAO.user!=null){
			// The non-short-circuit | evaluates all four flags but gives the same result as ||;
			// any one true flag selects the four-title list.
			if (ManagerUserDAO.user.isDistributionBrand | ManagerUserDAO.user.isDistributionManager | ManagerUserDAO.user.isPlatformAdmin | ManagerUserDAO.user.isAreaAdmin) {
				viewPageIndicator.setTabsItemTitles(mList);
			} else {
				viewPageIndicator.setTabsItemTitles(mTitile);
			}
		}else {
			// With no user no titles are set, yet the indicator below is still bound to the
			// (empty) pager.
			Util.showToastView(ManagerBusinessActivity.this, "请重新登录");
		}
		
		
		// Binds the indicator to the pager and starts on page 0.
		viewPageIndicator.setViewPager(mViewPager, 0);
	}

	private void initView() {
		// With no user the method returns before adding any page, leaving mFragments empty.
		if (ManagerUserDAO.user == null) {
			Util.showToastView(this, "管理员权限信息获取失败。请返回重试!");
			return;
		} else if (ManagerUserDAO.user.isDistributionBrand | ManagerUserDAO.user.isDistributionManager | ManagerUserDAO.user.isPlatformAdmin | ManagerUserDAO.user.isAreaAdmin) {
			tab00 = new ManagerStatMainPageBaoBeiFragment();
			tab01 = new ManagerStatMainPageDaiKanFragment();
			tab02 = new ManagerStatMainPageChengJiaoFragment();
			tab03 = new ManagerDistributionZhuanjieFragment();

			// Cleared first so a repeated call does not append duplicate pages.
			mFragments.clear();
			mFragments.add(tab00);
			mFragments.add(tab01);
			mFragments.add(tab02);
			mFragments.add(tab03);

		} else {
			tab00 = new ManagerStatMainPageBaoBeiFragment();
			tab01 = new ManagerStatMainPageDaiKanFragment();
			tab02 = new ManagerStatMainPageChengJiaoFragment();
			mFragments.clear();
			mFragments.add(tab00);
			mFragments.add(tab01);
			mFragments.add(tab02);
		}

	}

	@Override
	public void onRefresh(int id) {
	}

	@Override
	public void onLoadMore(int id) {
	}


	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
			throws JSONException {
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	/**
	 * get choose time
	 */
	private void choosetime(){
		Calendar selectedDate = Calendar.getInstance();
		Calendar startDate = Calendar.getInstance();
		Calendar endDate = Calendar.getInstance();
//		设置默认时间
		Calendar cal = Calendar.getInstance();
		int year = cal.get(Calendar.YEAR);
		int month = cal.get(Calendar.MONTH);
		int day = cal.get(Calendar.DAY_OF_MONTH);
		selectedDate.set(year,8,31);
		// Calendar months are zero-based, so (1990, 0, 1) is 1 January 1990; the selectable range
		// runs from there to today, and the picker opens on today.
		startDate.set(1990,0,1);
		endDate.set(year,month,day);
		// Only the year and month columns are enabled by the first two setType flags, so the
		// picked Date matters only for its year and month.
		TimePickerView pvTime = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
			@Override
			public void onTimeSelect(Date date, View v) {//选中事件回调  
				// Each selection starts a new ManagerjixiaoActivity with the month string as the
				// "date" extra.
				Intent intent = new Intent(ManagerBusinessActivity.this,ManagerjixiaoActivity.class);
				intent.putExtra("date", getTime(date));
				startActivity(intent);
			}
		})
				.setType(new boolean[]{true, true, false, false, false, false})
				.setDate(endDate)
				.setRangDate(startDate,endDate)
				.setLabel("年", "月", "日", "", "", "").isCenterLabel(false)
				.build();
		pvTime.show();
	}
	private String getTime(Date date) {//可根据需要自行截取数据显示
		// Four-digit year and two-digit month, so a date in the ninth month of year Y becomes
		// Y-09; the day is dropped.
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM");
		return format.format(date);
	}

}
