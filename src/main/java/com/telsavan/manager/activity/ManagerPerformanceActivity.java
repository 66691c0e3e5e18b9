/*
 * Shows sales statistics in a pull-to-refresh list, first from cached data and then from the
 * network. setupLayout fills the adapter from the DAO's cache, or from an empty ManagerSaleStat
 * when no cache is read, and registers this activity as the DAO's response listener. onResume,
 * pull-to-refresh and load-more all call getSaleStat, and OnMessageResponse moves the DAO's
 * saleStat into the adapter when the todaySale reply arrives. The listener is removed again in
 * onDestroy.
 */
package com.telsavan.manager.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.ZalteZa.model.BusinessResponse;
import com.external.androidquery.callback.AjaxStatus;
import com.external.maxwin.view.XListView;
import com.soldatec.newhouse.R;
import com.telsavan.manager.ManagerBaseActivity;
import com.telsavan.manager.adapter.ManagerThirdTabFragmentAdapter;
import com.telsavan.manager.dao.ManagerChengJiaoDAO;
import com.telsavan.manager.model.ManagerSaleStat;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 销售概况Activity
 */
public class ManagerPerformanceActivity extends ManagerBaseActivity implements BusinessResponse, XListView.IXListViewListener{
	private XListView xlistView;
	private ManagerThirdTabFragmentAdapter adapter;
	private ManagerChengJiaoDAO chengjiaoDao;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.manager_tab_third);
		setupLayout();

	}

	public void setupLayout() {

		((ImageView)findViewById(R.id.back)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		xlistView = (XListView) findViewById(R.id.listview);
		xlistView.setXListViewListener(this, 0);
		// Load-more is switched off, so pull-to-refresh is the usual reload trigger; onLoadMore
		// still refetches if it is called.
		xlistView.setPullLoadEnable(false);
		xlistView.setRefreshTime();
        // Reuses an existing DAO if setupLayout runs again, so a second instance and a second
        // listener registration are avoided.
        if (chengjiaoDao == null) {
            chengjiaoDao = new ManagerChengJiaoDAO(this);
        }

        // A true result means cached stats were loaded into chengjiaoDao.saleStat. Otherwise an
        // empty ManagerSaleStat is shown until the network reply arrives.
        if (chengjiaoDao.readSaleStatCacheData()) {
			if (adapter == null) {
				adapter = new ManagerThirdTabFragmentAdapter(this, chengjiaoDao.saleStat);
			}
			else {
				adapter.saleStat = chengjiaoDao.saleStat;
			}
		}
		else {
			if (adapter == null) {
				adapter = new ManagerThirdTabFragmentAdapter(this, new ManagerSaleStat());
			}
			else {
				adapter.saleStat = new ManagerSaleStat();
			}
		}

		xlistView.setAdapter(adapter);
		chengjiaoDao.addResponseListener(this);
    }

	@Override
	public void onResume() {
		super.onResume();
		// Refetches on every resume, so returning to the screen shows fresh stats rather than only
		// the cache.
		chengjiaoDao.getSaleStat();
	}

    @Override
    public void onRefresh(int id) {
        chengjiaoDao.getSaleStat();
	}

    @Override
    public void onLoadMore(int id) {
    	chengjiaoDao.getSaleStat();
    }

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
		// The DAO may report other requests to this listener, so only replies whose URL ends with
		// the todaySale path update the list. Any other URL is ignored.
		if (url.endsWith("/rs/manager/count/todaySale")) {
			xlistView.setRefreshTime();
			xlistView.stopRefresh();
			xlistView.stopLoadMore();

			if (adapter == null) {
				adapter = new ManagerThirdTabFragmentAdapter(this, chengjiaoDao.saleStat);
				xlistView.setAdapter(adapter);
			}
			else {
				// The adapter's reference is swapped to the DAO's latest object, and
				// notifyDataSetChanged makes the list redraw from it.
				adapter.saleStat = chengjiaoDao.saleStat;
				adapter.notifyDataSetChanged();
			}
		}
	}

	@Override
	public void onDestroy() {
		if (chengjiaoDao != null) {
			chengjiaoDao.removeResponseListener(this);
		}
		super.onDestroy();
	}
}
