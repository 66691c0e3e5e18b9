/*
 * Shows the points-exchange home screen as a pull-to-refresh list whose only content is an
 * inflated header: the user's point balance, a hot-items grid and a can-exchange grid. onCreate
 * creates the ShopDao, wires the views in findview and requests the home data. OnMessageResponse
 * fills the header when the "/rs/integralMall/home" reply arrives, and hides either grid section
 * when its list is empty. A pull-to-refresh and a completed exchange in ShopComfineActivity both
 * call getshopmaindata again, so the same response path redraws the screen.
 */
package com.belvovia.activity.shop;

import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ZalteZa.activity.BaseActivity;
import com.ZalteZa.model.BusinessResponse;
import com.external.androidquery.callback.AjaxStatus;
import com.external.maxwin.view.XListView;
import com.external.maxwin.view.XListView.IXListViewListener;
import com.soldatec.newhouse.R;
import com.belvovia.activity.TaskPackageActivity;
import com.belvovia.adapter.ShopAdapter;
import com.belvovia.dao.ShopDao;
import com.belvovia.listener.ActivityDataChangeListener;
import com.belvovia.view.MyGridView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the response listener of its own ShopDao and as the list's refresh listener, so network
 * replies and pull gestures both come back into this class.
 */
public class ShopActivity extends BaseActivity implements OnClickListener, BusinessResponse, IXListViewListener {

