/*
 * Shows a single keyword search list whose kind comes from the intent extra "title": "日程列表" maps
 * to searchCustomerTodoList, "动态列表" to searchCustomerMyFollow, "客户列表" to customerList, and any
 * other title to customerRemark. Each request goes through MyCustomerDAO.postList with the page
 * number and a map holding the keyword. Results come back to OnMessageResponse, which picks the
 * parser and adapter by URL suffix. Refreshing resets page to 1, loading more raises it by one,
 * and each response's isMore flag decides whether more can be loaded.
 */
package com.belvovia.activity.mycustomer;

import android.os.Bundle;
import android.os.Handler;
import android.util.ArrayMap;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ZalteZa.activity.BaseActivity;
import com.external.androidquery.callback.AjaxStatus;
import com.external.maxwin.view.XListView;
import com.soldatec.newhouse.R;
import com.google.gson.Gson;
import com.belvovia.adapter.MyCustomerAdapter;
import com.belvovia.adapter.MyCustomerBeiZhuAdapter;
import com.belvovia.adapter.MyCustomerDongTaiAdapter;
import com.belvovia.adapter.MyCustomerRiChengAdapter;
import com.belvovia.dao.MyCustomerDAO;
import com.belvovia.model.GenJinBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 仅有的列表
 */

public class MyCustomerOnlyListActivity extends BaseActivity implements XListView.IXListViewListener {

    private String title;
    private MyCustomerDAO dao;
    /**
     * Page numbers start at 1; a response that arrives while page is 1 replaces the collected rows
     * instead of appending to them.
     */
    private int page = 1;
    /**
     * The three GenJinBean lists share this one collection, which works because one activity only
     * ever requests one URL.
     */
    List<GenJinBean.DataBean> list = new ArrayList<>();
    private MyCustomerRiChengAdapter daiBanAdapter;//代办列表
    private MyCustomerBeiZhuAdapter beiZhuAdapter;//备注列表
    private MyCustomerDongTaiAdapter genJinAdapter;//跟进列表
    /**
     * Rows for the customer list are kept apart, because they parse into a different type.
     */
    List<MyCustomerAdapter.Customer.DataBean> dataBeans = new ArrayList<>();
    private String keyword;
    /**
     * Holds the request parameters; "keyword" is put again before each call and replaces the
     * earlier value.
     */
    private Map<Object, Object> map = new ArrayMap<>();
    private MyCustomerAdapter myCustomerAdapter;
    @BindView(com.uuzuche.lib_zxing.R.id.top_view_text)
    TextView topViewText;
    @BindView(R.id.listView)
    MyListView listView;

