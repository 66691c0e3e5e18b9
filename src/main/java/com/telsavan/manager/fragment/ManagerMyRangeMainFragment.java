/*
 * Activity that hosts the three ranking tabs in a ViewPager with a titled indicator, and closes
 * itself when the user holds none of the ranking authorities. onCreate fills the fragment list
 * before the pager adapter reads it, then binds the indicator to the pager at the first tab. The
 * refresh, load-more and response callbacks are empty.
 */
package com.telsavan.manager.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.ZalteZa.activity.BaseFragmentActivity;
import com.ZalteZa.model.BusinessResponse;
import com.external.androidquery.callback.AjaxStatus;
import com.external.maxwin.view.XListView;
import com.soldatec.newhouse.R;
import com.telsavan.manager.dao.ManagerUserDAO;
import com.belvovia.view.ViewPageIndicator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ManagerMyRangeMainFragment extends BaseFragmentActivity implements
        XListView.IXListViewListener, BusinessResponse
{

    /**
     * Pages in tab order; getCount and getItem read this list, so it must be filled before the
     * adapter is attached.
     */
    private List<Fragment> mFragments = new ArrayList<Fragment>();
    /**
     * Titles match mFragments by position: index 0 is the BaoBei page, 1 is DaiKan and 2 is
     * ChengJiao.
     */
    private List<String> mTitile = Arrays.asList("报备", "带看", "成交");

    private ImageView back;
    private ViewPageIndicator viewPageIndicator;
    private ViewPager mViewPager;
    private FragmentPagerAdapter mAdapter;
    private ManagerRangeMainPageBaoBeiFragment tab00;
    private ManagerRangeMainPageDaiKanFragment tab01;
    private ManagerRangeMainPageChengJiaoFragment tab02;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.manager_range_main_fragment);

        back = (ImageView) findViewById(R.id.top_view_back);
        back.setVisibility(View.VISIBLE);
        back.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                finish();
            }
        });

        mViewPager = (ViewPager) findViewById(R.id.id_viewpager);
        viewPageIndicator = (ViewPageIndicator) findViewById(R.id.id_viewPageIndicator);
        // Must run before the adapter is attached, so that getCount returns 3.
        initView();

        mAdapter = new FragmentPagerAdapter(getSupportFragmentManager())
        {

            @Override
            public int getCount()
            {
                return mFragments.size();
            }

            @Override
            public Fragment getItem(int arg0)
            {
                return mFragments.get(arg0);
            }
        };

        mViewPager.setAdapter(mAdapter);
        // Three visible tabs, one per fragment, so all titles fit without scrolling the indicator.
        viewPageIndicator.setVisibleTabCount(3);
        viewPageIndicator.setTabsItemTitles(mTitile);
        // Binds the indicator to the pager and selects the first tab.
        viewPageIndicator.setViewPager(mViewPager, 0);

    }

    private void initView()
    {
        // 加入viewpage
        tab00 = new ManagerRangeMainPageBaoBeiFragment();
        tab01 = new ManagerRangeMainPageDaiKanFragment();
        tab02 = new ManagerRangeMainPageChengJiaoFragment();
        // Clearing first keeps exactly three pages if initView runs again.
        mFragments.clear();
        mFragments.add(tab00);
        mFragments.add(tab01);
        mFragments.add(tab02);
    }

    @Override
    public void onRefresh(int id)
    {
    }

    @Override
    public void onLoadMore(int id)
    {
    }

    @Override
    public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
            throws JSONException
    {
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // Checked on every resume: the screen stays open if any one of the three ranking
        // authorities is held, otherwise it finishes.
        if (ManagerUserDAO.managerUserAuthories.dealRanking
                || ManagerUserDAO.managerUserAuthories.filingRanking
                || ManagerUserDAO.managerUserAuthories.viewRanking)
        {

        }
        else
            finish();
    }

    @Override
    public void onDestroy()
    {

        super.onDestroy();
    }

}
