/*
 * Wallet screen that shows the balance and a paged list of balance-history entries, filtered by
 * three tabs. Tab clicks, pull-to-refresh, load-more and new intents all call
 * MyMonneyBakDao.getdata with the current type, the saved token, the page and the page size.
 * Responses come back through ZhiYOnMessageResponse and are parsed by intJson. The shared fields
 * pager, type and listAll tie these paths together: a request for page 1 clears the list, and
 * later pages are appended to it. The recharge button only shows an information dialog.
 */
package com.veltetia.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ZalteZa.activity.BaseActivity;
import com.external.maxwin.view.XListView;
import com.soldatec.newhouse.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.belvovia.Util;
import com.belvovia.view.DialogView;
import com.veltetia.VelteTiaApiInterface;
import com.veltetia.Util.HttpUtils;
import com.veltetia.adapter.AccountAdapter;
import com.veltetia.dao.MyMonneyBakDao;
import com.veltetia.modle.AccountInfoBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AccountActivity extends BaseActivity implements XListView.IXListViewListener {

    private AccountAdapter accountAdapter;
    private TextView textview1, textview2, textview3, text_money;
    private ImageView img_black;
    private TextView text_titel;
    private LinearLayout alldetil, incomedetil, outdetil;
    private TextView view1, view2, view3;
    private XListView listview;
    private TextView lijichognzhi;
    /**
     * 1-based page number. Tab clicks, refresh and a completed login set it back to 1; load-more
     * adds 1 before it sends the request.
     */
    private int pager = 1;
    private int pageSize = 10;
    /**
     * Accumulates every loaded page. The same instance is given to the adapter once, so it must be
     * changed in place and never replaced.
     */
    List<AccountInfoBean.AptUserBalanceHistory> listAll = new ArrayList<>();
    private Gson gson = new Gson();
    MyMonneyBakDao myMonneyBakDao = new MyMonneyBakDao(this);
    private View headview;
    private AccountInfoBean accountInfoBean;
    /**
     * Filter sent with each request: "" for all entries, "1" for income, "2" for expense, as set
     * by the three tabs.
     */
    private String type = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_list);
        Util.activities.add(this);
        initView();
        // The listener must be registered before the first request, or its response would not
        // reach ZhiYOnMessageResponse.
        myMonneyBakDao.addResponseListener(this);
        myMonneyBakDao.getdata(type, HttpUtils.getToken(this), pager, pageSize);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Fetches again using the current tab and page number, without resetting either.
        myMonneyBakDao.getdata(type, HttpUtils.getToken(this), pager, pageSize);
    }

    public void initView() {
        text_titel = (TextView) findViewById(R.id.text_titel);
        text_titel.setText("我的钱包");
        img_black = (ImageView) findViewById(R.id.img_black);
        alldetil = (LinearLayout) findViewById(R.id.alldetil);
        incomedetil = (LinearLayout) findViewById(R.id.incomedetil);
        outdetil = (LinearLayout) findViewById(R.id.outdetil);
        view1 = (TextView) findViewById(R.id.view1);
        view2 = (TextView) findViewById(R.id.view2);
        view3 = (TextView) findViewById(R.id.view3);
        textview1 = (TextView) findViewById(R.id.textview1);
        textview2 = (TextView) findViewById(R.id.textview2);
        textview3 = (TextView) findViewById(R.id.textview3);
        listview = (XListView) findViewById(R.id.list_view_one);
        // Load-more starts off and is turned on only by intJson when a response reports
        // page.isMore == 1.
        listview.setXListViewListener(this, 0);
        listview.setPullLoadEnable(false);
        listview.setPullRefreshEnable(true);
        listview.setRefreshTime();
        lijichognzhi = (TextView) findViewById(R.id.lijichognzhi);
        text_money = (TextView) findViewById(R.id.text_money);
        img_black.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        setonclick();
    }

    private void setonclick() {
        alldetil.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Setting the page back to 1 makes intJson clear the entries of the previous tab
                // before it adds the new ones.
                pager = 1;
                type = "";
                view1.setBackgroundColor(Color.parseColor("#fd8238"));
                view2.setBackgroundColor(Color.parseColor("#eeeeee"));
                view3.setBackgroundColor(Color.parseColor("#eeeeee"));
                textview1.setTextColor(Color.parseColor("#fd8238"));
                textview2.setTextColor(Color.parseColor("#555555"));
                textview3.setTextColor(Color.parseColor("#555555"));
                myMonneyBakDao.getdata(type, HttpUtils.getToken(AccountActivity.this), pager, pageSize);


            }
        });
        incomedetil.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                pager = 1;
                type = "1";
                view1.setBackgroundColor(Color.parseColor("#eeeeee"));
                view2.setBackgroundColor(Color.parseColor("#fd8238"));
                view3.setBackgroundColor(Color.parseColor("#eeeeee"));
                textview1.setTextColor(Color.parseColor("#555555"));
                textview2.setTextColor(Color.parseColor("#fd8238"));
                textview3.setTextColor(Color.parseColor("#555555"));
                myMonneyBakDao.getdata(type, HttpUtils.getToken(AccountActivity.this), pager, pageSize);
            }
        });
        outdetil.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                pager = 1;
                type = "2";
                view1.setBackgroundColor(Color.parseColor("#eeeeee"));
                view2.setBackgroundColor(Color.parseColor("#eeeeee"));
                view3.setBackgroundColor(Color.parseColor("#fd8238"));
                textview1.setTextColor(Color.parseColor("#555555"));
                textview2.setTextColor(Color.parseColor("#555555"));
                textview3.setTextColor(Color.parseColor("#fd8238"));
                myMonneyBakDao.getdata(type, HttpUtils.getToken(AccountActivity.this), pager, pageSize);
            }
        });
        lijichognzhi.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Only informs the user: the cancel button is hidden and the confirm button closes
                // the dialog.
                final DialogView dialogView = new DialogView(AccountActivity.this, R.layout.dialog_layout_simple);
                dialogView.setViewContent(R.id.confirm, "知道了");
                dialogView.getView(R.id.cancel).setVisibility(View.GONE);
                dialogView.setViewContent(R.id.dialog_message, "暂不支持支付功能，请到示例APP支付");

                dialogView.setOnBtnClickListener(new DialogView.OnBtnClickListener() {
                    @Override
                    public void onclick(int i) {
                        dialogView.dismiss();
                    }
                });
                dialogView.show();



            }
        });
    }

    /**
     * Parses a response into a fresh AccountInfoBean, sets load-more from page.isMore, updates the
     * balance and merges the entries into listAll. It then refreshes the adapter and stops both
     * list indicators. Each step checks for null, so a response with missing parts still ends the
     * refresh.
     */
    public void intJson(String json) {
        // This clears only the previous bean's own list; listAll is unaffected, because addAll
        // copied the element references into it.
        if (accountInfoBean != null && accountInfoBean.aptUserBalanceHistory != null) {
            accountInfoBean.aptUserBalanceHistory.clear();
        }
        accountInfoBean = gson.fromJson(json, new TypeToken<AccountInfoBean>() {
        }.getType());
        // A response without page leaves load-more off.
        if (accountInfoBean != null && accountInfoBean.page != null && accountInfoBean.page.isMore == 1) {
            listview.setPullLoadEnable(true);
        } else {
            listview.setPullLoadEnable(false);
        }
        // Page 1 replaces the list and later pages append to it; with pageSize 10, loading pages 1
        // and 2 leaves at most 20 entries.
        if (pager == 1) {
            listAll.clear();
        }
        if (accountInfoBean != null && accountInfoBean.aptUserBalance != null) {
            text_money.setText(accountInfoBean.aptUserBalance.balance);
        }
        // The adapter is created and bound to listAll on the first response only; later responses
        // just notify it.
        if (accountAdapter == null) {
            accountAdapter = new AccountAdapter(this);
            listview.setAdapter(accountAdapter);
            accountAdapter.setData(listAll);
            listview.setRefreshTime();

        }
        if (accountInfoBean != null && accountInfoBean.aptUserBalanceHistory != null) {
            listAll.addAll(accountInfoBean.aptUserBalanceHistory);
        }
        // Checked after merging, so the toast appears only when nothing at all is loaded for the
        // current tab.
        if (listAll.size() == 0) {
            Toast.makeText(this, "当前选择条件下没有明细", Toast.LENGTH_LONG).show();
        }
        accountAdapter.notifyDataSetChanged();
        // Both indicators are stopped whichever gesture started the request.
        listview.stopRefresh();
        listview.stopLoadMore();
    }


    @Override
    public void onRefresh(int id) {
        pager = 1;
        myMonneyBakDao.getdata(type, HttpUtils.getToken(this), pager, pageSize);
    }

    @Override
    public void onLoadMore(int id) {
        // The page is increased before the request, so loading more from page 1 asks for page 2.
        pager = pager + 1;
        myMonneyBakDao.getdata(type, HttpUtils.getToken(this), pager, pageSize);

    }


    @Override
    public void ZhiYOnMessageResponse(final String url, final JSONObject jo) throws JSONException {
        if (url.endsWith(VelteTiaApiInterface.USER_LOGIN)) {
            pager = 1;
            myMonneyBakDao.getdata(type, HttpUtils.getToken(this), pager, pageSize);
        } else {
            intJson(jo.toString());

        }

    }

}
