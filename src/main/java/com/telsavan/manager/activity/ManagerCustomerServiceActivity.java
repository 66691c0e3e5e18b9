/*
 * Hosts a two-page customer screen with a right-hand drawer that holds a filter form of name,
 * phone, two date-time ranges and a customer label. A ViewPager pages between a customer list
 * fragment and a scratch fragment, and a ViewPageIndicator keeps the tabs in step with it. The
 * indicator reports tab changes through click(), which records the current page and loads that
 * page's saved filter values into the shared form. The confirm button stores the form into the
 * current page's slot and hands every value to the Sendmsg callback. The reset button clears the
 * form and that page's slot.
 */
package com.telsavan.manager.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.qqtheme.framework.picker.OptionPicker;

import com.ZalteZa.activity.BaseActivity;
import com.soldatec.newhouse.R;
import com.telsavan.manager.fragment.ManagerCustomerListFragments;
import com.telsavan.manager.fragment.ManagerScratchFragment;
import com.belvovia.fragment.support.LazyBaseFragment;
import com.belvovia.pickerview.TimePickerDialog;
import com.belvovia.pickerview.listener.OnDateSetListener;
import com.belvovia.view.ViewPageIndicator;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import net.tsz.afinal.core.Arrays;

public class ManagerCustomerServiceActivity extends BaseActivity implements
        ViewPageIndicator.ViewPageIndicatorInterface {
    /**
     * Drives the adapter's page count and titles, so it must keep the same order and length as
     * mTitile, which drives the indicator tabs.
     */
    private static final String[] CONTENT = {"推荐客户", "抢客户"};
    /**
     * Tab titles given to the indicator, in the same order as CONTENT: index 0 is the list page
     * and index 1 is the scratch page.
     */
    private List<String> mTitile = Arrays.asList("推荐客户", "抢客户");
    ViewPager mPager;
    FragmentPagerAdapter mAdapter;
    private ViewPageIndicator viewPageIndicator;
    private ManagerCustomerListFragments customerListFragments;
    private ManagerScratchFragment scratchFragment;
    /**
     * Shared by all four time pickers, so every time field holds text in one layout, such as the
     * nineteen characters of "yyyy-MM-dd HH:mm:ss".
     */
    private DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    private TextView startTime, endtime;
    private TextView timeup, timeend;
    private SharedPreferences shared, shareds;
    private SharedPreferences.Editor editor;
    /**
     * Receiver for the filter values and for the drawer open/closed state. It is used without a
     * null check in the filter, cancel, confirm and drawer-close handlers, so setSendmsg must run
     * before any of them fires.
     */
    public Sendmsg sendmsg;
    private String uid;
    private DrawerLayout drawerLayout;
    private TextView kehubiaoqian;
    private TextView id_quxiao, id_queding, rest, addCustomerIcon;
    private LinearLayout kehu;
    private LinearLayout tuijianstartTime, tuijianendTime, followstartTime, followendTime;
    public boolean table = true;
    public boolean table2 = true;
    private EditText kehuname, kehuphone;
    private ImageView back;
    private TextView tuijian, tuijianed;
    public boolean refsh;
    /**
     * Index of the current page as reported by click(): 0 or 1. Confirm and reset use it to choose
     * which per-page slot to write, and it starts at 0 until click() is first called.
     */
    private int postion;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.customerservice);
        shared = getSharedPreferences("userInfo", Context.MODE_PRIVATE);
        shareds = getSharedPreferences("logininfor", Context.MODE_PRIVATE);
        editor = shared.edit();
        // Read once at creation, and "" when no uid has been stored.
        uid = shared.getString("uid", "");

        addCustomerIcon = (TextView) findViewById(R.id.top_view_add_customer);
        // Reuses the title bar's add button as the filter trigger; click() hides it again on page
        // 1.
        addCustomerIcon.setVisibility(View.VISIBLE);
        addCustomerIcon.setText("筛选客户");
        addCustomerIcon.setTextSize(12);
        back = (ImageView) findViewById(R.id.top_view_back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ManagerCustomerServiceActivity.this.finish();
            }
        });
        tuijianed = (TextView) findViewById(R.id.tuijianed);
        tuijian = (TextView) findViewById(R.id.tuijian);

        // The adapter keeps its fragments in this activity's fields, so the pager and the activity
        // refer to the same instances.
        mAdapter = new CustomerPagerAdapter(getSupportFragmentManager());
        mPager = (ViewPager) findViewById(R.id.customer_pager);
        mPager.setAdapter(mAdapter);
        mPager.setCurrentItem(0);
        viewPageIndicator = (ViewPageIndicator) findViewById(R.id.id_viewPageIndicator);
        // Registers this activity as the indicator's listener, which is how click() receives tab
        // changes.
        viewPageIndicator.setViewPageIndicatorInterface(this);
        viewPageIndicator.setTabsItemTitles(mTitile);
        viewPageIndicator.setViewPager(mPager, 0);
        drawerLayout = (DrawerLayout) findViewById(R.id.drawerLayout);
        // Tells the receiver the drawer is opening before opening it on the right edge, where the
        // filter form sits.
        addCustomerIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ManagerCustomerServiceActivity.this.sendmsg.open(true);
                drawerLayout.openDrawer(Gravity.RIGHT);
            }
        });
        kehu = (LinearLayout) findViewById(R.id.kehu);
        kehubiaoqian = (TextView) findViewById(R.id.kehubiaoqian);
        // Tapping the label row opens the option picker, which sets both the shown label text and
        // the label code.
        kehu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ManagerCustomerServiceActivity.this.creatdialog();
            }
        });
        kehuname = (EditText) findViewById(R.id.kehuname);
        kehuphone = (EditText) findViewById(R.id.kehuphone);

        tuijianstartTime = (LinearLayout) findViewById(R.id.tuijianstartTime);
        startTime = (TextView) findViewById(R.id.startTime);
        tuijianendTime = (LinearLayout) findViewById(R.id.tuijianendTime);
        endtime = (TextView) findViewById(R.id.endtime);
        followstartTime = (LinearLayout) findViewById(R.id.followstartTime);
        timeup = (TextView) findViewById(R.id.timeup);
        followendTime = (LinearLayout) findViewById(R.id.followendTime);
        timeend = (TextView) findViewById(R.id.timeend);
        // Each of the four time rows opens its own picker, and the only difference between them is
        // which TextView the chosen time is written to.
        tuijianstartTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ten 365-day years in milliseconds with leap days ignored: 10 × 365 × 86,400,000
                // = 315,360,000,000. The picker's range therefore runs from that much before now
                // to that much after now.
                long tenYears = 10L * 365L * 1000L * 60L * 60L * 24L;
                TimePickerDialog mDialogAll = new TimePickerDialog.Builder()
                        .setCallBack(new OnDateSetListener() {
                            @Override
                            public void onDateSet(TimePickerDialog timePickerView, long millseconds) {
                                // The picker returns epoch milliseconds, which are formatted
                                // through the shared dateFormat before being shown.
                                Date d = new Date(millseconds);
                                startTime.setText(dateFormat.format(d));
                            }
                        })
                        .setCancelStringId("取消")
                        .setSureStringId("确认")
                        .setTitleStringId("时间选择器")
                        .setYearText("年")
                        .setMonthText("月")
                        .setDayText("日")
                        .setHourText("时")
                        .setMinuteText("分")
                        .setCyclic(false)
                        .setMinMillseconds(System.currentTimeMillis() - tenYears)
                        .setMaxMillseconds(System.currentTimeMillis() + tenYears)
                        .setCurrentMillseconds(System.currentTimeMillis())
                        .setThemeColor(getResources().getColor(R.color.white))
                        .setType(com.belvovia.pickerview.data.Type.ALL)
                        .setWheelItemTextNormalColor(getResources().getColor(R.color.timetimepicker_default_text_color))
                        .setWheelItemTextSelectorColor(getResources().getColor(R.color.orange1))
                        .setWheelItemTextSize(12)
                        .build();
                // All four pickers are shown with the tag "all".
                mDialogAll.show(getSupportFragmentManager(), "all");
            }
        });
        // Same picker setup as the start row, but it writes into endtime, the end of the first
        // range.
        tuijianendTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                long tenYears = 10L * 365L * 1000L * 60L * 60L * 24L;
                TimePickerDialog mDialogAll = new TimePickerDialog.Builder()
                        .setCallBack(new OnDateSetListener() {
                            @Override
                            public void onDateSet(TimePickerDialog timePickerView, long millseconds) {
                                Date d = new Date(millseconds);
                                endtime.setText(dateFormat.format(d));
                            }
                        })
                        .setCancelStringId("取消")
                        .setSureStringId("确认")
                        .setTitleStringId("时间选择器")
                        .setYearText("年")
                        .setMonthText("月")
                        .setDayText("日")
                        .setHourText("时")
                        .setMinuteText("分")
                        .setCyclic(false)
                        .setMinMillseconds(System.currentTimeMillis() - tenYears)
                        .setMaxMillseconds(System.currentTimeMillis() + tenYears)
                        .setCurrentMillseconds(System.currentTimeMillis())
                        .setThemeColor(getResources().getColor(R.color.white))
                        .setType(com.belvovia.pickerview.data.Type.ALL)
                        .setWheelItemTextNormalColor(getResources().getColor(R.color.timetimepicker_default_text_color))
                        .setWheelItemTextSelectorColor(getResources().getColor(R.color.orange1))
                        .setWheelItemTextSize(12)
                        .build();
                mDialogAll.show(getSupportFragmentManager(), "all");
            }
        });
        // Same picker setup, writing into timeup, the start of the second range.
        followstartTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                long tenYears = 10L * 365L * 1000L * 60L * 60L * 24L;
                TimePickerDialog mDialogAll = new TimePickerDialog.Builder()
                        .setCallBack(new OnDateSetListener() {
                            @Override
                            public void onDateSet(TimePickerDialog timePickerView, long millseconds) {
                                Date d = new Date(millseconds);
                                timeup.setText(dateFormat.format(d));
                            }
                        })
                        .setCancelStringId("取消")
                        .setSureStringId("确认")
                        .setTitleStringId("时间选择器")
                        .setYearText("年")
                        .setMonthText("月")
                        .setDayText("日")
                        .setHourText("时")
                        .setMinuteText("分")
                        .setCyclic(false)
                        .setMinMillseconds(System.currentTimeMillis() - tenYears)
                        .setMaxMillseconds(System.currentTimeMillis() + tenYears)
                        .setCurrentMillseconds(System.currentTimeMillis())
                        .setThemeColor(getResources().getColor(R.color.white))
                        .setType(com.belvovia.pickerview.data.Type.ALL)
                        .setWheelItemTextNormalColor(getResources().getColor(R.color.timetimepicker_default_text_color))
                        .setWheelItemTextSelectorColor(getResources().getColor(R.color.orange1))
                        .setWheelItemTextSize(12)
                        .build();
                mDialogAll.show(getSupportFragmentManager(), "all");
            }
        });
        // Same picker setup, writing into timeend, the end of the second range.
        followendTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                long tenYears = 10L * 365L * 1000L * 60L * 60L * 24L;
                TimePickerDialog mDialogAll = new TimePickerDialog.Builder()
                        .setCallBack(new OnDateSetListener() {
                            @Override
                            public void onDateSet(TimePickerDialog timePickerView, long millseconds) {
                                Date d = new Date(millseconds);
                                timeend.setText(dateFormat.format(d));
                            }
                        })
                        .setCancelStringId("取消")
                        .setSureStringId("确认")
                        .setTitleStringId("时间选择器")
                        .setYearText("年")
                        .setMonthText("月")
                        .setDayText("日")
                        .setHourText("时")
                        .setMinuteText("分")
                        .setCyclic(false)
                        .setMinMillseconds(System.currentTimeMillis() - tenYears)
                        .setMaxMillseconds(System.currentTimeMillis() + tenYears)
                        .setCurrentMillseconds(System.currentTimeMillis())
                        .setThemeColor(getResources().getColor(R.color.white))
                        .setType(com.belvovia.pickerview.data.Type.ALL)
                        .setWheelItemTextNormalColor(getResources().getColor(R.color.timetimepicker_default_text_color))
                        .setWheelItemTextSelectorColor(getResources().getColor(R.color.orange1))
                        .setWheelItemTextSize(12)
                        .build();
                mDialogAll.show(getSupportFragmentManager(), "all");
            }
        });
        // The two segment buttons switch tabs through the indicator rather than the pager:
        // tuijianed selects tab 0 and tuijian selects tab 1.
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
        id_quxiao = (TextView) findViewById(R.id.id_quxiao);
        id_queding = (TextView) findViewById(R.id.id_queding);
        // Cancel closes the drawer without saving or sending anything, so the form keeps whatever
        // was typed until the next tab change reloads the saved slot.
        id_quxiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawerLayout.closeDrawer(Gravity.RIGHT);
                ManagerCustomerServiceActivity.this.sendmsg.open(false);
            }
        });
        // Confirm saves the form into the slot of the current page, sends the values, and then
        // closes the drawer.
        id_queding.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Saving the values here means that after switching tabs and coming back, click()
                // restores exactly what was last confirmed on that page.
                if (postion == 0) {
                    name0 = kehuname.getText().toString();
                    phone0 = kehuphone.getText().toString();
                    ts0 = startTime.getText().toString();
                    te0 = endtime.getText().toString();
                    gs0 = timeup.getText().toString();
                    ge0 = timeend.getText().toString();
                } else {
                    name1 = kehuname.getText().toString();
                    phone1 = kehuphone.getText().toString();
                    ts1 = startTime.getText().toString();
                    te1 = endtime.getText().toString();
                    gs1 = timeup.getText().toString();
                    ge1 = timeend.getText().toString();
                }
                // Sends the values straight from the form in this order: name, phone, startTime,
                // endtime, timeup, timeend, and last the label. The label is a single field shared
                // by both pages, and it is null until the picker or reset first sets it.
                ManagerCustomerServiceActivity.this.sendmsg.sendmsg(kehuname.getText().toString(), kehuphone.getText().toString(), startTime.getText().toString(), endtime.getText().toString(), timeup.getText().toString(), timeend.getText().toString(), label);
                // open(false) is also sent from onDrawerClosed once the drawer finishes closing,
                // so the receiver may get it twice for one close.
                ManagerCustomerServiceActivity.this.sendmsg.open(false);
                drawerLayout.closeDrawer(Gravity.RIGHT);
            }
        });
        // Only the closed event is handled. It covers every way the drawer can close, including
        // cancel and confirm.
        drawerLayout.addDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerStateChanged(int newState) {

            }

            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {

            }

            @Override
            public void onDrawerOpened(View drawerView) {

            }

            @Override
            public void onDrawerClosed(View drawerView) {
                ManagerCustomerServiceActivity.this.sendmsg.open(false);
            }
        });
        rest = (TextView) findViewById(R.id.rest);
        // Reset clears every form field and the label, then stores the empty strings into the
        // current page's slot. The other page's saved values are left as they were, and nothing is
        // sent until confirm.
        rest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                kehuname.setText("");
                kehuphone.setText("");
                startTime.setText("");
                endtime.setText("");
                timeup.setText("");
                timeend.setText("");
                kehubiaoqian.setText("");
                // Reset makes the label "" rather than null, so the value sent after a reset
                // differs from the value sent before any label was ever chosen.
                label = "";
                if (postion == 0) {
                    name0 = kehuname.getText().toString();
                    phone0 = kehuphone.getText().toString();
                    ts0 = startTime.getText().toString();
                    te0 = endtime.getText().toString();
                    gs0 = timeup.getText().toString();
                    ge0 = timeend.getText().toString();
                } else {
                    name1 = kehuname.getText().toString();
                    phone1 = kehuphone.getText().toString();
                    ts1 = startTime.getText().toString();
                    te1 = endtime.getText().toString();
                    gs1 = timeup.getText().toString();
                    ge1 = timeend.getText().toString();
                }
            }
        });
    }

    /**
     * Saved filter values for each page, suffix 0 for the list page and 1 for the scratch page.
     * They start as "" so the form is filled with empty text, never null, before anything has been
     * confirmed.
     */
    private String name0 = "", phone0 = "", ts0 = "", te0 = "", gs0 = "", ge0 = "";
    private String name1 = "", phone1 = "", ts1 = "", te1 = "", gs1 = "", ge1 = "";
    /**
     * Label code taken from the picker ("deal", "maybe", "intent", "unable" or "isnull"). It is
     * not saved per page, so it carries over when the tab changes.
     */
    private String label;

    /**
     * Called by the indicator with the selected tab. It records the page, reloads that page's
     * saved filter into the form, and restyles the two segment buttons so the selected one has
     * white text.
     */
    @Override
    public void click(int post) {
        //click点击推荐客户 postion为0 抢客户为1
        postion = post;
        if (post == 0) {
            kehuname.setText(name0);
            kehuphone.setText(phone0);
            startTime.setText(ts0);
            endtime.setText(te0);
            timeup.setText(gs0);
            timeend.setText(ge0);
            tuijianed.setBackgroundResource(R.drawable.left);
            tuijian.setBackgroundResource(R.drawable.right2);
            tuijianed.setTextColor(getResources().getColor(R.color.white));
            tuijian.setTextColor(getResources().getColor(R.color.blue10));
            // The filter trigger shows only on page 0. On page 1 it is GONE, so it takes no space
            // in the title bar.
            addCustomerIcon.setVisibility(View.VISIBLE);
        } else {
            kehuname.setText(name1);
            kehuphone.setText(phone1);
            startTime.setText(ts1);
            endtime.setText(te1);
            timeup.setText(gs1);
            timeend.setText(ge1);
            tuijian.setBackgroundResource(R.drawable.right);
            tuijianed.setBackgroundResource(R.drawable.left2);
            tuijianed.setTextColor(getResources().getColor(R.color.blue10));
            tuijian.setTextColor(getResources().getColor(R.color.white));
            addCustomerIcon.setVisibility(View.GONE);
        }
    }

    /**
     * Pager adapter for the two fixed pages, with page count and titles taken from CONTENT.
     */
    class CustomerPagerAdapter extends FragmentPagerAdapter {
        private FragmentManager fm;

        public CustomerPagerAdapter(FragmentManager fm) {
            super(fm);
            this.fm = fm;
        }

        /**
         * Creates each fragment at most once and caches it in an activity field, so later calls
         * return the same instance. Position 0 gives the list fragment, and any other position
         * gives the scratch fragment.
         */
        @Override
        public Fragment getItem(int position) {
            LazyBaseFragment fragment;
            if (position == 0) {
                if (customerListFragments == null)
                    customerListFragments = new ManagerCustomerListFragments();
                fragment = customerListFragments;
            } else {
                if (scratchFragment == null) {
                    scratchFragment = new ManagerScratchFragment();
                }
                fragment = scratchFragment;
            }

            return fragment;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // The modulo keeps the index within CONTENT even for positions past the end: position
            // 3 maps to 3 % 2 = 1.
            return CONTENT[position % CONTENT.length];
        }

        @Override
        public int getCount() {

            // Two pages, one for each CONTENT entry.
            return CONTENT.length;
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    /**
     * Moves back to the first page on every resume, including a return from another screen.
     */
    @Override
    public void onResume() {
        super.onResume();
        mPager.setCurrentItem(0);
    }

    /**
     * Must be called by whatever handles the filter before the user can open or confirm the
     * drawer, because sendmsg is used without a null check.
     */
    public void setSendmsg(Sendmsg send) {
        this.sendmsg = send;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Callback through which the filter form hands its values on. The four time strings are either
     * formatted by dateFormat or empty.
     */
    public interface Sendmsg {
        void sendmsg(String khname, String khphone, String time1, String time2, String time3, String time4, String kehuxz);

        void sendmsgs(String khname, String khphone, String time1, String time2, String time3, String time4, String kehuxz);

        /**
         * Receives true when the filter button opens the drawer, and false when the drawer is
         * cancelled, confirmed or closed.
         */
        void open(boolean bol);
    }

    /**
     * Builds a fresh option picker on each call. The chosen option sets both the label text shown
     * in the form and the label code that confirm sends.
     */
    private void creatdialog() {
        // The item order must match the index mapping in the listener below. The fifth item, at
        // index 4, falls through to "isnull".
        String[] items = {"成交", "潜在", "意向", "无效", "未标识"};
        OptionPicker picker = new OptionPicker(this, items);
        picker.setAnimationStyle(R.style.AnimationPicker);
        picker.setSelectedIndex(-1);
        picker.setTextSize(12);
        picker.setTitleText("设置客户标签");
        picker.setTopLineColor(Color.parseColor("#dcdcdc"));
        picker.setCancelTextColor(getResources().getColor(R.color.blue1));
        picker.setSubmitTextColor(getResources().getColor(R.color.blue1));
        picker.setLineColor(getResources().getColor(R.color.select_line_color));
        picker.setTextColor(Color.parseColor("#fd8238"), Color.LTGRAY);
        // The listener runs on selection and dismisses the picker itself after updating the label.
        picker.setOnOptionPickListener(new OptionPicker.OnOptionPickListener() {
            @Override
            public void onOptionPicked(int index, String item) {
                // Maps the picked position to a code: 0 → "deal", 1 → "maybe", 2 → "intent", 3 →
                // "unable", and any other index → "isnull".
                if (index == 0) {
                    label = "deal";
                } else if (index == 1) {
                    label = "maybe";
                } else if (index == 2) {
                    label = "intent";
                } else if (index == 3) {
                    label = "unable";
                } else
                    label = "isnull";
                // The form shows the item's display text, while the label field keeps the code.
                kehubiaoqian.setText(item);
                picker.dismiss();
            }
        });
        picker.show();
    }
}
