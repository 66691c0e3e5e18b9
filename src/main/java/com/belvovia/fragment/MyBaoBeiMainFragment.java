/*
 * Shows the user's report list as five pager tabs, each filtered by its own status code, with one
 * shared search box whose field type is picked from a list. initView builds the tab fragments,
 * giving each a status_type argument and the activity's messageHandler, and the
 * FragmentPagerAdapter and ViewPageIndicator then serve them by index. Choosing a search type, or
 * pressing the keyboard's search key, copies the keyword, the mapped type value and page 1 into
 * every tab, clears isLoadData on every tab except the one at position, and calls search only on
 * that tab. position follows the indicator's click callback, and messageHandler clears one tab's
 * loaded flag for each index message it receives.
 */
package com.belvovia.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.qqtheme.framework.picker.OptionPicker;

import com.ZalteZa.activity.BaseActivity;
import com.soldatec.newhouse.R;
import com.belvovia.view.ViewPageIndicator;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.tsz.afinal.core.Arrays;

public class MyBaoBeiMainFragment extends BaseActivity implements ViewPageIndicator.ViewPageIndicatorInterface {
    private ViewPager mViewPager;
    private FragmentPagerAdapter mAdapter;;
    private List<Fragment> mFragments = new ArrayList<Fragment>();
    /**
     * The same five objects as mFragments, in the same order, kept as fields so messageHandler can
     * reach a tab directly by its index.
     */
    private MyBaoBeiFragment tab00, tab01, tab02, tab03, tab04;
    private ViewPageIndicator viewPageIndicator;
    /**
     * Titles line up with mFragments by index, so there must be exactly as many titles as tabs
     * (five here).
     */
    private List<String> mTitile = Arrays.asList("全部", "审核中", "有效", "无效", "失效");
    private ImageView back;
    private TextView title;
    private LinearLayout tip_linearLayout;
    private TextView tip_text;
    private EditText search_input;
    /**
     * Parallel to searchTypeValues: the picker index chooses both the label and the value sent.
     * For example, index 1 shows 报备单号 and sends 4, while index 3 shows 客户电话 and sends 2.
     */
    private String[] searchTypes = {"客户姓名", "报备单号", "楼盘名称", "客户电话"};
    /**
     * Picker index into searchTypes and searchTypeValues; it starts at 0, which matches the
     * initial label and hint set in onCreate.
     */
    int select = 0;
    private int[] searchTypeValues = { 1, 4, 3, 2 };
    /**
     * Index of the tab that receives the direct search call; it changes only in click, and starts
     * at 0 to match the indicator's starting tab.
     */
    private int position = 0;
    public Handler messageHandler;

