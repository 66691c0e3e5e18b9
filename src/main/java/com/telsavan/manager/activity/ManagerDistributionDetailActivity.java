/*
 * Shows the business records of one distribution user, whose name and id arrive as intent extras,
 * in swipeable tabs with a right-side drawer for picking a date range. The logged-in manager's
 * role flags decide whether three or four tab fragments are built, each given the same admin id,
 * and the same test picks the indicator titles. The drawer's two date rows open a picker that
 * fills sd/ed, the formatted bdate/edate strings and six text views. Confirm checks the range and
 * opens ManagerjixiaoActivity with it. Util.pasdcustomer is set while the activity lives and
 * cleared in onDestroy.
 */
package com.telsavan.manager.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ZalteZa.activity.BaseFragmentActivity;
import com.bigkoo.pickerview.TimePickerView;
import com.soldatec.newhouse.R;
import com.telsavan.manager.dao.ManagerUserDAO;
import com.telsavan.manager.fragment.ManagerDistributionBaobeiFragment;
import com.telsavan.manager.fragment.ManagerDistributionChengjiaoFragment;
import com.telsavan.manager.fragment.ManagerDistributionDaikanFragment;
import com.telsavan.manager.fragment.ManagerDistributionZjFragment;
import com.belvovia.view.ViewPageIndicator;
import com.belvovia.Util;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class ManagerDistributionDetailActivity extends BaseFragmentActivity {

    private ImageView mBtnBack;
    private TextView mTvTitle;

    private ViewPager mPager;
    private List<Fragment> mFragments = new ArrayList<>();
    private FragmentPagerAdapter mAdapter;

    /**
     * Titles for the three-tab layout; their order must match the fragments added in initView,
     * since the indicator pairs titles with pages by position.
     */
    private List<String> mTitile = Arrays.asList("报备", "带看", "成交");
    private ManagerDistributionBaobeiFragment tab00;
    private ManagerDistributionDaikanFragment tab01;
    private ManagerDistributionChengjiaoFragment tab02;
    private ManagerDistributionZjFragment tab03;

    private ViewPageIndicator mPageIndicator;
    /**
     * Titles for the four-tab layout, used when the user holds any distribution role flag.
     */
    private List<String> mList = Arrays.asList("报备", "带看", "成交", "转介");
    private String name = "";
    private String id = "";
    private ImageView confirm, rest;
    private LinearLayout startDateLayout, endDateLayout;

    private TextView start_y, start_m, start_d, end_y, end_m, end_d, jixiao;
    private DrawerLayout drawerLayout;
    /**
     * Picked dates formatted as yyyy-MM-dd; zero-padded fields make compareTo on these strings
     * follow calendar order.
     */
    private String bdate, edate;
    private LinearLayout li_right;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.manager_distribution_detail_activity);

        // Static flag shared through Util; it is set for the lifetime of this screen and reset in
        // onDestroy.
        Util.pasdcustomer = true;

        Intent intent = getIntent();
        name = intent.getStringExtra("name");
        id = intent.getStringExtra("id");

        li_right = (LinearLayout) findViewById(R.id.li_right);

        setupLayout();

        confirm = (ImageView) findViewById(R.id.confirm);
        rest = (ImageView) findViewById(R.id.rest);

        start_y = (TextView) findViewById(R.id.start_y);
        start_m = (TextView) findViewById(R.id.start_m);
        start_d = (TextView) findViewById(R.id.start_d);

        end_y = (TextView) findViewById(R.id.end_y);
        end_m = (TextView) findViewById(R.id.end_m);
        end_d = (TextView) findViewById(R.id.end_d);

        startDateLayout = (LinearLayout) findViewById(R.id.s);
        endDateLayout = (LinearLayout) findViewById(R.id.e);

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

        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // sd and ed record whether each end was picked. With neither, the drawer just
                // closes; with only one, a toast asks for the missing end. The string comparison
                // is reached only when both are set, so bdate and edate are non-null there.
                if (sd == null && ed == null) {
                    drawerLayout.closeDrawer(Gravity.RIGHT);
                } else if (ed != null && sd == null) {
                    Util.showToastView(ManagerDistributionDetailActivity.this, "请选择开始时间");
                } else if (sd != null && ed == null) {
                    Util.showToastView(ManagerDistributionDetailActivity.this, "请选择结束时间");
                } else if (bdate.compareTo(edate) > 0) {
                    Util.showToastView(ManagerDistributionDetailActivity.this, "开始时间不能大于结束时间");
                } else {
                    // With both ends set and the start not after the end, the id received from the
                    // intent is sent as adminId and the range as date and edate, then the drawer
                    // closes.
                    Intent intent = new Intent(ManagerDistributionDetailActivity.this, ManagerjixiaoActivity.class);
                    intent.putExtra("adminId", id);
                    intent.putExtra("date", bdate);
                    intent.putExtra("edate", edate);
                    startActivity(intent);
                    drawerLayout.closeDrawer(Gravity.RIGHT);
                }
            }
        });

        rest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reset clears the shown digits and the Date fields; bdate and edate keep their
                // old text, but confirm checks sd and ed first, so the old strings are not sent.
                start_d.setText("");
                start_m.setText("");
                start_y.setText("");
                end_d.setText("");
                end_m.setText("");
                end_y.setText("");
                sd = null;
                ed = null;

                drawerLayout.closeDrawer(Gravity.RIGHT);
            }
        });

    }

    private void setupLayout() {
        drawerLayout = (DrawerLayout) findViewById(R.id.drawerLayout);
        jixiao = (TextView) findViewById(R.id.jixiao);
        // This label opens the date drawer from the right edge.
        jixiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                drawerLayout.openDrawer(Gravity.RIGHT);
            }
        });

        mBtnBack = (ImageView) findViewById(R.id.btnBack);
        mTvTitle = (TextView) findViewById(R.id.tvTitle);
        mPager = (ViewPager) findViewById(R.id.id_viewpager);
        mPageIndicator = (ViewPageIndicator) findViewById(R.id.id_viewPageIndicator);

        mBtnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mTvTitle.setText("业务");

        // Fragments must exist before the adapter is attached, because getCount and getItem read
        // mFragments directly.
        initView();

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

        mPager.setAdapter(mAdapter);
        mPageIndicator.setVisibleTabCount(5);
        // Without a loaded user no fragments were built, so the screen closes. Otherwise the tab
        // titles follow the same role test as initView, so their count matches the pages.
        if (ManagerUserDAO.user == null) {
            Util.showToastView(ManagerDistributionDetailActivity.this, "数据错误，请检查网络连接");
            finish();
        } else {
            if (ManagerUserDAO.user != null) {
                if (ManagerUserDAO.user.isDistributionUser || ManagerUserDAO.user.isDistributionBrand || ManagerUserDAO.user.isDistributionManager || ManagerUserDAO.user.isDistributionDirector) {
                    // 分销人员额外显示转介标签
                    mPageIndicator.setTabsItemTitles(mList);
                } else {
                    mPageIndicator.setTabsItemTitles(mTitile);
                }
            }
            mPageIndicator.setViewPager(mPager, 0);
        }

    }


    private void initView() {
        // Cleared first so a repeat call cannot leave duplicate pages; each fragment gets the same
        // id before it is added.
        mFragments.clear();

        if (ManagerUserDAO.user == null) {
            Util.showToastView(ManagerDistributionDetailActivity.this, "数据错误，请检查网络连接");
            finish();
        } else if (ManagerUserDAO.user.isDistributionUser || ManagerUserDAO.user.isDistributionBrand || ManagerUserDAO.user.isDistributionManager || ManagerUserDAO.user.isDistributionDirector) {
            // 分销人员额外添加转介页
            tab00 = new ManagerDistributionBaobeiFragment();
            tab00.adminId = id;

            tab01 = new ManagerDistributionDaikanFragment();
            tab01.adminId = id;

            tab02 = new ManagerDistributionChengjiaoFragment();
            tab02.adminId = id;

            tab03 = new ManagerDistributionZjFragment();
            tab03.adminId = id;

            mFragments.add(tab00);
            mFragments.add(tab01);
            mFragments.add(tab02);
            mFragments.add(tab03);
        } else {
            tab00 = new ManagerDistributionBaobeiFragment();
            tab00.adminId = id;

            tab01 = new ManagerDistributionDaikanFragment();
            tab01.adminId = id;

            tab02 = new ManagerDistributionChengjiaoFragment();
            tab02.adminId = id;

            mFragments.add(tab00);
            mFragments.add(tab01);
            mFragments.add(tab02);
        }
    }

    private Date sd;
    private Date ed;

    private void choosetime(final int type) {

        Calendar selectedDate = Calendar.getInstance();

        Calendar startDate = Calendar.getInstance();
        Calendar endDate = Calendar.getInstance();
        Calendar cal = Calendar.getInstance();
        // Calendar months are zero-based, and curMonth goes straight back into endDate.set, so the
        // picker's upper bound is today.
        int curYear = cal.get(cal.YEAR);
        int curMonth = cal.get(cal.MONTH);
        int curDay = cal.get(cal.DATE);
        selectedDate.set(curYear, 8, 31);

        // Month 0 is January, so this is the earliest date the picker offers.
        startDate.set(1990, 0, 1);

        endDate.set(curYear, curMonth, curDay);
        // The picker shows only year, month and day wheels, opens at today and allows dates from
        // the lower bound up to today. Its callback writes into the shared fields below.
        TimePickerView pvTime = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                String time = getTime(date);

                // getTime yields year-month-day, so the three split parts fill the year, month and
                // day views in that order.
                String[] temp = time.split("-");

                // A type of 0 comes from the start-date row and fills the start fields; any other
                // value, such as 1 from the end row, fills the end fields.
                if (type == 0) {
                    sd = date;
                    bdate = getTime(date);
                    start_y.setText(temp[0]);
                    start_m.setText(temp[1]);
                    start_d.setText(temp[2]);
                } else {
                    ed = date;
                    edate = getTime(date);
                    end_y.setText(temp[0]);
                    end_m.setText(temp[1]);
                    end_d.setText(temp[2]);
                }
            }
        })
                .setType(new boolean[]{true, true, true, false, false, false})
                .setDate(endDate)
                .setRangDate(startDate, endDate)
                .setLabel("年", "月", "日", "", "", "")
                .isCenterLabel(false)
                .build();

        pvTime.show();
    }

    private String getTime(Date date) {
        // A new formatter per call uses the device's default locale and time zone, and the fixed
        // pattern keeps months and days two digits wide.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        return format.format(date);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the flag set in onCreate.
        Util.pasdcustomer = false;
    }
}
