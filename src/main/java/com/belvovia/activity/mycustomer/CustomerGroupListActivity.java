/*
 * Loads the customer groups from the server into a plain list and opens
 * SearchAddCustomerListActivity with the tapped group's id. It registers on the default EventBus
 * when created, refetches the list on every CustomerGroupEvent, and unregisters when destroyed.
 * Each response rebuilds two parallel lists, the group objects and their names, and the adapter
 * shows the names.
 */
package com.belvovia.activity.mycustomer;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ZalteZa.activity.BaseActivity;
import com.ZalteZa.model.BusinessResponse;
import com.belvovia.dao.MyCustomerDAO;
import com.belvovia.event.CustomerGroupEvent;
import com.belvovia.model.GroupBean;
import com.external.androidquery.callback.AjaxStatus;
import com.google.gson.Gson;
import com.soldatec.newhouse.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 客户分组: lists the customer groups; tapping a group opens the customer search to add customers
 * to it. The list reloads when a group changes (CustomerGroupEvent).
 */
public class CustomerGroupListActivity extends BaseActivity implements BusinessResponse {

	private ListView listView;
	private TextView empty;
	private MyCustomerDAO dao;
	/**
	 * groups and groupNames are kept index-aligned, so a tapped row position indexes straight into
	 * groups.
	 */
	private List<GroupBean.DataBean> groups = new ArrayList<GroupBean.DataBean>();
	private List<String> groupNames = new ArrayList<String>();
	/**
	 * Bound to groupNames itself, so the list is refilled in place and the adapter is notified
	 * instead of being rebuilt.
	 */
	private ArrayAdapter<String> adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_customer_group_list);
		TextView title = (TextView) findViewById(com.uuzuche.lib_zxing.R.id.top_view_text);
		title.setText("客户分组");
		ImageView back = (ImageView) findViewById(R.id.top_view_back);
		back.setVisibility(View.VISIBLE);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		listView = (ListView) findViewById(R.id.listView);
		empty = (TextView) findViewById(R.id.no_data);
		adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, groupNames);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(CustomerGroupListActivity.this, SearchAddCustomerListActivity.class);
				// The position comes from the name list and is valid in groups only because both
				// lists are rebuilt together.
				intent.putExtra("groupId", groups.get(position).getGroupId());
				startActivity(intent);
			}
		});
		dao = new MyCustomerDAO(this);
		dao.addResponseListener(this);
		// Registered before the first request so a group change posted meanwhile also triggers a
		// reload.
		EventBus.getDefault().register(this);
		dao.postObj("/rs/customer/groupList", null);
	}

	/**
	 * Any CustomerGroupEvent refetches the whole list; the event's content is not read.
	 */
	@Subscribe
	public void onGroupChanged(CustomerGroupEvent event) {
		dao.postObj("/rs/customer/groupList", null);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unregistering pairs with the register in onCreate, so no events reach a destroyed
		// activity.
		EventBus.getDefault().unregister(this);
	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
		// Checks the URL suffix so that only group list replies touch the lists.
		if (url.endsWith("/rs/customer/groupList")) {
			GroupBean groupBean = new Gson().fromJson(jo.toString(), GroupBean.class);
			// Both lists are cleared even when data is null, so an empty reply empties the screen
			// and shows the no-data text.
			groups.clear();
			groupNames.clear();
			if (groupBean.getData() != null) {
				groups.addAll(groupBean.getData());
			}
			for (GroupBean.DataBean group : groups) {
				groupNames.add(group.getGroupName());
			}
			adapter.notifyDataSetChanged();
			empty.setVisibility(groups.isEmpty() ? View.VISIBLE : View.GONE);
		}
	}
}
