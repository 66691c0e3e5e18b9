/*
 * Shows four tabbed lists, each a ManagerChengJiaoFragment built with its own status type, plus a
 * right-side drawer that filters by date range, follow status, sort order and keyword. Every
 * filter or search action first pushes the same criteria into all four tabs and clears isLoadData
 * on each tab except the one at position. It then asks only that tab to query. The position field
 * follows the tab strip through click(), and each tab can send its index back through
 * messageHandler to clear its own isLoadData. An optional ManagerStatFilter from the launching
 * Intent is handed to all tabs, supplies fallback dates, and changes the title and which controls
 * show. onResume closes the screen when the manager's authorities lack both dealList and
 * isGatewayAdmin, fetching them first if they are not cached yet.
 */
package com.telsavan.manager.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.qqtheme.framework.picker.OptionPicker;

import com.ZalteZa.activity.BaseFragmentActivity;
import com.ZalteZa.model.BusinessResponse;
import com.bigkoo.pickerview.TimePickerView;
import com.external.androidquery.callback.AjaxStatus;
import com.soldatec.newhouse.R;
import com.telsavan.manager.ManagerAppConst;
import com.telsavan.manager.dao.ManagerUserDAO;
import com.telsavan.manager.model.ManagerStatFilter;
import com.belvovia.Util;
import com.belvovia.view.SoftKeyBoardListener;
import com.belvovia.view.YeqianPage;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.ListIterator;

import org.json.JSONException;
import org.json.JSONObject;

public class ManagerChengJiaoMainFragment extends BaseFragmentActivity implements BusinessResponse, YeqianPage.ViewPageIndicatorInterface {

    /**
     * Public and static, so the value is shared across instances and outlives this screen. Both
     * search_input and search_editText overwrite it on every text change, so it holds whichever
     * field was edited last.
     */
    static public String searchkey;
    private ImageView back;
    private TextView title;
    private ImageView search;
    private EditText search_editText;
    private EditText search_input;
    private LinearLayout tip_linearLayout;
    private LinearLayout tip_linearLayout_follow;
    private EditText search_input_follow;
    private TextView tip_text;
    private TextView tip_text_follow;


    private LinearLayout btn;
    private TextView txt;



    /**
     * Handed to every tab as parentHandler in initView. A message's what value of 0 to 3 picks the
     * tab whose isLoadData is cleared.
     */
    public Handler messageHandler;
    private YeqianPage viewPageIndicator;
    private ViewPager mViewPager;
    private FragmentPagerAdapter mAdapter;
    /**
     * The four tabs share one class and differ only in the status_type argument set in initView.
     * Their order in mFragments matches mTitile and the message codes handled by messageHandler.
     */
    private ManagerChengJiaoFragment tab00;
    private ManagerChengJiaoFragment tab01;
    private ManagerChengJiaoFragment tab02;
    private ManagerChengJiaoFragment tab03;
    private List<Fragment> mFragments = new ArrayList<Fragment>();

    private ImageView rest;
    private TextView queding;
    private TextView start_y;
    private TextView start_m;
    private TextView end_m;
    private TextView start_d;
    private TextView end_y;
    private TextView end_d;
    private TextView order;
    private LinearLayout s;
    private LinearLayout e;
    private TextView paixu;

    private DrawerLayout drawerLayout;
    private View follow;
    private View show;
    /**
     * Both come from the Intent and only matter when a stat filter with isStat is present. There
     * they decide the starting position and whether the follow panel and the filter button show.
     */
    private boolean isfollow;
    private boolean isD;

