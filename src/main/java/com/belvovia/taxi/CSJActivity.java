/*
 * Lets the user search a paged list of drivers and shows them in a pull-to-refresh XListView.
 * Search, clear and refresh actions reset `page` and call refresh(). refresh() starts GetDataTask,
 * which sends a GET with the edit box text, curPage and a page size of 20. The task parses
 * "driverList" into Driver objects that it appends to `listd`, then always posts RESULT.OK or
 * RESULT.ERROR to `handler`. handleMessage then runs on the UI thread: it stops the list
 * indicators and, on success, rebuilds the adapter over `listd`.
 */
package com.belvovia.taxi;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ZalteZa.model.BusinessResponse;
import com.external.androidquery.callback.AjaxStatus;
import com.external.maxwin.view.XListView;
import com.soldatec.newhouse.R;
import com.belvovia.base.CommonAdapter;
import com.belvovia.base.ViewHolder;
import com.belvovia.model.Driver;
import com.belvovia.model.Filter;
import com.belvovia.taxi.util.Constant;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.BasicResponseHandler;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CSJActivity extends Activity implements XListView.IXListViewListener,
        BusinessResponse, Handler.Callback, Constant {
    private XListView xlistView;
    public ImageView arrow_left_white;
    public TextView top_view_text;
    public TextView top_left_text;
    public View headView;
    /**
     * Shared result list. GetDataTask creates it on the first fetch, refresh() empties it whenever
     * page is 1, and each fetched page is appended to it. The adapter reads the same list.
     */
    public List<Driver> listd;
    public CommonAdapter<Driver> adapter;
    private boolean isVisibleToUser;
    private boolean isOnCreateView = false;
    public boolean isLoadData = false;
    /**
     * One-based page number sent as curPage. Every search, clear or pull refresh resets it to 1,
     * and onLoadMore increments it.
     */
    private int page = 1;

    private boolean headViewAdded = false;

    public EditText searchInputEditText;
    public ImageView searchClearImageView;
    public ImageView searchImageView;
    /**
     * Only marks that a search has been made, so that clearing reloads only when it is non-null.
     * The keyword actually sent is read from searchInputEditText, not from here.
     */
    private Filter filter;
    Handler handler;

    public Handler getHandler() {
        return handler;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.siji_search);
        // The Handler is built on the thread running onCreate, so messages sent from
        // doInBackground are delivered to handleMessage on the UI thread.
        handler = new Handler(this);
        xlistView = (XListView) findViewById(com.soldatec.newhouse.R.id.der_listview);
        xlistView.setXListViewListener(this, 0);
        // Load-more stays off until the first pull refresh, because onRefresh is what enables it.
        xlistView.setPullLoadEnable(false);
        xlistView.setPullRefreshEnable(true);
        xlistView.setRefreshTime();

        top_view_text = (TextView) findViewById(com.uuzuche.lib_zxing.R.id.top_view_text);
        top_view_text.setText("选择司机");
        arrow_left_white = (ImageView) findViewById(R.id.top_view_back);
        arrow_left_white.setVisibility(View.VISIBLE);
        arrow_left_white.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getWindow().getDecorView()
                        .getWindowToken(), 0);
                finish();
            }
        });
        if (isVisibleToUser && !isLoadData && isOnCreateView) {
            isLoadData = true;
        }
        top_left_text = (TextView) findViewById(R.id.top_left_text);
        searchInputEditText = (EditText) findViewById(R.id.search_input);
        searchClearImageView = (ImageView) findViewById(R.id.search_clear);
        searchImageView = (ImageView) findViewById(R.id.search);
        // Initial fetch of page 1, made before the search listeners are attached.
        refresh();
        search();
    }

    private void search() {
        searchInputEditText
                .setOnEditorActionListener(new TextView.OnEditorActionListener() {
                    public boolean onEditorAction(TextView v, int actionId,
                                                  KeyEvent event) {
                        // Only the keyboard's search action is handled; every other action returns
                        // false so the default handling still applies.
                        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                            try {
                                InputMethodManager imm = (InputMethodManager) v
                                        .getContext().getSystemService(
                                                Context.INPUT_METHOD_SERVICE);
                                if (imm.isActive()) {
                                    imm.hideSoftInputFromWindow(
                                            v.getApplicationWindowToken(), 0);
                                }

                                String keywords = searchInputEditText.getText()
                                        .toString();

                                // Whitespace-only input empties the box and reloads only if an
                                // earlier search exists. Otherwise nothing is fetched, but the
                                // action is still consumed.
                                if (keywords.trim().length() < 1) {
                                    searchInputEditText.setText("");
                                    if (filter != null) {
                                        filter.keywords = "";
                                        page = 1;
                                        refresh();
                                    }
                                    return true;
                                } else {
                                    // For example, "  Li " sets filter.keywords to "Li". The
                                    // request URL still encodes the untrimmed box text, spaces
                                    // included.
                                    filter = new Filter();
                                    filter.keywords = keywords.trim();
                                }

                                page = 1;
                                refresh();
                                return true;
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        return false;
                    }

                });

        searchClearImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String keywords = searchInputEditText.getText().toString();
                if (keywords != null && keywords.length() > 0) {
                    searchInputEditText.setText("");
                }
                // With no earlier search, clearing the box alone triggers no reload.
                if (filter != null) {
                    filter.keywords = "";
                    page = 1;
                    refresh();
                }
            }
        });

        searchImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String keywords = searchInputEditText.getText().toString();

                // Applies the same empty and non-empty rules as the keyboard search action,
                // without returning a value.
                if (keywords.trim().length() < 1) {
                    searchInputEditText.setText("");
                    if (filter != null) {
                        filter.keywords = "";
                        page = 1;
                        refresh();
                    }

                } else {
                    filter = new Filter();
                    filter.keywords = keywords.trim();
                    page = 1;
                    refresh();
                }
            }
        });

    }

    /**
     * Builds a new adapter on every successful fetch. Each row shows username, car code and real
     * name in the id_name, id_time and id_status views.
     */
    public void initData() {
        adapter = new CommonAdapter<Driver>(this, listd,
                R.layout.linkage_list_item) {
            public void convert(ViewHolder holder, Driver t) {
                holder.setText(R.id.id_name, t.getUsername());
                holder.setText(R.id.id_time, t.getCarCode());
                holder.setText(R.id.id_status, t.getRealName());
            }
        };
        xlistView.setAdapter(adapter);

    }

    @Override
    public void onRefresh(int id) {
        // Enables load-more from the first pull refresh onward.
        xlistView.setPullLoadEnable(true);
        page = 1;
        // Empties the list before the fetch so the refreshed page replaces the old rows.
        listd.clear();
        refresh();
    }

    @Override
    public void onLoadMore(int id) {
        // The next page is appended, because refresh() clears only at page 1. For example, after
        // page 1 returns 20 drivers, page 2 adds up to 20 more.
        page++;
        refresh();
    }

    private void refresh() {
        // At page 1 the old rows are dropped; later pages keep them so results accumulate.
        if (page == 1 && listd != null) listd.clear();
        new GetDataTask().execute();
    }

    @Override
    public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
            throws JSONException {
    }

    private class GetDataTask extends
            AsyncTask<Void, Void, ArrayList<HashMap<String, String>>> {

        @Override
        protected ArrayList<HashMap<String, String>> doInBackground(
                Void... params) {
            // 通过网络获取信息
            if (listd == null) {
                listd = new ArrayList<Driver>();
            }

            HttpClient httpclient = new DefaultHttpClient();
            String url = getResources().getString(R.string.api_http_url);

            // For example, page 2 with the text "ab" gives
            // .../search_online_driver.jsp?keyword=ab&curPage=2&pageSize=20.
            url += "/taxi_passenger/search_online_driver.jsp" + "?keyword="
                    + Uri.encode(searchInputEditText.getText().toString()) + "&curPage=" + page
                    + "&pageSize=20";
            HttpGet request = new HttpGet(url);
            Message msg = new Message();
            // Preset to ERROR, so a request or parse failure reports ERROR without setting it
            // again.
            msg.what = RESULT.ERROR; // 表示出错
            try {
                String response = httpclient.execute(request,
                        new BasicResponseHandler());

                // A blank body still counts as success (RESULT.OK) and adds nothing. A JSON error or
                // a missing driverList jumps to the catch, leaving RESULT.ERROR.
                if (response != null) {
                    response = response.trim();
                    if (!response.equals("")) {
                        JSONObject object = new JSONObject(response);
                        JSONArray array = object.getJSONArray("driverList");
                        if (array != null && array.length() > 0) {
                            for (int i = 0; i < array.length(); i++) {
                                // Each array element is expected to be a JSONObject, which the
                                // Driver constructor reads.
                                JSONObject obj = (JSONObject) array.opt(i);
                                Driver order = new Driver(obj);
                                listd.add(order);
                            }
                        }
                    }
                    // Reached only when parsing finished, including when the body was empty or the
                    // array had no elements.
                    msg.what = RESULT.OK; // 表示正常数据返回
                }
            } catch (ClientProtocolException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // The finally block sends exactly one message per run, so the list's refresh and
                // load-more indicators are always stopped.
                handler.sendMessage(msg);
            }
            return null;
        }

        @Override
        protected void onPostExecute(ArrayList<HashMap<String, String>> result) {
            super.onPostExecute(result);
        }

    }

    @Override
    public boolean handleMessage(Message msg) {
        // Both indicators stop on every result. On ERROR the adapter is not rebuilt.
        xlistView.stopRefresh();
        xlistView.stopLoadMore();
        switch (msg.what) {
            case RESULT.OK:
                initData();
                break;
        }
        // Returning false lets the Handler's own handleMessage run afterwards.
        return false;
    }

}
