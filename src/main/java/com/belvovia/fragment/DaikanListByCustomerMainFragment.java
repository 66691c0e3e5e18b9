/*
 * An activity screen that shows one customer's viewing visits. It reads the customer id from the
 * intent extra "customerId" and hosts a ViewPager with a single DaiKanListByCustomerFragment set
 * to status_type -1. Search, divider and tab indicator are hidden, and the back button closes the
 * screen. messageHandler becomes the fragment's parentHandler. Only message 0 has an effect: it
 * clears the fragment's isLoadData so the list can load again.
 */
package com.belvovia.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.ZalteZa.activity.BaseFragmentActivity;
import com.soldatec.newhouse.R;
import com.belvovia.view.ViewPageIndicator;

import java.util.ArrayList;
import java.util.List;

public class DaikanListByCustomerMainFragment extends BaseFragmentActivity {
    private String customerId ; 
    private View search;
    private TextView title;
    private ImageView back;
    private FrameLayout line;

    private List<Fragment> mFragments = new ArrayList<Fragment>();
    private ViewPager mViewPager;
    private ViewPageIndicator viewPageIndicator;
    private FragmentPagerAdapter mAdapter;
    DaiKanListByCustomerFragment tab00;
    public Handler messageHandler;

    @Override
    @SuppressLint("HandlerLeak")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_daikan_main_fragment);
        // May be null if the extra is missing; it is passed unchanged to the fragment.
        customerId =this.getIntent().getStringExtra("customerId");

        search = findViewById(R.id.serach);
        line = (FrameLayout) findViewById(R.id.Line);
        search.setVisibility(View.GONE);
        line.setVisibility(View.GONE);

        back = (ImageView) findViewById(R.id.top_view_back);
        back.setVisibility(View.VISIBLE);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        title = (TextView) findViewById(com.uuzuche.lib_zxing.R.id.top_view_text);
        title.setText(R.string.my_daikan);

        // Must be created before initView, which copies this reference into the fragment's
        // parentHandler.
        messageHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (0 == msg.what) {
                    // Clearing the flag lets the fragment run its load again the next time its
                    // view is built or it becomes visible.
                    tab00.isLoadData = false;
                }
            }
        };

        mViewPager = (ViewPager) findViewById(R.id.id_viewpager);

        viewPageIndicator = (ViewPageIndicator) findViewById(R.id.id_viewPageIndicator);
        viewPageIndicator.setVisibility(View.GONE); //隐藏

        initView();

        // Returns the same fragment instances held in mFragments, here a single page.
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
    }

    private void initView() //初始化 Fragment
    {
        // The customer id goes through the constructor; the Bundle carries only status_type.
        tab00 = new DaiKanListByCustomerFragment(customerId);
        Bundle args00 = new Bundle();
        args00.putInt("status_type", -1); //所有的状态
        tab00.setArguments(args00);
        tab00.parentHandler = messageHandler; //父类处理的消息
        mFragments.add(tab00); //全部带看

    }
}
