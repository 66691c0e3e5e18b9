/*
 * Hosts four task-package fragments in a ViewPager, with a ViewPageIndicator showing the titles in
 * mTitile. initView builds the fragments in tab order and hands each one the activity's
 * messageHandler, and a fragment can send message what == 1 to clear tab01's isLoadData flag. The
 * handler must exist before initView runs, because initView copies its reference into the
 * fragments.
 */
package com.belvovia.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ZalteZa.activity.BaseActivity;
import com.soldatec.newhouse.R;
import com.belvovia.fragment.MyTaskPageFragment;
import com.belvovia.fragment.MyTaskPageFragmentDoing;
import com.belvovia.fragment.MyTaskPageFragmentDone;
import com.belvovia.fragment.MyTaskPageFragmentOver;
import com.belvovia.view.ViewPageIndicator;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.core.Arrays;

/**
 * desc: 任务包主页
 */
public class MyTaskPageMainActivity extends BaseActivity {

    private ImageView back;
    private TextView title;
    private View search;
    /**
     * Fragments reach this through their parentHandler field. Only what == 1 is acted on, and all
     * other values are ignored.
     */
    public Handler messageHandler;

    private ViewPager mViewPager;
    private FragmentPagerAdapter mAdapter;
    //用于存放fragment
    private List<Fragment> mFragments = new ArrayList<Fragment>();
    private ViewPageIndicator viewPageIndicator;
    /**
     * Titles follow the same order as the fragments added in initView, so indicator tab i shows
     * page i.
     */
    private List<String> mTitile = Arrays.asList("待领取", "正在进行","已完成","已结束");

    private MyTaskPageFragment tab00;
	private MyTaskPageFragmentDoing tab01;
	private MyTaskPageFragmentDone tab02;
	private MyTaskPageFragmentOver tab03;

	@SuppressLint("HandlerLeak")
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_chengjiao_main_fragment);
        search = findViewById(R.id.seach);
		search.setVisibility(View.GONE);
        back = (ImageView)findViewById(R.id.top_view_back);
		back.setVisibility(View.VISIBLE);

		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
        title = (TextView)findViewById(com.uuzuche.lib_zxing.R.id.top_view_text);
        title.setText("任务包列表");
        title.setVisibility(View.VISIBLE);
        // The handler is created before initView() so each fragment's parentHandler gets this
        // instance rather than null.
        messageHandler = new Handler(){
            @Override
            public void handleMessage(Message msg) {
                if(msg.what == 1){
                    // tab01 is assigned in initView during onCreate, and this handler runs on the
                    // main thread only after onCreate returns, so tab01 is set by then.
                    tab01.isLoadData = false;
                }
            }
        };
        mViewPager = (ViewPager) findViewById(R.id.id_viewpager);
        viewPageIndicator = (ViewPageIndicator) findViewById(R.id.id_viewPageIndicator);
        initView();
        /**
         * 初始化Adapter
         */
        mAdapter = new FragmentPagerAdapter(getSupportFragmentManager())
        {

            @Override
            public int getCount()
            {
				// The count follows mFragments, which holds four entries after initView.
				return mFragments.size();
			}

            @Override
            public Fragment getItem(int arg0)
            {
                // Returns the instances built in initView instead of creating new ones, so index 0
                // is tab00 and index 3 is tab03.
                return mFragments.get(arg0);
            }

        };
		mViewPager.setAdapter(mAdapter);
		viewPageIndicator.setTabsItemTitles(mTitile);
		// The pager opens on page 0, the first title in mTitile.
		viewPageIndicator.setViewPager(mViewPager, 0);// 设置显示第几个页面

	}


    /**
     * Creates the four fragments, gives them empty argument Bundles and the shared handler, then
     * adds them in pager order 0 to 3.
     */
    private void initView()
	{
		tab00 = new MyTaskPageFragment();
        Bundle args = new Bundle();
        tab00.setArguments(args);
        tab00.parentHandler = messageHandler;

        tab01 = new MyTaskPageFragmentDoing();
        Bundle args1 = new Bundle();
		tab01.setArguments(args1);
		tab01.parentHandler = messageHandler;

        tab02 = new MyTaskPageFragmentDone();
        Bundle args2 = new Bundle();
		tab02.setArguments(args2);
		tab02.parentHandler = messageHandler;

        tab03 = new MyTaskPageFragmentOver();
        Bundle args3 = new Bundle();
		tab03.parentHandler = messageHandler;

		mFragments.add(tab00);
		mFragments.add(tab01);
		mFragments.add(tab02);
		mFragments.add(tab03);
    }


}
