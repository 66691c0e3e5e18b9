/*
 * Shows a paged, searchable list of customers fetched from the customer list endpoint through
 * MyCustomerDAO, with shortcuts to add a customer, grab customers and open customer groups. Search
 * submit, cancel, the checkbox filter, pull to refresh, load more and a successful add each
 * rebuild the shared map from type and keyword, set page and post to that endpoint. The response
 * arrives in OnMessageResponse, which reads page to decide whether to replace or extend
 * customerList and then hands that list to the adapter. ButterKnife binding happens in onCreate
 * before any view is touched and is undone in onDestroy.
 */
package com.belvovia.activity.mycustomer;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.ArrayMap;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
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

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

//全部客户
public class AllCustomerListActivity extends BaseActivity {
    /**
     * Page sent with the next request: set to 1 for any fresh query and incremented for load more.
     * OnMessageResponse reads it afterwards, so it must be set before posting.
     */
    int page = 1;
    private MyCustomerDAO dao;
    private MyCustomerAdapter adapter;//数据适配器
    /**
     * Filter value mirrored from the checkbox and resent with refresh, load more, search and
     * cancel.
     */
    int type = 0;// 复选框选中为1，否则为0

    /**
     * Last submitted search text, not the live field contents; it changes only on search submit or
     * cancel, so typing alone does not affect paging.
     */
    String keyword = "";//关键字查询
    /**
     * url and tag come from the launching intent; url goes to the adapter and the two joined go to
     * the group screen.
     */
    String url = "";
    String tag = "";
    /**
     * Request parameters reused across calls; each query clears it before refilling, so no key
     * survives from an earlier query.
     */
    private Map<Object, Object> map = new ArrayMap<>();

