/*
 * Shows a paged, pull-to-refresh list of news articles, filtered by a category picker and three
 * region tabs. onCreate wires the back button, the filter controls and the XListView, registers
 * the activity as the response listener on an IndexNewsDAO and requests page 1. A filter change
 * writes articleCategory or place straight onto the DAO and then calls onRefresh, so the next
 * request carries the new filter. OnMessageResponse reads the DAO's indexNewsList after each
 * article-page reply, creates the adapter once, toggles the no-data view and turns load-more on or
 * off from paginated.isMore.
 */
package com.belvovia.activity;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.qqtheme.framework.picker.OptionPicker;

import com.ZalteZa.activity.BaseActivity;
import com.ZalteZa.model.BusinessResponse;
import com.external.androidquery.callback.AjaxStatus;
import com.external.maxwin.view.XListView;
import com.soldatec.newhouse.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.belvovia.adapter.IndexNewsListAdapter;
import com.belvovia.dao.IndexNewsDAO;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class IndexNewsActivity<Fragement> extends BaseActivity implements BusinessResponse, XListView.IXListViewListener {
    protected ImageLoader imageLoader = ImageLoader.getInstance();
    private XListView xlistView;
    private IndexNewsListAdapter adapter;
    /**
     * One-based page number of the latest request; onRefresh resets it to 1 and onLoadMore raises
     * it by one.
     */
    private int page = 1;
    private IndexNewsDAO indexNewsDAO;
    private ImageView back;
    private int isMore;
    private TextView realty_dt;
    private TextView bendi, guonei, haiwai;
    private TextView bendiview, guoneiview, haiwaiview;
    /**
     * Picker options; onOptionPicked maps the chosen index 0, 1 or 2 to an articleCategory of -1,
     * 6 or 5, in that order.
     */
    private String[] searchTypes = {"全部", "楼盘动态", "新闻资讯"};
    /**
     * Current picker index, starting at 1, so the picker first opens on the second entry.
     */
    int select = 1;
    /**
     * Labels and indicator views are added in the same order (bendi, guonei, haiwai), so index i
     * in both lists matches the place value 0, 1 or 2 that the tab sets.
     */
    private List<TextView> text = new ArrayList<TextView>();
    private List<TextView> text1 = new ArrayList<TextView>();

    /**
     * Called when the activity is first created.
     */
    @SuppressLint("HandlerLeak")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.index_news);

        back = (ImageView) findViewById(R.id.top_view_back);
        back.setVisibility(View.VISIBLE);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        initview();

        xlistView = (XListView) findViewById(R.id.index_news_listview);
        xlistView.setXListViewListener(this, 0);
        // Load-more stays off until a reply reports isMore == 1.
        xlistView.setPullLoadEnable(false);
        xlistView.setRefreshTime();

        if (indexNewsDAO == null) {
            indexNewsDAO = new IndexNewsDAO(this);
        }
        // Registering before the first request lets its reply reach OnMessageResponse.
        indexNewsDAO.addResponseListener(this);

        indexNewsDAO.getIndexNewsList(page);
    }


    private void initview() {
        //资讯类型
        realty_dt = (TextView) findViewById(R.id.realty_dt);
        realty_dt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OptionPicker picker = new OptionPicker(IndexNewsActivity.this, searchTypes);
                picker.setAnimationStyle(R.style.AnimationPicker);
                // The picker reopens on the last chosen option; after picking index 2, for
                // example, it opens on index 2.
                picker.setSelectedIndex(select);
                picker.setTextSize(12);
                picker.setTitleText("类型选择");
                picker.setTopLineColor(Color.parseColor("#dcdcdc"));
                picker.setCancelTextColor(getResources().getColor(R.color.blue1));
                picker.setSubmitTextColor(getResources().getColor(R.color.blue1));
                picker.setLineColor(getResources().getColor(R.color.select_line_color));
                picker.setTextColor(Color.parseColor("#fd8238"), Color.LTGRAY);
                picker.setOnOptionPickListener(new OptionPicker.OnOptionPickListener() {
                    @Override
                    public void onOptionPicked(int item, String option) {
                        select = item;
                        realty_dt.setText(searchTypes[item]);
                        // Example: picking index 1 sets articleCategory to 6, and any index other
                        // than 0 or 1 falls through to 5.
                        if (select == 0) {
                            indexNewsDAO.articleCategory = -1;
                        } else if (select == 1) {
                            indexNewsDAO.articleCategory = 6;
                        } else {
                            indexNewsDAO.articleCategory = 5;
                        }
                        // The filter is stored on the DAO first, so the page-1 request that
                        // onRefresh makes already uses it.
                        onRefresh(0);
                    }
                });
                picker.show();
            }
        });

        //地区
        bendi = (TextView) findViewById(R.id.bendi);
        bendiview = (TextView) findViewById(R.id.bendiview);
        guonei = (TextView) findViewById(R.id.guonei);
        guoneiview = (TextView) findViewById(R.id.guoneiview);
        haiwai = (TextView) findViewById(R.id.haiwai);
        haiwaiview = (TextView) findViewById(R.id.haiwaiview);

        text.add(bendi);
        text1.add(bendiview);
        text.add(guonei);
        text1.add(guoneiview);
        text.add(haiwai);
        text1.add(haiwaiview);

        bendi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // place is set before setcolor because setcolor ends with a refresh, and that
                // request must see the new region.
                indexNewsDAO.place = 0;
                setcolor(0);
            }
        });

        guonei.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                indexNewsDAO.place = 1;
                setcolor(1);
            }
        });

        haiwai.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                indexNewsDAO.place = 2;
                setcolor(2);
            }
        });

    }

    //地区切换
    private void setcolor(int pos) {
        // The selected label turns blue and the others grey; pos 1, for example, colours guonei
        // blue and bendi and haiwai grey.
        for (int i = 0; i < text.size(); i++) {
            if (i == pos) {
                text.get(i).setTextColor(0xFF27A0FF);
            } else {
                text.get(i).setTextColor(0xFFb1b1b1);
            }
        }
        // Only the indicator under the selected tab stays visible; the other two are set to GONE.
        for (int i = 0; i < text1.size(); i++) {
            if (i == pos) {
                text1.get(i).setBackgroundColor(0xFF27A0FF);
                text1.get(i).setVisibility(View.VISIBLE);
            } else {
                text1.get(i).setBackgroundColor(0xFFb1b1b1);
                text1.get(i).setVisibility(View.GONE);
            }
        }
        // Every tab click, including one on the tab already selected, sends a new page-1 request.
        onRefresh(0);
    }

    @Override
    public void finish() {
        super.finish();
        // Called after super.finish, so the exit animation covers every way of closing, including
        // the back arrow.
        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    }

    @Override
    public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
            throws JSONException {
        // Replies for other URLs from the same DAO are ignored.
        if (url.endsWith("/rs/article/articlePage")) {
            if (indexNewsDAO.indexNewsList.size() > 0) {
                findViewById(R.id.no_data).setVisibility(View.GONE);
                // The adapter wraps the DAO's list object itself, so later replies only notify it
                // of changes to that list.
                if (adapter == null) {
                    adapter = new IndexNewsListAdapter(this, indexNewsDAO.indexNewsList);
                    xlistView.setAdapter(adapter);

                } else {
                    adapter.notifyDataSetChanged();
                }
            }
            // On an empty result the no-data view is shown, and an existing adapter is still
            // notified so the list redraws as empty.
            if (indexNewsDAO.indexNewsList.size() == 0) {
                View alter = findViewById(R.id.no_data);
                alter.setVisibility(View.VISIBLE);
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }
            // Throws JSONException if the reply has no paginated object or no isMore field, and
            // the spinner reset below is then skipped.
            JSONObject paginated = jo.getJSONObject("paginated");
            isMore = paginated.getInt("isMore");
            // Refresh and load-more spinners are stopped after every page response.
            xlistView.setRefreshTime();
            xlistView.stopRefresh();
            xlistView.stopLoadMore();
            if (isMore == 1) {
                xlistView.setPullLoadEnable(true);
            } else {
                xlistView.setPullLoadEnable(false);
            }
        }
    }

    @Override
    public void onLoadMore(int id) {
        // The page is raised before the request, so the first pull-up asks for page 2.
        this.page++;
        indexNewsDAO.getIndexNewsList(page);
    }

    @Override
    public void onRefresh(int id) {
        this.page = 1;
        indexNewsDAO.getIndexNewsList(page);
    }

}