    /**
     * Titles given to the indicator; title i belongs to mFragments.get(i).
     */
    private List<String> mTitile = Arrays.asList("全部", "待审核", "交易成功", "审核不通过");
    int select = 0;
    /**
     * Index of the selected tab in mFragments. It starts at 0, and click() or the stat-filter
     * branch in onCreate changes it. Every filter action treats mFragments.get(position) as the
     * tab to refresh at once.
     */
    private int position = 0;
    /**
     * Labels for the plain search type picker. The chosen index is kept in select, but only the
     * label and hint depend on it.
     */
    private String[] searchTypes = new String[]{"经纪人名称", "楼盘名称"};
    /**
     * The chosen index select_follow is sent to the tabs plus one, so the first label becomes 1
     * and the second becomes 2.
     */
    private String[] searchTypes_follow = new String[]{"经纪人姓名", "楼盘名称"};
    /**
     * The chosen index select_follow_status is sent minus one: the first entry gives -1, the
     * second 0 and the third 1.
     */
    private String[] searchTypes_follow_statys = new String[]{"全部", "已跟进", "未跟进"};
    int select_follow = 0;
    int select_follow_status = 0;
    /**
     * Picking the first entry sets paixuorder to "" and the second sets it to "1"; that string is
     * what setorder receives.
     */
    private String[] searchTypes_paixu = new String[]{"倒序", "正序"};
    private String paixuorder = "";
    /**
     * Parsed start and end days, used only to check the range. They are null until a day is picked
     * and again after reset.
     */
    private Date sd;
    private Date ed;
    /**
     * The same days as yyyy-MM-dd text, which is the form setdate receives.
     */
    private String beginDate;
    private String endDate;
    /**
     * Fallback range taken from the stat filter and applied whenever neither day is picked.
     * Without a filter both stay null.
     */
    private String lastStartDate;
    private String lastendDate;
    /**
     * Stays -1 when the Intent carries no adminType, and that value hides the filter label.
     */
    private int adminType=-1;
    private ManagerStatFilter statFilter;

