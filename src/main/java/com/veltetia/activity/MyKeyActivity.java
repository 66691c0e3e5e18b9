/*
 * Lists the user's keys, taken from KeyDao.keylist, with a pull-to-refresh list and an empty-state
 * image. The list is requested on every resume and again after a login reply. Tapping a key first
 * sends a getKey request for that key and records its index in pos. Only when that request reports
 * success does the image screen open, using the key found again at pos.
 */
package com.veltetia.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.ZalteZa.activity.BaseActivity;
import com.external.maxwin.view.XListView;
import com.soldatec.newhouse.R;
import com.belvovia.Util;
import com.veltetia.adapter.KeyListAdapter;
import com.veltetia.dao.KeyDao;
import com.veltetia.dao.VelteTiaBusinessResponse;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description 我的钥匙界面
 */
public class MyKeyActivity extends BaseActivity implements
		VelteTiaBusinessResponse, XListView.IXListViewListener {
	private ImageView back;
	private ImageView no_message;
	private XListView listView;
	private KeyListAdapter adapter;
	private KeyDao dao;
	/**
	 * Index into dao.keylist of the last tapped key. It is set when the tap sends its request and
	 * read when the getKey reply arrives.
	 */
	private int pos;
	private TextView title;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mykeyactivity);
		Util.activities.add(this);
		back = (ImageView) findViewById(R.id.top_view_back);
		no_message =(ImageView) findViewById(R.id.no_message);
		listView = (XListView) findViewById(R.id.my_key_listview);
		listView.setXListViewListener(this, 0);
		listView.setPullLoadEnable(false);
		listView.setPullRefreshEnable(true);
		listView.setRefreshTime();
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Position 0 is the list's header row. Valid keys sit at positions 1 to
				// keylist.size(), so the index into the list is position - 1.
				if (position < 1 || position > dao.keylist.size()) {
					return;
				}
				dao.getkeyimage(dao.keylist.get(position - 1).id, "0");
				pos = position - 1;
			}
		});
		// The DAO is created here in onCreate. It must exist before onResume calls getlist and
		// before any tap uses it.
		if (dao == null) {
			dao = new KeyDao(this);
			dao.addResponseListener(this);
		}
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		title = (TextView)findViewById(com.uuzuche.lib_zxing.R.id.top_view_text);
		title.setText("我的钥匙");
	}

	@Override
	public void ZhiYOnMessageResponse(String url, JSONObject jo)
			throws JSONException {
		if (url.endsWith("/api/aptUserKeyApi/getAllKey")) {
			listView.stopRefresh();
			listView.stopLoadMore();
			listView.setRefreshTime();
			// An empty key list hides the list and shows the empty-state image. Any key brings the
			// list back.
			if (dao.keylist.size()==0) {
				listView.setVisibility(View.GONE);
				no_message.setVisibility(View.VISIBLE);
			}else{
				listView.setVisibility(View.VISIBLE);
				no_message.setVisibility(View.GONE);
			}
			// The adapter is built from dao.keylist on the first reply. Later replies only call
			// notifyDataSetChanged on the same adapter rather than building a new one.
			if (adapter == null) {
				adapter = new KeyListAdapter(this, dao.keylist);
				listView.setAdapter(adapter);
			} else {
				adapter.notifyDataSetChanged();
			}
		} else if (url.endsWith("/api/aptUserKeyApi/getKey")) {
			JSONObject status = jo.optJSONObject("status");
			// The image screen opens only when status.succeed equals 1. Any other reply leaves the
			// user on the list.
			if (status.optInt("succeed") == 1) {
				Intent intent = new Intent(this, MykeyImageActivity.class);
				intent.putExtra("name", dao.keylist.get(pos).name);
				intent.putExtra("url", dao.keylist.get(pos).url);
				intent.putExtra("id", dao.keylist.get(pos).id);
				startActivity(intent);
			}
		} else if (url.endsWith("/api/telsaVanApi/login")) {
			// After a login reply the key list is requested again.
			dao.getlist();
		}
	}

	@Override
	public void onRefresh(int id) {
	}

	@Override
	public void onLoadMore(int id) {

	}

	@Override
	protected void onResume() {
		super.onResume();
		// The key list is requested each time the screen comes back, not only on the first show.
		dao.getlist();
	}
}
