/*
 * Runs a keyword search over customer data and shows four result counts: customers, schedules,
 * activity entries and remarks. Submitting from the keyboard posts the keyword to the search
 * endpoint. OnMessageResponse then copies the four counts from the reply's data object into fields
 * and count labels and hides the beijing view. Each row opens MyCustomerOnlyListActivity with its
 * own title and the keyword last submitted, or shows a no-data toast when its count is zero.
 */
package com.belvovia.activity.mycustomer;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.ZalteZa.activity.BaseActivity;
import com.external.androidquery.callback.AjaxStatus;
import com.soldatec.newhouse.R;
import com.belvovia.dao.MyCustomerDAO;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SearchCustomerListActivity extends BaseActivity {

    @BindView(R.id.quxiao)
    TextView quxiao;
    @BindView(R.id.search)
    EditText search;
    @BindView(R.id.lay_top)
    RelativeLayout layTop;
    @BindView(R.id.beijing)
    View beijing;
    @BindView(R.id.cancel)
    ImageView cancel;
    @BindView(R.id.name_1)
    TextView name1;
    @BindView(R.id.renshu_1)
    TextView renshu1;
    @BindView(R.id.lay_1)
    RelativeLayout lay1;
    @BindView(R.id.name_2)
    TextView name2;
    @BindView(R.id.renshu_2)
    TextView renshu2;
    @BindView(R.id.lay_2)
    RelativeLayout lay2;
    @BindView(R.id.name_3)
    TextView name3;
    @BindView(R.id.renshu_3)
    TextView renshu3;
    @BindView(R.id.lay_3)
    RelativeLayout lay3;
    @BindView(R.id.name_4)
    TextView name4;
    @BindView(R.id.renshu_4)
    TextView renshu4;
    @BindView(R.id.lay_4)
    RelativeLayout lay4;
    private Unbinder unbinder;
    MyCustomerDAO dao;
    Map<Object, Object> map = new HashMap<>();
    /**
     * Holds the keyword of the last submitted search, not the live text in the box. The rows
     * therefore open lists for what was actually searched, even if the box has been edited since.
     */
    private String keyword = "";
    /**
     * Counts from the latest search reply. They all start at 0, so every row shows the no-data
     * toast until a search returns.
     */
    long customerCount;
    long todoCount;
    long customerMyFollowCount;
    long customerRemarkCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_customer_search_customer_list);
        unbinder = ButterKnife.bind(this);
        setStatusBar(R.color.white);
        dao = new MyCustomerDAO(this);
        dao.addResponseListener(this);
        // The row titles are fixed here. Only the count labels change after a search.
        name1.setText("客户");
        name2.setText("日程");
        name3.setText("动态");
        name4.setText("备注");
        // All four rows follow one pattern and differ only in the count they test and the title
        // they pass. They all send the same keyword extra.
        lay1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (customerCount == 0) {
                    Toast.makeText(SearchCustomerListActivity.this, "暂无数据", Toast.LENGTH_LONG).show();
                } else {
                    Intent intent = new Intent(SearchCustomerListActivity.this, MyCustomerOnlyListActivity.class);
                    intent.putExtra("title", "客户列表");
                    intent.putExtra("keyword", keyword);
                    startActivity(intent);
                }
            }
        });
        lay2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (todoCount == 0) {
                    Toast.makeText(SearchCustomerListActivity.this, "暂无数据", Toast.LENGTH_LONG).show();
                } else {
                    Intent intent = new Intent(SearchCustomerListActivity.this, MyCustomerOnlyListActivity.class);
                    intent.putExtra("title", "日程列表");
                    intent.putExtra("keyword", keyword);
                    startActivity(intent);
                }
            }
        });
        lay3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (customerMyFollowCount == 0) {
                    Toast.makeText(SearchCustomerListActivity.this, "暂无数据", Toast.LENGTH_LONG).show();
                } else {
                    Intent intent = new Intent(SearchCustomerListActivity.this, MyCustomerOnlyListActivity.class);
                    intent.putExtra("title", "动态列表");
                    intent.putExtra("keyword", keyword);
                    startActivity(intent);
                }
            }
        });
        lay4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (customerRemarkCount == 0) {
                    Toast.makeText(SearchCustomerListActivity.this, "暂无数据", Toast.LENGTH_LONG).show();
                } else {
                    Intent intent = new Intent(SearchCustomerListActivity.this, MyCustomerOnlyListActivity.class);
                    intent.putExtra("title", "备注列表");
                    intent.putExtra("keyword", keyword);
                    startActivity(intent);
                }
            }
        });
        search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                if (i == EditorInfo.IME_ACTION_SEARCH) {
                    //隐藏软件面板
                    InputMethodManager searchcancel = (InputMethodManager) search.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    searchcancel.hideSoftInputFromWindow(search.getWindowToken(), 0);
                    // Stored before posting, so the rows use this keyword once the reply arrives.
                    keyword = search.getText().toString();
                    map.clear();
                    map.put("keyword", search.getText().toString());
                    dao.postObj("/rs/customer/customerSearch", map);
                    return true;
                } else {
                    return false;
                }
            }
        });
        search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (editable.toString().length() > 0) {
                    cancel.setVisibility(View.VISIBLE);
                } else {
                    cancel.setVisibility(View.GONE);
                }
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                search.setText("");
            }
        });
        quxiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    /**
     * Handles every reply without checking the url, since this activity posts only the search
     * request. A reply with no data object leaves the counts and labels unchanged.
     */
    @Override
    public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
        JSONObject obj = jo.optJSONObject("data");
        if (obj == null) {
            return;
        }
        customerCount = obj.optLong("customerCount");
        todoCount = obj.optLong("todoCount");
        customerMyFollowCount = obj.optLong("customerMyFollowCount");
        customerRemarkCount = obj.optLong("customerRemarkCount");
        // The customer count takes the suffix 人 (people), and the other three take 条 (items).
        renshu1.setText(customerCount + "人");
        renshu2.setText(todoCount + "条");
        renshu3.setText(customerMyFollowCount + "条");
        renshu4.setText(customerRemarkCount + "条");
        // Hidden once any reply with data arrives. Nothing in this activity shows it again.
        beijing.setVisibility(View.GONE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing the listener keeps late search replies from writing to views that unbind has
        // set to null.
        dao.removeResponseListener(this);
        unbinder.unbind();
    }
}