    /**
     * Rows accumulated across pages; the same list object is handed to the adapter on every
     * response.
     */
    List<MyCustomerAdapter.Customer.DataBean> customerList  = new ArrayList<>();
    private Unbinder unbinder;
    @BindView(R.id.tv_search)
    TextView search;
    @BindView(R.id.qiangkehu)
    TextView qiangkehu;
    @BindView(R.id.quxiao)
    TextView quxiao;
    @BindView(R.id.add_img)
    ImageView addImg;
    @BindView(R.id.hongdian)
    ImageView hongdian;
    @BindView(R.id.checkbox)
    CheckBox checkbox;
    @BindView(R.id.listView)
    MyListView listView;
    @BindView(R.id.search)
    EditText edSearch;
    @BindView(R.id.cancel)
    ImageView cancel;
    @BindView(R.id.kehu_fenzu)
    TextView kehuFenzu;
    @BindView(R.id.beijing)
    View beijing;
    @BindView(R.id.linear)
    LinearLayout linear;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_customer_all_customer_activity);
        setStatusBar(R.color.white);
        unbinder = ButterKnife.bind(this);
        // Hidden from the start; no code in this class makes it visible again.
        linear.setVisibility(View.GONE);

        dao = new MyCustomerDAO(this);
        // Registers this activity for DAO responses, which arrive in OnMessageResponse; onDestroy
        // removes the registration.
        dao.addResponseListener(this);

        url = getIntent().getStringExtra("url");
        tag = getIntent().getStringExtra("tag");
        // The red dot shows only when the launcher passed hasQiangkehu as true; a missing extra
        // counts as false.
        if (getIntent().getBooleanExtra("hasQiangkehu", false)) {
            hongdian.setVisibility(View.VISIBLE);
        } else {
            hongdian.setVisibility(View.GONE);
        }


        addImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(AllCustomerListActivity.this, AddCustomerActivity.class);
                intent.putExtra("Type", "Add");
                // Request code 200 ties the add screen's result to the reload in onActivityResult.
                startActivityForResult(intent, 200);
            }
        });

        qiangkehu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks the launch extra: without it a toast reports there is nothing to grab,
                // otherwise the grab list opens with request code 500.
                if (!getIntent().getBooleanExtra("hasQiangkehu", false)) {
                    Toast.makeText(AllCustomerListActivity.this, "没有客户可抢", Toast.LENGTH_LONG).show();
                } else {
                    Intent intent = new Intent(AllCustomerListActivity.this, GrabCustomerListActivity.class);
                    startActivityForResult(intent, 500);
                }
            }
        });

        kehuFenzu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(AllCustomerListActivity.this, CustomerGroupListActivity.class);
                // The group screen gets tag and url joined; if either extra was absent, string
                // concatenation puts the text null in its place.
                intent.putExtra("Url", tag + url);

                startActivity(intent);
            }
        });

        quxiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cancel closes the search panel and keyboard, then empties the field and reruns
                // the list from page 1 with an empty keyword, keeping the current type filter.
                findViewById(R.id.value_view).setVisibility(View.GONE);
                InputMethodManager imm= (InputMethodManager)edSearch.getContext().getSystemService( Context.INPUT_METHOD_SERVICE );
                imm.hideSoftInputFromWindow(edSearch.getWindowToken(), 0);

                edSearch.setText("");
                keyword = edSearch.getText().toString();
                page = 1;
                map.clear();
                map.put("type",type);
                map.put("keyword",keyword);
                dao.postList("/rs/customer/customerList", page, map);
            }
        });

        search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //显示布局
                 findViewById(R.id.value_view).setVisibility(View.VISIBLE);
                edSearch.setHint("请输入客户姓名");
                // The field is made focusable before focus is requested, so the soft keyboard can
                // attach to it.
                edSearch.setFocusable(true);
                edSearch.setFocusableInTouchMode(true);
                edSearch.requestFocus();
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.showSoftInput(edSearch,InputMethodManager.RESULT_SHOWN);
                imm.toggleSoftInput(InputMethodManager.SHOW_FORCED,InputMethodManager.HIDE_IMPLICIT_ONLY);
            }
        });

        // An empty listener still makes the view clickable, so taps on it are consumed instead of
        // reaching views behind it.
        beijing.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        edSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean hasEvent = false;
                // Only the keyboard's search action runs a query; returning false for any other
                // action leaves it to the default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    InputMethodManager imm= (InputMethodManager)edSearch.getContext().getSystemService( Context.INPUT_METHOD_SERVICE );
                    imm.hideSoftInputFromWindow(edSearch.getWindowToken(), 0);

                    keyword = edSearch.getText().toString();
                    page = 1;
                    map.clear();
                    map.put("type",type);
                    map.put("keyword",keyword);
                    dao.postList("/rs/customer/customerList", page, map);
                    beijing.setVisibility(View.GONE);
                    hasEvent = true;
                }
                return hasEvent;
            }
        });

        edSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }
            @Override
            public void afterTextChanged(Editable editable) {
                // The clear icon appears only while the field has text.
                if (editable.toString().length() > 0) {
                    cancel.setVisibility(View.VISIBLE);
                } else {
                    cancel.setVisibility(View.GONE);
                }
                // Copies the typed text into the search label, so the label shows the current
                // field text even while the panel is hidden.
                search.setText(editable.toString());
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Emptying the field fires afterTextChanged, which hides this icon again; keyword
                // stays as it was until a search or cancel.
                edSearch.setText("");
            }
        });


        /* * * * * * * * * * * 以下为加载数据部分 * * * * * * * * * * */
        listView.setRefreshTime();
        listView.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh(int id) {
                // Refresh restarts at page 1, so the response replaces the list.
                page = 1;
                map.clear();
                map.put("type",type);
                map.put("keyword",keyword);
                dao.postList("/rs/customer/customerList", page, map);
            }

            @Override
            public void onLoadMore(int id) {
                // Load more asks for the next page and its response is appended; for example, with
                // pages 1 and 2 shown, page becomes 3.
                page++;
                map.clear();
                map.put("type",type);
                map.put("keyword",keyword);
                dao.postList("/rs/customer/customerList", page, map);
            }
        }, 0);

        listView.setImageView(R.drawable.qs_kehu_icon);
        listView.setViewContent(R.id.no_data, "你还没有添加客户呢");
        //点击添加
        listView.getView(R.id.add_customer).setVisibility(View.VISIBLE);
        listView.getView(R.id.add_customer).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(AllCustomerListActivity.this, AddCustomerActivity.class);
                intent.putExtra("Type", "Add");
                startActivityForResult(intent, 200);
            }
        });


        // The first load sends no parameters; page is already 1, so the response fills the list
        // from scratch.
        dao.postList("/rs/customer/customerList", 1, null);

        checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // Toggling the filter restarts at page 1. When checked it sends type 1 with the
                // keyword; when unchecked it sends only the keyword, with no type key.
                page = 1;
                map.clear();
                if (b) {
                    type = 1;
                    map.put("type",1);
                    map.put("keyword",keyword);
                } else {
                    type = 0;
                    map.put("keyword",keyword);
                }
                dao.postList("/rs/customer/customerList", page, map);
            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Result code 1000 from the add screen (request 200) reloads page 1 with the current
        // filter and keyword; from the grab screen (request 500) it only hides the red dot. Other
        // codes do nothing.
        if (requestCode == 200 && resultCode == 1000) {
            page = 1;
            map.clear();
            map.put("type",type);
            map.put("keyword",keyword);
            dao.postList("/rs/customer/customerList", page, map);
        } else if (requestCode == 500 && resultCode == 1000) {
            hongdian.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unbinding after super.onDestroy leaves the bound views null, so the DAO lets go of this
        // screen first and a late response no longer reaches listView.
        dao.removeResponseListener(this);
        unbinder.unbind();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Title and back handler are set on every resume; back hides the keyboard before
        // finishing.
        title.setText("全部客户");
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputMethodManager imm= (InputMethodManager)edSearch.getContext().getSystemService( Context.INPUT_METHOD_SERVICE );
                imm.hideSoftInputFromWindow(edSearch.getWindowToken(), 0);

                finish();
            }
        });
    }

    @Override
    public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
        // Both loading indicators are stopped first, whichever request this response answers.
        listView.stopRefresh();
        listView.stopLoadMore();

        // page shows whether this response starts a new result set: page 1 replaces the rows,
        // later pages append to them.
        if (page == 1) {
            customerList.clear();
        }
        // Gson parses the whole JSON body into the adapter's Customer model.
        MyCustomerAdapter.Customer  customers = new Gson().fromJson(jo.toString(), MyCustomerAdapter.Customer.class);
        customerList.addAll(customers.getData());
        // Load more is enabled only when the server's isMore flag is 1; any other value turns it
        // off and ends paging.
        if (customers.getPaginated().isMore == 1) {
            listView.setPullLoadEnable(true);
        } else {
            listView.setPullLoadEnable(false);
        }

        // The adapter is created once, with the intent's url (this.url, not the method's url
        // parameter) and the row layout; later responses pass it the same list and set it on the
        // list view again.
        if (adapter == null) {
            adapter = new MyCustomerAdapter(this);
            adapter.setUrl(this.url);
            adapter.setLayout(R.layout.my_customer_all_customer_listview_item);
            adapter.setCustomerList(customerList);
            listView.setAdapter(adapter);
        } else {
            adapter.setCustomerList(customerList);
            listView.setAdapter(adapter);
        }
    }

}
