/*
 * Shows one customer's records from one of three server lists, chosen by the "title" intent extra,
 * in a list with pull-to-refresh and paging. onCreate reads the extras, puts customerId and type
 * into map and posts page 1 through MyCustomerDAO. Responses come back to OnMessageResponse, which
 * parses them into list and sets MyAdapter on the list view. onRefresh resets page to 1 and
 * onLoadMore advances it, and both post to the endpoint the title selects. The shared page and
 * list fields decide whether a response replaces the rows or adds to them. MyAdapter reads list
 * directly and picks its labels and getters by the same title.
 */
package com.belvovia.activity.mycustomer;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.util.ArrayMap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ZalteZa.activity.BaseActivity;
import com.external.androidquery.callback.AjaxStatus;
import com.external.maxwin.view.XListView;
import com.soldatec.newhouse.R;
import com.google.gson.Gson;
import com.belvovia.activity.NewRealtyBaoBeiCreateActivity;
import com.belvovia.dao.MyCustomerDAO;
import com.belvovia.model.Customer;
import com.belvovia.model.CustomerNewBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MyCustomerDaiKanAndChengJiaoListActivity extends
        BaseActivity implements XListView.IXListViewListener {


    /**
     * The field listView2 is bound to id listView and listView to id listView2. onCreate hides
     * listView2, so the rows appear in the view with id listView2.
     */
    @BindView(R.id.listView)
    MyListView listView2;
    @BindView(R.id.listView2)
    MyListView listView;
    @BindView(com.uuzuche.lib_zxing.R.id.top_view_text)
    TextView topViewText;
    @BindView(R.id.count)
    TextView count;
    @BindView(R.id.tianjia_baobei)
    ImageView tianjiaBaobei;

    public Handler messageHandler;
    private boolean haveheadview;
    private String title;
    private Customer customer;
    private String customerId;
    private String type;

    private int position;
    private View headView;
    private Map<Object, Object> map = new ArrayMap<Object, Object>();
    private MyCustomerDAO dao;
    /**
     * Page number sent with each request. OnMessageResponse treats page 1 as a fresh load and
     * clears list before adding rows.
     */
    private int page = 1;

    /**
     * Rows shown by MyAdapter, which reads this list directly. Each load-more response appends one
     * page to it.
     */
    List<CustomerNewBean.DataBean> list = new ArrayList<CustomerNewBean.DataBean>();

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_customer_only_listview);
        ButterKnife.bind(this);
        setStatusBar(R.color.white);

        title = getIntent().getStringExtra("title");
        customerId = getIntent().getStringExtra("customerId");
        type = getIntent().getStringExtra("type");
        customer = (Customer) getIntent().getSerializableExtra("customer");
        topViewText.setText(title);
        dao = new MyCustomerDAO(this);
        dao.addResponseListener(this);
        // The title extra picks the endpoint. The same three-way choice is repeated in onRefresh
        // and onLoadMore, and a title matching none of the three sends no request.
        if(title.equals("带看记录")){
            map.put("customerId", customerId);
            map.put("type", type);
            dao.postList("/rs/baobei/daikanListByCustomer",page, map);
        }else if(title.equals("成交记录")){
            map.put("customerId", customerId);
            map.put("type", type);
            dao.postList("/rs/baobei/chenjiaoListByCustomer",page, map);
        }else if(title.equals("报备记录")){
            // Only the 报备记录 screen shows the add button that is wired up below.
            tianjiaBaobei.setVisibility(View.VISIBLE);
            map.put("customerId", customerId);
            map.put("type", type);
            dao.postList("/rs/baobei/baobeiListByCustomer",page, map);
        }

        listView2.setVisibility(View.GONE);
        listView.setVisibility(View.VISIBLE);
        listView.setXListViewListener(MyCustomerDaiKanAndChengJiaoListActivity.this, 0);
        // Load-more stays off until a response reports that more pages exist.
        listView.setPullLoadEnable(false);
        listView.setRefreshTime();
        listView.setHeaderDividersEnabled(false);

        tianjiaBaobei.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes Tag "from_customer_details" and the customer read from the intent to
                // NewRealtyBaoBeiCreateActivity.
                Intent intent = new Intent(MyCustomerDaiKanAndChengJiaoListActivity.this,
                        NewRealtyBaoBeiCreateActivity.class);
                intent.putExtra("Tag", "from_customer_details");
                intent.putExtra("customerInfo", customer);
                startActivity(intent);
            }
        });
    }

    @Override
    public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
        // Both indicators are stopped first, because this one callback answers the first load, a
        // refresh and a load-more alike.
        listView.stopRefresh();
        listView.stopLoadMore();
        // Page 1 means a first load or a refresh, so the old rows are dropped and replaced; later
        // pages are appended to the end.
        if (page == 1) {
            list.clear();
        }
        CustomerNewBean bean= new Gson().fromJson(jo.toString(),CustomerNewBean.class);
        list.addAll(bean.getData());
        count.setVisibility(View.VISIBLE);
        // The count label is chosen by the endpoint the response came from, not by title. Any URL
        // other than the first two is reported as 报备记录.
        if(url.endsWith("/rs/baobei/daikanListByCustomer")){
            count.setText("共有"+bean.getPaginated().getTotalRow()+"条带看记录");
        }else if(url.endsWith("/rs/baobei/chenjiaoListByCustomer")){
            count.setText("共有"+bean.getPaginated().getTotalRow()+"条成交记录");
        }else{
            count.setText("共有"+bean.getPaginated().getTotalRow()+"条报备记录");
        }
        // The adapter is created once and kept. Later responses only change list, which the
        // adapter reads through getCount and getView.
        if (adapter == null) {
            adapter = new MyAdapter(MyCustomerDaiKanAndChengJiaoListActivity.this);
            adapter.setLayout(R.layout.my_customer_daikanjilu_list_item);
        }

        // isMore equal to 1 enables pull-to-load-more; any other value turns it off and marks the
        // adapter as having no more data.
        if (bean.getPaginated().getIsMore() == 1) {
            listView.setPullLoadEnable(true);
            adapter.setNoMoreData(false);
        } else {
            listView.setPullLoadEnable(false);
            adapter.setNoMoreData(true);
        }
        // The adapter is set again on every response, so the list view rebuilds its rows from the
        // updated list.
        listView.setAdapter(adapter);
    }


    @Override
    public void onRefresh(int id) {
        // Refresh starts over from page 1 with a freshly filled parameter map.
        map.clear();
        page = 1;
        if(title.equals("带看记录")){
            map.put("customerId", customerId);
            map.put("type", type);
            dao.postList("/rs/baobei/daikanListByCustomer",page, map);
        }else if(title.equals("成交记录")){
            map.put("customerId", customerId);
            map.put("type", type);
            dao.postList("/rs/baobei/chenjiaoListByCustomer",page, map);
        }else if(title.equals("报备记录")){
            map.put("customerId", customerId);
            map.put("type", type);
            dao.postList("/rs/baobei/baobeiListByCustomer",page, map);
        }
    }

    @Override
    public void onLoadMore(int id) {
        // Advances to the next page; after the first load, page goes from 1 to 2. map already
        // holds customerId and type, so putting them again just overwrites the same keys.
        page = page + 1;
        if(title.equals("带看记录")){
            map.put("customerId", customerId);
            map.put("type", type);
            dao.postList("/rs/baobei/daikanListByCustomer",page, map);
        }else if(title.equals("成交记录")){
            map.put("customerId", customerId);
            map.put("type", type);
            dao.postList("/rs/baobei/chenjiaoListByCustomer",page, map);
        }else if(title.equals("报备记录")){
            map.put("customerId", customerId);
            map.put("type", type);
            dao.postList("/rs/baobei/baobeiListByCustomer",page, map);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    MyAdapter adapter;

    /**
     * getItem always returns null and getItemId returns 0, so each row is read from the activity's
     * list by position.
     */
    class MyAdapter extends MyBaseAdapter {
        String message;

        MyAdapter(Context context) {
            this.context = context;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }


        @Override
        public View getView(final int i, View convertView, ViewGroup viewGroup) {
            // The superclass supplies the row view and viewHoled. The four text views are then
            // looked up again on each call.
            convertView = super.getView(i, convertView, viewGroup);
            viewHoled.name = (TextView) convertView
                    .findViewById(R.id.zhuangtai);
            viewHoled.date = (TextView) convertView.findViewById(R.id.date);
            viewHoled.message = (TextView) convertView.findViewById(R.id.qiang);
            viewHoled.goufang_yixiang = (TextView) convertView.findViewById(R.id.goufang_yixiang);
            // The first row gets a blue 最新 badge. Every other row shows its one-based position on
            // a grey badge; for example, i = 2 shows 3.
            if (i == 0) {
                viewHoled.message.setBackgroundColor(Color.parseColor("#28A0FF"));
                viewHoled.message.setText("最新");
                viewHoled.message.setTextColor(Color.parseColor("#ffffff"));
            } else {
                viewHoled.message.setBackgroundColor(Color.parseColor("#ebebeb"));
                viewHoled.message.setText(String.valueOf(i + 1));
                viewHoled.message.setTextColor(Color.parseColor("#C2C2C2"));
            }


            // Status codes 1 to 5 map to different labels for each record type. A code outside 1
            // to 5 sets no text, so the label keeps whatever the view already held.
            if (title.equals("报备记录")) {
                switch (list.get(i).getStatus()) {
                    case 1:
                        viewHoled.name.setText("报备待审核");
                        break;
                    case 2:
                        viewHoled.name.setText("报备有效");
                        break;
                    case 3:
                        viewHoled.name.setText("报备无效");
                        break;
                    case 4:
                        viewHoled.name.setText("过期失效");
                        break;
                    case 5:
                        viewHoled.name.setText("已转带看");
                        break;
                }
            } else if (title.equals("带看记录")) {
                switch (list.get(i).getStatus()) {
                    case 1:
                        viewHoled.name.setText("带看待审核");
                        break;
                    case 2:
                        viewHoled.name.setText("带看有效 ");
                        break;
                    case 3:
                        viewHoled.name.setText("带看无效");
                        break;
                    case 4:
                        viewHoled.name.setText("过期失效");
                        break;
                    case 5:
                        viewHoled.name.setText("已转成交");
                        break;
                }
            } else {
                // This branch serves 成交记录 and any other title.
                switch (list.get(i).getStatus()) {
                    case 1:
                        viewHoled.name.setText("审核不通过");
                        break;
                    case 2:
                        viewHoled.name.setText("待平台审核 ");
                        break;
                    case 3:
                        viewHoled.name.setText("待机构审核");
                        break;
                    case 4:
                        viewHoled.name.setText("交易完成");
                        break;
                    case 5:
                        viewHoled.name.setText("待审核");
                        break;
                }
            }

            // 报备 rows use getProductName and getCreateTime, while the other two types use
            // getRealty_name and getCreate_time. In each case the getFanghao text is appended
            // directly after the project name.
            if (title.equals("带看记录")) {
                viewHoled.goufang_yixiang.setText("带看楼盘："+list.get(i).getRealty_name() + list.get(i).getFanghao());
                viewHoled.date.setText(list.get(i).getCreate_time());
            } else if (title.equals("成交记录")) {
                viewHoled.goufang_yixiang.setText("成交楼盘："+list.get(i).getRealty_name() + list.get(i).getFanghao());
                viewHoled.date.setText(list.get(i).getCreate_time());
            } else {
                viewHoled.goufang_yixiang.setText("报备楼盘："+list.get(i).getProductName() + list.get(i).getFanghao());
                viewHoled.date.setText(list.get(i).getCreateTime());
            }

            return convertView;
        }
    }

}
