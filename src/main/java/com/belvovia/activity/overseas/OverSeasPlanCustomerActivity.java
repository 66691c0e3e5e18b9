/*
 * Hosts the user's reserved-customer list as three swipeable tabs of PlanCustomerFragment, with a
 * search box shared by all of them. Each tab gets a type argument of 0, 1 or 2, in the same order
 * as the titles in mTitile. The ViewPageIndicator drives the ViewPager and reports tab changes
 * through click(), which records the current position. When a search is submitted, the keyword and
 * page 1 are pushed to all three fragments, and only the current tab is asked to search at once.
 */
package com.belvovia.activity.overseas;

import android.os.Bundle;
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

import com.ZalteZa.activity.BaseActivity;
import com.ZalteZa.model.BusinessResponse;
import com.soldatec.newhouse.R;
import com.belvovia.view.ViewPageIndicator;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.tsz.afinal.core.Arrays;

public class OverSeasPlanCustomerActivity extends BaseActivity implements BusinessResponse,ViewPageIndicator.ViewPageIndicatorInterface {

    private EditText search_input;
    private ImageView top_view_back;
    private TextView top_view_text;
    private LinearLayout id_top_linearlayout;
    private ViewPageIndicator id_viewPageIndicator;
    private LinearLayout id_top_view;
    private ViewPager id_viewpager;

    private TextView allcount;
    private TextView planingcount;
    private TextView readycount;
    private TextView count;


    private FragmentPagerAdapter mAdapter;
    private PlanCustomerFragment tab01;
    private PlanCustomerFragment tab02;
    private PlanCustomerFragment tab03;


    private List<Fragment> mFragments = new ArrayList<Fragment>();
    /**
     * Tab titles, in the same order as the fragments added to mFragments.
     */
    private List<String> mTitile = Arrays.asList(new String[]{"全部", "待确认", "已预约"});
    public boolean  isneed1;
    public boolean  isneed2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.trip_order_listfragment);
        initView();

    }

    private void initView() {

        search_input= (EditText) findViewById(R.id.search_input);
        search_input.setVisibility(View.VISIBLE);
        top_view_back= (ImageView) findViewById(R.id.top_view_back);
        top_view_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OverSeasPlanCustomerActivity.this.finish();
            }
        });
        top_view_text= (TextView) findViewById(R.id.top_view_text);
        top_view_text.setText("我的预约客户");


        id_top_linearlayout= (LinearLayout) findViewById(R.id.id_top_linearlayout);
        id_viewPageIndicator= (ViewPageIndicator) findViewById(R.id.id_viewPageIndicator);
        allcount= (TextView) findViewById(R.id.allcount);
        planingcount= (TextView) findViewById(R.id.planingcount);
        readycount= (TextView) findViewById(R.id.readycount);
        count= (TextView) findViewById(R.id.count);

        id_viewpager= (ViewPager) findViewById(R.id.id_viewpager);


        id_top_view= (LinearLayout) findViewById(R.id.id_top_view);
        // The top summary strip is hidden on this screen, although its count views are still
        // looked up.
        id_top_view.setVisibility(View.GONE);

        Bundle data = new Bundle();
        tab01 = new PlanCustomerFragment();
        data=new Bundle();
        // Type 0 pairs with the first title 全部; types 1 and 2 pair with 待确认 and 已预约.
        data.putInt("type", 0);
        tab01.setArguments(data);
        tab02 = new PlanCustomerFragment();
        data=new Bundle();
        data.putInt("type", 1);
        tab02.setArguments(data);

        tab03 = new PlanCustomerFragment();
        data=new Bundle();
        data.putInt("type", 2);
        tab03.setArguments(data);

        mFragments.add(tab01);
        mFragments.add(tab02);
        mFragments.add(tab03);

        // The adapter serves the fragment instances held in mFragments, so the tabs above are the
        // ones the pager shows.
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


        id_viewPageIndicator.linewith(15);
        id_viewPageIndicator.setVisibleTabCount(3);
        id_viewPageIndicator.setTabsItemTitles(mTitile);
        // The indicator starts on tab 0, which matches the initial value of position.
        id_viewPageIndicator.setViewPager(id_viewpager, 0);
        // Registering this activity makes the indicator call click() with the selected tab index.
        id_viewPageIndicator.setViewPageIndicatorInterface(this);


        search_input.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action is handled; any other action returns false and
                // keeps the default behaviour.
                if(actionId == EditorInfo.IME_ACTION_SEARCH)
                {
                    try {
                        InputMethodManager imm = (InputMethodManager) v.getContext()
                                .getSystemService(INPUT_METHOD_SERVICE);
                        if (imm.isActive()) {
                            imm.hideSoftInputFromWindow(v.getApplicationWindowToken(),
                                    0);
                        }
                        // The fragment whose tab the indicator last reported through click().
                        PlanCustomerFragment tab = (PlanCustomerFragment) mFragments.get(position);
                        Iterator<Fragment> iterators=mFragments.listIterator();
                        while (iterators.hasNext()){
                            PlanCustomerFragment fragment= (PlanCustomerFragment) iterators.next();
                            // Every fragment gets the new keyword and is reset to page 1, so each
                            // tab later shows results for the same search from its first page.
                            fragment.setKeyword(search_input.getText().toString());
                            fragment.setPage(1);
                            if(!fragment.equals(tab)) {
                                // The other tabs have isLoadData cleared; only the current tab
                                // searches right away.
                                fragment.isLoadData=false;
                            }

                        }
                        // Searches on the current tab, starting again at page 1.
                        tab.search(search_input.getText().toString(),1);
                        return true;
                    } catch (Exception e) {
                        // On an exception, such as a fragment that cannot be cast, the stack trace
                        // is printed and the method falls through to return false.
                        e.printStackTrace();
                    }
                }
                return false;
            }
        });
    }


    /**
     * Index of the current tab, which picks the fragment that searches at once.
     */
    private int position=0;
    @Override
    public void click(int post) {
        position=post;
    }
}
