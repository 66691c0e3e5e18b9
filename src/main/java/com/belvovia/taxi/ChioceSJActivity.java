/*
 * Shows a searchable list of drivers to choose from, with a letter index bar and pull-to-refresh.
 * onCreate builds the views, registers a refresh broadcast receiver and attaches the activity as a
 * response listener to a ChioceDAO. OnMessageResponse then stops the list's refresh and load
 * indicators and turns load-more on or off from the DAO's pagination flag. Drivers reach the
 * screen through customerList and the adapter: handler message 1 creates or updates the
 * DriverAdapter, while the search box, search icon and clear icon run filterData over
 * customerList. onDestroy detaches both the listener and the receiver.
 */
package com.belvovia.taxi;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ZalteZa.activity.BaseActivity;
import com.ZalteZa.model.BusinessResponse;
import com.ZalteZa.view.MyProgressDialog;
import com.external.androidquery.callback.AjaxStatus;
import com.external.maxwin.view.XListView;
import com.soldatec.newhouse.R;
import com.belvovia.adapter.DriverAdapter;
import com.belvovia.fragment.support.customer.Hanyu;
import com.belvovia.fragment.support.customer.PinyinComparator;
import com.belvovia.fragment.support.customer.SideBar;
import com.belvovia.model.Driver;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ChioceSJActivity extends BaseActivity implements XListView.IXListViewListener, BusinessResponse {
    private ImageView back;
    private PinyinComparator pinyinComparator;
    private SideBar sideBar;
    private TextView dialog;
    public DriverAdapter adapter;
    public XListView xlistView;
    private Resources resource;
    private TextView title;
    public EditText searchInputEditText;
    public ImageView searchClearImageView;
    public ImageView searchImageView;
    /**
     * Created in onCreate only when still null, so a DAO assigned before onCreate is kept.
     * onDestroy nulls it after removing the listener.
     */
    public ChioceDAO cchioceDao;
    /**
     * Source list for both the adapter and filterData. While it is null, filterData returns
     * without touching the adapter.
     */
    public List<Driver> customerList;
    MyProgressDialog myProgressDialog;

    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        // Message 1 builds the adapter on first delivery and later reuses it through
        // updateListView. It then reattaches the adapter and dismisses the progress dialog. Any
        // other message is ignored.
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:

                    if (adapter == null) {
                        adapter = new DriverAdapter(getApplication(), customerList);
                    } else {
                        adapter.updateListView(customerList);
                    }

                    xlistView.setAdapter(adapter);
                    myProgressDialog.dismiss();
                    break;

                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.customer_chosen_list);
        title = (TextView) findViewById(com.uuzuche.lib_zxing.R.id.top_view_text);
        title.setText("选择司机");
        back = (ImageView) findViewById(R.id.top_view_back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        back.setVisibility(View.VISIBLE);
        //这是接受刷新的广播
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("action.customer.refresh");
        // Unregistered in onDestroy, in the same block that releases cchioceDao.
        registerReceiver(mRefreshBroadcastReceiver, intentFilter);

        initViews();
        resource = getResources();
        pinyinComparator = new PinyinComparator();
        if (cchioceDao == null) {
            cchioceDao = new ChioceDAO(this);
        }
        cchioceDao.addResponseListener(this);
    }

    /**
     * 刷新广播接收者
     */
    private BroadcastReceiver mRefreshBroadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {

            String action = intent.getAction();
            if (action.equals("action.customer.refresh")) {

            }
        }

    };

    private void initViews() {
        sideBar = (SideBar) findViewById(R.id.sidebar);
        dialog = (TextView) findViewById(R.id.customer_dialog);
        sideBar.setTextView(dialog);

        // 设置右侧触摸监听
        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

            @Override
            public void onTouchingLetterChanged(String s) {
                // 该字母首次出现的位置
                if (adapter == null) {
                    return;
                }
                // Looks up the first list row for the touched letter. A result of -1 means no
                // driver falls under that letter, so the list does not scroll.
                int position = adapter.getPositionForSection(s.charAt(0));
                if (position != -1) {
                    xlistView.setSelection(position);
                }
            }
        });

        xlistView = (XListView) findViewById(R.id.customer_list);

        // Load-more starts disabled and is only turned on by a search_online_driver response that
        // reports more pages. Pull-to-refresh is enabled from the start.
        xlistView.setXListViewListener(this, 0);
        xlistView.setPullLoadEnable(false);
        xlistView.setPullRefreshEnable(true);
        xlistView.setRefreshTime();

        searchInputEditText = (EditText) findViewById(R.id.search_input);

        // 清除输入框
        searchClearImageView = (ImageView) findViewById(R.id.search_clear);

        // 搜索
        searchImageView = (ImageView) findViewById(R.id.search);

        // 软键盘热搜事件
        searchInputEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {

                    try {

                        // Hides the soft keyboard before filtering so the filtered list is not
                        // covered.
                        InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                        if (imm.isActive()) {
                            imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
                        }

                        String keywords = searchInputEditText.getText().toString();
                        // Whitespace-only input counts as empty: the field is cleared and the full
                        // list is restored. Returning true consumes the search action.
                        if (keywords.trim().length() < 1) {
                            searchInputEditText.setText("");
                            filterData("");
                            return true;
                        }
                        filterData(keywords);

                        return true;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                return false;
            }
        });

        // 清空编辑框中的内容
        searchClearImageView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                String keywords = searchInputEditText.getText().toString();
                // The field is only cleared when it holds text, but the full list is restored
                // either way.
                if (null != keywords && keywords.length() > 0) {
                    searchInputEditText.setText("");
                }

                if (null != keywords) {
                    filterData("");
                }
            }
        });

        // 点击搜索
        searchImageView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String keywords = searchInputEditText.getText().toString();
                if (keywords.trim().length() < 1) {
                    searchInputEditText.setText("");
                    filterData("");
                } else {
                    filterData(keywords);
                }
            }
        });

    }

    /**
     * 根据输入框中的值来过滤数据
     */
    private void filterData(String filterStr) {
        if (customerList == null) {
            return;
        }
        List<Driver> filterDateList = new ArrayList<Driver>();

        if (TextUtils.isEmpty(filterStr)) {
            // An empty filter hands customerList itself to the adapter rather than a filtered
            // copy.
            filterDateList = customerList;

        } else {
            filterDateList.clear();
            for (Driver sortCustomer : customerList) {
                String name = sortCustomer.realName;

                if (!TextUtils.isEmpty(name)) {
                    // A driver matches when the filter appears anywhere in realName, or when the
                    // pinyin of realName begins with the filter. For example, typing "zh" matches
                    // a name whose pinyin starts with "zh", even though those letters are not in
                    // the name. Matching is case-sensitive, and drivers with an empty realName
                    // never match a non-empty filter.
                    if (name.indexOf(filterStr.toString()) != -1 || Hanyu.getInstance().getStringPinYin(name).startsWith(filterStr.toString())) {
                        filterDateList.add(sortCustomer);
                    }
                }
            }
        }
        if (adapter != null) {
            adapter.updateListView(filterDateList);
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Listener removal, nulling the DAO and unregistering the receiver all sit behind this one
        // check, so they happen together.
        if (cchioceDao != null) {
            cchioceDao.removeResponseListener(this);
            cchioceDao = null;
            unregisterReceiver(mRefreshBroadcastReceiver);
        }
        // Swaps in an empty layout once teardown is done.
        setContentView(R.layout.view_null);
    }

    // 过滤电话号码
    private static String number(String number) {
        // Splits on every non-digit character and concatenates the pieces, keeping only digits.
        // Consecutive separators yield empty pieces that add nothing.
        String number1[] = number.split("[^\\d]");
        String number3 = "";
        for (int i = 0; i < number1.length; i++) {
            number3 += number1[i];
        }
        // Keeps at most the last 11 digits. For example, "+86 138-0000-0000" becomes
        // "8613800000000" (13 digits) and is cut to "13800000000". A null argument would throw at
        // split.
        if (number3.length() > 11) {
            number3 = number3.substring(number3.length() - 11, number3.length());
        }
        return number3;
    }

    /**
     * Pull-to-refresh and load-more gestures take no action here. Their indicators are only
     * stopped in OnMessageResponse.
     */
    @Override
    public void onRefresh(int id) {
    }

    @Override
    public void onLoadMore(int id) {
    }

    @Override
    public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
        // Every response, whatever its URL, updates the refresh time and stops both list
        // indicators.
        xlistView.setRefreshTime();
        xlistView.stopRefresh();
        xlistView.stopLoadMore();
        if (url.endsWith("/taxi_passenger/search_online_driver.jsp?")) {
            // Only search_online_driver responses change load-more: an isMore of 0 disables it,
            // and any other value enables it.
            if (cchioceDao.paginated.isMore == 0) {
                xlistView.setPullLoadEnable(false);
            } else {
                xlistView.setPullLoadEnable(true);
            }
        }
    }
}
