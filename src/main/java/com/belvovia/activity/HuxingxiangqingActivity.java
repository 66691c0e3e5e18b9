/*
 * Shows one floor plan of a property and a list of its other plans. onCreate reads realty_id,
 * position, index, url and videoUrl from the intent and asks RealtyDAO for the property info. When
 * the result arrives, OnMessageResponse builds the photo pager and fills the text fields from
 * entry index - 1 of hu_xing_photo. It then removes one entry from that list and shows the rest in
 * realtyListview. Tapping a row's look view restarts this activity with that row's values and
 * closes the current one. The see-more view opens TypeOfHouseOnSaleActivity for the same
 * realty_id.
 */
package com.belvovia.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ZalteZa.ZalteZaApp;
import com.ZalteZa.activity.BaseActivity;
import com.ZalteZa.model.BusinessResponse;
import com.example.util.TextUtil;
import com.external.androidquery.callback.AjaxStatus;
import com.soldatec.newhouse.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.belvovia.activity.housedetail.TypeOfHouseOnSaleActivity;
import com.belvovia.base.CommonAdapter;
import com.belvovia.base.ViewHolder;
import com.belvovia.dao.RealtyDAO;
import com.belvovia.fragment.HuxingxiangqingPagerFragment;
import com.belvovia.model.Photo;
import com.belvovia.view.MyListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class HuxingxiangqingActivity extends BaseActivity implements BusinessResponse {

    @BindView(com.uuzuche.lib_zxing.R.id.top_view_text)
    TextView topViewText;
    @BindView(io.rong.imkit.R.id.title)
    TextView title;
    @BindView(R.id.price)
    TextView price;//售价
    @BindView(R.id.chaoxiang)
    TextView chaoxiang;//朝向
    @BindView(R.id.remark)
    TextView remark;//备注
    @BindView(R.id.huxing)
    TextView huxing;//户型
    @BindView(R.id.see_more)
    LinearLayout seeMore;//点击查看全部在售户型
    @BindView(R.id.realty_listview)
    MyListView realtyListview;//其他在售户型
    @BindView(R.id.wyle)
    TextView wyle;
    private RealtyDAO realtyDao;
    private String realty_id;
    private int position;//当前角标
    private int index;//当点在摸个户型角标
    private CommonAdapter adapter;
    private ViewPager view_pager;
    private TextView page;
    private TextView allpage;
    private PagerAdapter pagerAdapter;
    /**
     * myimg holds the image URLs shown by the pager; mlist is a list of such image lists.
     */
    private List<String> myimg = new ArrayList<>();
    private List<List> mlist = new ArrayList<>();
    private List<HuxingxiangqingPagerFragment> mFragments = new ArrayList<>();
    private List<String> mTitles = new ArrayList<String>();
    private String url1;
    private String videoUrl1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.huxingxiangqing_activity);
        ButterKnife.bind(this);
        realty_id = getIntent().getStringExtra("realty_id");
        // Both position and index fall back to 10086 when the extra is absent; index is later used
        // as a 1-based position into hu_xing_photo.
        position = getIntent().getIntExtra("position", 10086);
        index = getIntent().getIntExtra("index", 10086);
        url1 = getIntent().getStringExtra("url");
        videoUrl1 = getIntent().getStringExtra("videoUrl");
        if (realtyDao == null) {
            realtyDao = new RealtyDAO(this);
            realtyDao.addResponseListener(this);
        }
        // The request is sent here, but the handler that consumes its result uses view_pager, page
        // and allpage, which are looked up further down in onCreate.
        realtyDao.getRealtyInfoById(realty_id);
        topViewText.setText("户型详情");
        findViewById(R.id.see_more).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(HuxingxiangqingActivity.this, TypeOfHouseOnSaleActivity.class);
                intent.putExtra("realty_id", realty_id);
                startActivity(intent);
            }
        });
        view_pager = (ViewPager) findViewById(R.id.view_pager);
        view_pager.setFocusable(true);
        view_pager.setFocusableInTouchMode(true);
        view_pager.requestFocus();
        page = (TextView) findViewById(R.id.page);
        allpage = (TextView) findViewById(R.id.allpage);
    }

    @Override
    public void OnMessageResponse(String url, JSONObject Jo, AjaxStatus status) throws JSONException {
        if (url.endsWith("/rs/realty/getRealtyInfo")) {
            // Clearing first keeps a repeated response from stacking extra images or fragments
            // onto the previous ones.
            mlist.clear();
            myimg.clear();
            mFragments.clear();
            // Without a video the pager gets url1 once; with a video it gets url1 twice, so
            // allpage shows 2 instead of 1.
            if (TextUtil.isEmpty(videoUrl1)) {
                myimg.add(url1);
            } else {
                myimg.add(url1);
                myimg.add(url1);
            }
            mlist.add(myimg);
            if (mlist.size() > 0) {
                // With images present, the realty_photo view is hidden and the counter starts at
                // page 1 of myimg.size().
                findViewById(R.id.realty_photo).setVisibility(View.GONE);
                allpage.setText(String.valueOf(myimg.size()));
                page.setText("1");
            } else {
                page.setText("0");
                allpage.setText("0");
                findViewById(R.id.realty_photo).setVisibility(View.VISIBLE);
            }
            // One fragment is made per element of mlist, and each one gets the page TextView as
            // its textView field.
            for (int i = 0; i < mlist.size(); i++) {
                // index - 1 picks the photo passed to the fragment, the same plan the text fields
                // show.
                HuxingxiangqingPagerFragment mFragment = HuxingxiangqingPagerFragment.newInstance(realtyDao.realtyInfo.hu_xing_photo.get(index - 1), mlist.get(i));
                mFragment.textView = page;
                mFragments.add(mFragment);
            }
            pagerAdapter = new PagerAdapter(getSupportFragmentManager(), mFragments);
            view_pager.setOffscreenPageLimit(1);
            view_pager.setAdapter(pagerAdapter);
            // Every detail field reads the same entry, so index 3 shows element 2. Blank values
            // fall back to placeholders, and a price such as 85 gets the 万元 suffix to read 85万元.
            title.setText(realtyDao.realtyInfo.hu_xing_photo.get(index - 1).title);
            if (TextUtil.isEmpty(realtyDao.realtyInfo.hu_xing_photo.get(index - 1).price)) {
                price.setText("价格待定");
            } else {
                price.setText(realtyDao.realtyInfo.hu_xing_photo.get(index - 1).price + "万元");
            }
            if (TextUtil.isEmpty(realtyDao.realtyInfo.hu_xing_photo.get(index - 1).chaoxiang)) {
                chaoxiang.setText("暂无");
            } else {
                chaoxiang.setText(realtyDao.realtyInfo.hu_xing_photo.get(index - 1).chaoxiang);
            }
            if (TextUtil.isEmpty(realtyDao.realtyInfo.hu_xing_photo.get(index - 1).remark)) {
                remark.setText("暂无");
            } else {
                remark.setText(realtyDao.realtyInfo.hu_xing_photo.get(index - 1).remark);
            }
            if (TextUtil.isEmpty(realtyDao.realtyInfo.hu_xing_photo.get(index - 1).huxing)) {
                huxing.setText("暂无");
            } else {
                huxing.setText(realtyDao.realtyInfo.hu_xing_photo.get(index - 1).huxing);
            }
            //物业类别
            if (TextUtil.isEmpty(realtyDao.realtyInfo.wuyeleibie)) {
                wyle.setText("暂无");
            } else {
                wyle.setText(realtyDao.realtyInfo.wuyeleibie);
            }
            // This removal runs after the fields above are read, so it must stay below them. When
            // position + 1 equals index, the entry at position goes: position 1 with index 2
            // removes element 1, the plan just shown. Otherwise element position + 1 goes, so
            // position 0 with index 3 removes element 1.
            if (position + 1 == index) {
                realtyDao.realtyInfo.hu_xing_photo.remove(position);
            } else {
                realtyDao.realtyInfo.hu_xing_photo.remove(position + 1);
            }

            // The adapter is built only on the first response and is given the just-trimmed
            // hu_xing_photo list; later responses reuse it.
            if (adapter == null) {
                adapter = new CommonAdapter<Photo>(this, realtyDao.realtyInfo.hu_xing_photo, R.layout.zaishouhuxing_item) {
                    @Override
                    public void convert(final ViewHolder holder, final Photo photo) {
                        ImageLoader.getInstance().displayImage(photo.url, ((ImageView) holder.getConvertView().findViewById(R.id.img)), ZalteZaApp.options);
                        holder.setText(io.rong.imkit.R.id.title, photo.title);
                        holder.setText(R.id.hous, photo.huxing);
                        if (TextUtil.isEmpty(photo.price)) {
                            holder.setText(R.id.price, "价格待定");
                        } else {
                            holder.setText(R.id.price, photo.price + "万元");
                        }
                        holder.setText(R.id.remak, photo.remark);
                        // The row's adapter position and the plan's own index, url and videoUrl
                        // become the new screen's extras. finish() closes this screen so the new
                        // one takes its place rather than stacking on it.
                        holder.setOnClickListener(R.id.look, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(HuxingxiangqingActivity.this, HuxingxiangqingActivity.class);
                                intent.putExtra("realty_id", realty_id);
                                intent.putExtra("position", holder.getPosition());
                                intent.putExtra("index", photo.index);
                                intent.putExtra("url", photo.url);
                                intent.putExtra("videoUrl", photo.videoUrl);
                                startActivity(intent);
                                finish();

                            }
                        });

                    }
                };
                realtyListview.setAdapter(adapter);
            }
            // Resizing only happens when rows remain, so the height calculation below does not run
            // here for an empty list.
            if (realtyDao.realtyInfo.hu_xing_photo.size() > 0) {
                setListViewHeightBasedOnChildren(realtyListview);
            }
        }
    }


    /**
     * Gives the list a fixed height. Each row view is built from the adapter, measured with
     * unconstrained specs via measure(0, 0), and the heights are summed. The sum minus 140 pixels
     * becomes the layout height: three 200-pixel rows give 600 - 140 = 460. With no adapter the
     * method returns without changing anything.
     */
    public void setListViewHeightBasedOnChildren(MyListView listView) {
        // 获取MyListView对应的Adapter

        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null) {
            return;
        }
        int totalHeight = 0;
        this.getWindowManager().getDefaultDisplay().getWidth();
        for (int i = 0, len = listAdapter.getCount(); i < len; i++) {
            // listAdapter.getCount()返回数据项的数目
            View listItem = listAdapter.getView(i, null, listView);
            // 计算子项View 的宽高
            listItem.measure(0, 0);
            // 统计所有子项的总高度
            totalHeight += listItem.getMeasuredHeight();
        }

        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = totalHeight - 140;
        listView.setLayoutParams(params);
    }

    /**
     * Serves the prepared fragments to the ViewPager by position. A null list becomes an empty
     * one, so getCount returns 0. Page titles are read from the activity's mTitles list by the
     * same position.
     */
    public class PagerAdapter extends FragmentPagerAdapter {
        private List<HuxingxiangqingPagerFragment> mList;
        public HuxingxiangqingPagerFragment mFragmentok;

        public PagerAdapter(FragmentManager fm) {
            super(fm);
        }

        public PagerAdapter(FragmentManager fm, List<HuxingxiangqingPagerFragment> list) {
            super(fm);
            if (list != null) {
                mList = list;
            } else {
                mList = new ArrayList<HuxingxiangqingPagerFragment>();
            }

        }

        @Override
        public Fragment getItem(int position) {
            return mList.get(position);
        }


        @Override
        public int getCount() {
            return mList.size();
        }


        @Override
        public CharSequence getPageTitle(int position) {
            return mTitles.get(position);
        }

    }
}
