/*
 * Shows the user's deals (成交) in a pull-to-refresh XListView backed by ChengJiaoDAO. onCreate
 * first paints cached data or an empty-state header, registers for DAO responses and requests page
 * 1. onRefresh and onLoadMore change the page number and request again. OnMessageResponse reacts
 * to the deal-list URL by updating load-more, the adapter and the empty header. messageHandler,
 * handed to the adapter, turns item messages into navigation to the detail or customer screens.
 */
package com.belvovia.activity;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;

import com.ZalteZa.activity.BaseActivity;
import com.ZalteZa.model.BusinessResponse;
import com.external.androidquery.callback.AjaxStatus;
import com.external.maxwin.view.XListView;
import com.soldatec.newhouse.R;
import com.belvovia.adapter.MyChengJiaoAdapter;
import com.belvovia.dao.ChengJiaoDAO;
import com.belvovia.model.ChengJiao;

import org.json.JSONException;
import org.json.JSONObject;

//我的成交
public class MyChengjiaoActivity extends BaseActivity implements XListView.IXListViewListener,BusinessResponse {

	
	private XListView xlistView;
	private View headView;
	/**
	 * Tracks whether headView is currently in the list, so each add or remove below runs at most
	 * once.
	 */
	private boolean headViewAdded = false;
	
	private ChengJiaoDAO chengjiaoDao;
	private MyChengJiaoAdapter adapter;
	public Handler messageHandler;
	private Resources resource;
	private int position;
	/**
	 * Next page to request: reset to 1 on refresh and incremented on load-more.
	 */
	private int page = 1;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_chengjiao);
		
		headView = LayoutInflater.from(this).inflate(R.layout.listivew_nodata_header, null);
		
		xlistView = (XListView)findViewById(R.id.chengjiao_listview);
		xlistView.setXListViewListener(this,0);
		xlistView.setPullLoadEnable(false);
		xlistView.setRefreshTime();
		
		messageHandler = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				// arg1 is an index into chengjiaoDao.chengjiaoList and is kept in the field
				// position; the entry is looked up before the message type is checked.
				position = msg.arg1;
				ChengJiao chengjiao = chengjiaoDao.chengjiaoList.get(position);
				if(msg.what == 1){//点击我的成交的单个条目
					String chengjiao_id = chengjiao.id;
					if(chengjiao_id!=null && chengjiao_id.trim().length()>0){
						Intent intent = new Intent(MyChengjiaoActivity.this,MyChengJiaoInfoActivity.class);
						intent.putExtra("chengjiao_id",chengjiao_id);
						startActivity(intent);
					}
				}else if(msg.what == 4){
					String customer_id = chengjiao.customer_id;
					if(customer_id!=null && customer_id.trim().length()>0){
						Intent intent = new Intent(MyChengjiaoActivity.this, CustomerViewActivity.class);
						intent.putExtra("customer_id", customer_id);
						intent.putExtra("read_only", 1);
						startActivity(intent);
						}	
					
				}
			}
		};
		
		
		if(chengjiaoDao==null){
			chengjiaoDao = new ChengJiaoDAO(this);
		}
		boolean findCache = chengjiaoDao.readCacheData();//读取缓存
		if(findCache){
			if(chengjiaoDao.chengjiaoList.size()==0){
				if(!headViewAdded){
					xlistView.addHeaderView(headView);
					headViewAdded=true;
				}
			}else{
				if(headViewAdded){
					xlistView.removeHeaderView(headView);
					headViewAdded=false;
				}
				
				if(adapter==null){
					adapter = new MyChengJiaoAdapter(this,chengjiaoDao.chengjiaoList,1);
				}
				adapter.parentHandler = messageHandler;
				xlistView.setAdapter(adapter);
			}
		}else{
			// Without a cache there is no adapter, and the empty-state header shows until the list
			// response arrives.
			xlistView.setAdapter(null);
			if(!headViewAdded){
				xlistView.addHeaderView(headView);
				headViewAdded=true;
			}
		}
		
		chengjiaoDao.addResponseListener(this);
		chengjiaoDao.getChengJiaoList(page,"",0);
	}

	@Override
	public void onRefresh(int id) {
		page=1;
		chengjiaoDao.getChengJiaoList(page,"",0);
	}
	

	@Override
	public void onLoadMore(int id) {
		page += 1;
		chengjiaoDao.getChengJiaoList(page,"",0);
	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
			throws JSONException {
		// The refresh and load-more indicators are stopped for every response, before the URL is
		// checked.
		xlistView.setRefreshTime();
		xlistView.stopRefresh();
		xlistView.stopLoadMore();
		if(url.endsWith("/rs/baobei/chenjiaolist")){
			// isMore 0 means there is no further page, so pull-to-load is turned off; any other
			// value turns it on.
			if(chengjiaoDao.paginated.isMore==0){
				xlistView.setPullLoadEnable(false);
			}else{
				xlistView.setPullLoadEnable(true);
			}
			// An adapter exists only if the cache held rows; otherwise it is built on the first
			// response, with messageHandler attached.
			if(adapter==null){
				adapter = new MyChengJiaoAdapter(this,chengjiaoDao.chengjiaoList,1);
				xlistView.setAdapter(adapter);
				adapter.parentHandler = messageHandler;
			}else{
				adapter.notifyDataSetChanged();
			}
			if(chengjiaoDao.chengjiaoList.size()==0){
				if(!headViewAdded){
					xlistView.addHeaderView(headView);
					headViewAdded=true;
				}
			}else if(headViewAdded){
				xlistView.removeHeaderView(headView);
				headViewAdded=false;
			}
		}
	}
	
	@Override
	public void onDestroy(){
		super.onDestroy();
		if(chengjiaoDao!=null){
			// Unregistering stops the DAO from calling back into this activity after it is
			// destroyed.
			chengjiaoDao.removeResponseListener(this);
		}
	}

	

}
