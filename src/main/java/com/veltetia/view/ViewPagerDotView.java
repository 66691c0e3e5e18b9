/*
 * Row of dot indicators that tracks a ViewPager. setViewPager stores the pager. beginListener then
 * builds one dot per adapter page, focuses the current one, and registers a listener that moves
 * the focus. The views list and oldPosition are shared between the build step and that listener.
 */
package com.veltetia.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.soldatec.newhouse.R;
import com.veltetia.Util.MyUtils;

import java.util.ArrayList;
import java.util.List;

public class ViewPagerDotView extends LinearLayout {
    private ViewPager viewPager;
    private List<View> views;
    private int size;
    private Context context;
    private int oldPosition;

    public ViewPagerDotView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        views = new ArrayList<>();
        this.context = context;
    }

    public void setViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
    }

    /**
     * 此方法在ViewPager的adapter添加方法后调用
     */
    public void beginListener() {
        // The adapter must already be set, because it is dereferenced without a null check. With
        // zero pages the existing dots stay as they are.
        if (viewPager != null && viewPager.getAdapter().getCount() > 0) {
            size = viewPager.getAdapter().getCount();
            // Clearing both the list and the child views lets a repeated call rebuild the dots
            // from the current page count.
            views.clear();
            removeAllViews();
            for (int i = 0; i < size; i++) {
                View view = new View(context);
                view.setBackgroundResource(R.drawable.dot_normal);
                addView(view);
                views.add(view);
                // addView gave the dot LinearLayout params, so this cast holds. Each dot becomes a
                // 5dp square with a 5dp gap on its right.
                LayoutParams params = (LayoutParams) view.getLayoutParams();
                params.width = MyUtils.dip2px(context, 5);
                params.height = params.width;
                params.setMargins(0, 0, MyUtils.dip2px(context, 5), 0);
                view.setLayoutParams(params);
            }
            oldPosition = viewPager.getCurrentItem();
            views.get(oldPosition).setBackgroundResource(R.drawable.dot_focused);
            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int i, float v, int i1) {

                }

                @Override
                public void onPageSelected(int i) {
                    // The previous dot is reset before page i is focused, so one dot is lit at a
                    // time. For example, moving from page 0 to page 2 resets dot 0 and focuses dot
                    // 2.
                    views.get(oldPosition).setBackgroundResource(R.drawable.dot_normal);
                    views.get(i).setBackgroundResource(R.drawable.dot_focused);
                    oldPosition = i;
                }

                @Override
                public void onPageScrollStateChanged(int i) {

                }
            });
        }
    }
}
