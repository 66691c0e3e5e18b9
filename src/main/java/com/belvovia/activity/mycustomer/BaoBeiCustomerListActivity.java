/*
 * Pages through one of three server lists of customers, picked by the screen title, into a
 * pull-to-refresh list. Refresh resets the page counter to 1 and load-more advances it; every
 * request goes through MyCustomerDAO and comes back in OnMessageResponse. That handler clears the
 * shared list for page 1, appends the page's data, enables load-more from the paging flag and
 * updates the total count. The adapter is created on the first response and reuses the same list
 * after that.
 */
package com.belvovia.activity.mycustomer;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ZalteZa.activity.BaseActivity;
import com.ZalteZa.model.BusinessResponse;
import com.belvovia.adapter.MyCustomerAdapter;
import com.belvovia.dao.MyCustomerDAO;
import com.external.androidquery.callback.AjaxStatus;
import com.external.maxwin.view.XListView;
import com.google.gson.Gson;
import com.soldatec.newhouse.R;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Customers with filings, viewings or deals, picked by the "title" extra (报备客户, 带看客户 or
 * 成交客户), in a paged pull-to-refresh list.
 */
public class BaoBeiCustomerListActivity extends BaseActivity implements BusinessResponse, XListView.IXListViewListener {

	private XListView listView;
	private TextView count;
	private MyCustomerDAO dao;
	private MyCustomerAdapter adapter;
	/**
	 * The adapter keeps this same list, so it is cleared and refilled in place rather than
	 * replaced.
	 */
	private List<MyCustomerAdapter.Customer.DataBean> customerList = new ArrayList<MyCustomerAdapter.Customer.DataBean>();
	private String listUrl;
	/**
	 * The page last requested; OnMessageResponse reads it to decide whether the reply replaces or
	 * extends the list.
	 */
	private int page = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_customer_baobei_list);
		String title = getIntent().getStringExtra("title");
		TextView titleView = (TextView) findViewById(com.uuzuche.lib_zxing.R.id.top_view_text);
		titleView.setText(title);
		ImageView back = (ImageView) findViewById(R.id.top_view_back);
		back.setVisibility(View.VISIBLE);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// Any title other than the viewing or deal title, including a missing one, falls back to
		// the filing list.
		if ("带看客户".equals(title)) {
			listUrl = "/rs/customer/viewCustomerList";
		} else if ("成交客户".equals(title)) {
			listUrl = "/rs/customer/dealCustomerList";
		} else {
			listUrl = "/rs/customer/filingCustomerList";
		}
		count = (TextView) findViewById(R.id.count);
		listView = (XListView) findViewById(R.id.listView);
		listView.setXListViewListener(this, 0);
		// Load-more stays off until a response reports more pages, so a short first page cannot
		// trigger a request past the end.
		listView.setPullLoadEnable(false);
		listView.setRefreshTime();
		dao = new MyCustomerDAO(this);
		dao.addResponseListener(this);
		dao.postList(listUrl, page, null);
	}

	@Override
	public void onRefresh(int id) {
		// Going back to page 1 makes the next response clear the list before adding, so a refresh
		// never duplicates rows.
		page = 1;
		dao.postList(listUrl, page, null);
	}

	@Override
	public void onLoadMore(int id) {
		// For example, after page 2 has loaded a pull-up asks for page 3, and its rows are
		// appended after the 40 or so already shown.
		page += 1;
		dao.postList(listUrl, page, null);
	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
		// Both indicators are stopped whichever gesture started the request, since the response
		// does not say which one it was.
		listView.stopRefresh();
		listView.stopLoadMore();
		if (page == 1) {
			customerList.clear();
		}
		MyCustomerAdapter.Customer customers = new Gson().fromJson(jo.toString(), MyCustomerAdapter.Customer.class);
		if (customers.getData() != null) {
			customerList.addAll(customers.getData());
		}
		if (customers.getPaginated() != null) {
			// Only isMore equal to 1 keeps load-more on; any other value hides it, so the last
			// page cannot be requested twice.
			listView.setPullLoadEnable(customers.getPaginated().isMore == 1);
			count.setText("共" + customers.getPaginated().totalRow + "位客户");
		}
		// Created lazily so the list view gets its adapter only once data exists; later responses
		// just notify the change.
		if (adapter == null) {
			adapter = new MyCustomerAdapter(this);
			adapter.setLayout(R.layout.my_customer_all_customer_listview_item);
			adapter.setCustomerList(customerList);
			listView.setAdapter(adapter);
		} else {
			adapter.setCustomerList(customerList);
			adapter.notifyDataSetChanged();
		}
	}
}