    /**
     * Reads the launch extras, wires every control, then builds the tabs and pager. messageHandler
     * is assigned before initView runs, so each tab receives a non-null parentHandler; calling
     * initView earlier would hand the tabs null.
     */
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.manager_chengjiao_main_fragment);

        Intent intent = this.getIntent();
        int currentItem = intent.getIntExtra("selected_tab_index", 0);
        statFilter = (ManagerStatFilter) intent.getSerializableExtra("stat_filter");
        isfollow = intent.getBooleanExtra("isfollow", false);
        // The fallback is the field's own value, which is false on a fresh instance.
        isD = this.getIntent().getBooleanExtra("isD", isD);
        adminType = this.getIntent().getIntExtra("adminType", -1);
        follow = findViewById(R.id.follow);
        // Copied before any listener can fire, so the confirm and reset actions can fall back to
        // the filter's range.
        if(statFilter != null){
            lastendDate = statFilter.endDate;
            lastStartDate = statFilter.beginDate;
        }

        drawerLayout = (DrawerLayout) findViewById(R.id.drawerLayout);
        queding = (TextView) findViewById(R.id.confirm);
        rest = (ImageView) findViewById(R.id.rest);
        s = (LinearLayout) findViewById(R.id.s);
        e = (LinearLayout) findViewById(R.id.e);
        start_y = (TextView) findViewById(R.id.start_y);
        start_m = (TextView) findViewById(R.id.start_m);
        start_d = (TextView) findViewById(R.id.start_d);
        end_y = (TextView) findViewById(R.id.end_y);
        end_m = (TextView) findViewById(R.id.end_m);
        end_d = (TextView) findViewById(R.id.end_d);
        order = (TextView) findViewById(R.id.order);
        // s and e open the same day picker; the argument decides whether the picked day fills the
        // start or the end.
        s.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                choosetime(0);
            }
        });
        e.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                choosetime(1);
            }
        });
        paixu = (TextView) findViewById(R.id.paixu);
        paixu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OptionPicker picker = new OptionPicker(ManagerChengJiaoMainFragment.this, searchTypes_paixu);
                picker.setAnimationStyle(R.style.AnimationPicker);
                picker.setTextSize(12);
                picker.setTitleText("类型选择");
                picker.setTopLineColor(Color.parseColor("#dcdcdc"));
                picker.setCancelTextColor(getResources().getColor(R.color.referral_blue1));
                picker.setSubmitTextColor(getResources().getColor(R.color.referral_blue1));
                picker.setLineColor(ManagerChengJiaoMainFragment.this.getResources().getColor(R.color.select_line_color));
                picker.setTextColor(Color.parseColor("#28a0ff"), Color.LTGRAY);
                //监听选项
                picker.setOnOptionPickListener(new OptionPicker.OnOptionPickListener() {
                    @Override
                    public void onOptionPicked(int index, String item) {
                        // Only the stored value and the label change here. The tabs see the new
                        // order on the next confirm or reset.
                        if (index == 0) {
                            paixuorder = "";
                        } else {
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
                // The drawer closes before validation, so a rejected range shows its toast over
                // the list with the drawer already shut.
                drawerLayout.closeDrawer(Gravity.RIGHT);
                // Start after end, end without start, and start without end each only show a
                // message and change nothing. Otherwise both days are picked in order or both are
                // empty, and the filter is applied.
                if (sd != null && ed != null && sd.getTime() > ed.getTime()) {
                    Util.showToastView(ManagerChengJiaoMainFragment.this, "开始时间不能大于结束时间");
                } else if (sd == null && ed != null) {
                    Util.showToastView(ManagerChengJiaoMainFragment.this, "开始时间不能为空");
                } else if (ed == null && sd != null) {
                    Util.showToastView(ManagerChengJiaoMainFragment.this, "结束时间不能为空");
                } else {
                    // fm is the tab at position and is the only one that queries right away.
                    ManagerChengJiaoFragment fm = (ManagerChengJiaoFragment) mFragments.get(position);
                    ListIterator<Fragment> iterators = mFragments.listIterator();
                    while (iterators.hasNext()) {
                        ManagerChengJiaoFragment ftemp = (ManagerChengJiaoFragment) iterators.next();
                        // For example, the second search type with the third status gives
                        // setKeywordfollow(text, 2, 1), and the first of each gives (text, 1, -1).
                        ftemp.setKeywordfollow(search_input_follow.getText().toString(), select_follow + 1,select_follow_status-1);
                        // The picked range is applied when start is on or before end, so the
                        // same day for both gives a one-day range.
                        if (sd != null && ed != null && sd.getTime() <= ed.getTime()) {
                            ftemp.setdate(beginDate, endDate);
                        }
                        // With no day picked, the stat filter's range is restored, or null for
                        // both ends when there is no filter.
                        if (sd == null && ed == null) {
                            ftemp.setdate(lastStartDate, lastendDate);
                        }
                        ftemp.setorder(paixuorder);
                        // The other tabs get isLoadData cleared, while fm keeps its flag and runs
                        // followsearch below.
                        if (!ftemp.equals(fm)) {
                            ftemp.isLoadData = false;
                        }
                    }
                    if (sd != null && ed != null && sd.getTime() <= ed.getTime()) {
                        fm.setdate(beginDate, endDate);
                    }
                    if (sd == null && ed == null) {
                        fm.setdate(lastStartDate, lastendDate);
                    }
                    fm.setorder(paixuorder);
                    // followsearch gets the same text and codes that setKeywordfollow received in
                    // the loop.
                    fm.followsearch(search_input_follow.getText().toString(),select_follow + 1, select_follow_status - 1);
                }
            }
        });
        // Clears the drawer's days, follow status and sort order but keeps the follow keyword and
        // search type. It then reapplies at once with the fallback range, status code -1 and order
        // "".
        rest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawerLayout.closeDrawer(Gravity.RIGHT);
                sd = null;
                ed = null;
                start_y.setText("");
                start_m.setText("");
                start_d.setText("");
                end_y.setText("");
                end_m.setText("");
                end_d.setText("");
                order.setText("");
                paixu.setText("");
                // Index 0 is sent to the tabs as -1, the code for the first status entry.
                select_follow_status = 0;
                paixuorder = "";
                ManagerChengJiaoFragment fm = (ManagerChengJiaoFragment) mFragments.get(position);
                ListIterator<Fragment> iterators = mFragments.listIterator();
                while (iterators.hasNext()) {
                    ManagerChengJiaoFragment ftemp = (ManagerChengJiaoFragment) iterators.next();
                    ftemp.setKeywordfollow(search_input_follow.getText().toString(), select_follow + 1,select_follow_status-1);
                    // sd and ed were just nulled, so this branch always runs here and the tabs get
                    // the fallback range.
                    if (sd == null && ed == null) {
                        ftemp.setdate(lastStartDate, lastendDate);
                    }
                    ftemp.setorder(paixuorder);
                    if (!ftemp.equals(fm)) {
                        ftemp.isLoadData = false;
                    }
                }
                if (sd == null && ed == null) {
                    fm.setdate(lastStartDate, lastendDate);
                }
                fm.setorder(paixuorder);
                fm.followsearch(search_input_follow.getText().toString(),select_follow + 1, select_follow_status - 1);
            }
        });
        btn = (LinearLayout) findViewById(R.id.top_right_button);
        txt = (TextView) findViewById(R.id.top_right_text);
        // Only admin types 6, 7, 12 and 14 keep the filter label visible. Any other value,
        // including the default -1, hides the text while btn itself stays clickable.
        if (adminType==6||adminType==7||adminType==12||adminType==14) {

        } else {
            txt.setVisibility(View.GONE);

        }
        // Text and colour are set in both branches, so a hidden label still carries them if it is
        // shown later.
        txt.setText("筛选");
        txt.setTextColor(0xFF28A0FF);

        show = findViewById(R.id.show);
        // Stat mode hides show and sets position without moving the pager. isfollow selects
        // position 0 with the follow panel (hidden again when isD) and the filter button;
        // otherwise position 1 is used and both are hidden.
        if (statFilter != null && statFilter.isStat) {
            show.setVisibility(View.GONE);
            if (isfollow) {
                position = 0;
                follow.setVisibility(View.VISIBLE);
                if (isD) {
                    follow.setVisibility(View.GONE);
                }
                btn.setVisibility(View.VISIBLE);
            } else {
                position = 1;
                follow.setVisibility(View.GONE);
                btn.setVisibility(View.GONE);
            }
        }
        search_input_follow = (EditText) findViewById(R.id.search_input_follow);
        tip_linearLayout_follow = (LinearLayout) findViewById(R.id.tip_linearLayout_follow);
        tip_text_follow = (TextView) findViewById(R.id.tip_text_follow);
        // Opens the filter drawer from the right; the confirm and reset actions close it again.
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawerLayout.openDrawer(Gravity.RIGHT);
            }
        });
        // The picker opens on the current follow status. Picking only stores the index and label
        // until confirm or reset applies it.
        order.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OptionPicker picker = new OptionPicker(ManagerChengJiaoMainFragment.this, searchTypes_follow_statys);
                picker.setAnimationStyle(R.style.AnimationPicker);
                picker.setSelectedIndex(select_follow_status);
                picker.setTextSize(12);
                picker.setTitleText("类型选择");
                picker.setTopLineColor(Color.parseColor("#dcdcdc"));
                picker.setCancelTextColor(getResources().getColor(R.color.referral_blue1));
                picker.setSubmitTextColor(getResources().getColor(R.color.referral_blue1));
                picker.setLineColor(ManagerChengJiaoMainFragment.this.getResources().getColor(R.color.select_line_color));
                picker.setTextColor(Color.parseColor("#28a0ff"), Color.LTGRAY);
                //监听选项
                picker.setOnOptionPickListener(new OptionPicker.OnOptionPickListener() {
                    @Override
                    public void onOptionPicked(int index, String item) {
                        select_follow_status = index;
                        order.setText(searchTypes_follow_statys[index]);
                    }
                });
                picker.show();
            }
        });
        // Changing the follow search type applies straight away. Every tab gets the current
        // keyword with the new type, the others clear isLoadData, and the visible tab runs
        // followsearch; dates and order are left as they are.
        tip_linearLayout_follow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OptionPicker picker = new OptionPicker(ManagerChengJiaoMainFragment.this, searchTypes_follow);
                picker.setAnimationStyle(R.style.AnimationPicker);
                picker.setSelectedIndex(select_follow);
                picker.setTextSize(12);
                picker.setTitleText("类型选择");
                picker.setTopLineColor(Color.parseColor("#dcdcdc"));
                picker.setCancelTextColor(getResources().getColor(R.color.referral_blue1));
                picker.setSubmitTextColor(getResources().getColor(R.color.referral_blue1));
                picker.setLineColor(ManagerChengJiaoMainFragment.this.getResources().getColor(R.color.select_line_color));
                picker.setTextColor(Color.parseColor("#28a0ff"), Color.LTGRAY);
                //监听选项
                picker.setOnOptionPickListener(new OptionPicker.OnOptionPickListener() {
                    @Override
                    public void onOptionPicked(int index, String item) {
                        select_follow = index;
                        tip_text_follow.setText(searchTypes_follow[index]);
                        search_input_follow.setHint("请输入" + searchTypes_follow[index]);
                        ManagerChengJiaoFragment fm = (ManagerChengJiaoFragment) mFragments.get(position);
                        ListIterator<Fragment> iterators = mFragments.listIterator();
                        while (iterators.hasNext()) {
                            ManagerChengJiaoFragment ftemp = (ManagerChengJiaoFragment) iterators.next();
                            ftemp.setKeywordfollow(search_input_follow.getText().toString(), select_follow + 1,select_follow_status-1);
                            if (!ftemp.equals(fm)) {
                                ftemp.isLoadData = false;
                            }
                        }
                        fm.followsearch(search_input_follow.getText().toString(),select_follow + 1, select_follow_status - 1);
                    }
                });
                picker.show();
            }
        });
        // Handles only the keyboard's search action. It returns true to consume that action, and
        // false for other actions or when an exception is caught.
        search_input_follow.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    try {
                        InputMethodManager inputManager = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                        if (inputManager.isActive()) {
                            inputManager.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
                        }
                        String keywords = search_input_follow.getText().toString();
                        // Whitespace-only input is blanked, so the tabs receive "" rather than
                        // spaces.
                        if (keywords.trim().length() < 1) {

                            search_input_follow.setText("");
                        }
                        // Same fan-out as the type picker: all tabs store the keyword, and only
                        // the tab at position searches now.
                        ManagerChengJiaoFragment fm = (ManagerChengJiaoFragment) mFragments.get(position);
                        ListIterator<Fragment> iterators = mFragments.listIterator();
                        while (iterators.hasNext()) {
                            ManagerChengJiaoFragment ftemp = (ManagerChengJiaoFragment) iterators.next();
                            ftemp.setKeywordfollow(search_input_follow.getText().toString(), select_follow + 1,select_follow_status-1);
                            if (!ftemp.equals(fm)) {
                                ftemp.isLoadData = false;
                            }
                        }
                        fm.followsearch(search_input_follow.getText().toString(),select_follow + 1, select_follow_status - 1);
                        return true;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                return false;
            }
        });

        back = (ImageView) this.findViewById(R.id.top_view_back);
        back.setVisibility(View.VISIBLE);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes this screen with no result; the filters live only in this instance.
                ManagerChengJiaoMainFragment.this.finish();
            }
        });

        title = (TextView) this.findViewById(R.id.top_view_text);
        // In stat mode the filter's own title replaces the fixed screen title.
        if (statFilter != null && statFilter.isStat) {
            title.setText(statFilter.title);
        } else {
            title.setText(R.string.manager_chengjiao_title);
        }
        show.setVisibility(View.GONE);
        search_editText = (EditText) findViewById(R.id.search_editText);
        search_editText.setHint("请输入楼盘名称或经纪人姓名进行搜索");
        search = (ImageView)findViewById(R.id.ivSearch);
        // The search icon is made visible only without a stat filter; with one it keeps whatever
        // visibility the layout gives it.
        if (statFilter == null) {
            search.setVisibility(View.VISIBLE);
        }
        search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Shows the search bar, focuses its field and asks for the keyboard, so typing can
                // start at once.
                findViewById(R.id.layout_search).setVisibility(View.VISIBLE);
                search_editText.requestFocus();
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(search_editText, InputMethodManager.SHOW_IMPLICIT);
            }
        });

        SoftKeyBoardListener.setListener(ManagerChengJiaoMainFragment.this, new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
            @Override
            public void onKeyBoardShow(int height) {
            }

            @Override
            public void onKeyBoardHide(int height) {
                // The bar is hidden whenever the keyboard goes away, so it stays open only while
                // the user types.
                findViewById(R.id.layout_search).setVisibility(View.GONE);
            }
        });
        tip_linearLayout = (LinearLayout) findViewById(R.id.tip_linearLayout);
        // This search row starts hidden; its listeners below stay wired regardless.
        tip_linearLayout.setVisibility(View.GONE);
        tip_text = (TextView) findViewById(R.id.tip_text);
        search_input = (EditText) findViewById(R.id.search_input);
        tip_text.setText("客户电话");
        search_input.setHint("请输入楼盘名称或经纪人姓名搜索");
        tip_linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OptionPicker picker = new OptionPicker(ManagerChengJiaoMainFragment.this, searchTypes);
                picker.setAnimationStyle(R.style.AnimationPicker);
                picker.setSelectedIndex(select);
                picker.setTextSize(12);
                picker.setTitleText("类型选择");
                picker.setTopLineColor(Color.parseColor("#dcdcdc"));
                picker.setCancelTextColor(getResources().getColor(R.color.referral_blue1));
                picker.setSubmitTextColor(getResources().getColor(R.color.referral_blue1));
                picker.setLineColor(ManagerChengJiaoMainFragment.this.getResources().getColor(R.color.select_line_color));
                picker.setTextColor(Color.parseColor("#28a0ff"), Color.LTGRAY);
                //监听选项
                picker.setOnOptionPickListener(new OptionPicker.OnOptionPickListener() {
                    @Override
                    public void onOptionPicked(int index, String item) {
                        // Picking a type updates the label and hint, then runs ksearch on the
                        // visible tab with the current text. The other tabs only have isLoadData
                        // cleared and receive no keyword from this path.
                        select = index;
                        tip_text.setText(searchTypes[index]);
                        search_input.setHint("请输入" + searchTypes[index]);
                        ManagerChengJiaoFragment fm = (ManagerChengJiaoFragment) mFragments.get(position);
                        ListIterator<Fragment> iterators = mFragments.listIterator();
                        while (iterators.hasNext()) {
                            ManagerChengJiaoFragment ftemp = (ManagerChengJiaoFragment) iterators.next();
                            if (!ftemp.equals(fm)) {
                                ftemp.isLoadData = false;
                            }
                        }
                        fm.ksearch(search_input.getText().toString());
                    }
                });
                picker.show();
            }
        });
        search_input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Kept current on each edit, so searchkey matches this field even before a search
                // is submitted.
                searchkey = search_input.getText().toString();
            }
        });

        search_input.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                // On the search action the keyboard is hidden, whitespace-only input is blanked,
                // every tab stores the keyword through setkeyword, and only the visible tab runs
                // ksearch.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    try {
                        InputMethodManager inputManager = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                        if (inputManager.isActive()) {
                            inputManager.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
                        }
                        ManagerChengJiaoFragment fm = (ManagerChengJiaoFragment) mFragments.get(position);
                        String keywords = search_input.getText().toString();
                        if (keywords.trim().length() < 1) {
                            search_input.setText("");
                        }
                        ListIterator<Fragment> iterators = mFragments.listIterator();
                        while (iterators.hasNext()) {
                            ManagerChengJiaoFragment ftemp = (ManagerChengJiaoFragment) iterators.next();
                            ftemp.setkeyword(search_input.getText().toString());
                            if (!ftemp.equals(fm)) {
                                ftemp.isLoadData = false;
                            }
                        }
                        fm.ksearch(search_input.getText().toString());
                        return true;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                return false;
            }
        });
        search_editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Mirrors the search_input watcher; whichever of the two fields changed last wins
                // searchkey.
                searchkey = search_editText.getText().toString();
            }
        });

        search_editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                // Same flow as search_input: every tab stores the keyword, the other tabs clear
                // isLoadData, and the visible tab runs ksearch. Returns true only when the search
                // action was handled without an exception.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    try {
                        InputMethodManager inputManager = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                        if (inputManager.isActive()) {
                            inputManager.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
                        }
                        ManagerChengJiaoFragment fm = (ManagerChengJiaoFragment) mFragments.get(position);
                        String keywords = search_editText.getText().toString();
                        if (keywords.trim().length() < 1) {
                            search_editText.setText("");
                        }
                        ListIterator<Fragment> iterators = mFragments.listIterator();
                        while (iterators.hasNext()) {
                            ManagerChengJiaoFragment ftemp = (ManagerChengJiaoFragment) iterators.next();
                            ftemp.setkeyword(search_editText.getText().toString());
                            if (!ftemp.equals(fm)) {
                                ftemp.isLoadData = false;
                            }
                        }
                        fm.ksearch(search_editText.getText().toString());
                        return true;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                return false;
            }
        });
        messageHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // Values of what outside 0 to 3 are ignored.
                if (msg.what == 0) {
                    tab00.isLoadData = false;


                } else if (msg.what == 1) {

                    tab01.isLoadData = false;

                } else if (msg.what == 2) {
                    tab02.isLoadData = false;

                } else if (msg.what == 3) {
                    tab03.isLoadData = false;
                }

            }
        };
        mViewPager = (ViewPager) findViewById(R.id.id_viewpager);
        viewPageIndicator = (YeqianPage) findViewById(R.id.id_viewPageIndicator);
        initView();
        // Returns the prebuilt instances, so ViewPager never creates tabs on its own. The count is
        // four once initView has filled mFragments.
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
        viewPageIndicator.setVisibleTabCount(4);
        viewPageIndicator.setTabsItemTitles(mTitile);
        // The indicator starts on tab 0. A positive selected_tab_index then moves the pager; zero
        // or a negative value leaves the first tab showing.
        viewPageIndicator.setViewPager(mViewPager, 0);
        viewPageIndicator.setViewPageIndicatorInterface(this);
        if (currentItem > 0) {
            mViewPager.setCurrentItem(currentItem);
        }
    }

    /**
     * Builds the four tabs in a fixed order. Each gets the stat filter when present, its own
     * ManagerAppConst status constant and messageHandler. The add order at the end fixes each
     * tab's index for position, the titles and the handler codes.
     */
    private void initView() {
        tab00 = new ManagerChengJiaoFragment();
        Bundle bundle00 = new Bundle();
        if (statFilter != null) {
            bundle00.putSerializable("stat_filter", statFilter);
        }
        bundle00.putInt("status_type", ManagerAppConst.CHENGJIAO_STATUS_ALL);
        tab00.setArguments(bundle00);
        tab00.parentHandler = messageHandler;
        tab01 = new ManagerChengJiaoFragment();
        Bundle bundle01 = new Bundle();
        if (statFilter != null) {
            bundle01.putSerializable("stat_filter", statFilter);
        }
        bundle01.putInt("status_type", ManagerAppConst.CHENGJIAO_STATUS_TYPE_PENDING_APPROVAL);
        tab01.setArguments(bundle01);
        tab01.parentHandler = messageHandler;
        tab02 = new ManagerChengJiaoFragment();
        Bundle bundle02 = new Bundle();
        if (statFilter != null) {
            bundle02.putSerializable("stat_filter", statFilter);
        }
        bundle02.putInt("status_type", ManagerAppConst.CHENGJIAO_STATUS_TYPE_FINISHED);
        tab02.setArguments(bundle02);
        tab02.parentHandler = messageHandler;
        tab03 = new ManagerChengJiaoFragment();
        Bundle bundle03 = new Bundle();
        if (statFilter != null) {
            bundle03.putSerializable("stat_filter", statFilter);
        }
        bundle03.putInt("status_type", ManagerAppConst.CHENGJIAO_STATUS_TYPE_INVALID);
        tab03.setArguments(bundle03);
        tab03.parentHandler = messageHandler;
        mFragments.add(tab00);
        mFragments.add(tab01);
        mFragments.add(tab02);
        mFragments.add(tab03);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (ManagerUserDAO.managerUserAuthories != null) {
            if (!ManagerUserDAO.managerUserAuthories.dealList && !ManagerUserDAO.managerUserAuthories.isGatewayAdmin) {
                ManagerChengJiaoMainFragment.this.finish();
            }
        } else {
            ManagerUserDAO userDAO = new ManagerUserDAO(ManagerChengJiaoMainFragment.this);
            userDAO.addResponseListener(ManagerChengJiaoMainFragment.this);
            userDAO.getAuthories();
        }
    }

    @Override
    public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
        if (!ManagerUserDAO.managerUserAuthories.dealList && !ManagerUserDAO.managerUserAuthories.isGatewayAdmin) {
            ManagerChengJiaoMainFragment.this.finish();
        }
    }

    /**
     * 记录当前选中的标签页位置
     *
     * @param position
     */
    public void click(int position) {
        // After this call, every filter and search action targets mFragments.get(position) as the
        // tab to query at once.
        this.position = position;
    }

    /**
     * Opens a year, month and day picker bounded from the start of 1990 to today, and initially on
     * today. Calendar months are zero-based, so the 0 passed for 1990 is January. type 0 fills the
     * start fields; any other value fills the end fields.
     */
    private void choosetime(final int type) {
        Calendar selectedDate = Calendar.getInstance();
        Calendar startDate = Calendar.getInstance();
        Calendar endDate = Calendar.getInstance();
        Calendar cal = Calendar.getInstance();
        int year = cal.get(Calendar.YEAR);
        int month = cal.get(Calendar.MONTH);
        int day = cal.get(Calendar.DATE);
        selectedDate.set(year, 8, 31);
        startDate.set(1990, 0, 1);
        endDate.set(year, month, day);
        TimePickerView pvTime = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                try {

                    // getTime yields yyyy-MM-dd, so splitting on "-" gives year, month and day in
                    // that order for the three text views. Parsing the same string back yields a
                    // Date at midnight, so a start and end on the same day compare equal.
                    String time = getTime(date);
                    String times[] = time.split("-");
                    if (type == 0) {
                        beginDate = time;
                        sd = new SimpleDateFormat("yyyy-MM-dd").parse(time);
                        start_y.setText(times[0]);
                        start_m.setText(times[1]);
                        start_d.setText(times[2]);
                    } else {
                        ed = new SimpleDateFormat("yyyy-MM-dd").parse(time);
                        ManagerChengJiaoMainFragment.this.endDate = time;
                        end_y.setText(times[0]);
                        end_m.setText(times[1]);
                        end_d.setText(times[2]);
                    }
                } catch (Exception e) {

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
        // A new formatter is built on each call and uses the default locale and time zone; its
        // pattern must match the parse pattern in choosetime.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        return format.format(date);
    }
}