    @SuppressLint("HandlerLeak")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_baobei_main_fragment);
        back = (ImageView) findViewById(R.id.top_view_back);
        back.setVisibility(View.VISIBLE);
        back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        title = (TextView) findViewById(R.id.top_view_text);
        title.setVisibility(View.VISIBLE);
        title.setText(R.string.my_baobei);
        tip_linearLayout = ((LinearLayout) findViewById(R.id.tip_linearLayout));
        tip_text = (TextView) findViewById(R.id.tip_text);
        search_input = (EditText) findViewById(R.id.search_input);
        // The initial label and hint must agree with searchTypes[0], because select starts at 0.
        tip_text.setText("客户姓名");
        search_input.setHint("请输入客户姓名");
        tip_linearLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                OptionPicker picker = new OptionPicker(MyBaoBeiMainFragment.this, searchTypes);
                picker.setAnimationStyle(R.style.AnimationPicker);
                // Reopens the picker on the last chosen type rather than on the first one.
                picker.setSelectedIndex(select);
                picker.setTextSize(12);
                picker.setTitleText("类型选择");
                picker.setTopLineColor(Color.parseColor("#dcdcdc"));
                picker.setCancelTextColor(getResources().getColor(R.color.blue1));
                picker.setSubmitTextColor(getResources().getColor(R.color.blue1));
                picker.setLineColor(getResources().getColor(R.color.select_line_color));
                picker.setTextColor(Color.parseColor("#fd8238"), Color.LTGRAY);
                picker.setOnOptionPickListener(new OptionPicker.OnOptionPickListener() {

                    public void onOptionPicked(int item, String option) {
                        select = item;
                        tip_text.setText(searchTypes[item]);
                        search_input.setHint("请输入" + searchTypes[item]);

                        // The current tab is resolved here, at pick time, so a search always
                        // targets whichever tab position points to now.
                        MyBaoBeiFragment fragment0 = (MyBaoBeiFragment) mFragments.get(position);
                        List<Fragment> synch_list = mFragments;
                        Iterator<Fragment> iterators = synch_list.listIterator();

                        while (iterators.hasNext()) {
                            MyBaoBeiFragment f = (MyBaoBeiFragment) iterators.next();
                            f.setKeyword(search_input.getText().toString());
                            f.setSearchType(searchTypeValues[select]);
                            f.setPage(1);
                            // The other tabs only get their loaded flag cleared and are not
                            // searched now; only the current tab gets search called, just below.
                            if (!f.equals(fragment0)) {
                                f.isLoadData = false;
                            }
                        }

                        // Unlike the keyboard path, the text is sent as typed, so a
                        // whitespace-only keyword reaches the fragments unchanged here.
                        fragment0.search(search_input.getText().toString(), searchTypeValues[select]);
                    }
                });
                picker.show();
            }
        });

        search_input.setOnEditorActionListener(new EditText.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Any other editor action falls through and returns false, leaving it to the
                // default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    try {
                        InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE); // 得到InputMethodManager的实例
                        if (imm.isActive()) {
                            // 如果开启
                            imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);// 关闭软键盘
                        }

                        MyBaoBeiFragment fragment0 = (MyBaoBeiFragment) mFragments.get(position);


                        String keywords = search_input.getText().toString();
                        // A keyword of only spaces, e.g. "   ", trims to length 0, so the box is
                        // emptied and every tab receives "" rather than the spaces.
                        if(keywords.trim().length()<1){
                            search_input.setText("");
                        }
                        List<Fragment> synch_list = mFragments;
                        Iterator<Fragment> iterators = synch_list.listIterator();

                        while (iterators.hasNext()) {
                            MyBaoBeiFragment f = (MyBaoBeiFragment) iterators.next();
                            f.setKeyword(search_input.getText().toString());
                            f.setSearchType(searchTypeValues[select]);
                            f.setPage(1);
                            if (!f.equals(fragment0)) {
                                f.isLoadData = false;
                            }
                        }

                        fragment0.search(search_input.getText().toString(), searchTypeValues[select]);

                        // Returning true marks the search action as handled; if anything above
                        // throws, the stack trace is printed and the method returns false instead.
                        return true;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                return false;
            }
        });
        // The handler must exist before initView runs, because initView copies this reference into
        // each tab's parentHandler; building it afterwards would leave every tab holding null.
        messageHandler = new Handler() {
            public void handleMessage(Message msg) {
                // msg.what is a page index; each index resets the loaded flag of its own tab.
                if (msg.what == 0) {
                    tab00.isLoadData = false;
                } else if (msg.what == 1) {
                    tab01.isLoadData = false;
                } else if (msg.what == 2) {
                    tab02.isLoadData = false;
                } else if (msg.what == 3) {
                    tab03.isLoadData = false;
                } else if (msg.what == 4) {
                    tab04.isLoadData = false;
                }

            }
        };
        mViewPager = (ViewPager) findViewById(R.id.id_viewpager);
        viewPageIndicator = (ViewPageIndicator) findViewById(R.id.id_viewPageIndicator);
        initView();
        // The adapter is built after initView has filled mFragments, so getCount reports five tabs
        // when it is attached to the pager.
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
        mViewPager.setAdapter(mAdapter);

        viewPageIndicator.setTabsItemTitles(mTitile);
        // Starts the indicator on tab 0, which is consistent with the initial value of position.
        viewPageIndicator.setViewPager(mViewPager, 0);
        viewPageIndicator.setViewPageIndicatorInterface(MyBaoBeiMainFragment.this);
    }

    /**
     * Creates the five tabs with status_type values -1, 1, 2, 7 and 6, in title order, and wires
     * each one to messageHandler.
     */
    private void initView() {
        tab00 = new MyBaoBeiFragment();
        Bundle bundle00 = new Bundle();
        bundle00.putInt("status_type", -1);
        tab00.setArguments(bundle00);
        tab00.parentHandler = this.messageHandler;

        tab01 = new MyBaoBeiFragment();
        Bundle bundle01 = new Bundle();
        bundle01.putInt("status_type", 1);
        tab01.setArguments(bundle01);
        tab01.parentHandler = this.messageHandler;

        tab02 = new MyBaoBeiFragment();
        Bundle bundle02 = new Bundle();
        bundle02.putInt("status_type", 2);
        tab02.setArguments(bundle02);
        tab02.parentHandler = this.messageHandler;

        tab03 = new MyBaoBeiFragment();
        Bundle bundle03 = new Bundle();
        bundle03.putInt("status_type", 7);
        tab03.setArguments(bundle03);
        tab03.parentHandler = this.messageHandler;

        tab04 = new MyBaoBeiFragment();
        Bundle bundle04 = new Bundle();
        bundle04.putInt("status_type", 6);
        tab04.setArguments(bundle04);
        tab04.parentHandler = this.messageHandler;

        // The order of insertion sets each tab's index, and that index is used by the pager, the
        // titles and the what values in messageHandler.
        mFragments.add(tab00);
        mFragments.add(tab01);
        mFragments.add(tab02);
        mFragments.add(tab03);
        mFragments.add(tab04);
    }

    @Override
    public void click(int post) {
        this.position = post;
    }
}
