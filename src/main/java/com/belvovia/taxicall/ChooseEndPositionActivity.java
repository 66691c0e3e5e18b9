/*
 * Screen for picking a destination that pages between two fragments in a ViewPager, with two tab
 * labels above it. The tabs and the pager are kept in step both ways: a swipe updates the tabs
 * through the page listener, and a tab tap moves the pager and sets the tabs directly. onCreate
 * must run initView before setupLayout, because the adapter built there reads mFragments for its
 * page count and pages. The Handler uses this activity as its callback and is exposed through
 * getHandler, but handleMessage has no cases yet.
 */
package com.belvovia.taxicall;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.ZalteZa.activity.BaseFragmentActivity;
import com.soldatec.newhouse.R;
import com.belvovia.taxicall.fragment.ChooseEndPositionFragment;
import com.belvovia.taxicall.fragment.DestinationFragmet;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：选择目的地点
 */
public class ChooseEndPositionActivity extends BaseFragmentActivity implements Handler.Callback,View.OnClickListener{

    Context mContext;
    private Handler handler;
    public Handler getHandler() {
        return handler;
    }

    private FragmentPagerAdapter mAdapter;
    private ViewPager mViewPager;
    /**
     * Page order is fixed by initView: index 0 is destinationFragmet and index 1 is
     * chooseEndPositionFragment.
     */
    private List<Fragment> mFragments = new ArrayList<Fragment>();
    private TextView mTvGaode, mTvServer;
    private DestinationFragmet destinationFragmet;
    private ChooseEndPositionFragment chooseEndPositionFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_end_position);
        mContext=this;

        // Passing this as the callback routes every message sent to the handler into handleMessage
        // on the main thread.
        handler=new Handler(this);
        initView();
        setupLayout();

    }

    private void initView() {


        destinationFragmet = new DestinationFragmet();
        chooseEndPositionFragment = new ChooseEndPositionFragment();
        mFragments.add(destinationFragmet);
        mFragments.add(chooseEndPositionFragment);

    }

    private void setupLayout() {
        ImageButton btnBack = (ImageButton) findViewById(R.id.leftBtn);
        btnBack.setOnClickListener(this);

        mTvGaode = (TextView) findViewById(R.id.tvGaode);
        mTvServer = (TextView) findViewById(R.id.tvServer);

        mTvGaode.setOnClickListener(this);
        mTvServer.setOnClickListener(this);

        mViewPager = (ViewPager) findViewById(R.id.id_viewpager);
        mViewPager.setCurrentItem(0);
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener(){

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageSelected(int arg0) {
                // Page 0 highlights mTvGaode; any other index, which with two pages means 1,
                // highlights mTvServer.
                if (arg0 == 0) {
                    mTvGaode.setSelected(true);
                    mTvServer.setSelected(false);
                } else {
                    mTvGaode.setSelected(false);
                    mTvServer.setSelected(true);
                }
            }

        });

        // Pages come straight from the shared list, so adding a fragment to mFragments adds a
        // page, but only if it happens before the adapter is set.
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


        // ViewPager does not call onPageSelected for the page shown when the adapter is first set,
        // so the initial tab state is set by hand here.
        mTvGaode.setSelected(true);
        mTvServer.setSelected(false);
    }

    @Override
    public boolean handleMessage(Message message) {
        switch (message.what){

        }
        // Returning false marks every message as not handled.
        return false;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.leftBtn: //返回
                finish();
                break;
            case R.id.tvGaode: //地图
                // onPageSelected only fires when the page actually changes, so the tab states are
                // also set here to cover a tap on the tab that is already showing.
                mViewPager.setCurrentItem(0);
                mTvGaode.setSelected(true);
                mTvServer.setSelected(false);
                break;
            case R.id.tvServer: //列表
                mViewPager.setCurrentItem(1);
                mTvGaode.setSelected(false);
                mTvServer.setSelected(true);
                break;
        }
    }


}
