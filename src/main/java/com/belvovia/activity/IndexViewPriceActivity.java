/*
 * Shows a paged, pull-to-refresh list from IndexViewPriceDAO, with a placeholder when it is empty.
 * onCreate sets up the list and requests page 1 with the activity registered as the response
 * listener. onRefresh resets the page and onLoadMore advances it, and each then requests again.
 * Each reply binds the adapter once to the DAO's list, notifies it afterwards and enables
 * load-more from paginated.isMore.
 */
package com.belvovia.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ZalteZa.activity.BaseActivity;
import com.ZalteZa.model.BusinessResponse;
import com.external.androidquery.callback.AjaxStatus;
import com.external.maxwin.view.XListView;
import com.soldatec.newhouse.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.belvovia.adapter.IndexViewPriceListAdapter;
import com.belvovia.dao.IndexViewPriceDAO;

import org.json.JSONException;
import org.json.JSONObject;

public class IndexViewPriceActivity<Fragement> extends BaseActivity implements BusinessResponse, XListView.IXListViewListener {
    protected ImageLoader imageLoader = ImageLoader.getInstance();
    private XListView xlistView;
    private IndexViewPriceListAdapter adapter;
    /**
     * One-based page of the latest request.
     */
    private int page = 1;
    private IndexViewPriceDAO indexViewPriceDAO;
    private ImageView back;
    private int isMore;

    /**
     * Called when the activity is first created.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.index_view_price);

        back = (ImageView) findViewById(R.id.top_view_back);
        back.setVisibility(View.VISIBLE);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        xlistView = (XListView) findViewById(R.id.index_view_price_listview);
        xlistView.setXListViewListener(this, 0);
        xlistView.setPullLoadEnable(false);
        // Load-more starts disabled until a reply says more pages exist.
        xlistView.setRefreshTime();

        if (indexViewPriceDAO == null) {
            indexViewPriceDAO = new IndexViewPriceDAO(this);
        }
        // The listener is added before the first request, so the reply is delivered here.
        indexViewPriceDAO.addResponseListener(this);

        indexViewPriceDAO.getIndexViewPriceList(page);
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    }

    @Override
    public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
            throws JSONException {
        // Every reply from the DAO is handled here, without a URL check.
        if (indexViewPriceDAO.indexViewPriceList.size() > 0) {
            ((TextView) findViewById(R.id.view_no_data)).setVisibility(View.GONE);
            // The adapter wraps the DAO's list directly, so later replies only notify it of
            // changes to that list.
            if (adapter == null) {
                adapter = new IndexViewPriceListAdapter(this, indexViewPriceDAO.indexViewPriceList);
                xlistView.setAdapter(adapter);

            } else {
                adapter.notifyDataSetChanged();
            }
        }
        // With an empty list only the placeholder is shown; the adapter is not notified.
        if (indexViewPriceDAO.indexViewPriceList.size() == 0) {
            TextView alter = (TextView) findViewById(R.id.view_no_data);
            alter.setVisibility(View.VISIBLE);
        }
        JSONObject paginated = jo.getJSONObject("paginated");
        isMore = paginated.getInt("isMore");
        // The refresh timestamp is updated only in the last-page branch.
        if (isMore == 1) {
            xlistView.stopRefresh();
            xlistView.stopLoadMore();
            xlistView.setPullLoadEnable(true);
        } else {
            xlistView.setRefreshTime();
            xlistView.stopRefresh();
            xlistView.stopLoadMore();
            xlistView.setPullLoadEnable(false);
        }

    }

    @Override
    public void onLoadMore(int id) {
        // page grows by one per pull-up, for example 1, 2, 3, until onRefresh resets it.
        this.page++;
        indexViewPriceDAO.getIndexViewPriceList(page);
    }

    @Override
    public void onRefresh(int id) {
        this.page = 1;
        indexViewPriceDAO.getIndexViewPriceList(page);
    }

}
