/*
 * Shows a paged, pull-to-refresh list of past bills for the id passed in the launching intent, and
 * opens a bill detail screen when a row is tapped. Every request goes through HouseTrustDao, which
 * calls back into ZhiYOnMessageResponse. That callback appends the parsed page to allList, and the
 * adapter displays it because it holds the same list instance. onResume, onRefresh and a login
 * response each reset pageNo to 1 and clear allList. onLoadMore advances pageNo so that the next
 * response is appended after the current rows.
 */
package com.veltetia.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ZalteZa.activity.BaseActivity;
import com.external.maxwin.view.XListView;
import com.soldatec.newhouse.R;
import com.belvovia.Util;
import com.veltetia.dao.HouseTrustDao;
import com.veltetia.dao.VelteTiaBusinessResponse;
import com.veltetia.modle.MyHouseBillListBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class HistoryOrderListActivity extends BaseActivity implements VelteTiaBusinessResponse,
        XListView.IXListViewListener, View.OnClickListener {

    private TextView title;
    private HouseTrustDao dao;
    /**
     * Owner id read from the "id" intent extra and sent with every page request.
     */
    private String id;
    private XListView mListView;

    private Myadapter myadapter;
    /**
     * Page size and 1-based page number passed to getMyBillList; pageNo goes back to 1 whenever
     * the list is rebuilt from scratch.
     */
    private int pageSize = 10;
    private int pageNo = 1;
    private ImageView no_message;

    /**
     * Backing list shared by reference with myadapter, so clearing or appending here only shows on
     * screen after notifyDataSetChanged.
     */
    private List<MyHouseBillListBean.ListData> allList = new ArrayList<MyHouseBillListBean.ListData>();
    private ImageView img_back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history_order);
        Util.activities.add(this);
        findViewById(R.id.img_black).setOnClickListener(this);
        title = (TextView) findViewById(R.id.text_titel);
        title.setText("历史账单");
        dao = new HouseTrustDao(HistoryOrderListActivity.this);
        dao.addResponseListener(this);
        id = getIntent().getStringExtra("id");
        myadapter = new Myadapter(allList);
        no_message = (ImageView) findViewById(R.id.no_message);
        mListView = (XListView) findViewById(R.id.list);
        mListView.setXListViewListener(this, 0);
        // Load-more stays off until a response reports further pages through page.isMore.
        mListView.setPullLoadEnable(false);
        mListView.setPullRefreshEnable(true);
        mListView.setRefreshTime();

        mListView.setAdapter(myadapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Ignores taps on the header at position 0 and on any position past the bill list,
                // such as a footer; with three bills only positions 1 to 3 open a detail screen.
                if (position < 1 || position > allList.size()) {
                    return;
                }
                Intent i = new Intent(HistoryOrderListActivity.this, MyHouseBDActivity.class);
                // position is offset by the list header
                i.putExtra("billId", allList.get(position - 1).id);
                startActivity(i);
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_black:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void ZhiYOnMessageResponse(String url, JSONObject jo) throws JSONException {
        if (url.endsWith("/api/AptOrderApi/historybill")) {
            // Both indicators are stopped before the null check, so a response without data still
            // ends the refresh or load-more animation.
            mListView.stopRefresh();
            mListView.stopLoadMore();
            if (dao.myListBill.data == null) {
                return;
            }
            if (myadapter == null)
                myadapter = new Myadapter(allList);
            if (dao.myListBill.data.List != null) {
                // Appends rather than replaces, because every page 1 request clears allList first;
                // loading page 2 with 10 bills grows a 10-row list to 20.
                allList.addAll(dao.myListBill.data.List);
            }
            myadapter.notifyDataSetChanged();
            // An isMore of 0 marks the last page and turns load-more off; any other value turns it
            // back on.
            if (dao.myListBill.data.page.isMore == 0)
                mListView.setPullLoadEnable(false);
            else
                mListView.setPullLoadEnable(true);
            // An empty result hides the list and shows the no_message placeholder image instead.
            if (allList.size() == 0) {
                mListView.setVisibility(View.GONE);
                no_message.setVisibility(View.VISIBLE);
            } else {
                mListView.setVisibility(View.VISIBLE);
                no_message.setVisibility(View.GONE);
            }
        }
        // After a login response the first page is requested again and the old rows are dropped,
        // so the fresh page is not appended to stale bills.
        if (url.endsWith("/api/telsaVanApi/login")) {
            pageNo = 1;
            dao.getMyBillList(id, pageSize, pageNo);
            allList.clear();
        }

    }

    /**
     * Caches the four text views of an inflated historybill_item row, so a recycled row skips
     * findViewById.
     */
    public class ViewHolder {
        public TextView houseName;
        public TextView price;
        public TextView time;
        public TextView status;
    }

    public class Myadapter extends BaseAdapter {
        List<MyHouseBillListBean.ListData> list;

        public Myadapter(List<MyHouseBillListBean.ListData> list) {
            this.list = list;
        }

        public List<MyHouseBillListBean.ListData> getList() {
            return list;
        }

        public void setList(List<MyHouseBillListBean.ListData> list) {
            this.list = list;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row position serves as the item id.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A null convertView means there is no row to recycle, so one is inflated and its
            // holder is stored as the tag; otherwise the tagged holder is reused.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = View.inflate(HistoryOrderListActivity.this, R.layout.historybill_item, null);
                holder.houseName = (TextView) convertView.findViewById(R.id.houseName);
                holder.price = (TextView) convertView.findViewById(R.id.price);
                holder.time = (TextView) convertView.findViewById(io.rong.imkit.R.id.time);
                holder.status = (TextView) convertView.findViewById(R.id.status);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();

            }
            holder.houseName.setText(list.get(position).title);
            holder.price.setText(list.get(position).totalPrice);
            holder.time.setText(list.get(position).date);
            holder.status.setText(list.get(position).status);
            return convertView;
        }

    }

    @Override
    public void onRefresh(int id) {
        // Resets to page 1 and empties the list at once, so old bills disappear during the
        // refresh; the parameter id shadows the field, hence the qualified
        // HistoryOrderListActivity.this.id.
        pageNo = 1;
        dao.getMyBillList(HistoryOrderListActivity.this.id, pageSize, pageNo);
        allList.clear();
        myadapter.notifyDataSetChanged();
    }

    @Override
    public void onLoadMore(int id) {
        // Moves to the next page; ZhiYOnMessageResponse appends its rows to the current list.
        pageNo++;
        dao.getMyBillList(this.id, pageSize, pageNo);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs after onCreate and again whenever the screen returns to the foreground, for example
        // coming back from MyHouseBDActivity, so the bill list is reloaded from page 1 each time.
        allList.clear();
        myadapter.notifyDataSetChanged();
        pageNo = 1;
        dao.getMyBillList(id, pageSize, pageNo);
    }

}