    private ShopDao shopdao;
    private ImageView back;
    private TextView title;
    private View view;
    private MyGridView hot;
    private View hotview;
    private GridView canexchange;
    private View viewhot;
    private ShopAdapter hotadapter;
    private ShopAdapter exchangeadapter;
    private View headview;
    private LinearLayout shopmain;
    private TextView have;
    private TextView morejifen;
    private LinearLayout address;
    private TextView remen_gengduo;
    private TextView duihuan_gengduo;
    private LinearLayout wkdh;
    private XListView shoplistview;
    private LinearLayout remen;
    private LinearLayout jilu;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shopmainactivity);
        // Read before any reply can arrive, because OnMessageResponse sizes the grid cells from
        // widthPixels.
        metrics = getResources().getDisplayMetrics();
        // The DAO is created once and this activity is registered as its listener; without that
        // registration OnMessageResponse would never be called.
        if (shopdao == null) {
            shopdao = new ShopDao(this);
            shopdao.addResponseListener(this);
        }
        findview();
        // Stores a static callback in ShopComfineActivity; after a successful exchange there, it
        // reloads this screen's data so the balance and grids reflect the spent points. Each new
        // ShopActivity replaces the previous callback.
        ShopComfineActivity.setActivityDataChangeListener(new ActivityDataChangeListener() {
            @Override
            public void setDataChange() {
                shopdao.getshopmaindata();
            }
        });
        // Initial load; the views it fills must already exist, so this call comes after findview.
        shopdao.getshopmaindata();
    }

    private void findview() {
        // The header holds all visible content; its child views are looked up through headview
        // rather than the activity, because they are not part of the activity layout.
        headview = View.inflate(this, R.layout.shopactivity, null);
        shoplistview = (XListView) findViewById(R.id.shoplist);
        // Only pull-to-refresh is used and there is no paging, so the load-more footer is off and
        // onLoadMore does nothing.
        shoplistview.setPullLoadEnable(false);
        shoplistview.setPullRefreshEnable(true);
        shoplistview.setXListViewListener(this, 0);
        shoplistview.setRefreshTime();
        //将上面所说的头部视图添加到头部
        shoplistview.addHeaderView(headview);
        shoplistview.setBackgroundColor(0xffeeeeee);
        // No item adapter is set because the list body carries no rows; the header alone shows the
        // data.
        shoplistview.setAdapter(null);
        back = (ImageView) findViewById(R.id.top_view_back);
        title = (TextView) findViewById(R.id.top_view_text);
        back.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        title.setText("积分兑换");
        have = (TextView) headview.findViewById(R.id.have);
        hot = (MyGridView) headview.findViewById(R.id.remen_tuijian);
        canexchange = (GridView) headview.findViewById(R.id.duihuan);
        shopmain = (LinearLayout) findViewById(R.id.shopmain);
        shopmain.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ShopActivity.this, ShopMainActivity.class);
                // Opened for a result with request code 100.
                startActivityForResult(intent, 100);
            }
        });
        wkdh = (LinearLayout) headview.findViewById(R.id.wkdh);
        remen = (LinearLayout) headview.findViewById(R.id.morebtn);
        remen_gengduo = (TextView) headview.findViewById(R.id.remen_gengduo);
        // These four views share the activity's onClick, which maps them to the two list modes.
        remen_gengduo.setOnClickListener(this);
        duihuan_gengduo = (TextView) headview.findViewById(R.id.duihuan_gengduo);
        duihuan_gengduo.setOnClickListener(this);
        wkdh.setOnClickListener(this);
        remen.setOnClickListener(this);
        morejifen = (TextView) headview.findViewById(R.id.morejifen);
        morejifen.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ShopActivity.this, TaskPackageActivity.class);
                startActivity(intent);
            }
        });
        address = (LinearLayout) headview.findViewById(R.id.adress);
        jilu = (LinearLayout) headview.findViewById(R.id.jilu);
        address.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ShopActivity.this, MyADDressActivity.class);
                // Passes type 1 to the address list screen.
                intent.putExtra("type", 1);
                startActivity(intent);
            }
        });
        jilu.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ShopActivity.this, DuihuanActivity.class);
                startActivity(intent);
            }
        });
        view = headview.findViewById(R.id.view);
        hotview = headview.findViewById(R.id.hotview);
        viewhot = headview.findViewById(R.id.viewhot);

    }

    DisplayMetrics metrics;

    @Override
    public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
        // Handles only the home reply; replies for other URLs are ignored.
        if (url.endsWith("/rs/integralMall/home")) {
            // Ends the refresh spinner and updates the refresh time on every home reply, whether
            // it came from the initial load or from a pull.
            shoplistview.stopRefresh();
            have.setText(String.valueOf(shopdao.myIntegral));
            shoplistview.setPullLoadEnable(false);
            shoplistview.setRefreshTime();
            // An empty hot list hides its grid, its header row, its "more" link and both divider
            // views, so no blank section remains.
            if (shopdao.hot.size() == 0) {
                remen.setVisibility(View.GONE);
                hot.setVisibility(View.GONE);
                remen_gengduo.setVisibility(View.GONE);
                viewhot.setVisibility(View.GONE);
                hotview.setVisibility(View.GONE);
            } else {
                remen.setVisibility(View.VISIBLE);
                hot.setVisibility(View.VISIBLE);
                remen_gengduo.setVisibility(View.VISIBLE);
                hotview.setVisibility(View.VISIBLE);
                viewhot.setVisibility(View.VISIBLE);
                // The adapter is built once over shopdao.hot and then reused; later replies only
                // set it again and notify it, without passing a new list.
                if (hotadapter == null) {
                    hotadapter = new ShopAdapter(this, shopdao.hot);
                }
                // Each cell is half the screen width after subtracting 48 px of spacing: for a
                // 1080 px screen, (1080 - 48) / 2 = 516 px square cells. This size is set on every
                // reply, whereas the exchange adapter gets its size only when it is constructed.
                hotadapter.width = (metrics.widthPixels - 6 * 8) / 2;
                hotadapter.heigth = (metrics.widthPixels - 6 * 8) / 2;
                hot.setAdapter(hotadapter);
                hotadapter.notifyDataSetChanged();
            }
            // Applies the same hide-or-show rule to the can-exchange section, using the single
            // view divider instead of the two hot dividers.
            if (shopdao.canExchange.size() == 0) {
                canexchange.setVisibility(View.GONE);
                wkdh.setVisibility(View.GONE);
                view.setVisibility(View.GONE);
                duihuan_gengduo.setVisibility(View.GONE);
            } else {
                view.setVisibility(View.VISIBLE);
                canexchange.setVisibility(View.VISIBLE);
                wkdh.setVisibility(View.VISIBLE);
                duihuan_gengduo.setVisibility(View.VISIBLE);
                if (exchangeadapter == null) {
                    exchangeadapter = new ShopAdapter(this, shopdao.canExchange, (metrics.widthPixels - 6 * 8) / 2, (metrics.widthPixels - 6 * 8) / 2);
                }
                canexchange.setAdapter(exchangeadapter);
                exchangeadapter.notifyDataSetChanged();
            }
        }

    }

    @Override
    public void onRefresh(int id) {
        // Pull-to-refresh repeats the home request, and its result arrives in OnMessageResponse.
        shopdao.getshopmaindata();
    }

    @Override
    public void onLoadMore(int id) {

    }

    @Override
    public void onClick(View v) {
        // The title link and the row both open the same full list: type 1 for hot items, type 2
        // for exchangeable items.
        switch (v.getId()) {
            case R.id.remen_gengduo:
            case R.id.morebtn:
                Intent intent = new Intent(ShopActivity.this, HotOrIcanexchangActivity.class);
                intent.putExtra("type", 1);
                startActivity(intent);
                break;
            case R.id.duihuan_gengduo:
            case R.id.wkdh:
                Intent intent1 = new Intent(ShopActivity.this, HotOrIcanexchangActivity.class);
                intent1.putExtra("type", 2);
                startActivity(intent1);
                break;
        }


    }
}