    public Handler messageHandler;
    private boolean haveheadview;
    private int position;
    private View headView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.my_customer_only_listview);
        ButterKnife.bind(this);
        title = getIntent().getStringExtra("title");
        keyword = getIntent().getStringExtra("keyword");
        topViewText.setText(title);
        dao = new MyCustomerDAO(this);
        // Registering the activity is what routes every DAO response into OnMessageResponse.
        dao.addResponseListener(this);
        if (title.equals("日程列表")) {
            map.put("keyword", keyword);
            dao.postList("/rs/customer/searchCustomerTodoList", page, map);
        } else if (title.equals("动态列表")) {
            map.put("keyword", keyword);
            dao.postList("/rs/customer/searchCustomerMyFollow", page, map);
        } else if (title.equals("客户列表")) {
            map.put("keyword", keyword);
            dao.postList("/rs/customer/customerList", page, map);
        } else {
            map.put("keyword", keyword);
            dao.postList("/rs/customer/customerRemark", page, map);
        }
        headView = LayoutInflater.from(this).inflate(R.layout.kehu_wushuju, null);
        // The id 0 is handed back to onRefresh and onLoadMore, which ignore it.
        listView.setXListViewListener(this, 0);
        // Load-more stays off until a response reports that more pages exist.
        listView.setPullLoadEnable(false);
        listView.setRefreshTime();
    }

    @Override
    public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
        // Both indicators are stopped on any response, whichever gesture started it.
        listView.stopRefresh();
        listView.stopLoadMore();
        if (url.endsWith("/rs/customer/searchCustomerTodoList")) {
            // For example, page 1 returning 10 rows leaves 10 in the list, and a following page 2
            // with 10 rows brings it to 20.
            if (page == 1) {
                list.clear();
            }
            GenJinBean bean = new Gson().fromJson(jo.toString(), GenJinBean.class);
            list.addAll(bean.getData());
            if (daiBanAdapter == null) {
                daiBanAdapter = new MyCustomerRiChengAdapter(this);
                daiBanAdapter.setList(list);
            } else {
                daiBanAdapter.setList(list);
            }
            // Only a value of 1 counts as more data; any other value turns off pull-to-load and
            // marks the adapter as having no more.
            if (bean.getPaginated().getIsMore() == 1) {
                listView.setPullLoadEnable(true);
                daiBanAdapter.setNoMoreData(false);
            } else {
                listView.setPullLoadEnable(false);
                daiBanAdapter.setNoMoreData(true);
            }
            // The adapter is set again on every response, including pages after the first.
            listView.setAdapter(daiBanAdapter);
        } else if (url.endsWith("/rs/customer/searchCustomerMyFollow")) {
            if (page == 1) {
                list.clear();
            }
            GenJinBean bean = new Gson().fromJson(jo.toString(), GenJinBean.class);
            list.addAll(bean.getData());
            if (genJinAdapter == null) {
                genJinAdapter = new MyCustomerDongTaiAdapter(this, null);
                genJinAdapter.setList(list);
            } else {
                genJinAdapter.setList(list);
            }
            if (bean.getPaginated().getIsMore() == 1) {
                listView.setPullLoadEnable(true);
                genJinAdapter.setNoMoreData(false);
            } else {
                listView.setPullLoadEnable(false);
                genJinAdapter.setNoMoreData(true);
            }
            listView.setAdapter(genJinAdapter);
        } else if (url.endsWith("/rs/customer/customerRemark")) {
            if (page == 1) {
                list.clear();
            }
            GenJinBean bean = new Gson().fromJson(jo.toString(), GenJinBean.class);
            list.addAll(bean.getData());
            if (beiZhuAdapter == null) {
                beiZhuAdapter = new MyCustomerBeiZhuAdapter(this);
                beiZhuAdapter.setList(list);
            } else {
                beiZhuAdapter.setList(list);
            }
            if (bean.getPaginated().getIsMore() == 1) {
                listView.setPullLoadEnable(true);
                beiZhuAdapter.setNoMoreData(false);
            } else {
                listView.setPullLoadEnable(false);
                beiZhuAdapter.setNoMoreData(true);
            }
            listView.setAdapter(beiZhuAdapter);
        } else if (url.endsWith("/rs/customer/customerList")) {
            if (page == 1) {
                dataBeans.clear();
            }
            MyCustomerAdapter.Customer bean = new Gson().fromJson(jo.toString(), MyCustomerAdapter.Customer.class);
            dataBeans.addAll(bean.getData());
            // This branch reads the isMore field directly and, unlike the other three, tells its
            // adapter nothing about the end of the data.
            if (bean.getPaginated().isMore == 1) {
                listView.setPullLoadEnable(true);
            } else {
                listView.setPullLoadEnable(false);
            }
            // The divider height is zeroed only for the customer list.
            listView.setDividerHeight(0);
            if (myCustomerAdapter == null) {
                myCustomerAdapter = new MyCustomerAdapter(this);
                myCustomerAdapter.setLayout(R.layout.my_customer_all_customer_listview_item);
            }
            myCustomerAdapter.setCustomerList(dataBeans);
            listView.setAdapter(myCustomerAdapter);
        }


    }


    @Override
    public void onRefresh(int id) {
        // Clearing the map and then putting the keyword back leaves the keyword as the only
        // parameter; both row lists are emptied before page 1 is requested.
        map.clear();
        page = 1;
        list.clear();
        dataBeans.clear();
        if (title.equals("日程列表")) {
            map.put("keyword", keyword);
            dao.postList("/rs/customer/searchCustomerTodoList", page, map);
        } else if (title.equals("动态列表")) {
            map.put("keyword", keyword);
            dao.postList("/rs/customer/searchCustomerMyFollow", page, map);
        } else if (title.equals("客户列表")) {
            map.put("keyword", keyword);
            dao.postList("/rs/customer/customerList", page, map);
        } else {
            map.put("keyword", keyword);
            dao.postList("/rs/customer/customerRemark", page, map);
        }
    }

    @Override
    public void onLoadMore(int id) {
        // The page is raised before the request, so a response then arrives with page greater than
        // 1 and appends.
        page = page + 1;
        if (title.equals("日程列表")) {
            map.put("keyword", keyword);
            dao.postList("/rs/customer/searchCustomerTodoList", page, map);
        } else if (title.equals("动态列表")) {
            map.put("keyword", keyword);
            dao.postList("/rs/customer/searchCustomerMyFollow", page, map);
        } else if (title.equals("客户列表")) {
            map.put("keyword", keyword);
            dao.postList("/rs/customer/customerList", page, map);
        } else {
            map.put("keyword", keyword);
            dao.postList("/rs/customer/customerRemark", page, map);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
