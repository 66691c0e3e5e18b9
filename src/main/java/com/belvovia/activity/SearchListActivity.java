/*
 * Shows a searchable, pull-to-refresh list of articles fetched through IndexNewsDAO and sends the
 * user's choice back to the calling activity. Every search, refresh or page load goes through
 * indexNewsDAO.getSearchList with the current page, keyword and url extra. Results arrive in
 * OnMessageResponse, which reads the DAO's shared articles list and builds the adapter on the
 * first response. When the title extra equals the assignee-selection string, rows become a
 * single-choice list tracked by postion, and a confirm button either submits the choice through
 * savepeople or returns it to the caller. Otherwise, tapping a row returns it at once. Results go
 * back with setResult codes 100 or 106.
 */
package com.belvovia.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ZalteZa.activity.BaseActivity;
import com.ZalteZa.model.BusinessResponse;
import com.example.util.TextUtil;
import com.external.activeandroid.util.Log;
import com.external.androidquery.callback.AjaxStatus;
import com.external.maxwin.view.XListView;
import com.soldatec.newhouse.R;
import com.belvovia.Util;
import com.belvovia.base.CommonAdapter;
import com.belvovia.base.ViewHolder;
import com.belvovia.dao.IndexNewsDAO;
import com.belvovia.model.Articles;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 搜索项目
 */
