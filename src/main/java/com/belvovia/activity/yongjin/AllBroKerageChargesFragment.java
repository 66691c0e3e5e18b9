/*
 * Hosts the invoice tabs: a view pager with four child list fragments and a tab indicator whose
 * titles in mTitile line up by index with mFragments. The view is inflated once and cached, so
 * later onCreateView calls reuse it and only rebuild the pager adapter. A HeaderViewPager supplied
 * through setMainview is told, via onScorll, which child list view is currently scrollable. Tab
 * clicks on the indicator also call onScorll with the new index, so setMainview has to run before
 * any tab click.
 */
package com.belvovia.activity.yongjin;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.soldatec.newhouse.R;
import com.soldatec.newhouse.databinding.AllbrokeragechargesFragmentBinding;
import com.lzy.widget.HeaderScrollHelper;
import com.belvovia.activity.yongjin.allfrag.AduitingFragment;
import com.belvovia.activity.yongjin.allfrag.AllListFragment;
import com.belvovia.activity.yongjin.allfrag.NoPassFragment;
import com.belvovia.activity.yongjin.allfrag.WaitUploadTicketFragment;
import com.belvovia.fragment.BaseFragmentPagerAdapter;
import com.belvovia.view.HeaderViewPager;
import com.belvovia.view.ViewPageIndicatorb;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 全部发票
 * A simple {@link Fragment} subclass.
 */
public class AllBroKerageChargesFragment extends Fragment {
    private AllListFragment allListFragment;//全部
    private AduitingFragment aduitingFragment;//审核
    private NoPassFragment noPassFragment;//驳回
    private WaitUploadTicketFragment waitUploadTicketFragment;//待上传发票
    private AllbrokeragechargesFragmentBinding fragmentBinding;
    /**
     * Order must match mTitile: index 0 all, 1 waiting for invoice upload, 2 under review, 3
     * rejected.
     */
    private List<Fragment> mFragments = new ArrayList<>();

    private BaseFragmentPagerAdapter adapter;
    private List<String> mTitile = Arrays.asList("全部", "待上传发票", "审核中", "已驳回");

    /**
     * Tab index that setMainview passes to onScorll; it starts at 0.
     */
    private  int postion;

    public AllBroKerageChargesFragment() {

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    private View view;//当前view
    private HeaderViewPager mainview;

    @Nullable

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The cached view outlives the fragment's view being destroyed. On recreation a new
        // adapter is built over the same four fragments with the current child fragment manager,
        // and the indicator is reset to page 0.
        if (view == null) {
            fragmentBinding = DataBindingUtil.inflate(inflater, R.layout.allbrokeragecharges_fragment, container, false);
            initFrag();
            view = fragmentBinding.getRoot();
        } else {
            adapter = new BaseFragmentPagerAdapter(getChildFragmentManager(), mFragments);
            fragmentBinding.idViewpager.setAdapter(adapter);
            fragmentBinding.idViewPageIndicator.setTabsItemTitles(mTitile);//指示器上面的选项名
            fragmentBinding.idViewPageIndicator.setViewPager(fragmentBinding.idViewpager, 0);//关联整个viewpager，展示在那个viwpager上面
        }
        // The cached view may still be attached to its previous container. Android refuses to add
        // a view that already has a parent, so it is detached first.
        ViewGroup  parent = (ViewGroup) view.getParent();
        if(parent!=null){
            parent.removeView(view);
        }
        return view;
    }

    private void initFrag() {
        // Clearing first keeps the list at four entries if initFrag runs again.
        mFragments.clear();
        allListFragment = new AllListFragment();
        waitUploadTicketFragment = new WaitUploadTicketFragment();
        aduitingFragment = new AduitingFragment();
        noPassFragment = new NoPassFragment();
        mFragments.add(allListFragment);
        mFragments.add(waitUploadTicketFragment);
        mFragments.add(aduitingFragment);
        mFragments.add(noPassFragment);
        adapter = new BaseFragmentPagerAdapter(getChildFragmentManager(), mFragments);
        fragmentBinding.idViewpager.setAdapter(adapter);
        fragmentBinding.idViewPageIndicator.setTabsItemTitles(mTitile);//指示器上面的选项名
        fragmentBinding.idViewPageIndicator.setViewPager(fragmentBinding.idViewpager, 0);//关联整个viewpager，展示在那个viwpager上面
        // Each indicator tab click forwards its index, so the header pager scrolls with the newly
        // shown list.
        fragmentBinding.idViewPageIndicator.setViewPageIndicatorInterface(new ViewPageIndicatorb.ViewPageIndicatorInterface() {
            @Override
            public void click(int post) {
                onScorll(post);
            }
        });
    }

    public HeaderViewPager getMainview() {
        return mainview;
    }

    public void setMainview(HeaderViewPager mainview) {
        this.mainview = mainview;
        onScorll(postion);
    }



    /**
     * Maps tab index 0 to 3 to the matching child fragment's list view. Each container looks the
     * view up only when the pager asks for it, so a list created after this call is still found.
     * Any other index leaves the current container unchanged.
     */
    public void onScorll(int post) {
        if (post == 0) {
            mainview.setCurrentScrollableContainer(new HeaderScrollHelper.ScrollableContainer() {
                @Override
                public View getScrollableView() {
                    return allListFragment.getxListView();
                }
            });
        }
        if (post == 1) {
            mainview.setCurrentScrollableContainer(new HeaderScrollHelper.ScrollableContainer() {
                @Override
                public View getScrollableView() {
                    return waitUploadTicketFragment.getxListView();
                }
            });
        }
        if (post == 2) {
            mainview.setCurrentScrollableContainer(new HeaderScrollHelper.ScrollableContainer() {
                @Override
                public View getScrollableView() {
                    return aduitingFragment.getxListView();
                }
            });
        }
        if (post == 3) {
            mainview.setCurrentScrollableContainer(new HeaderScrollHelper.ScrollableContainer() {
                @Override
                public View getScrollableView() {
                    return noPassFragment.getxListView();
                }
            });
        }
    }
}
