/*
 * Hosts two LinkageFragment lists, titled 转入 and 转出, in a ViewPager. They get status_type 0 and 1.
 * ViewPageIndicator drives both the pager and a pair of segmented text buttons, and it reports tab
 * changes back through click(post), which restyles those buttons. The right header button opens
 * LinkageCreateActivity with request code 100. When that screen returns data, both lists are
 * refreshed.
 */
package com.belvovia.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ZalteZa.activity.BaseActivity;
import com.soldatec.newhouse.R;
import com.belvovia.fragment.LinkageFragment;
import com.belvovia.view.ViewPageIndicator;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.core.Arrays;

public class LinkageActivity extends BaseActivity    implements ViewPageIndicator.ViewPageIndicatorInterface{

    public ImageView topViewBackImageView;
    public LinearLayout top_right_button;
    public TextView top_right_text;
    private LinkageFragment tab00;
    private LinkageFragment tab01;
    /**
     * 页面对象
     */
    public ViewPager mViewPager;

    /**
     * 适配器
     */
    public FragmentPagerAdapter mAdapter;

    /**
     * 存储标题及fragment集合
     */
    private List<Fragment> mFragments = new ArrayList<Fragment>();

    /**
     * The title order must match mFragments: index 0 is the status_type 0 fragment and index 1 is
     * the status_type 1 fragment.
     */
    private List<String> mTitile = Arrays.asList("转入","转出");

    private TextView tuijianed,tuijian;

    private ViewPageIndicator viewPageIndicator;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.linkage_fragment);

        findAllAndInitViews();
        topViewBackImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();



            }
        });

    }
    /**
     * 初始化View控件
     */
    private void findAllAndInitViews(){
        //头部
        topViewBackImageView=(ImageView)findViewById(R.id.top_view_back);
        // Shows header controls that the shared layout may otherwise keep hidden.
        topViewBackImageView.setVisibility(View.VISIBLE);

        mViewPager = (ViewPager) findViewById(R.id.id_viewpager);

		/*
         * 标题指示器
		 */
        viewPageIndicator = (ViewPageIndicator) findViewById(R.id.id_viewPageIndicator);

        top_right_button = (LinearLayout)findViewById(R.id.top_right_button);
        top_right_button.setVisibility(View.VISIBLE);
        top_right_text = (TextView)findViewById(R.id.top_right_text);
        top_right_text.setText("发起");

        tuijianed = (TextView)findViewById(R.id.tuijianed);
        tuijian = (TextView)findViewById(R.id.tuijian);

        tuijianed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Moves the indicator, and with it the pager, to the first page; the indicator's
                // callback then restyles the buttons in click.
                viewPageIndicator.setTab(0);

            }
        });
        tuijian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewPageIndicator.setTab(1);
            }
        });

        //点击跳转页面
        top_right_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    Intent intent = new Intent(LinkageActivity.this,LinkageCreateActivity.class);
                    intent.putExtra("titel", "添加联动");  //添加联动
                    // Request code 100 is the only one that onActivityResult handles.
                    startActivityForResult(intent, 100);
                      // 100表示 填添加联动
            }
        });

        //转入和转出
        tab00 = new LinkageFragment();
        Bundle b0 = new Bundle();
        // status_type is the only argument that makes the two fragment instances differ.
        b0.putInt("status_type", 0);
        tab00.setArguments(b0);
        tab01 = new LinkageFragment();
        Bundle b1 = new Bundle();
        b1.putInt("status_type", 1);
        tab01.setArguments(b1);
        mFragments.add(tab00);
        mFragments.add(tab01);

        // FragmentPagerAdapter keeps each fragment it creates and reuses restored ones without
        // calling getItem, so onActivityResult takes tab00 and tab01 from the adapter.
        mAdapter = new FragmentPagerAdapter(getSupportFragmentManager())
        {
            @Override
            public Fragment getItem(int position)
            {
                // Returns the instances prebuilt in findAllAndInitViews, looked up by the same
                // index as the titles.
                return mFragments.get(position);
            }

            @Override
            public int getCount()
            {
                return mFragments.size();
            }
        };

		/*
         * 标题指示器 内容器
		 */
        viewPageIndicator.setViewPageIndicatorInterface(this);
        // Titles go to the indicator before setViewPager links it to the pager.
        viewPageIndicator.setTabsItemTitles(mTitile);
        mViewPager.setAdapter(mAdapter);

        // Starts on page 0, the status_type 0 list.
        viewPageIndicator.setViewPager(mViewPager,0);
    }


    @SuppressLint("HandlerLeak")
    private void addListener() {
        topViewBackImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                finish();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
       // Results that come back without a data Intent, or with any other request code, leave the
       // lists as they are.
       if(requestCode == 100 && data != null) {

           // 这里要设置所有fragment刷新状态
           mAdapter.startUpdate(mViewPager);
           tab00 = (LinkageFragment) mAdapter.instantiateItem(mViewPager, 0);
           tab01 = (LinkageFragment) mAdapter.instantiateItem(mViewPager, 1);
           mAdapter.finishUpdate(mViewPager);
           // Both lists reload, because a newly created linkage can appear in either one.
           tab00.onRefresh(0);
           tab01.onRefresh(0);
           return;
       }
    }

    @Override
    public void click(int post) {

        // Page 0 gives the left button the filled background and white text and the right one the
        // outline look; page 1 reverses them.
        if(post==0){

            tuijianed.setBackgroundResource(R.drawable.left);
            tuijian.setBackgroundResource(R.drawable.right2);
            tuijianed.setTextColor(getResources().getColor(R.color.white));
            tuijian.setTextColor(getResources().getColor(R.color.blue1));

        }else{

            tuijian.setBackgroundResource(R.drawable.right);
            tuijianed.setBackgroundResource(R.drawable.left2);
            tuijianed.setTextColor(getResources().getColor(R.color.blue1));
            tuijian.setTextColor(getResources().getColor(R.color.white));
        }

    }
}
