/*
 * Shows a five-tab pager and a right-hand drawer where the user picks a start and end day.
 * onCreate inflates the layout, initView binds the views and wires the listeners, and setadapter
 * then builds the pages and links the pager to its indicator; it must run second because it uses
 * views that initView looks up. Picking a day in choosetime stores a day-edge Date in startDate or
 * endDate and shows its parts. Confirm checks both Dates and passes them to DateFollowActivity,
 * reset clears them, and onDestroy clears the static Util.followcount flag.
 */
package com.telsavan.manager.activity.count;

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

import com.ZalteZa.activity.BaseActivity;
import com.bigkoo.pickerview.TimePickerView;
import com.soldatec.newhouse.R;
import com.telsavan.manager.activity.count.fragment.AllFragment;
import com.telsavan.manager.activity.count.fragment.BaobeiFragment;
import com.telsavan.manager.activity.count.fragment.ChenjiaoFragment;
import com.telsavan.manager.activity.count.fragment.DaikanFragment;
import com.telsavan.manager.activity.count.fragment.ZhuanjieFragment;
import com.belvovia.Util;
import com.belvovia.view.ViewPageIndicator;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class ManagerFollowActivity extends BaseActivity implements View.OnClickListener, ViewPageIndicator.ViewPageIndicatorInterface {

    private ImageView btnBack;
    private TextView tvTitle;
    private TextView jixiao;
    private ViewPageIndicator id_viewPageIndicator;
    private ViewPager id_viewpager;
    private DrawerLayout drawerLayout;
    private LinearLayout startLayout;
    private LinearLayout endLayout;
    private TextView start_y, start_m, start_d, end_y, end_m, end_d;
    private ImageView rest;
    private ImageView confirm;
    private LinearLayout li_right;

    /**
     * Pages in tab order; position i in the pager and title i in mTitile refer to the same
     * fragment.
     */
    private List<Fragment> mFragments = new ArrayList<>();
    private FragmentPagerAdapter mAdapter;
    /**
     * Fixed titles in the same order in which setadapter adds the five fragments, so the indicator
     * labels each tab with its page.
     */
    private List<String> mTitile = Arrays.asList("全部", "报备", "带看", "成交", "转介");
    private AllFragment tab01;
    private BaobeiFragment tab02;
    private DaikanFragment tab03;
    private ChenjiaoFragment tab04;
    private ZhuanjieFragment tab05;

    /**
     * Both stay null until chosen in the picker and are set back to null by reset, and confirm
     * refuses to continue while either is null.
     */
    private Date startDate;
    private Date endDate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout has to be inflated first because every findViewById in initView looks inside
        // it.
        setContentView(R.layout.manager_follow_activity);
        initView();
        // setadapter runs after initView because it dereferences id_viewpager and
        // id_viewPageIndicator, which stay null until initView finds them.
        setadapter();
    }

    private void setadapter() {
        tab01 = new AllFragment();
        tab02 = new BaobeiFragment();
        tab03 = new DaikanFragment();
        tab04 = new ChenjiaoFragment();
        tab05 = new ZhuanjieFragment();

        mFragments.add(tab01);
        mFragments.add(tab02);
        mFragments.add(tab03);
        mFragments.add(tab04);
        mFragments.add(tab05);

        // The adapter hands out the fragments already in the list rather than creating new ones,
        // and its page count follows the list size.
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

        // The visible tab count equals the page count, so all five tabs are on screen at once, and
        // the pager starts at index 0.
        id_viewPageIndicator.setVisibleTabCount(mFragments.size());
        id_viewPageIndicator.setTabsItemTitles(mTitile);
        id_viewPageIndicator.setViewPager(id_viewpager, 0);
        id_viewPageIndicator.setViewPageIndicatorInterface(this);

    }

    private void initView() {
        btnBack = (ImageView) findViewById(R.id.btnBack);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ManagerFollowActivity.this.finish();
            }
        });
        tvTitle = (TextView) findViewById(R.id.tvTitle);
        tvTitle.setText("跟进统计");
        jixiao = (TextView) findViewById(R.id.jixiao);
        jixiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The drawer that slides in from the right holds the date-range filter.
                drawerLayout.openDrawer(Gravity.RIGHT);
            }
        });
        id_viewPageIndicator = (ViewPageIndicator) findViewById(R.id.id_viewPageIndicator);
        id_viewpager = (ViewPager) findViewById(R.id.id_viewpager);

        start_y = (TextView) findViewById(R.id.start_y);
        start_m = (TextView) findViewById(R.id.start_m);
        start_d = (TextView) findViewById(R.id.start_d);

        end_y = (TextView) findViewById(R.id.end_y);
        end_m = (TextView) findViewById(R.id.end_m);
        end_d = (TextView) findViewById(R.id.end_d);

        rest = (ImageView) findViewById(R.id.rest);
        confirm = (ImageView) findViewById(R.id.confirm);
        li_right = (LinearLayout) findViewById(R.id.li_right);

        drawerLayout = (DrawerLayout) findViewById(R.id.drawerLayout);
        startLayout = (LinearLayout) findViewById(R.id.s);
        endLayout = (LinearLayout) findViewById(R.id.e);

        startLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Type 0 makes choosetime's callback fill the start fields, and any other value
                // fills the end fields.
                choosetime(0);
            }
        });
        endLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                choosetime(1);
            }
        });
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checks run in order: missing start, then missing end, then start after end.
                // Picking the same day for both passes, because the start is 00:00:00.000 and the
                // end is 23:59:59.999 of that day.
                if (startDate == null) {
                    Util.showToastView(ManagerFollowActivity.this, "开始时间不能为空");
                } else if (endDate == null) {
                    Util.showToastView(ManagerFollowActivity.this, "结束时间不能为空");
                } else if (startDate.getTime() > endDate.getTime()) {
                    Util.showToastView(ManagerFollowActivity.this, "开始时间不能大于结束时间");
                } else {
                    Intent intent = new Intent(ManagerFollowActivity.this, DateFollowActivity.class);
                    // Date is Serializable, so it goes into the Intent under the keys "sdate" and
                    // "edate".
                    intent.putExtra("sdate", startDate);
                    intent.putExtra("edate", endDate);
                    startActivity(intent);
                    drawerLayout.closeDrawer(Gravity.RIGHT);
                }
            }
        });
        li_right.setOnClickListener(this);

        rest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing both Dates as well as the labels means confirm rejects again until both
                // days are chosen anew.
                start_y.setText("");
                start_d.setText("");
                start_m.setText("");
                end_d.setText("");
                end_m.setText("");
                end_y.setText("");
                startDate = null;
                endDate = null;
                drawerLayout.closeDrawer(Gravity.RIGHT);
            }
        });
    }

    @Override
    public void click(int post) {

    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
    }

    /**
     * Builds a day-only picker that opens on today and allows dates from January 1, 1990 to today.
     * The type value captured by the callback decides which field it writes.
     */
    private void choosetime(final int type) {
        Calendar selectedDate = Calendar.getInstance();
        // These locals shadow the fields of the same names, which is why the callback writes
        // through ManagerFollowActivity.this.
        Calendar startDate = Calendar.getInstance();
        Calendar endDate = Calendar.getInstance();
        Calendar cal = Calendar.getInstance();
        int year = cal.get(Calendar.YEAR);
        int month = cal.get(Calendar.MONTH);
        int date = cal.get(Calendar.DAY_OF_MONTH);
        selectedDate.set(year, 8, 31);
        // Calendar months are zero-based, so 0 is January; the time of day stays as it is, because
        // the picker only shows year, month and day.
        startDate.set(1990, 0, 1);
        endDate.set(year, month, date);
        TimePickerView pvTime = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                // getTime gives yyyy-MM-dd, so the split yields the year, a two-digit month such
                // as "03" and a two-digit day.
                String[] times = getTime(date).split("-");
                if (type == 0) {
                    // The start is moved to the first millisecond of the chosen day, so that whole
                    // day falls inside the range.
                    ManagerFollowActivity.this.startDate = dayEdge(date, false);
                    start_y.setText(times[0]);
                    start_m.setText(times[1]);
                    start_d.setText(times[2]);
                } else {
                    // The end is moved to the last millisecond of the chosen day, so the end day
                    // also counts in full.
                    ManagerFollowActivity.this.endDate = dayEdge(date, true);
                    end_y.setText(times[0]);
                    end_m.setText(times[1]);
                    end_d.setText(times[2]);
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
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        return format.format(date);
    }

    /**
     * In the default time zone, sets the hour, minute, second and millisecond to their lowest
     * values when end is false and their highest when it is true, and keeps the date.
     */
    private Date dayEdge(Date date, boolean end) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        c.set(Calendar.HOUR_OF_DAY, end ? 23 : 0);
        c.set(Calendar.MINUTE, end ? 59 : 0);
        c.set(Calendar.SECOND, end ? 59 : 0);
        c.set(Calendar.MILLISECOND, end ? 999 : 0);
        return c.getTime();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Resets the static flag when this screen is destroyed, so it doesn't stay true after the
        // screen is gone.
        Util.followcount = false;
    }
}
