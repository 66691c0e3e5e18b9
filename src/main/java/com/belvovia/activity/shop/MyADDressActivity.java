/*
 * Lists the user's shipping addresses, paged through ShopDao, and handles edit, delete,
 * set-default and pick actions. ShopAddressAdapter posts these to a Handler as messages that carry
 * the row position in arg1. Delete and set-default first request a login check through
 * PromotionDAO. The action mode and row are kept in the login and position fields until that
 * check's response arrives in OnMessageResponse, which then calls the matching ShopDao method.
 * Delete and update responses trigger a reload of the current page.
 */
package com.belvovia.activity.shop;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
import com.belvovia.Util;
import com.belvovia.adapter.ShopAddressAdapter;
import com.belvovia.dao.PromotionDAO;
import com.belvovia.dao.ShopDao;

import org.json.JSONException;
import org.json.JSONObject;

public class MyADDressActivity extends BaseActivity implements BusinessResponse, XListView.IXListViewListener{
	private ImageView back;
	private TextView title;
	private XListView addresslistview;
	private ShopAddressAdapter adapter;
	private ShopDao shopdao ;
	private PromotionDAO promotionDAO;
	private boolean headViewAdded=false;// 空数据提示头是否已添加
	/**
	 * Row index from the last handled message, used again when the login-check response arrives.
	 */
	private int position;
	/**
	 * Pending action for the login-check response: 1 deletes the row; any other value sets it as
	 * the default address.
	 */
	private int login;
	/**
	 * Read from the "type" extra (default 0) and passed to the adapter; when it is 1, picking an
	 * address does not return a result.
	 */
	private int enable;
	private View headView;
	private TextView nodata;
	private ImageView noimage;
	private Handler handler;
	private int page = 1;
	private LinearLayout addnewadress;
	private TextView tip_text;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shopaddressactivity);
		if(shopdao == null){
			shopdao = new ShopDao(this);
			shopdao.addResponseListener(this);
		}
		if(promotionDAO == null){
			promotionDAO = new PromotionDAO(this);
			promotionDAO.addResponseListener(this);
		}
		shopdao.getadress(page);
		enable = getIntent().getIntExtra("type", 0);
		findview();
		// Message codes: 1 edits the row, 2 deletes it, 3 makes it the default, and 4 returns it
		// to the caller. None of them runs unless Util.isLogin is true.
		handler = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				if(Util.isLogin(MyADDressActivity.this)){
					position = msg.arg1;
					if(msg.what == 1){
						Intent intent = new Intent(MyADDressActivity.this,ShopAddAddress.class);
						intent.putExtra("name", shopdao.addresslist.get(position).name);
						intent.putExtra("address", shopdao.addresslist.get(position).adress);
						intent.putExtra("phone", shopdao.addresslist.get(position).phone);
						intent.putExtra("isDefault", shopdao.addresslist.get(position).isDefault);
						intent.putExtra("id", shopdao.addresslist.get(position).id);
						// A "type" of 0 is passed to ShopAddAddress for editing an existing
						// address; the add button opens it with no extras.
						intent.putExtra("type", 0);
						startActivity(intent);
					}else if(msg.what == 2){
						login = 1;
						// The delete is deferred until the login-check response, which reads login
						// and position.
						promotionDAO.isValid2();
					}else if(msg.what == 3){
						login = 2;
						promotionDAO.isValid2();
					} else if(msg.what == 4){
						if(enable != 1){
							Intent intent = new Intent();
							intent.putExtra("address", shopdao.addresslist.get(position).adress);
							intent.putExtra("name", shopdao.addresslist.get(position).name);
							intent.putExtra("phone", shopdao.addresslist.get(position).phone);
							// Returns the picked address, name and phone to the caller with result
							// code 1.
							setResult(1, intent);
							finish(); //结束当前的activity的生命周期
						}
					}
				}
			}
		};
	}
	
	private void findview() {
		back = (ImageView)findViewById(R.id.top_view_back);
		title = (TextView)findViewById(com.uuzuche.lib_zxing.R.id.top_view_text);
		addresslistview = (XListView)findViewById(R.id.shoplist);
		addnewadress = (LinearLayout)findViewById(R.id.addnewaddress);
		addnewadress.setVisibility(View.VISIBLE);
		addresslistview.setPullLoadEnable(false);
		addresslistview.setPullRefreshEnable(true);
		addresslistview.setXListViewListener(this,0);
		addresslistview.setBackgroundColor(0XFFEEEEEE);
		headView = LayoutInflater.from(MyADDressActivity.this).inflate(R.layout.listivew_nodata_header, null);
		nodata = (TextView) headView.findViewById(R.id.no_data);
		noimage = (ImageView) headView.findViewById(R.id.noimage);
		nodata.setText("暂时没有收货地址\n赶快去添加一个地址吧");
		addresslistview.setRefreshTime();
		back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		title.setText("我的收货地址");
		addnewadress.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(MyADDressActivity.this,ShopAddAddress.class);
				startActivity(intent);
			}
		});
	}
	
	@Override
	public void onRefresh(int id) {
		page = 1;
		shopdao.getadress(page);
	}

	@Override
	public void onLoadMore(int id) {
		page++;
		shopdao.getadress(page);
	}
	
	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
			throws JSONException {
		addresslistview.setRefreshTime();
		addresslistview.stopRefresh();
		addresslistview.stopLoadMore();
		
		if (url.endsWith("/rs/integralMall/address")) {
			if(shopdao.paginated.isMore == 0){
				addresslistview.setPullLoadEnable(false);
			}else{
				addresslistview.setPullLoadEnable(true);
			}
			// The background changes with the data: light grey with addresses, white behind the
			// no-data header.
			if(shopdao.addresslist.size()>0){
				addresslistview.setBackgroundColor(0XFFF5F5F5);
				if (headViewAdded) {
					addresslistview.removeHeaderView(headView);
					headViewAdded = false;
				}
			}else{
				addresslistview.setBackgroundColor(0XFFFFFFFF);
				if(!headViewAdded){
					addresslistview.addHeaderView(headView);
					headViewAdded = true;
				}
			}
			// The adapter is created on the first address response and given the handler and the
			// enable value; later responses only refresh it.
			if(adapter == null){
				adapter = new ShopAddressAdapter(this, shopdao.addresslist);
				addresslistview.setAdapter(adapter);
				adapter.parentHandler = handler;
				adapter.type = enable;
			}else{
				adapter.notifyDataSetChanged();
			}
		}
		
		//登录校验通过后删除地址或设为默认地址
		if(url.endsWith("/rs/user/isLoginTimeout")){
			if(login == 1){
				// Uses the position stored when the message was handled, so it must still index
				// the same row in addresslist.
				shopdao.deleteaddress(shopdao.addresslist.get(position).id);
			}else {
				shopdao.addorupdateaddress(shopdao.addresslist.get(position).id,shopdao.addresslist.get(position).name,shopdao.addresslist.get(position).phone,true,shopdao.addresslist.get(position).adress);
			}
		}
		
		if(url.endsWith("/rs/integralMall/deleteAddress")){
			// Reloads the current page so the deleted address disappears.
			shopdao.getadress(page);
		}
		
		//设置默认地址
		if(url.endsWith("/rs/integralMall/updateAddress")){
			shopdao.getadress(page);
			adapter.notifyDataSetChanged();
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		shopdao.getadress(page);
	}
}
