/*
 * Lets the user pick one property from a paged list and returns the choice to the calling
 * activity. The starting realty_id and realty_name come from the intent and are handed to the
 * adapter. The adapter posts a message to handler whenever the choice changes, and handler stores
 * the new id and name. The OK button returns them with result code 2, while back and cancel both
 * return RESULT_CANCELED with an empty intent. The list loads the same way as the other lists:
 * cached data first, then getRealtyList for each page, with replies handled in OnMessageResponse.
 */
package com.belvovia.activity;

import android.content.Intent;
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
import com.belvovia.adapter.RealtySelectListAdapter;
import com.belvovia.dao.RealtyDAO;
import com.belvovia.view.MyListView;

import org.json.JSONException;
import org.json.JSONObject;

public class RealtySelectActivity extends BaseActivity implements BusinessResponse,XListView.IXListViewListener{
	
	private ImageView back;
	private TextView title;
	private TextView btn_cancel;
	private TextView btn_ok;
	private RealtySelectListAdapter adapter;
	private RealtyDAO realtyDao;
	private MyListView xlistView;
	private View headView;
	private boolean headViewAdded = false;
	/**
	 * Page sent with each request: reset to 1 by a refresh and raised by one on each load-more.
	 */
	private int page = 1;
	/**
	 * Current selection. It starts from the intent extras and is replaced each time handler
	 * receives a what==1 message.
	 */
	private String realty_id;
	private String realty_name;
	/**
	 * Public so the adapter can post selections to it. It is assigned to each adapter as
	 * parentHandler.
	 */
	public Handler handler;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.realty_select);
		Intent intent = getIntent();
		realty_id = intent.getStringExtra("realty_id");
		realty_name = intent.getStringExtra("realty_name");
		
		back = (ImageView) findViewById(R.id.top_view_back);
		back.setVisibility(View.VISIBLE);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(); 
				// Cancelling carries no extras, so no id or name is sent back.
				setResult(RESULT_CANCELED, intent);
				finish();
			}
		});
		title = (TextView) findViewById(R.id.top_view_text);
		title.setText(R.string.realty_select_title);
		
		headView = LayoutInflater.from(this).inflate(R.layout.listivew_nodata_header, null);
		xlistView = (MyListView) findViewById(R.id.realty_listview);
		xlistView.setXListViewListener(this, 0);
		xlistView.setPullLoadEnable(false);
		xlistView.setRefreshTime();
		
		btn_cancel = (TextView) findViewById(R.id.btn_cancel);
		btn_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(); 
				setResult(RESULT_CANCELED, intent);
				finish();
			}
		});
		btn_ok = (TextView) findViewById(R.id.btn_ok);
		btn_ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(); 
				intent.putExtra("realty_id", realty_id);
				intent.putExtra("realty_name", realty_name);
				// The code 2 is not RESULT_OK (-1), so a caller must compare the result code
				// against 2 to read realty_id and realty_name.
				setResult(2, intent);
				finish();
			}
		});
		
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// Only what==1 is handled, and its bundle supplies both the new id and name. Any
				// other message is ignored.
				if(msg.what == 1) {
					realty_id = msg.getData().getString("realty_id");
					realty_name = msg.getData().getString("realty_name");
				}
			}
		};
		
		if (realtyDao == null) {
			realtyDao = new RealtyDAO(this);
			// Registered right after the DAO is created, before the cache read and the first
			// request.
			realtyDao.addResponseListener(this);
		}	
		// When readCacheData returns false, the list gets no adapter and shows only the empty
		// header until the first reply.
		if(realtyDao.readCacheData()){
			if (realtyDao.realtyList.size() == 0) {
				if(!headViewAdded){
					xlistView.addHeaderView(headView);
					headViewAdded = true;
				}
			} else {
				if(headViewAdded){
					xlistView.removeHeaderView(headView);
					headViewAdded = false;
				}
				
				if(adapter == null){
					// The adapter receives the current id and name, and parentHandler is set
					// before the adapter goes into the list, so selections always reach handler.
					adapter = new RealtySelectListAdapter(this, realtyDao.realtyList,realty_id,realty_name);
					adapter.parentHandler = handler;
				}
				xlistView.setAdapter(adapter);
			}
		} else {
			xlistView.setAdapter(null);
			if(!headViewAdded){
				xlistView.addHeaderView(headView);
				headViewAdded = true;
			}
		}
		// The first request always asks for page 1, whatever the cache held.
		realtyDao.getRealtyList(page);
	}
	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
			throws JSONException {

		// Unlike the news list, the indicators are stopped only for getRealtyList replies.
		if(url.endsWith("/rs/realty/getRealtyList")){
			xlistView.setRefreshTime();
			xlistView.stopRefresh();
			xlistView.stopLoadMore();
			// An isMore of 0 means there is no further page, and any other value enables pulling
			// up to load more.
			if (realtyDao.paginated.isMore == 0) {
				xlistView.setPullLoadEnable(false);
			} else {						
				xlistView.setPullLoadEnable(true);
			}
			if (realtyDao.realtyList.size() == 0) {
				if (!headViewAdded) {
					xlistView.addHeaderView(headView);
					headViewAdded = true;
				}
			} else {
				if (headViewAdded) {
					xlistView.removeHeaderView(headView);
					headViewAdded = false;
				}
			}						
			// The adapter is created on the first reply only if the cache read produced none. It
			// gets the same selection and handler as in onCreate.
			if (adapter == null) {					
				adapter = new RealtySelectListAdapter(this, realtyDao.realtyList,realty_id,realty_name);
				adapter.parentHandler = handler;
				xlistView.setAdapter(adapter);
			} else {
				adapter.notifyDataSetChanged();
			}
			
		}
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Unregistering keeps the DAO from calling back into a destroyed activity.
		if( realtyDao != null ) {
			realtyDao.removeResponseListener(this);
		}
	}
	@Override
	public void onRefresh(int id) {		
		page = 1;
		realtyDao.getRealtyList(page);
	}
	@Override
	public void onLoadMore(int id) {		
		page ++;
		realtyDao.getRealtyList(page);
	}
}
