/*
 * Shows two pages in a ViewPager, UseFragment then ShixiaoFragment, with a ViewPageIndicator whose
 * tab titles come from mTitile in the same order. onCreate sets up the header and back button,
 * shows view2 and hides view. It then builds the fragments and the adapter before linking the
 * indicator. Pages and titles are matched only by their position in their lists.
 */
package com.belvovia.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ZalteZa.activity.BaseFragmentActivity;
import com.soldatec.newhouse.R;
import com.belvovia.fragment.ShixiaoFragment;
import com.belvovia.fragment.UseFragment;
import com.belvovia.view.ViewPageIndicator;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.core.Arrays;

/**
 * 使用失效
 */
public class ShixiaoActivity extends BaseFragmentActivity {

    private ViewPageIndicator viewPageIndicator;
    private ViewPager mViewPager;
    private List<Fragment> mFragments = new ArrayList<Fragment>();
    private FragmentPagerAdapter mAdapter;
    /**
     * Each title labels the fragment at the same index in mFragments, so the two lists must keep
     * the same order and length.
     */
    private List<String> mTitile = Arrays.asList("已使用", "已失效");
    private TextView title;
    private ImageView back;
    private View view, view2;


    @SuppressLint("HandlerLeak")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wt_liquan_main_fragment);
        back = (ImageView) findViewById(R.id.top_view_back);
        back.setVisibility(View.VISIBLE);
        back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ShixiaoActivity.this.finish();
            }
        });
        title = (TextView) findViewById(com.uuzuche.lib_zxing.R.id.top_view_text);
        title.setText(R.string.wt_liquan);
        view = findViewById(R.id.view);
        view2 = findViewById(R.id.view2);
        view2.setVisibility(View.VISIBLE);
        view.setVisibility(View.GONE);
        mViewPager = (ViewPager) findViewById(R.id.id_viewpager);
        viewPageIndicator = (ViewPageIndicator) findViewById(R.id.id_viewPageIndicator);
        mFragments.add(new UseFragment());
        mFragments.add(new ShixiaoFragment());
        // Serves the fragment instances created above by position; getCount follows the list size,
        // which is two here.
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
        // Titles are passed before the pager is linked; 0 is the index of the first entry in both
        // lists.
        viewPageIndicator.setTabsItemTitles(mTitile);
        viewPageIndicator.setViewPager(mViewPager, 0);
    }

}
