/*
 * Shows the brokers returned by ManagerBrokerDAO for the numeric "id" extra and returns the chosen
 * one to the caller. onCreate registers the activity as the DAO's response listener and requests
 * the first page. OnMessageResponse then takes the DAO's broker list and installs a fresh adapter
 * over it. The user picks a broker either by tapping a list row or by tapping the name area inside
 * a row. Both paths reply with result code 33, a long "id" extra and a "brokerName" extra, then
 * finish.
 */
package com.telsavan.manager.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ZalteZa.model.BusinessResponse;
import com.external.androidquery.callback.AjaxStatus;
import com.external.maxwin.view.XListView;
import com.soldatec.newhouse.R;
import com.telsavan.manager.ManagerBaseActivity;
import com.telsavan.manager.base.ManagerCommonAdapter;
import com.telsavan.manager.dao.ManagerBrokerDAO;
import com.telsavan.manager.model.ManagerBroker;
import com.telsavan.manager.model.ManagerTuijian;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("InflateParams")
public class ManagerChioceBrokerActivity extends ManagerBaseActivity implements BusinessResponse, XListView.IXListViewListener {
	private ImageView back;// 返回
	private TextView title;
	private XListView listbroker;// listivew列表
	private List<ManagerBroker> list = new ArrayList<ManagerBroker>();
	private Myadapter myadapter;
	private String tuiid;
	private long ids;
	private long id2;
	public ManagerBrokerDAO brokerDao;
	public ManagerCommonAdapter<ManagerTuijian> adapter;
	int page = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.manager_chiocebroke);

		Intent intent = getIntent();
		tuiid = intent.getStringExtra("id");
		// 吧String 类型的转换“long”
		ids = Long.valueOf(tuiid);

		if (brokerDao == null) {
			brokerDao = new ManagerBrokerDAO(this);
		}
		brokerDao.addResponseListener(this);
		brokerDao.addResponseListener(this);

		back = (ImageView) findViewById(R.id.top_view_back);
		back.setVisibility(View.VISIBLE);
		back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		title = (TextView) findViewById(com.uuzuche.lib_zxing.R.id.top_view_text);
		title.setText("选择经纪人");
		listbroker = (XListView) findViewById(R.id.list_broker);
		// The first page of "/rs/manager/assign" is asked for on open and again on pull-to-refresh;
		// the list fills when its response reaches this listener.
		listbroker.setXListViewListener(this, 0);
		listbroker.setPullLoadEnable(false);
		listbroker.setPullRefreshEnable(true);
		// Passes an empty string and null where the search screen passes its keyword and brandId.
		brokerDao.getBrokeriList(page, ids, "", null);

	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
		// The refresh indicators are stopped before the URL check, so they end whatever endpoint
		// answered.
		listbroker.setRefreshTime();
		listbroker.stopRefresh();
		listbroker.stopLoadMore();
		if (url.endsWith("/rs/manager/assign")) {
			// Takes the DAO's list reference itself; Myadapter and the row click listener both
			// read this field.
			list = brokerDao.brokerList;
			myadapter = new Myadapter();
			listbroker.setAdapter(myadapter);
			listbroker.setOnItemClickListener(new OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					Intent intent = new Intent();
					// position 包含列表头，需减一
					id2 = list.get(position - 1).id;
					String name = list.get(position - 1).name;
					intent.putExtra("id", id2);
					intent.putExtra("brokerName", name);
					// Result code 33 with "id" and "brokerName" is the reply that both selection
					// paths give.
					setResult(33, intent);
					finish();
				}
			});
			myadapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onRefresh(int id) {
		// A refresh always starts again from the first page with the same arguments as onCreate.
		page = 1;
		brokerDao.getBrokeriList(page, ids, "", null);
	}

	@Override
	public void onLoadMore(int id) {
		page++;
	}

	/**
	 * Reads the outer list field on every call, so it reflects whatever list OnMessageResponse
	 * last assigned; item ids are all 0.
	 */
	private class Myadapter extends BaseAdapter {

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
			return 0;
		}

		@SuppressLint("InflateParams")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Holder holder = null;
			if (convertView == null) {
				holder = new Holder();
				convertView = View.inflate(getApplicationContext(), R.layout.manager_listbroker_item, null);
				holder.text_name = (TextView) convertView.findViewById(R.id.text_name);
				holder.layout_text_name = (LinearLayout) convertView.findViewById(R.id.layout_text_name);
				convertView.setTag(holder);
			} else {
				holder = (Holder) convertView.getTag();
			}
			// These are final locals so each row's click listener captures this row's broker
			// rather than the row a recycled view last showed.
			final String name = list.get(position).name;
			holder.text_name.setText(name);
			final long brokerId = list.get(position).id;
			id2 = brokerId;
			// The listener is replaced on every bind, because convertView may be a recycled row
			// that still holds an earlier item's listener.
			holder.layout_text_name.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent();
					intent.putExtra("id", brokerId);
					intent.putExtra("brokerName", name);
					setResult(33, intent);
					finish();
				}
			});

			return convertView;
		}

		/**
		 * Caches the row's looked-up views in the view tag so recycled rows skip findViewById.
		 */
		public class Holder {
			TextView text_name;
			LinearLayout layout_text_name;

		}

	}

}
