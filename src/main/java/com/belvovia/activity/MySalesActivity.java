/*
 * Shows the user's sales list under a banner with the total amount, with data from SalesDAO.
 * onCreate builds the banner and the no-data header and shows cached data if readCacheData finds
 * any. It then registers this activity as the DAO listener and requests page 1. onRefresh resets
 * to page 1 and onLoadMore moves to the next page. Each saleslist reply sets whether more can be
 * loaded, the no-data header, the amount and the adapter. A popup from a banner label, hidden at
 * start, only changes that label's text. onDestroy removes the listener.
 */
package com.belvovia.activity;

import android.content.res.Resources;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ZalteZa.activity.BaseActivity;
import com.ZalteZa.model.BusinessResponse;
import com.external.androidquery.callback.AjaxStatus;
import com.external.maxwin.view.XListView;
import com.soldatec.newhouse.R;
import com.belvovia.adapter.MySalesAdapter;
import com.belvovia.adapter.PopMenuAdapter;
import com.belvovia.dao.SalesDAO;
import com.belvovia.view.MyListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MySalesActivity extends BaseActivity implements XListView.IXListViewListener, BusinessResponse {
    private ListView listview;
    private PopupWindow popupWindow;
    private List<String> groups;
    private TextView nodata;
    private ImageView noimage;
    private MyListView mListView;
    private MySalesAdapter adapter;

    private SalesDAO salesDao;
    /**
     * 1-based page number sent to getSalesList; refresh sets it to 1 and load-more adds 1.
     */
    private int page = 1;
    private View view;
    private ImageView back;
    private TextView title;
    private Resources resource;
    private TextView amountTextView;
    private TextView typeTextView;
    private View headView;
    /**
     * Records whether the no-data header is attached, so it is added only when missing and removed
     * only when present.
     */
    private boolean headViewAdded = false;
    LinearLayout bannerView;

    public Handler messageHandler;

    private int position;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_sales);
        resource = this.getBaseContext().getResources();

        back = (ImageView) this.findViewById(R.id.top_view_back);
        back.setVisibility(View.VISIBLE);
        back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                MySalesActivity.this.finish();
            }
        });

        // Inflated once and attached to or detached from the list as the sales list becomes empty
        // or filled.
        headView = LayoutInflater.from(MySalesActivity.this).inflate(R.layout.listivew_nodata_header, null);
        title = (TextView) findViewById(com.uuzuche.lib_zxing.R.id.top_view_text);
        title.setText(resource.getString(R.string.my_sales));

        bannerView = (LinearLayout) LayoutInflater.from(MySalesActivity.this).inflate(R.layout.my_sales_banner, null);
        // 加载无数据时候的布局
        nodata = (TextView) headView.findViewById(R.id.no_data);
        noimage = (ImageView) headView.findViewById(R.id.noimage);
        noimage.setVisibility(View.GONE);
        nodata.setText("一毛钱都没有");

        amountTextView = (TextView) bannerView.findViewById(R.id.sales_amount);

        mListView = (MyListView) this.findViewById(R.id.sales_listview);
        // The banner is added as the first header, so it stays above the no-data header when that
        // is added later.
        mListView.addHeaderView(bannerView);
        mListView.bannerView = bannerView;
        mListView.setPullLoadEnable(false);
        mListView.setPullRefreshEnable(true);
        mListView.setXListViewListener(this, 0);
        mListView.setRefreshTime();

        typeTextView = (TextView) bannerView.findViewById(R.id.sales_type);
        typeTextView.setVisibility(View.GONE);
        typeTextView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showWindow(v);
            }
        });

        if (salesDao == null) {
            salesDao = new SalesDAO(MySalesActivity.this);
        }

        // When there is cached data, an empty cached list shows the no-data header; otherwise the
        // cached rows and amount show before the network reply arrives.
        if (salesDao.readCacheData()) {
            if (salesDao.salesList.size() == 0) {
                if (!headViewAdded) {
                    mListView.addHeaderView(headView);
                    headViewAdded = true;
                }
            } else {
                if (headViewAdded) {
                    mListView.removeHeaderView(headView);
                    headViewAdded = false;
                }
                if (adapter == null) {
                    adapter = new MySalesAdapter(MySalesActivity.this, salesDao.salesList);
                }
                mListView.setAdapter(adapter);
                amountTextView.setText("¥" + salesDao.amount);
            }
        } else {
            // With no cache, the list shows no rows, only its headers, until the first reply.
            mListView.setAdapter(null);
            if (!headViewAdded) {
                mListView.addHeaderView(headView);
                headViewAdded = true;
            }
        }
        // The listener is registered before the request, so the page-1 reply reaches
        // OnMessageResponse.
        salesDao.addResponseListener(this);
        salesDao.getSalesList(page);
    }

    private void showWindow(View parent) {

        if (popupWindow == null) {
            LayoutInflater layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
            view = layoutInflater.inflate(R.layout.pop_menu, null);
            listview = (ListView) view.findViewById(R.id.listivew);
            groups = new ArrayList<String>();
            groups.add("所有");
            groups.add("分享奖励");
            groups.add("收入佣金");
            groups.add("红包奖励");
            PopMenuAdapter groupAdapter = new PopMenuAdapter(this, groups);
            listview.setAdapter(groupAdapter);
            popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        // 使其聚集
        popupWindow.setFocusable(true);
        // 设置允许在外点击消失
        popupWindow.setOutsideTouchable(true);
        // A non-null background lets outside touches dismiss the popup on older Android versions.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());

        WindowManager windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        // getWidth returns the width passed to the constructor, WRAP_CONTENT (-2). On a 1080-pixel
        // screen this gives xPos = 540 + 1 = 541, used as an offset from the anchor.
        int xPos = windowManager.getDefaultDisplay().getWidth() / 2 - popupWindow.getWidth() / 2;

        popupWindow.showAsDropDown(parent, xPos, 0);
        // The click listener is set again on each show. A choice only changes the label text and
        // closes the popup; it does not reload the data.
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                typeTextView.setText(groups.get(position));
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
            }
        });
    }

    @Override
    public void onRefresh(int id) {
        // Refresh starts again from page 1.
        page = 1;
        salesDao.getSalesList(page);
    }

    @Override
    public void onLoadMore(int id) {
        page++;
        salesDao.getSalesList(page);
    }

    @Override
    public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
        // Every reply stops both loading indicators, whatever its URL.
        mListView.setRefreshTime();
        mListView.stopRefresh();
        mListView.stopLoadMore();

        if (url.endsWith("/rs/baobei/saleslist")) {
            // An isMore of 0 turns off load-more; any other value turns it on.
            if (salesDao.paginated.isMore == 0) {
                mListView.setPullLoadEnable(false);
            }else{
                mListView.setPullLoadEnable(true);
            }
            if (salesDao.salesList.size() == 0) {
                if (!headViewAdded) {
                    mListView.addHeaderView(headView);
                    headViewAdded = true;
                    // Load-more is also turned off when the no-data header is first attached.
                    mListView.setPullLoadEnable(false);
                }
            } else {
                if (headViewAdded) {
                    mListView.removeHeaderView(headView);
                    headViewAdded = false;
                }
            }
            // A null, empty or "null" amount shows as ¥0.0.
            if (salesDao.amount != null && !salesDao.amount.equals("") && !salesDao.amount.equals("null")) {
                amountTextView.setText("¥" + salesDao.amount);
            } else {
                amountTextView.setText("¥0.0");
            }

            // The adapter is made once over salesDao.salesList, and later replies only notify it.
            // New rows appear only if the DAO fills that same list.
            if (adapter == null) {
                adapter = new MySalesAdapter(MySalesActivity.this, salesDao.salesList);
                mListView.setAdapter(adapter);
            } else {
                adapter.notifyDataSetChanged();
            }
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removing the listener stops later replies from reaching this activity's views after it
        // is destroyed.
        if (salesDao != null) {
            salesDao.removeResponseListener(this);
        }
    }
}
