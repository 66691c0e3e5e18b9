/*
 * Paged customer list screen. On creation it registers itself as listener of a CustomerDAO and
 * loads page 1. Pull-to-refresh resets to page 1 and load-more advances the page, and both call
 * managertuijianfindcustomerlist with every filter argument empty. A platformRecommond list reply
 * updates the total-count label, stops the refresh indicator, shows or hides an empty-state
 * header, turns load-more on or off from paginated.isMore, and builds the adapter over
 * customerDAO.customerServices on the first reply, only notifying it on later ones.
 */
package com.belvovia.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ZalteZa.activity.BaseActivity;
import com.ZalteZa.model.BusinessResponse;
import com.external.androidquery.callback.AjaxStatus;
import com.external.maxwin.view.XListView;
import com.soldatec.newhouse.R;
import com.belvovia.base.CommonAdapter;
import com.belvovia.base.ViewHolder;
import com.belvovia.dao.CustomerDAO;
import com.belvovia.model.CustomerService;

import org.json.JSONException;
import org.json.JSONObject;

public class BaobeiZYGWActivity extends BaseActivity implements BusinessResponse, XListView.IXListViewListener {
    private ImageView top_view_back;
    private TextView top_view_text;
    private ImageView top_view_add_customer;
    private ImageView top_view_dmap;
    private TextView top_right_customer_finish_text;
    private LinearLayout top_view_add_customer_finish_button;
    private TextView top_right_customer_edit_text;
    private LinearLayout top_view_customer_edit_button;
    private TextView top_right_text;
    private LinearLayout top_right_button;
    private TextView head_unread_num;
    private FrameLayout layout_backout;
    private EditText ed_search;
    private ImageView im_search;
    private LinearLayout id_top_linearlayout;
    private TextView tv_houseNum;

    private CustomerDAO customerDAO;
    private View headview;
    /**
     * Current page, starting at 1; onRefresh resets it to 1 and onLoadMore increments it before
     * each request.
     */
    private int pager = 1;
    private XListView xlistview;
    private CommonAdapter adapter;
    private TextView top_right_text1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_baobei_zygw);

        customerDAO = new CustomerDAO(this);
        customerDAO.addResponseListener(this);

        initView();
        // Issues the first page request; onRefresh does not read its id argument.
        onRefresh(0);

    }

    private void initView() {
        // Inflated without a parent; it is attached as a list header only while the result list is
        // empty.
        headview = LayoutInflater.from(BaobeiZYGWActivity.this).inflate(R.layout.listivew_nodata_header, null);
        top_view_back = (ImageView) findViewById(R.id.top_view_back);
        top_view_text = (TextView) findViewById(com.uuzuche.lib_zxing.R.id.top_view_text);
        top_view_add_customer = (ImageView) findViewById(R.id.top_view_add_customer);
        top_view_dmap = (ImageView) findViewById(R.id.top_view_dmap);
        top_right_customer_finish_text = (TextView) findViewById(R.id.top_right_customer_finish_text);
        top_view_add_customer_finish_button = (LinearLayout) findViewById(R.id.top_view_add_customer_finish_button);
        top_right_customer_edit_text = (TextView) findViewById(R.id.top_right_customer_edit_text);
        top_view_customer_edit_button = (LinearLayout) findViewById(R.id.top_view_customer_edit_button);
        top_right_text = (TextView) findViewById(R.id.top_right_text);
        top_right_button = (LinearLayout) findViewById(R.id.top_right_button);
        top_right_text1 = (TextView) findViewById(R.id.top_right_text1);
        head_unread_num = (TextView) findViewById(R.id.head_unread_num);
        layout_backout = (FrameLayout) findViewById(R.id.layout_backout);
        id_top_linearlayout = (LinearLayout) findViewById(R.id.id_top_linearlayout);

        ed_search = (EditText) findViewById(R.id.ed_search);
        im_search = (ImageView) findViewById(R.id.im_search);

        tv_houseNum = (TextView) findViewById(R.id.tv_houseNum);

        xlistview = (XListView) findViewById(R.id.xlistview);
        // The id 0 is handed back to onRefresh and onLoadMore, which ignore it.
        xlistview.setXListViewListener(this, 0);
    }

    @Override
    public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
        if (url.endsWith("/rs/manager/platformRecommond/list.jhtml")) {
            tv_houseNum.setText("共找到" + customerDAO.paginated.totalRow + "个客户");

            xlistview.setRefreshTime();
            xlistview.stopRefresh();
            // haveheadview guards both directions, so the header is added or removed at most once
            // per change: an empty list adds it if absent, a non-empty list removes it if present.
            if (customerDAO.customerServices.size() == 0) {
                if (haveheadview == false) {
                    xlistview.addHeaderView(headview);
                    haveheadview = true;
                }
            } else {
                if (haveheadview == true) {
                    xlistview.removeHeaderView(headview);
                    haveheadview = false;
                }
            }
            // isMore 0 disables pull-to-load; any other value enables it.
            if (customerDAO.paginated.isMore == 0) {
                xlistview.setPullLoadEnable(false);
            } else {
                xlistview.setPullLoadEnable(true);
            }

            if (adapter == null) {
                // Built only on the first reply; later replies rely on notifyDataSetChanged.
                adapter = new CommonAdapter<CustomerService>(this, customerDAO.customerServices, R.layout.manager_customer_tuijian_item) {

                    @Override
                    public void convert(ViewHolder holder, final CustomerService item) {
                    }
                };

                xlistview.setAdapter(adapter);
            } else {
                adapter.notifyDataSetChanged();
            }
        }

    }

    /**
     * Starts false, matching a list with no header attached.
     */
    private boolean haveheadview;

    @Override
    public void onRefresh(int id) {
        pager = 1;
        customerDAO.managertuijianfindcustomerlist(pager, "", "", "", "", "", "", "", "", "", "", "");

    }

    @Override
    public void onLoadMore(int id) {
        // Example: after the initial load pager is 1, so the first load-more requests page 2 and
        // the next requests page 3.
        pager++;
        customerDAO.managertuijianfindcustomerlist(pager, "", "", "", "", "", "", "", "", "", "", "");
    }

}
