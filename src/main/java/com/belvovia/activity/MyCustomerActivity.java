/*
 * Lists the customers for the id passed in the Intent, page by page, through
 * MyCustomerDAO.getHaiList. onCreate requests page 1, while pull-to-refresh and load-more set the
 * page number and request again. Each response stops the list's spinners and turns load-more on or
 * off from the DAO's isMore flag. It then binds the inner adapter to the DAO's customer list and
 * shows a no-data header when that list is empty. The adapter draws each row as name, mobile
 * number and state.
 */
package com.belvovia.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ZalteZa.activity.BaseActivity;
import com.ZalteZa.model.BusinessResponse;
import com.external.androidquery.callback.AjaxStatus;
import com.external.maxwin.view.XListView;
import com.soldatec.newhouse.R;
import com.belvovia.dao.MyCustomerDAO;
import com.belvovia.model.MyCustomerBean;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MyCustomerActivity extends BaseActivity implements XListView.IXListViewListener, BusinessResponse {

    private TextView top_view_text;
    private ImageView top_view_back;
    private XListView xlistView;
    private MyCustomerDAO mydao;
    private Myadapter myadapter;
    /**
     * Page numbers start at 1: refresh resets to 1 and load-more adds 1, so two load-mores after
     * the first page ask for page 3.
     */
    private int pager = 1;
    private View headView;
    /**
     * Tracks whether the no-data header is attached, so it is never added twice.
     */
    private boolean isheadView;
    private String extraid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hain_main);

        extraid = getIntent().getStringExtra("id");
        xlistView = (XListView) findViewById(R.id.hain_exerice_list);
        xlistView.setXListViewListener(this, 0);
        xlistView.setPullLoadEnable(false);
        xlistView.setPullRefreshEnable(true);
        xlistView.setRefreshTime();
        // Shown as a list header only while the customer list is empty.
        headView = LayoutInflater.from(this).inflate(R.layout.listivew_nodata_header, null);

        top_view_text = (TextView) findViewById(com.uuzuche.lib_zxing.R.id.top_view_text);
        top_view_text.setText("我的客户");
        top_view_text.setVisibility(View.VISIBLE);
        top_view_back = (ImageView) findViewById(R.id.top_view_back);
        top_view_back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

        if (mydao == null) {
            mydao = new MyCustomerDAO(this);
            mydao.addResponseListener(this);
        }
        // Requests the first page; the reply comes back through OnMessageResponse.
        mydao.getHaiList(pager, extraid);
    }


    @Override
    public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
        xlistView.setRefreshTime();
        xlistView.stopRefresh();
        xlistView.stopLoadMore();
        // isMore of 1 turns load-more on, and any other value turns it off.
        if (mydao.paginated.isMore == 1) {
            xlistView.setPullLoadEnable(true);
        } else {
            xlistView.setPullLoadEnable(false);
        }
        if (mydao.myCustomerlist != null) {
            // The adapter is created once and keeps the list reference from the first response, so
            // later responses redraw through notifyDataSetChanged.
            if (myadapter == null) {
                myadapter = new Myadapter(mydao.myCustomerlist);
            }
            xlistView.setAdapter(myadapter);
            // An empty result attaches the no-data header once, and a non-empty one removes it.
            if (mydao.myCustomerlist.size() == 0) {
                if (!isheadView) {
                    xlistView.addHeaderView(headView);
                    isheadView = true;
                }
            } else {
                xlistView.removeHeaderView(headView);
                isheadView = false;
            }
        }
        myadapter.notifyDataSetChanged();
    }

    @Override
    public void onRefresh(int id) {
        pager = 1;
        mydao.getHaiList(pager, extraid);
    }

    @Override
    public void onLoadMore(int id) {
        pager = pager + 1;
        mydao.getHaiList(pager, extraid);
    }

    public class Myadapter extends BaseAdapter {
        public List<MyCustomerBean> myCustomerlist;

        public Myadapter(List<MyCustomerBean> myCustomerlist) {
            this.myCustomerlist = myCustomerlist;
        }

        @Override
        public int getCount() {
            // The row count comes straight from the customer list.
            return myCustomerlist.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Row views are reused: a new row inflates the layout and stores its TextViews in a
            // holder tag, while a recycled row reads them back from the tag.
            ViewHoder holder;
            if (convertView == null) {
                convertView = View.inflate(MyCustomerActivity.this, R.layout.hain_exercise_item, null);
                holder = new ViewHoder();
                holder.text_name = (TextView) convertView.findViewById(R.id.text_name);
                holder.text_time = (TextView) convertView.findViewById(R.id.text_time);
                holder.text_sure = (TextView) convertView.findViewById(R.id.text_sure);
                convertView.setTag(holder);
            } else {
                holder = (ViewHoder) convertView.getTag();
            }
            holder.text_name.setText(myCustomerlist.get(position).getName());
            // text_time shows the mobile number and text_sure the state.
            holder.text_time.setText(myCustomerlist.get(position).getMobile());
            holder.text_sure.setText(myCustomerlist.get(position).getState());
            return convertView;
        }

        public class ViewHoder {
            public TextView text_name, text_time, text_sure;
        }
    }
}
