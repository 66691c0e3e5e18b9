/*
 * Lists the user's favourited properties in a pull-to-refresh XListView backed by CollectDAO, with
 * an empty-state header saying there are no favourites yet. onCreate wires the back button and the
 * list, registers for DAO responses, paints cached data and requests page 1. Item actions arrive
 * on messageHandler, which is handed to the adapter: one deletes a favourite, the other opens the
 * report-creation screen for that property. OnMessageResponse handles both the list URL and the
 * delete URL, and the delete path relies on the page and position fields set earlier.
 */
package com.belvovia.activity;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ZalteZa.activity.BaseActivity;
import com.ZalteZa.model.BusinessResponse;
import com.external.androidquery.callback.AjaxStatus;
import com.external.maxwin.view.XListView;
import com.soldatec.newhouse.R;
import com.belvovia.Util;
import com.belvovia.adapter.CollectListAdapter;
import com.belvovia.dao.CollectDAO;

import org.json.JSONException;
import org.json.JSONObject;

public class MyCollectActivity extends BaseActivity implements XListView.IXListViewListener,BusinessResponse {

	private XListView xlistView;
	private View headView;
	private TextView nodata;
	private ImageView noimage;
	private boolean headViewAdded = false;
	
	private CollectDAO collectDao;
	private CollectListAdapter adapter;
	
	public Handler messageHandler;
	private Resources resource;
	private TextView title;
	
	/**
	 * Index of the row last acted on through messageHandler; the delete response reads it again to
	 * know which row to drop.
	 */
	private int position;
	private int page = 1;
	private ImageView back;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_collect);
		resource = this.getBaseContext().getResources();
		
		back = (ImageView)findViewById(R.id.top_view_back);
		back.setVisibility(View.VISIBLE);
		back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				MyCollectActivity.this.finish();
			}
		});
		headView = LayoutInflater.from(this).inflate(R.layout.listivew_nodata_header, null);
		
		nodata = (TextView)headView.findViewById(R.id.no_data);
		noimage = (ImageView)headView.findViewById(R.id.noimage);
		nodata.setText("你还没有收藏，不如从今天开始吧！");

		title = (TextView) findViewById(com.uuzuche.lib_zxing.R.id.top_view_text);
		title.setText(resource.getString(R.string.my_collect));
		
		xlistView = (XListView)findViewById(R.id.collect_listview);
		xlistView.setXListViewListener(this,0);
		xlistView.setPullRefreshEnable(true);
		xlistView.setPullLoadEnable(false);
		xlistView.setRefreshTime();
		messageHandler = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				// Messages are dropped while Util.isLogin is false, so neither action runs for a
				// logged-out user.
				if(!Util.isLogin(MyCollectActivity.this))
				{
					return; // If NOT login, do nothing
				}
				position = msg.arg1;
				if(msg.what == 1){//取消收藏
					// Only the delete request is sent here; the row leaves the list when the
					// /rs/realty/delFavorites response comes back.
					collectDao.deleteCollectById(collectDao.collectList.get(position).id);
				}else if(msg.what == 2){//去报备
					// The report screen opens only when Util.persion returns true; it gets the
					// property's id, its name, and idCardLast6Show set to true.
					if(Util.persion(MyCollectActivity.this)){
						Intent intent_createbaobei = new Intent(MyCollectActivity.this, NewRealtyBaoBeiCreateActivity.class);
						intent_createbaobei.putExtra("realty_id", collectDao.collectList.get(position).id);
						intent_createbaobei.putExtra("realty_name", collectDao.collectList.get(position).name);
						intent_createbaobei.putExtra("idCardLast6Show", true);
						startActivity(intent_createbaobei);
					}	
				}
			}
		};
		
		if(collectDao==null){
			collectDao =new CollectDAO(this);
		}
		// The listener is registered before the first request so that the request's response
		// reaches OnMessageResponse.
		collectDao.addResponseListener(this);
		collectDao.getCollectList(page);
		boolean findCache = collectDao.readCacheData();//读取缓存
		if(findCache){
			if(collectDao.collectList.size()==0){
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
					adapter = new CollectListAdapter(this,collectDao.collectList);
				}
				adapter.parentHandler = messageHandler;
				xlistView.setAdapter(adapter);
			}
		}else{
			// Without a cache the list has no adapter and shows the empty-state header until the
			// list response arrives.
			xlistView.setAdapter(null);
			if(!headViewAdded){
				xlistView.addHeaderView(headView);
				headViewAdded=true;
			}
		}
		
		collectDao.getCollectList(page);
	}

	@Override
	public void onRefresh(int id) {
		page=1;
		collectDao.getCollectList(page);
	}
	

	@Override
	public void onLoadMore(int id) {
		page += 1;
		collectDao.getCollectList(page);
	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
			throws JSONException {
		// Indicators are stopped only for the list response; a delete response leaves them as they
		// are.
		if(url.endsWith("/rs/realty/getFavoritesList")){
			xlistView.setRefreshTime();
			xlistView.stopRefresh();
			xlistView.stopLoadMore();
			// isMore 0 disables pull-to-load; any other value enables it.
			if(collectDao.paginated.isMore==0){
				xlistView.setPullLoadEnable(false);
			}else{
				xlistView.setPullLoadEnable(true);
			}
			if(adapter==null){
				adapter = new CollectListAdapter(this,collectDao.collectList);
				adapter.parentHandler = messageHandler;
				xlistView.setAdapter(adapter);
			}else{
				adapter.notifyDataSetChanged();
			}
			if(collectDao.collectList.size()==0){
				if(!headViewAdded){
					xlistView.addHeaderView(headView);
					headViewAdded=true;
				}
			}else if(headViewAdded){
				xlistView.removeHeaderView(headView);
				headViewAdded=false;
			}
		}else if(url.endsWith("/rs/realty/delFavorites")){
			// With page 1 a toast is shown and the first page is fetched again, so the deleted row
			// drops out with the reloaded list.
			if(page == 1){
				Util.showToastView(this, R.string.collect_cancel_success);
				collectDao.getCollectList(page);
			}else if(page == 2){
				collectDao.collectList.remove(position);
				adapter.list = collectDao.collectList;
				adapter.notifyDataSetChanged();
				collectDao.writeCacheData();
				if(collectDao.collectList.size()==0){
					xlistView.setPullLoadEnable(false);
					if(!headViewAdded){
						xlistView.addHeaderView(headView);
						headViewAdded=true;
					}
				}
			}else{
				// For any other page, e.g. page 3, page is reset to 1 and only the first page is
				// reloaded.
				page=1;
				collectDao.getCollectList(page);
			}
		}
	}
	
	@Override
	public void onDestroy(){
		super.onDestroy();
		if(collectDao!=null){
			collectDao.removeResponseListener(this);
		}
	}

	


}
