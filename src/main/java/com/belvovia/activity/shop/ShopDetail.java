/*
 * Shows one redeemable product and lets the user pick a quantity before going to the confirm
 * screen. onCreate reads the product id and type from the intent and builds the header view inside
 * an XListView. It then asks ShopDao for the product, and the answer arrives in OnMessageResponse.
 * That callback rebuilds the image gallery through sedata and fills in name, price, stock and
 * description. It also decides whether the confirm button is usable by comparing quantity times
 * unit price with the user's points. The add and remove buttons change the shared quantity field
 * all and apply the same points check again.
 */
package com.belvovia.activity.shop;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ZalteZa.activity.BaseActivity;
import com.ZalteZa.model.BusinessResponse;
import com.external.androidquery.callback.AjaxStatus;
import com.external.maxwin.view.XListView;
import com.soldatec.newhouse.R;
import com.belvovia.Util;
import com.belvovia.dao.ShopDao;
import com.belvovia.fragment.PagerFragment;
import com.belvovia.view.ViewPagerIndicator;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ShopDetail extends BaseActivity implements XListView.IXListViewListener, BusinessResponse {
    /**
     * Static handle to the latest created ShopDetail so other screens can reach it.
     */
    public static Activity instance = null;

    private ShopDao shopdao;

    private XListView shoplistview;

    private PagerAdapter mAdapter;

    /**
     * Rebuilt by sedata on every product response; the PagerAdapter keeps this same list object
     * rather than a copy.
     */
    private List<PagerFragment> mFragments = new ArrayList<PagerFragment>();

    private ViewPagerIndicator mIndicator;

    /**
     * Read by PagerAdapter.getPageTitle by page position.
     */
    private List<String> mTitles = new ArrayList<String>();

    private ViewPager mPager;

    private RelativeLayout layout_viewpager;

    private View headView;

    private TextView allpage, page, name, price, count, detail, allcount, jifen;
    private ImageView back, defaultimg;
    private TextView title, commit, lookmore;
    private LinearLayout add, remove;

    private String id;

    private LinearLayout showorgone;
    /**
     * Image URLs shown in the gallery, cleared and refilled on each response.
     */
    private List<String> myimg = new ArrayList<String>();
    /**
     * When photos exist this holds myimg as its only element, so exactly one PagerFragment is
     * created, carrying the whole URL list.
     */
    private List<List> mlist = new ArrayList<List>();
    /**
     * From the "type" extra, default 0; sedata uses it to choose between the photo list and the
     * single detail image, and it is passed on to the confirm screen.
     */
    private int type;

    /**
     * Chosen quantity, starting at 1; add and remove move it and mirror it into allcount and the
     * points total.
     */
    private int all = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shopdetailactivity);
        // The DAO is created once and registers this activity as listener, which is how
        // OnMessageResponse receives the product data.
        if (shopdao == null) {
            shopdao = new ShopDao(this);
            shopdao.addResponseListener(this);
        }
        instance = this;
        // findview must run first: it reads id from the intent and assigns mPager, which
        // setPagerImg and getshopinfor both depend on.
        findview();
        setPagerImg();
        shopdao.getshopinfor(id);
    }

    private void findview() {
        DisplayMetrics dm = getResources().getDisplayMetrics();
        int w = dm.widthPixels;
        back = (ImageView) findViewById(R.id.top_view_back);
        title = (TextView) findViewById(R.id.top_view_text);
        back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                ShopDetail.this.finish();
            }
        });
        Intent intent = getIntent();
        id = intent.getStringExtra("id");
        type = intent.getIntExtra("type", 0);
        title.setText("兑换详情");
        headView = View.inflate(this, R.layout.shopdetailheadview, null);
        layout_viewpager = (RelativeLayout) headView.findViewById(R.id.layout_viewpager);
        ViewGroup.LayoutParams params = layout_viewpager.getLayoutParams();
        // The gallery container gets a 4:3 shape, e.g. a 1080 px wide screen gives a height of
        // 1080 * 3 / 4 = 810.
        params.height = w * 3 / 4;
        layout_viewpager.setLayoutParams(params);
        shoplistview = (XListView) findViewById(R.id.shoplist);
        // The list has no rows of its own (adapter null); it only hosts the header, with
        // pull-to-refresh reloading the product and load-more switched off.
        shoplistview.setPullLoadEnable(false);
        shoplistview.setPullRefreshEnable(true);
        shoplistview.setXListViewListener(this, 0);
        shoplistview.setRefreshTime();
        shoplistview.addHeaderView(headView);
        shoplistview.setAdapter(null);
        mPager = (ViewPager) headView.findViewById(R.id.view_pager);
        allpage = (TextView) headView.findViewById(R.id.allpage);
        page = (TextView) headView.findViewById(R.id.page);
        name = (TextView) headView.findViewById(R.id.name);
        price = (TextView) headView.findViewById(R.id.price);
        count = (TextView) headView.findViewById(R.id.count);
        detail = (TextView) headView.findViewById(R.id.detail);
        add = (LinearLayout) headView.findViewById(R.id.add);
        remove = (LinearLayout) headView.findViewById(R.id.remove);
        // allcount, jifen, commit and defaultimg come from the activity layout, not from the
        // header.
        allcount = (TextView) findViewById(R.id.allcount);
        jifen = (TextView) findViewById(R.id.jifen);
        commit = (TextView) findViewById(R.id.surecommit);
        defaultimg = (ImageView) findViewById(R.id.defaultimg);
        showorgone = (LinearLayout) headView.findViewById(R.id.showorgone);

        commit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ShopDetail.this, ShopComfineActivity.class);
                // Taps before the product has loaded do nothing; afterwards the confirm screen
                // gets the product fields plus the shown quantity as a string.
                if (shopdao.shopDetail != null) {
                    intent.putExtra("myIntegral", shopdao.shopDetail.myIntegral);
                    intent.putExtra("id", shopdao.shopDetail.id);
                    intent.putExtra("title", shopdao.shopDetail.title);
                    intent.putExtra("image", shopdao.shopDetail.image);
                    intent.putExtra("integral", shopdao.shopDetail.integral);
                    intent.putExtra("count", allcount.getText().toString().trim());
                    intent.putExtra("num", shopdao.shopDetail.num);
                    intent.putExtra("type", type);
                    startActivity(intent);
                }
            }
        });
        add.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Before the detail has loaded shopDetail is null, so the tap is ignored.
                if (shopdao.shopDetail == null) {
                    return;
                }
                // If the product says not to show the button, the confirm button is greyed and
                // disabled instead of changing the quantity.
                if (shopdao.shopDetail.isShowBotton) {
                    all++;
                    // Stock num is a string parsed with Integer.valueOf, so a non-numeric value
                    // throws NumberFormatException; going past stock disables add and shows a
                    // stock warning.
                    if (all > Integer.valueOf(shopdao.shopDetail.num)) {
                        add.setEnabled(false);
                        Util.showToastView(ShopDetail.this, "商品库存不足");
                    } else {
                        allcount.setText(String.valueOf(all));
                        int num = all;
                        int integral = shopdao.shopDetail.integral;
                        int myIntegral = shopdao.shopDetail.myIntegral;
                        jifen.setText(String.valueOf(num * integral));
                        jifen.setText(String.valueOf(num * integral));
                        // Example: integral 200 and myIntegral 500 give 2 × 200 = 400, so commit
                        // is enabled; at 3 the total 600 exceeds 500 and commit is disabled.
                        if (num * integral > myIntegral) {
                            commit.setBackgroundColor(0xffb5b5b5);
                            commit.setEnabled(false);
                        } else {
                            commit.setBackgroundColor(0xfffd8238);
                            commit.setEnabled(true);
                        }
                    }
                } else {
                    commit.setBackgroundColor(0xffb5b5b5);
                    commit.setEnabled(false);
                }
            }
        });

        remove.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (shopdao.shopDetail == null) {
                    return;
                }
                if (shopdao.shopDetail.isShowBotton) {
                    // The quantity cannot drop below 1; at 1 only a warning toast is shown.
                    if (all == 1) {
                        Util.showToastView(ShopDetail.this, "商品不能少于1件");
                    } else {
                        all--;
                        // After a decrement the quantity is back within stock, so add is
                        // re-enabled.
                        add.setEnabled(true);
                        allcount.setText(String.valueOf(all));
                        int num = all;
                        int integral = shopdao.shopDetail.integral;
                        int myIntegral = shopdao.shopDetail.myIntegral;
                        jifen.setText(String.valueOf(num * integral));
                        if (num * integral > myIntegral) {
                            commit.setBackgroundColor(0xffb5b5b5);
                            commit.setEnabled(false);
                        } else {
                            commit.setBackgroundColor(0xfffd8238);
                            commit.setEnabled(true);
                        }
                    }
                } else {
                    commit.setBackgroundColor(0xffb5b5b5);
                    commit.setEnabled(false);
                }
            }
        });
        lookmore = (TextView) headView.findViewById(R.id.lookmore);
    }

    @Override
    public void onRefresh(int id) {
        // The list's id argument is ignored; the reload uses the product id field read from the
        // intent.
        shopdao.getshopinfor(this.id);
    }

    @Override
    public void onLoadMore(int id) {
    }

    @Override
    public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
            throws JSONException {
        // The refresh indicator is stopped for every response, whatever its URL.
        shoplistview.setRefreshTime();
        shoplistview.stopRefresh();
        shoplistview.setPullLoadEnable(false);
        // Only the goods-info response updates the screen; other URLs just end the refresh.
        if (url.endsWith("/rs/integralMall/goodsInfo")) {

            // The gallery is rebuilt before the text fields, so a refresh replaces old fragments
            // and images.
            sedata();

            price.setText(String.valueOf(shopdao.shopDetail.integral));
            name.setText(shopdao.shopDetail.title);
            count.setText("剩余" + shopdao.shopDetail.num + "份");
            // Turns the literal two-character sequence backslash-n into real line breaks.
            String content = shopdao.shopDetail.content.replace("\\n", "\n");
            detail.setText(content);
            jifen.setText(String.valueOf(shopdao.shopDetail.integral));
            // Same points rule as the add and remove handlers, applied to the current quantity.
            if (shopdao.shopDetail.isShowBotton) {
                int num = all;
                int integral = shopdao.shopDetail.integral;
                int myIntegral = shopdao.shopDetail.myIntegral;
                if (num * integral > myIntegral) {
                    commit.setBackgroundColor(0xffb5b5b5);
                    commit.setEnabled(false);
                } else {
                    commit.setBackgroundColor(0xfffd8238);
                    commit.setEnabled(true);
                }
            } else {
                commit.setBackgroundColor(0xffb5b5b5);
                commit.setEnabled(false);
            }
            // The "look more" link opens ShopContentActivity for this product id only when the
            // detail allows it.
            if (shopdao.shopDetail.isShowContent) {
                lookmore.setVisibility(View.VISIBLE);
                lookmore.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(ShopDetail.this,
                                ShopContentActivity.class);
                        intent.putExtra("id", shopdao.shopDetail.id);
                        startActivity(intent);
                    }
                });
            } else {
                lookmore.setVisibility(View.GONE);
            }

        }
    }

    /**
     * Clears the three lists and rebuilds the gallery from the latest DAO data.
     */
    private void sedata() {
        mlist.clear();
        myimg.clear();
        mFragments.clear();
        // Type 0 shows the photo list as a pager; any other type shows just the detail's single
        // image, with the pager section hidden.
        if (type == 0) {

            if (shopdao.photoList.size() > 0) {
                allpage.setText(String.valueOf(shopdao.photoList.size()));
                page.setText("1");
                for (int i = 0; i < shopdao.photoList.size(); i++) {
                    myimg.add(shopdao.photoList.get(i).url);
                }
                defaultimg.setVisibility(View.GONE);
                mlist.add(myimg);
                for (int i = 0; i < mlist.size(); i++) {
                    PagerFragment fragement = PagerFragment.newInstance(shopdao.photoList, mlist.get(i));
                    // The fragment gets the page TextView, so the page counter shown in the header
                    // is handed to it.
                    fragement.textView = page;
                    mFragments.add(fragement);
                }
                // A new adapter is made on each response over the freshly filled mFragments, with
                // one page kept off screen.
                mAdapter = new ShopDetail.PagerAdapter(getSupportFragmentManager(), mFragments);
                mPager.setOffscreenPageLimit(1);
                showorgone.setVisibility(View.VISIBLE);
                mPager.setAdapter(mAdapter);
            } else {
                // With no photos the pager section is hidden and the placeholder image is shown.
                showorgone.setVisibility(View.GONE);
                defaultimg.setVisibility(View.VISIBLE);
            }
        } else {
            showorgone.setVisibility(View.GONE);
            myimg.add(shopdao.shopDetail.image);
            // myimg holds one URL here, so the counter reads 1 of 1.
            allpage.setText(String.valueOf(myimg.size()));
            page.setText("1");
        }
    }

    /**
     * Serves the fragments of the given list by position; a null list becomes an empty one, so
     * getCount returns 0.
     */
    public class PagerAdapter extends FragmentPagerAdapter {
        private List<PagerFragment> mList = null;
        public PagerFragment mFragmentok;

        public PagerAdapter(FragmentManager fm) {
            super(fm);
        }

        public PagerAdapter(FragmentManager fm, List<PagerFragment> list) {
            super(fm);
            if (null != list) {
                mList = list;
            } else {
                mList = new ArrayList<PagerFragment>();
            }
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the stored fragment instance itself, not a new one.
            return mList.get(position);
        }

        @Override
        public int getCount() {
            return mList.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return (CharSequence) mTitles.get(position);
        }
    }

    /**
     * Sizes the pager to full screen width and three quarters of it in height, e.g. 720 px wide
     * gives 540 px; the cast requires the pager's parent to be a RelativeLayout.
     */
    private void setPagerImg() {
        DisplayMetrics dm = getResources().getDisplayMetrics();
        int w = dm.widthPixels;
        int h = (int) ((double) w * 0.75);
        RelativeLayout.LayoutParams linearParams = (RelativeLayout.LayoutParams) mPager
                .getLayoutParams(); // 取控件当前的布局参数
        linearParams.height = (int) ((double) w * 0.75);// 控件的高设为宽的3/4
        linearParams.width = w;// 控件的宽设为屏幕宽度
        mPager.setLayoutParams(linearParams); // 使设置好的布局参数应用到控件上
    }

    /**
     * Enables add while the quantity is within stock num and disables it with a warning once it is
     * above.
     */
    public void bijiao() {

        if (all > Integer.valueOf(shopdao.shopDetail.num)) {
            add.setEnabled(false);
            Util.showToastView(ShopDetail.this, "商品库存不足");

        } else {
            add.setEnabled(true);
        }

    }

}
