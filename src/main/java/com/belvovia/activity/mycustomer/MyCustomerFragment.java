/*
 * Builds a screen with three header actions (add, qiangkehu, search) over a four-page ViewPager
 * linked to a MyTabLayout. Each view creation asks the CustomerDAO for the grab list through
 * findQiangList and registers a listener that, for responses whose URL ends with
 * "/rs/customer/getCustomers", shows or hides hongdian and tells the first page whether the grab
 * list has entries. The header actions start activities for result with request codes 300, 200 and
 * 500, and onActivityResult reacts only to result code 1000 for codes 200 and 300. The page
 * fragments and the DAO live in fields, so they outlast a rebuilt view and are created again only
 * after onDestroy nulls them.
 */
package com.belvovia.activity.mycustomer;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ZalteZa.activity.BaseActivity;
import com.ZalteZa.model.BusinessResponse;
import com.external.androidquery.callback.AjaxStatus;
import com.soldatec.newhouse.R;
import com.belvovia.activity.BelvoviaMainActivity;
import com.belvovia.dao.CustomerDAO;
import com.belvovia.dao.MyCustomerDAO;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 首页我的客户
 */

public class MyCustomerFragment extends Fragment {

    private ImageView add_img;
    private ImageView hongdian;
    private CustomerDAO customerDao;
    private BelvoviaMainActivity activity;
    private TextView search;
    private TextView qiangkehu;
    private MyCustomerDongTaiFragment myCustomerDongTaiFragment;
    private MyCustomerRiChengFragment myCustomerRiChengFragment;
    private MyCustomerTuijianFragment myCustomerTuijianFragment;
    private MyCustomerAllFragment myCustomerAllFragment;
    private LinearLayout linearLayout;
    private MyCustomerDAO dao;
    private MyTabLayout tab;
    private ViewPager viewPager;
    /**
     * Holds the four tab pages in the same order as viewPageTitles; onDestroy clears it together
     * with the page fields.
     */
    private ArrayList<Fragment> fragments = new ArrayList<>();
    /**
     * Its length sets the adapter's page count, so it must keep the same size and order as
     * fragments, which is filled with four pages in matching order.
     */
    private String[] viewPageTitles = new String[]{"全部", "日程", "动态", "配盘"};

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast fails with ClassCastException unless the host activity is a
        // BelvoviaMainActivity.
        activity = (BelvoviaMainActivity) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The root is inflated with a null parent, so the container's layout params are not
        // applied here.
        View view = View.inflate(getActivity(), R.layout.my_customer_activity, null);
        // The DAO stays in a field, so a rebuilt view reuses it and the grab list it already
        // holds.
        if (customerDao == null) {
            customerDao = new CustomerDAO(getActivity());
        }
        search = view.findViewById(R.id.search);
        qiangkehu = view.findViewById(R.id.qiangkehu);
        // INVISIBLE hides the back button but keeps its space in the top bar, unlike GONE.
        view.findViewById(R.id.top_view_back).setVisibility(View.INVISIBLE);
        // This id comes from the zxing library's R class, not the app's own R.
        TextView back_goto = view.findViewById(com.uuzuche.lib_zxing.R.id.top_view_text);
        back_goto.setText("我的客户");

        add_img = view.findViewById(R.id.add_img);
        hongdian = view.findViewById(R.id.hongdian);
        linearLayout = view.findViewById(R.id.mainview);

        tab = view.findViewById(R.id.tab);

        //点击添加客户
        add_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), AddCustomerActivity.class);
                intent.putExtra("Type", "Add");
                startActivityForResult(intent, 300);
            }
        });

        //点击抢客户
        qiangkehu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Reads the list the DAO already holds; with no entries only a toast is shown and
                // no activity starts.
                if (customerDao.grabCustomerList.size() == 0) {
                    Toast.makeText(getActivity(), "没有客户可抢", Toast.LENGTH_LONG).show();
                } else {
                    Intent intent = new Intent(getActivity(), GrabCustomerListActivity.class);
                    startActivityForResult(intent, 200);
                }

            }
        });
        //点击搜索
        search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), SearchCustomerListActivity.class);
                startActivityForResult(intent, 500);
            }
        });
        // Runs on every onCreateView, so a view built again adds one more listener to the same
        // DAO.
        customerDao.addResponseListener(new BusinessResponse() {
            @Override
            public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
                // While the first page does not exist yet, a matching response changes neither
                // hongdian nor that page.
                if (url.endsWith("/rs/customer/getCustomers") && myCustomerAllFragment != null) {
                    if (customerDao.grabCustomerList.size() == 0) {
                        hongdian.setVisibility(View.GONE);
                        myCustomerAllFragment.setHasQiangkehu(false);
                    } else {
                        hongdian.setVisibility(View.VISIBLE);
                        myCustomerAllFragment.setHasQiangkehu(true);
                    }
                }
            }
        });

        customerDao.findQiangList();
        // Pages are added in the order All, RiCheng, DongTai, Tuijian, matching the titles "全部",
        // "日程", "动态", "配盘"; after the first view the null checks keep the list at four entries.
        if (myCustomerAllFragment == null) {
            myCustomerAllFragment = new MyCustomerAllFragment();
            fragments.add(myCustomerAllFragment);
        }
        if (myCustomerRiChengFragment == null) {
            myCustomerRiChengFragment = new MyCustomerRiChengFragment();
            fragments.add(myCustomerRiChengFragment);
        }
        if (myCustomerDongTaiFragment == null) {
            myCustomerDongTaiFragment = new MyCustomerDongTaiFragment();
            fragments.add(myCustomerDongTaiFragment);
        }
        if (myCustomerTuijianFragment == null) {
            myCustomerTuijianFragment = new MyCustomerTuijianFragment();
            fragments.add(myCustomerTuijianFragment);
        }
        viewPager = view.findViewById(R.id.viewpager);
        //配置Adapter
        viewPager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // Position runs from 0 to 3 because getCount returns the title count, so it always
                // indexes one of the four pages.
                return fragments.get(position);
            }

            @Nullable
            @Override
            public CharSequence getPageTitle(int position) {
                return viewPageTitles[position];
            }

            @Override
            public int getCount() {
                return viewPageTitles.length;
            }
        });
        //设置缓存的界面数
        viewPager.setOffscreenPageLimit(5);
        //tab的关联ViewPager
        tab.setupWithViewPager(viewPager);
        //设置Table显示方式,平均分布
        tab.setTabGravity(MyTabLayout.GRAVITY_FILL);
        // Detaches the view if it already has a parent, since a fragment's returned view must not
        // be attached elsewhere.
        final ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }
        return view;
    }

    @Override
    public void onResume() {
        // The cast to BaseActivity fails unless the host extends it; the status bar is set again
        // on every resume.
        super.onResume();
        ((BaseActivity) getActivity()).setStatusBar(R.color.white);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        //抢客户列表返回
        if (requestCode == 200 && resultCode == 1000) {
            // A result of 1000 from the grab list hides hongdian without asking the server again.
            hongdian.setVisibility(View.GONE);
        } else if (requestCode == 300 && resultCode == 1000) {
            // Relies on myCustomerAllFragment being set, which onCreateView does before any add
            // click can happen.
            myCustomerAllFragment.refreshData();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Keeps the pages while only the view is rebuilt, because the child manager keeps them too;
        // clears the page list and fields together once the fragment itself is destroyed.
        fragments.clear();
        myCustomerAllFragment = null;
        myCustomerTuijianFragment = null;
        myCustomerDongTaiFragment = null;
        myCustomerRiChengFragment = null;
    }
}
