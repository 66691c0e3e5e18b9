/*
 * Shows the user's daikan records from DaiKanDAO, drawing cached data first and then requesting
 * page 1 from the network. The adapter posts to messageHandler with the row position in arg1.
 * Message codes 1 to 4 open the edit screen, the customer view, the chengjiao commit screen or the
 * evidence photo. The position is kept so that results 5 (edited) and 6 (committed) update or
 * remove that row and rewrite the cache. A no-data header, tracked by headViewAdded, shows
 * whenever the list is empty.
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
import com.belvovia.adapter.MyDaiKanAdapter;
import com.belvovia.dao.DaiKanDAO;
import com.belvovia.model.DaiKan;
import com.belvovia.model.Photo;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class MyDaiKanActivity extends BaseActivity implements XListView.IXListViewListener,BusinessResponse{
	private ImageView back;
	private TextView title;
	private XListView xlistView;
	private Resources resource;
	private MyDaiKanAdapter adapter;
    private View headView;
    /**
     * Guards against adding or removing the no-data header twice.
     */
    private boolean headViewAdded = false;
	
	private DaiKanDAO daikanDao;
	/**
	 * Row from the last adapter message; onActivityResult uses it, so it must still point at the
	 * same item when the result returns.
	 */
	private int position;
	/**
	 * Page counter: refresh resets it to 1 and load-more adds 1.
	 */
	private int page = 1;
	
    public Handler messageHandler;
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_daikan);
		
		// Covers all of setup, so an exception is printed and the rest of onCreate is skipped.
		try{
		resource = getBaseContext().getResources();
		
		back = (ImageView) findViewById(R.id.top_view_back);
		back.setVisibility(View.VISIBLE);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
        headView = LayoutInflater.from(this).inflate(R.layout.listivew_nodata_header,
                null);
		title = (TextView) findViewById(com.uuzuche.lib_zxing.R.id.top_view_text);
		title.setText(resource.getString(R.string.my_daikan));
		
		xlistView = (XListView) findViewById(R.id.daikan_listview);
		xlistView.setXListViewListener(this, 0);
		xlistView.setPullLoadEnable(false);
		xlistView.setRefreshTime();
		
		messageHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				position = msg.arg1;
				// The row is read before the code is checked, so every message needs a valid arg1
				// into daikanList.
				DaiKan daikan = daikanDao.daikanList.get(position);
				if (msg.what == 1) {
					Intent intent = new Intent(MyDaiKanActivity.this,MyBaobeiToDaikanActivity.class);
					Bundle bundle = new Bundle();
					bundle.putInt("option_type", 2);
					bundle.putSerializable("dai_kan", daikan);
					intent.putExtras(bundle);
					// Request code 5, matched by result code 5 in onActivityResult.
					startActivityForResult(intent, 5);
				} else if(msg.what == 2){
					String customerId = daikan.customer_id;
					// Opens the customer, read only, just when the record has a non-blank customer
					// id.
					if(customerId!=null&&customerId.trim().length()>0){
						// go to customer view
						Intent intent = new Intent(MyDaiKanActivity.this,CustomerViewActivity.class);
						intent.putExtra("customer_id", customerId);
						intent.putExtra("read_only", 1);
						startActivity(intent);
					}
				}else if(msg.what == 3){
					Intent intent = new Intent(MyDaiKanActivity.this,MyChengJiaoCommitActivity.class);
					Bundle bundle = new Bundle();
					bundle.putInt("option_type", 1);
					bundle.putSerializable("dai_kan", daikan);
					intent.putExtras(bundle);
					// Request code 6, matched by result code 6 in onActivityResult.
					startActivityForResult(intent, 6);
				}else if(msg.what == 4){
					try{
						String url = daikan.evidence_url;
						// The gallery gets a one-photo list whose url, small and thumb are all the
						// evidence URL.
						if(url!=null&&url.trim().length()>=1){
							ArrayList<Photo> photo_list = new ArrayList<Photo>();
							Photo photo = new Photo();
							photo.url = url;
							photo.small = url;
							photo.thumb = url;
							photo_list.add(photo);
							
							Intent intent = new Intent(MyDaiKanActivity.this,
									GalleryImageActivity.class);
							Bundle bundle = new Bundle();
							bundle.putSerializable("photo_list", photo_list);
							intent.putExtras(bundle);
							startActivity(intent);
						}
					}catch(Exception e){
						e.printStackTrace();
					}
				}
				
			}
		};
		if (daikanDao == null) {
			daikanDao = new DaiKanDAO(this);
		}
	
		// Cached data is drawn before the network reply: an empty cache gets the no-data header,
		// and a non-empty one gets an adapter with the handler attached.
		if (daikanDao.readCacheData()) {
			if(daikanDao.daikanList.size()==0){
				if(!headViewAdded){
					xlistView.addHeaderView(headView);
					headViewAdded = true;
				}
			}else{
                if(headViewAdded){
                    xlistView.removeHeaderView(headView);
                    headViewAdded = false;
                }
                if(adapter==null){
    				adapter = new MyDaiKanAdapter(this,daikanDao.daikanList,-1);
                }
				adapter.parentHandler = messageHandler;
				xlistView.setAdapter(adapter);
			}
			
		} else {
			// With no cache, the list is cleared and shows the no-data header until the reply
			// arrives.
			xlistView.setAdapter(null);
            if(!headViewAdded){
                xlistView.addHeaderView(headView);
                headViewAdded = true;
            }
		}
		// The listener is registered before the request, so the page-1 reply reaches
		// OnMessageResponse.
		daikanDao.addResponseListener(this);
		daikanDao.getDaiKanList(page,"",0);
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	@Override
	public void onRefresh(int id) {
		page = 1;
		daikanDao.getDaiKanList(page,"",0);	
	}

	@Override
	public void onLoadMore(int id) {
		page++;
		daikanDao.getDaiKanList(page,"",0);
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 5 && resultCode == 5) {
			// An edit result copies the changed fields into the remembered row, redraws it and
			// saves the cache.
			DaiKan daikan = daikanDao.daikanList.get(position);
			
			daikan.visit_content = data.getStringExtra("visit_content");
			daikan.visit_time = data.getStringExtra("visit_time");
			daikan.create_time = data.getStringExtra("create_time");
			daikan.limit_time = data.getStringExtra("limit_time");
			daikan.evidence_url = data.getStringExtra("evidence_url");
			
			adapter.list = daikanDao.daikanList;
			adapter.notifyDataSetChanged();
			daikanDao.writeCacheData();
			Util.showToastView(MyDaiKanActivity.this,R.string.daikan_edit_success);
		} else if(requestCode == 6 && resultCode == 6){
			// A commit result removes the row. If that empties the list, load-more is turned off
			// and the no-data header is shown.
			daikanDao.daikanList.remove(position);
			adapter.list = daikanDao.daikanList;
			adapter.notifyDataSetChanged();
			daikanDao.writeCacheData();
			
			if(daikanDao.daikanList.size()==0){
				xlistView.setPullLoadEnable(false);
				if(!headViewAdded){
					xlistView.addHeaderView(headView);
					headViewAdded = true;
				}
			}
		}
	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
			throws JSONException {
		// Only the daikan list reply is handled; isMore of 0 turns load-more off.
		if(url.endsWith("/rs/baobei/daikanList")){
			xlistView.setRefreshTime();
			xlistView.stopRefresh();
			xlistView.stopLoadMore();
			
			if (daikanDao.paginated.isMore == 0) {
				xlistView.setPullLoadEnable(false);
			} else {
				xlistView.setPullLoadEnable(true);
			}
			if(daikanDao.daikanList.size()==0){
				if(!headViewAdded){
					xlistView.addHeaderView(headView);
					headViewAdded = true;
				}
			}else{
				if(headViewAdded){
					xlistView.removeHeaderView(headView);
					headViewAdded = false;
				}
			}
			// The adapter is created here only if the cache did not already create one; otherwise
			// the existing adapter is redrawn from the DAO's list.
			if (adapter == null) {
				adapter = new MyDaiKanAdapter(this, daikanDao.daikanList,-1);
				adapter.parentHandler = messageHandler;
				xlistView.setAdapter(adapter);
			} else {
				adapter.notifyDataSetChanged();
			}
		}
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		if(daikanDao!=null){
			// Unregisters so later DAO replies no longer reach this activity.
			daikanDao.removeResponseListener(this);
		}
	}
	
	

}