public class SearchListActivity extends BaseActivity implements BusinessResponse, XListView.IXListViewListener {
    private XListView xListView;
    private ImageView search_clear;
    private CommonAdapter adapter;
    private IndexNewsDAO indexNewsDAO;
    private EditText search_input;
    /**
     * 1-based page sent with each request. New searches and refreshes reset it to 1, and
     * onLoadMore increments it.
     */
    private int page = 1;
    private View headview;
    private FrameLayout baobei_search;
    private ImageView back;
    private TextView title;
    /**
     * Keyword of the last submitted search. onLoadMore reuses it so later pages match the first
     * one, even if the input box has been edited since.
     */
    private String searchValue = "";
    /**
     * True while the no-data header is attached, so the header is added only when absent and
     * removed only when present.
     */
    private boolean havehead;
    private TextView rtxt;
    private LinearLayout btn;
    /**
     * Index of the selected row in indexNewsDAO.articles, or -1 for none. It is cleared on every
     * new search or refresh because an old index would point into the replaced list.
     */
    private int postion = -1;
    /**
     * From the "do" extra. When true, confirming submits the choice to the server through
     * savepeople; when false, the choice is returned to the caller.
     */
    private boolean doto = false;
    private String ids;
    private String url;
    private String areaId;
    /**
     * When true, saving uses memberId instead of id and rows show name instead of text.
     */
    private boolean isManagerTuijianOtherActivity = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.searchlistactivity);
        // The listener is registered before the first request so that request's response reaches
        // OnMessageResponse.
        indexNewsDAO = new IndexNewsDAO(this);
        indexNewsDAO.addResponseListener(this);
        doto = getIntent().getBooleanExtra("do", false);
        areaId = getIntent().getStringExtra("areaid");
        // areaId is copied onto the DAO only when non-empty, and before the first request, so that
        // request can use it.
        if (!TextUtil.isEmpty(areaId)) {
            indexNewsDAO.areaId = areaId;
        }
        findview();
        url = getIntent().getStringExtra("url");
        // First load is page 1 with an empty keyword. The DAO's isManagerTuijianOtherActivity
        // field is assigned on the next lines, after this request has been issued.
        indexNewsDAO.getSearchList(page, searchValue, url);
        isManagerTuijianOtherActivity = getIntent().getBooleanExtra("isManagerTuijianOtherActivity", false);
        indexNewsDAO.isManagerTuijianOtherActivity = isManagerTuijianOtherActivity;
    }

    private void findview() {
        back = (ImageView) findViewById(R.id.top_view_back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                finish();
            }
        });
        title = (TextView) findViewById(R.id.top_view_text);
        title.setText(getIntent().getStringExtra("title"));
        // The confirm button appears only in selection mode, which is detected by comparing the
        // title extra with this literal. OnMessageResponse makes the same comparison on the
        // displayed title to choose the row layout.
        if ("选择指派人员".equals(getIntent().getStringExtra("title"))) {
            btn = (LinearLayout) findViewById(R.id.top_right_button);
            btn.setVisibility(View.VISIBLE);
            rtxt = (TextView) findViewById(R.id.top_right_text);
            rtxt.setText("确定");
            btn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // A postion of -1 means nothing is chosen, so a toast is shown and nothing is
                    // sent.
                    if (postion == -1) {
                        Util.showToastView(SearchListActivity.this, "请选择指派人员");
                    } else {
                        // With doto, the choice is saved on the server, and the activity finishes
                        // later in OnMessageResponse when the save endpoint answers. Without doto,
                        // the name and id go straight back with result code 100.
                        if (doto) {
                            ids = getIntent().getStringExtra("ids");
                            if (isManagerTuijianOtherActivity) {
                                indexNewsDAO.savepeople(indexNewsDAO.articles.get(postion).memberId, ids);
                            } else {
                                indexNewsDAO.savepeople(indexNewsDAO.articles.get(postion).id, ids);
                            }
                        } else {
                            Intent intent = new Intent();
                            intent.putExtra("name", indexNewsDAO.articles.get(postion).text);
                            intent.putExtra("id", indexNewsDAO.articles.get(postion).id);
                            setResult(100, intent);
                            finish();
                        }

                    }

                }
            });
        }
        xListView = (XListView) findViewById(R.id.list);
        xListView.setRefreshTime();
        // Load-more starts off. OnMessageResponse turns it on only in selection mode, and only
        // when the DAO reports more pages.
        xListView.setPullLoadEnable(false);
        xListView.setXListViewListener(this, 0);
        // Header shown when a search returns no rows. It is inflated once here, then attached or
        // detached by OnMessageResponse.
        headview = LayoutInflater.from(this).inflate(R.layout.listivew_nodata_header, null);
        baobei_search = (FrameLayout) findViewById(R.id.baobei_search);
        // Tapping the search area reruns the search with the current input text, the same as a
        // pull-to-refresh.
        baobei_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                postion = -1;
                onRefresh(0);
            }
        });
        search_input = (EditText) findViewById(R.id.search_input);
        passemoji(search_input, 10);
        search_clear = (ImageView) findViewById(R.id.search_clear);
        search_clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text and then refreshing reloads page 1 with an empty keyword.
                search_input.setText("");
                postion = -1;
                onRefresh(0);
            }
        });
        search_input.setOnEditorActionListener(new EditText.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId,
                                          KeyEvent event) {
                // Only the keyboard's search action starts a query, and returning true consumes
                // that action. Other actions, and any caught exception, fall through to return
                // false so default handling runs.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    try {
                        InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                        if (imm.isActive()) {
                            imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
                        }
                        postion = -1;
                        String keywords = search_input.getText().toString();
                        page = 1;
                        // Stored so onLoadMore pages through the same keywords.
                        searchValue = keywords;
                        indexNewsDAO.getSearchList(page, keywords, url);
                        return true;
                    } catch (Exception e) {
                        Log.e("SearchListActivity", "输入框异常");
                    }
                }
                return false;
            }

        });

    }

    @Override
    public void onRefresh(int id) {
        page = 1;
        postion = -1;
        searchValue = search_input.getText().toString();
        indexNewsDAO.getSearchList(page, searchValue, url);
    }

    @Override
    public void onLoadMore(int id) {
        page++;
        indexNewsDAO.getSearchList(page, searchValue, url);
    }

    /**
     * Handles every DAO response. The two save endpoints set a result code (100 for the platform
     * assignment, 106 for the customer referral) and finish, but the list update below still runs
     * for them.
     */
    @Override
    public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
            throws JSONException {
        if (url.endsWith("/rs/manager/platformRecommond/saveAssign.jhtml")) {
            Intent intent = new Intent();
            intent.putExtra("OK", "OK");
            setResult(100, intent);
            finish();
        }
        if (url.endsWith("/rs/manager/customerReferral/customerReferralAssignSave")) {
            Intent intent = new Intent();
            intent.putExtra("OK", "OK");
            setResult(106, intent);
            finish();
        }
        xListView.stopRefresh();
        xListView.stopLoadMore();
        xListView.setRefreshTime();
        // The no-data header follows whether the DAO's articles list is empty after this response.
        if (indexNewsDAO.articles.size() == 0) {
            if (!havehead) {
                xListView.addHeaderView(headview);
                havehead = true;
            }
        } else {
            if (havehead) {
                xListView.removeHeaderView(headview);
                havehead = false;
            }
        }
        if ("选择指派人员".equals(title.getText().toString())) {
            // An isMore of 0 means there are no further pages, so pull-to-load is turned off.
            if (indexNewsDAO.paginated.isMore == 0) {
                xListView.setPullLoadEnable(false);
            } else {
                xListView.setPullLoadEnable(true);
            }
            // The adapter wraps the DAO's articles list directly, so later responses only call
            // notifyDataSetChanged. It is built once, with its row layout chosen by the mode seen
            // at the first response.
            if (adapter == null) {
                adapter = new CommonAdapter<Articles>(SearchListActivity.this, indexNewsDAO.articles, R.layout.realty_more_list_item) {
                    @Override
                    public void convert(final ViewHolder holder, final Articles articles) {
                        holder.setVisibility(R.id.realty_phone, View.GONE);
                        // drop a selection that no longer points into the list
                        if (postion >= indexNewsDAO.articles.size()) {
                            postion = -1;
                        }
                        // The row whose position equals postion gets the check drawable; every
                        // other row gets the unchecked one.
                        if (postion == holder.getPosition()) {
                            holder.setBackgroundResource(R.id.realty_price, R.drawable.check_gou);
                        } else {
                            holder.setBackgroundResource(R.id.realty_price, R.drawable.weixuan);
                        }
                        if (!isManagerTuijianOtherActivity) {
                            holder.setText(R.id.realty_name, articles.text);
                        } else {
                            holder.setText(R.id.realty_name, articles.name);
                        }
                        holder.setOnClickListener(R.id.customerKey, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Selecting a row stores its position and redraws all rows so the
                                // previous check mark clears.
                                postion = holder.getPosition();
                                adapter.notifyDataSetChanged();
                            }
                        });
                    }
                };
                xListView.setAdapter(adapter);
            } else {
                adapter.notifyDataSetChanged();
            }
        } else {
            // In plain mode, load-more stays off as set in findview, and tapping a row returns its
            // text and id immediately with result code 100.
            if (adapter == null) {
                adapter = new CommonAdapter<Articles>(SearchListActivity.this, indexNewsDAO.articles, R.layout.account_list_item) {
                    @Override
                    public void convert(ViewHolder holder, final Articles articles) {
                        holder.setVisibility(R.id.text_money, View.GONE);
                        holder.setVisibility(R.id.text_date, View.GONE);
                        holder.setText(R.id.text_name, articles.text);
                        holder.setOnClickListener(R.id.click, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent();
                                intent.putExtra("name", articles.text);
                                intent.putExtra("id", articles.id);
                                setResult(100, intent);
                                finish();
                            }
                        });
                    }
                };
                xListView.setAdapter(adapter);
            } else {
                adapter.notifyDataSetChanged();
            }
        }

    }
}
