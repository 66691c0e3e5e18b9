/*
 * Shows a list of referrals in a ViewPager that holds one ManagerReferralFragment, with a drawer
 * where the user picks a date range, a follow-up status and a sort order. onCreate reads the
 * caller's stat filter and user type and sets up the top-right button according to the
 * ManagerUserDAO user flags. It then attaches listeners to the drawer controls and builds the
 * pager. The picker callbacks store their choices in activity fields; the confirm and reset
 * buttons read those fields and pass them to the fragment through setfollowup.
 */
package com.telsavan.manager.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.qqtheme.framework.picker.OptionPicker;

import com.bigkoo.pickerview.TimePickerView;
import com.soldatec.newhouse.R;
import com.telsavan.manager.ManagerBaseActivity;
import com.telsavan.manager.dao.ManagerUserDAO;
import com.telsavan.manager.fragment.ManagerReferralFragment;
import com.telsavan.manager.model.ManagerStatFilter;
import com.belvovia.Util;
import com.belvovia.activity.ReferralLogActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class ManagerReferralActivity extends ManagerBaseActivity {
	public ImageView topViewBackImageView;
	public TextView topViewTextView;

	private List<Fragment> mFragments = new ArrayList<Fragment>();
	public ViewPager mViewPager;
	public FragmentPagerAdapter mAdapter;
	/**
	 * The only page in the pager. It is created in findAllAndInitViews, and the drawer buttons and
	 * onActivityResult call into it.
	 */
	ManagerReferralFragment tab00;
	public int user_type;
	/**
	 * Filter passed in by the caller under "stat_filter". It may be null, in which case the title
	 * falls back to the default text and the fragment gets an empty argument bundle.
	 */
	private ManagerStatFilter statFilter;
	private TextView topright;
	private LinearLayout top;
	private DrawerLayout drawerLayout;
	private ImageView queding,rest;
	private LinearLayout startDateLayout, endDateLayout;


	private TextView start_y,start_m,start_d,end_y,end_m,end_d, order,paixu;
	/**
	 * Parsed copies of the picked dates. They are compared by the confirm button and are null
	 * until a date is picked or after a reset.
	 */
	private Date startTime;
	private Date endTime;
	/**
	 * Dates from the incoming stat filter. They are used as the query range whenever neither
	 * drawer date has been picked.
	 */
	private String lastendDate,lastStartDate;



	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.manager_referral_fragment);

		topright = (TextView) findViewById(R.id.top_right_text);
		topright.setText("日志");
		topright.setTextColor(getResources().getColor(R.color.gray1));
		top= (LinearLayout) findViewById(R.id.top_right_button);

		if(ManagerUserDAO.user.isDistributionBrand || ManagerUserDAO.user.isDistributionUser){
			top.setVisibility(View.VISIBLE);
			topright.setVisibility(View.VISIBLE);
			topright.setText("渠道跟进");
		}

		drawerLayout = (DrawerLayout) findViewById(R.id.drawerLayout);
		// Distribution brand and distribution users also matched the check above, so for them this
		// branch replaces the label just set with "筛选", and the button opens the drawer.
		if(ManagerUserDAO.user.isDistributionUser || ManagerUserDAO.user.isDistributionBrand || ManagerUserDAO.user.isDistributionManager||ManagerUserDAO.user.aty_manager){
			top.setVisibility(View.VISIBLE);
			topright.setText("筛选");
			top.setOnClickListener(new View.OnClickListener()
			{
				public void onClick(View arg0)
				{
					drawerLayout.openDrawer(5);
				}
			});
		}else{
			top.setVisibility(View.VISIBLE);
			// For other users the listener goes on the text view, not on the layout. It opens the
			// log screen only when the referralLog authority is set.
			topright.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(ManagerUserDAO.managerUserAuthories.referralLog){
						Intent intent = new Intent(ManagerReferralActivity.this,ReferralLogActivity.class);
						intent.putExtra("admin",true);
						startActivity(intent);
					}
				}
			});
		}

		Intent intent = this.getIntent();
		// Passing the field itself as the default keeps user_type at 0 when the caller sends no
		// "user_type" extra.
		user_type = intent.getIntExtra("user_type", user_type);
		intent.getIntExtra("selected_tab_index", 0);
		statFilter	= (ManagerStatFilter)intent.getSerializableExtra("stat_filter");
		if(statFilter!=null){
			lastendDate = statFilter.endDate;
			lastStartDate = statFilter.beginDate;
		}


		queding = (ImageView) findViewById(R.id.confirm);
		rest = (ImageView) findViewById(R.id.rest);
		startDateLayout = (LinearLayout) findViewById(R.id.s);
		endDateLayout = (LinearLayout) findViewById(R.id.e);

		start_y = (TextView) findViewById(R.id.start_y);
		start_m = (TextView) findViewById(R.id.start_m);
		start_d = (TextView) findViewById(R.id.start_d);
		end_y = (TextView) findViewById(R.id.end_y);
		end_m = (TextView) findViewById(R.id.end_m);
		end_d = (TextView) findViewById(R.id.end_d);

		order = (TextView) findViewById(R.id.order);
		startDateLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				choosetime(0);
			}
		});

        endDateLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                choosetime(1);
            }
        });

		paixu = (TextView) findViewById(R.id.paixu);

		order.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(ManagerUserDAO.user.isDistributionBrand || ManagerUserDAO.user.isDistributionUser
						|| ManagerUserDAO.user.isDistributionManager||ManagerUserDAO.user.aty_manager){
					// The status picker only opens for the same user roles that get the filter
					// drawer; for everyone else a tap does nothing.
					OptionPicker picker = new OptionPicker(ManagerReferralActivity.this,searchTypes_follow_statys);
					picker.setAnimationStyle(R.style.AnimationPicker);
					picker.setSelectedIndex(select_follow_status);
					picker.setTextSize(12);
					picker.setTitleText("类型选择");
					picker.setTopLineColor(Color.parseColor("#dcdcdc"));
					picker.setCancelTextColor(getResources().getColor(R.color.blue1));
					picker.setSubmitTextColor(getResources().getColor(R.color.blue1));
					picker.setLineColor(getResources().getColor(R.color.select_line_color));
					picker.setTextColor(Color.parseColor("#fd8238"),Color.LTGRAY);
					picker.setOnOptionPickListener(new OptionPicker.OnOptionPickListener() {
						@Override
						public void onOptionPicked(int index, String item) {
							select_follow_status = index;
							order.setText(searchTypes_follow_statys[index]);
						}
					});
					picker.show();
				}
			}
		});

		paixu.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				OptionPicker picker = new OptionPicker(ManagerReferralActivity.this,searchTypes_paixu);
				picker.setAnimationStyle(R.style.AnimationPicker);
				picker.setTextSize(12);
				picker.setTitleText("类型选择");
				picker.setTopLineColor(Color.parseColor("#dcdcdc"));
				picker.setCancelTextColor(getResources().getColor(R.color.blue1));
				picker.setSubmitTextColor(getResources().getColor(R.color.blue1));
				picker.setLineColor(getResources().getColor(R.color.select_line_color));
				picker.setTextColor(Color.parseColor("#fd8238"),Color.LTGRAY);
				picker.setOnOptionPickListener(new OptionPicker.OnOptionPickListener() {
					@Override
					public void onOptionPicked(int index, String item) {
						// Index 0 sends an empty sort value and index 1 sends "1".
						if(index==0){
							paixuorder = "";
						}else{
							paixuorder = "1";
						}
						paixu.setText(searchTypes_paixu[index]);
					}
				});
				picker.show();
			}
		});

		queding.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The drawer closes before validation, so a rejected range shows only the toast
				// and the earlier query stays in the list.
				drawerLayout.closeDrawer(5);
				// A range is applied only when both dates are set with start not after end, or
				// when neither is set; a single missing side shows a toast and stops here.
				if(startTime!=null&&endTime!=null&&startTime.getTime()>endTime.getTime()){
					Util.showToastView(ManagerReferralActivity.this,"开始时间不能大于结束时间");
					return;
				}
				if(startTime==null&&endTime!=null){
					Util.showToastView(ManagerReferralActivity.this,"开始时间不能为空");
					return;
				}
				if(endTime==null&&startTime!=null){
					Util.showToastView(ManagerReferralActivity.this,"结束时间不能为空");
					return;
				}
				// With no dates picked, the query goes back to the stat filter's range. Those
				// values are null when no filter was passed.
				if (startTime==null&&endTime==null){
					beginDate = lastStartDate;
					endDate = lastendDate;
				}
				// tab00 is assigned in findAllAndInitViews, which runs later in onCreate, before
				// any click can arrive.
				if (tab00 != null) {
					// The picker index is shifted down by one: index 0 sends -1, index 1 sends 0
					// and index 2 sends 1.
					tab00.setfollowup(select_follow_status-1, beginDate, endDate, paixuorder);
				}
			}
		});

		rest.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				drawerLayout.closeDrawer(5);
				// Clearing both dates means only the last of the checks below can match. The
				// fragment then gets status -1, the stat filter's dates and an empty sort value.
				startTime=null;
				endTime = null;
				start_y.setText("");
				start_m.setText("");
				start_d.setText("");
				end_y.setText("");
				end_m.setText("");
				end_d.setText("");

				order.setText("");
				paixu.setText("");
				select_follow_status = 0;
				paixuorder = "";


				if(startTime!=null&&endTime!=null&&startTime.getTime()>endTime.getTime()){
					Util.showToastView(ManagerReferralActivity.this,"开始时间不能大于结束时间");
					return;
				}
				if(startTime==null&&endTime!=null){
					Util.showToastView(ManagerReferralActivity.this,"开始时间不能为空");
					return;
				}
				if(endTime==null&&startTime!=null){
					Util.showToastView(ManagerReferralActivity.this,"结束时间不能为空");
					return;
				}
				if (startTime==null&&endTime==null){
					beginDate = lastStartDate;
					endDate = lastendDate;
				}
				if (tab00 != null) {
					tab00.setfollowup(select_follow_status-1, beginDate, endDate, paixuorder);
				}

			}
		});

		// This must run before the back-button listener below, because it is what assigns
		// topViewBackImageView.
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

		if(statFilter!=null&&statFilter.isStat){
			topViewTextView.setText(statFilter.title);
		}else{
			topViewTextView.setText("转介列表");
		}

		topViewBackImageView.setVisibility(View.VISIBLE);

		mViewPager = (ViewPager) findViewById(R.id.id_viewpager);

		// The stat filter goes to the fragment through its argument bundle, and user_type goes
		// through the constructor.
		tab00 = new ManagerReferralFragment(user_type);
		Bundle bundle = new Bundle();

		if(statFilter!=null){
			bundle.putSerializable("stat_filter",  statFilter);
		}
		tab00.setArguments(bundle);
		mFragments.add(tab00);


		// getCount and getItem read mFragments directly, so the pager shows exactly the fragments
		// added above.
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
		// A result for request code 100 reloads the list with onRefresh(0).
		if (requestCode == 100) {
			tab00.onRefresh(0);
		}
	}
	@Override
	protected void onResume() {
		super.onResume();
		// The authority is checked on every resume, so the screen closes as soon as referralList
		// is no longer granted.
		if(!ManagerUserDAO.managerUserAuthories.referralList){
			finish();
		}
	}

	private String[] searchTypes_follow_statys = {"全部","已跟进","未跟进"};
	/**
	 * The index into searchTypes_follow_statys chosen in the status picker. It is reset to 0 by
	 * the reset button.
	 */
	int select_follow_status=0;//0全部 1已跟进 2未跟进

	/**
	 * type 0 fills the start date and any other value fills the end date. The picker shows year,
	 * month and day only, allows dates from 1990-01-01 up to today, and opens on today.
	 */
	private void choosetime(final int type) {

		Calendar selectedDate = Calendar.getInstance();
		Calendar startDate = Calendar.getInstance();
		Calendar endDate = Calendar.getInstance();
		Calendar cal = Calendar.getInstance();
		int year =cal.get(Calendar.YEAR);
		// Calendar.MONTH is zero-based, and set() below expects the same form, so today's month is
		// passed through unchanged.
		int month =cal.get(Calendar.MONTH);
		int day =cal.get(Calendar.DATE);

		selectedDate.set(year,8,31);
		startDate.set(1990,0,1);
		endDate.set(year,month,day);

		TimePickerView pvTime = new TimePickerView.Builder(ManagerReferralActivity.this, new TimePickerView.OnTimeSelectListener() {
			@Override
			public void onTimeSelect(Date date, View v) {//选中事件回调
				// The date is formatted as yyyy-MM-dd and split on "-" into three strings. These
				// are year, zero-padded month and zero-padded day, and they fill the three text
				// fields. The string is also parsed back into a Date for the range check.
				String[] times = new String[0];
				try {
					String time = getTime(date);
					times = time.split("-");
					if(type==0){
						beginDate = time;
						startTime = new SimpleDateFormat("yyyy-MM-dd").parse(time);
						start_y.setText(times[0]);
						start_m.setText(times[1]);
						start_d.setText(times[2]);
					}else{
						// The qualified name is needed because the local Calendar endDate declared
						// in this method hides the field of the same name.
						ManagerReferralActivity.this.endDate = time;
						endTime = new SimpleDateFormat("yyyy-MM-dd").parse(time);
						end_y.setText(times[0]);
						end_m.setText(times[1]);
						end_d.setText(times[2]);
					}
				} catch (Exception e) {
				}
			}
		}).setType(new boolean[]{true, true, true, false, false, false})
				.setDate(endDate)
				.setRangDate(startDate, endDate)
				.setLabel("年", "月", "日", "", "", "")
				.isCenterLabel(false)
				.build();
		pvTime.show();
	}

	@SuppressLint("SimpleDateFormat")
	private String getTime(Date date){//可根据需要自行截取数据显示
		// The same pattern is used when parsing in choosetime, so the string produced here parses
		// back to the same day.
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		return format.format(date);
	}

	private String[] searchTypes_paixu = {"倒序","正序"};
	/**
	 * Sort value sent to the fragment: empty for the first option and "1" for the second.
	 */
	private String paixuorder="";
	/**
	 * Query dates as yyyy-MM-dd strings. They are set by the date picker or copied from the stat
	 * filter when no date is picked.
	 */
	private String beginDate;
	private String endDate;

}
