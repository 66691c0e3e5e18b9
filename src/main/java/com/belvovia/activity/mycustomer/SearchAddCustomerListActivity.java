/*
 * Lists customers for the group id passed in the intent so that several can be selected and added
 * to that group. onCreate registers this activity with MyCustomerDAO, and each reply comes back
 * through OnMessageResponse, which tells list replies from add replies by the url suffix. The
 * shared map holds request parameters and is cleared and refilled before each post. list collects
 * the loaded customers across pages until a refresh or a new search clears it. Selected ids are
 * read from the adapter, which is only created once the first list reply has arrived.
 */
package com.belvovia.activity.mycustomer;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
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
import com.external.maxwin.view.XListView;
import com.soldatec.newhouse.R;
import com.google.gson.Gson;
import com.belvovia.adapter.MyCustomerAdapter;
import com.belvovia.dao.MyCustomerDAO;
import com.belvovia.event.CustomerGroupEvent;
import com.belvovia.taxicall.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description : 添加客户
 * Params : [groupId]
 */
public class SearchAddCustomerListActivity extends BaseActivity{
    @BindView(R.id.quxiao)
    TextView quxiao;
    @BindView(R.id.search)
    EditText search;
    @BindView(R.id.cancel)
    ImageView cancel;
    @BindView(R.id.lay_top)
    RelativeLayout layTop;
    @BindView(R.id.listView)
    MyListView listView;
    @BindView(R.id.add_customer)
    TextView addCustomer;
    private Unbinder unbinder;
    MyCustomerDAO dao;
    /**
     * Request parameters shared by every post. Each handler clears the map first, so a customerIds
     * entry left by an add request is never sent with a list query.
     */
    Map<Object,Object>map=new HashMap<>();
    private String groupId;
    MyCustomerAdapter adapter;
    private String keyword="";
    /**
     * Page number sent with list requests, starting at 1. Refresh and search reset it to 1, and
     * load more increments it.
     */
    private  int page=1;
    /**
     * Customers loaded so far. Each list reply appends to it, and refresh or search clears it
     * first, so pages accumulate only while the user keeps loading more.
     */
    List<MyCustomerAdapter.Customer.DataBean>list=new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_customer_search_add_customer_list);
        unbinder = ButterKnife.bind(this);
        setStatusBar(R.color.white);
        dao=new MyCustomerDAO(this);
        dao.addResponseListener(this);
        groupId=getIntent().getStringExtra("groupId");                          //分组的ID
        map.put("groupId",groupId);
        // Without a group id nothing can be listed or added, so the else branch shows a toast,
        // closes the screen and sets up no listeners.
        if(!TextUtils.isEmpty(groupId)){
            // The first page is requested with only groupId in the map, so no keyword filter
            // applies yet.
            dao.postList("/rs/customer/getCustomer",page,map);
            listView.setRefreshTime();
            listView.setImageView(R.drawable.qs_kehu_icon);
            listView.setViewContent(R.id.no_data, "你还没有添加客户呢");
            listView.getView(R.id.add_customer).setVisibility(View.VISIBLE);
            // The empty-state button opens AddCustomerActivity in add mode, with request code 200.
            listView.getView(R.id.add_customer).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(SearchAddCustomerListActivity.this, AddCustomerActivity.class);
                    intent.putExtra("Type", "Add");
                    startActivityForResult(intent, 200);
                }
            });
            // Pull-to-refresh restarts at page 1 with the current search text. Load more asks for
            // the next page, and because list is not cleared its rows are appended below the
            // existing ones.
            listView.setXListViewListener(new XListView.IXListViewListener() {
                @Override
                public void onRefresh(int id) {
                    page=1;
                    // Clearing the list and notifying the adapter before the request keeps the
                    // reply from being appended to stale rows.
                    list.clear();
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                    map.clear();
                    map.put("keyword",search.getText().toString());
                    map.put("groupId",groupId);
                    dao.postList("/rs/customer/getCustomer",page,map);
                }

                @Override
                public void onLoadMore(int id) {
                    page++;
                    map.clear();
                    map.put("keyword",search.getText().toString());
                    map.put("groupId",groupId);
                    dao.postList("/rs/customer/getCustomer",page,map);
                }
            }, 0);
            search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                    // Only the keyboard's search action is handled here: it hides the soft
                    // keyboard and restarts the list with the typed text. Other actions return
                    // false, so the default handling still runs.
                    if (i == EditorInfo.IME_ACTION_SEARCH) {
                        //隐藏软件面板
                        InputMethodManager searchcancel = (InputMethodManager) search.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                        searchcancel.hideSoftInputFromWindow(search.getWindowToken(), 0);
                        keyword = search.getText().toString();
                        page=1;
                        list.clear();
                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                        }
                        map.clear();
                        map.put("keyword",search.getText().toString());
                        map.put("groupId",groupId);
                        dao.postObj("/rs/customer/getCustomer", map);
                        return true;
                    } else {
                        return false;
                    }
                }
            });
            // Shows the clear button only while the box holds text.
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
            addCustomer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // There is nothing to select until the first list reply has created the
                    // adapter.
                    if (adapter == null) {
                        return;
                    }
                    // Joins the adapter's selected ids with commas, with no trailing comma. For
                    // example, ids 12, 15 and 20 give 12,15,20. When nothing is selected the
                    // string is empty and no request is sent.
                    StringBuilder builder = new StringBuilder();
                    for (int i = 0; i < adapter.selectIds.size(); i++) {
                        if (i == adapter.selectIds.size() - 1) {
                            builder.append(adapter.selectIds.get(i));
                        } else {
                            builder.append(adapter.selectIds.get(i)).append(",");
                        }
                    }
                    if (builder.toString().length() > 0) {
                        map.clear();
                        map.put("groupId", groupId);
                        map.put("customerIds", builder.toString());
                        dao.postObj("/rs/customer/addCustomer", map);
                    }
                }
            });
            quxiao.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    finish();
                }
            });
        }else {
            Utils.showToastView(this,"分组不存在！请退出重试");
            finish();
        }
    }

    @Override
    public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
        // List reply: stops both loading indicators, parses the JSON with Gson and appends its
        // data to list. Load more is enabled only when the paginated isMore flag equals 1.
        if(url.endsWith("/rs/customer/getCustomer")){
            listView.stopRefresh();
            listView.stopLoadMore();
            String josnString = jo.toString();
            MyCustomerAdapter.Customer c=new Gson().fromJson(josnString, MyCustomerAdapter.Customer.class);
            list.addAll(c.getData());
            if (c.getPaginated().isMore==1){
                listView.setPullLoadEnable(true);
            }else {
                listView.setPullLoadEnable(false);
            }
            // The adapter is created on the first reply, in edit mode and with the item layout.
            // Later replies pass it the grown list again.
            if (adapter == null) {
                adapter = new MyCustomerAdapter(this);
                adapter.isEdited=true;
                adapter.setCustomerList(list);
                adapter.setLayout(R.layout.my_customer_all_customer_listview_item);
            } else {
                adapter.setCustomerList(list);
                adapter.isEdited=true;
            }
            listView.setAdapter(adapter);
        }else if(url.endsWith("/rs/customer/addCustomer")){
            Toast.makeText(this,"添加客户完成",Toast.LENGTH_LONG).show();
            EventBus.getDefault().post(CustomerGroupEvent.getInstance(""));
            finish();
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing the listener keeps late replies from reaching this activity after its views
        // have been unbound and set to null.
        dao.removeResponseListener(this);
        unbinder.unbind();
    }
}
