/*
 * Shows the user's points count and a paged, pull-to-refresh list of point records, with a
 * top-right button that opens the exchange screen. A TaskPageDao, created in onCreate with this
 * activity as its listener, fetches one page per getintegral call. Refresh, load-more and onResume
 * set the shared page field before calling it. Replies whose url ends with the integral path
 * update the count, the empty-state header, the load-more switch and the adapter from the DAO's
 * integral list and paginated fields.
 */
package com.belvovia.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ZalteZa.activity.BaseActivity;
import com.ZalteZa.model.BusinessResponse;
import com.external.androidquery.callback.AjaxStatus;
import com.external.maxwin.view.XListView;
import com.soldatec.newhouse.R;
import com.belvovia.adapter.IntergralAdapter;
import com.belvovia.dao.TaskPageDao;

import org.json.JSONException;
import org.json.JSONObject;

//我的积分
public class MyIntegral extends BaseActivity implements BusinessResponse, XListView.IXListViewListener {
	private TextView count;
	private XListView xlistView;
	private IntergralAdapter adapter;
	private TextView nodata;
	private ImageView noimage;
	private ImageView back;
	private TextView title;
	private LinearLayout topright;
	private TextView toprightext;
	private TaskPageDao dao;
	/**
	 * One-based page for getintegral; refresh and resume reset it to 1, and load-more increments
	 * it.
	 */
	private int page=1;
	private View headView;
	/**
	 * True while headView is attached as the empty-state header.
	 */
	private boolean isheaddview;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.myintegraactivity);
		count=(TextView) findViewById(R.id.count);
		xlistView=(XListView) findViewById(R.id.chengjiao_listview);
		xlistView.setXListViewListener(this, 0);
		xlistView.setPullLoadEnable(false);
		xlistView.setRefreshTime();
		
		topright=(LinearLayout) findViewById(R.id.top_right_button);
		topright.setVisibility(View.VISIBLE);
		toprightext=(TextView) findViewById(R.id.top_right_text);
		toprightext.setVisibility(View.VISIBLE);
		toprightext.setText("兑换");
		
		topright.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MyIntegral.this, IntegralExchangeListActivity.class);
				// dao.notused is read when the button is tapped, not when the listener is set, and
				// it is passed on as the "allcount" extra.
				intent.putExtra("allcount", dao.notused);
				startActivity(intent);
			}
		});
		
		headView = LayoutInflater.from(MyIntegral.this).inflate(R.layout.listivew_nodata_header, null);
		nodata=(TextView) headView.findViewById(R.id.no_data);
		noimage=(ImageView) headView.findViewById(R.id.noimage);
		noimage.setVisibility(View.GONE);
		nodata.setText("暂无数据");
		back=(ImageView) findViewById(R.id.top_view_back);
		back.setVisibility(View.VISIBLE);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		title=(TextView) findViewById(com.uuzuche.lib_zxing.R.id.top_view_text);
		title.setText("我的积分");
		// The DAO and its listener must exist before this first request and before onResume, which
		// calls getintegral on it too.
		if(dao ==null) {
			dao = new TaskPageDao(this);
			dao.addResponseListener(this);
		}
		dao.getintegral(page);
	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
		xlistView.setRefreshTime();
		xlistView.stopRefresh();
		xlistView.stopLoadMore();
		// Replies for other urls have already stopped the spinners above but change nothing else.
		if(url.endsWith("/rs/taskPackage/integral")) {//获取积分
			// An isMore of 0 hides load-more; any other value shows it.
			if(dao.paginated.isMore == 0){//无更多内容
				xlistView.setPullLoadEnable(false);
			} else {
				xlistView.setPullLoadEnable(true);
			}
			if(dao.integral.size()==0){
				count.setText("0");
				if(isheaddview==false)
				{xlistView.addHeaderView(headView);
				xlistView.setBackgroundColor(Color.WHITE);
				}
				isheaddview=true;
			}else{
				// The count label takes the used field of the list's first record.
				count.setText(dao.integral.get(0).used);
				isheaddview=false;
				xlistView.removeHeaderView(headView);
				xlistView.setBackgroundColor(0xFFF5F5F5);
			}
			// The adapter is made once over dao.integral with labelMode 100; later replies only
			// notify it, so rows change only if the DAO refills that same list.
			if(adapter ==null){
				adapter = new IntergralAdapter(this,dao.integral);
				adapter.labelMode = 100;
				xlistView.setAdapter(adapter);
			} else {
				adapter.notifyDataSetChanged();
			}
		}
	}

	@Override
	public void onRefresh(int id) {
		page = 1;
		dao.getintegral(page);
		
	}

	@Override
	public void onLoadMore(int id) {
		// After pages 1 and 2 are loaded, the next pull requests page 3.
		page ++;
		dao.getintegral(page);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// onResume resets page and requests page 1, and it also runs right after
		// onCreate, so the first open sends two requests.
		page = 1;
		dao.getintegral(page);
	}

}
