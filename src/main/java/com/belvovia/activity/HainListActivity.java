/*
 * Lists group-buy activities in a pull-to-refresh XListView, fetching them page by page through
 * HaiNanDAO. onCreate registers this screen as the DAO's listener, binds the views and requests
 * page 1; onRefresh and onRestart return to page 1, while onLoadMore asks for the next page. Each
 * DAO response lands in OnMessageResponse, which stops the loading indicators, toggles an
 * empty-state header, enables load-more from the DAO's paging flag and builds the adapter once
 * over haidao.haiactList. Rows open HainExerciseActivity with the activity's url, id, thumbnail,
 * title and state, or start a phone call or the join screen.
 */
package com.belvovia.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ZalteZa.ZalteZaApp;
import com.ZalteZa.activity.BaseActivity;
import com.ZalteZa.model.BusinessResponse;
import com.external.androidquery.callback.AjaxStatus;
import com.external.maxwin.view.XListView;
import com.soldatec.newhouse.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.belvovia.activity.newactivity.HistoryAndAciticyList;
import com.belvovia.activity.newactivity.JustJoinActivity;
import com.belvovia.base.CommonAdapter;
import com.belvovia.base.ViewHolder;
import com.belvovia.dao.HaiNanDAO;
import com.belvovia.model.HainActiveBean;
import com.belvovia.model.Realty;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class HainListActivity extends BaseActivity implements XListView.IXListViewListener, BusinessResponse {

	private XListView xlistView;
	private HaiNanDAO haidao;
	private CommonAdapter<HainActiveBean> adapter;
	private View headerView;
	/**
	 * True while headerView, the "暂无活动" notice, is attached, so it is added or removed only on a
	 * change.
	 */
	private boolean ishead; 
	private TextView top_view_text;
	private View isnull;
	private LinearLayout header_ll, llRecommend, wait_service, join, add_abroad_land;
private ImageView top_view_back;
private boolean isjiazai=true;
private TextView nodata; 
private ImageView noimg; 
	/**
	 * Reassigned by every row in convert; each row's layout listener works on its own final copy
	 * instead.
	 */
	ImageView  imageView ;
	 ViewTreeObserver viewTreeObserver ;
	ArrayList<String> arrayList = new ArrayList<String>();

	/**
	 * The page number last requested: reset to 1 on refresh and incremented before each load-more
	 * request.
	 */
	int page = 1;
	private boolean isHave=false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_hain_list_ditel);
		if (haidao == null) {
			haidao = new HaiNanDAO(HainListActivity.this);
		}
		haidao.addResponseListener(this);
		initdata();
		haidao.getHaiList(page);
	}

	@SuppressLint("InflateParams")
	private void initdata() {
		join = (LinearLayout) findViewById(R.id.join);
		wait_service = (LinearLayout) findViewById(R.id.wait_service);
		// These two buttons open HistoryAndAciticyList with type "1" or "0".
		join.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(HainListActivity.this,HistoryAndAciticyList.class);
				intent.putExtra("type", "1");
				startActivity(intent);
			}
		});
		wait_service.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				
				Intent intent = new Intent(HainListActivity.this,HistoryAndAciticyList.class);
				intent.putExtra("type", "0");
				startActivity(intent);
			}
		});
		// Inflated once here and attached to the list only when a response leaves the list empty.
		headerView = LayoutInflater.from(this).inflate(R.layout.listivew_nodata_header, null);
		nodata = (TextView) headerView.findViewById(R.id.no_data);
		noimg = (ImageView) headerView.findViewById(R.id.noimage);
		nodata.setText("暂无活动");
		top_view_back = (ImageView) findViewById(R.id.top_view_back);
		isnull = findViewById(R.id.isnull);
		top_view_text = (TextView) findViewById(R.id.top_view_text);
		top_view_text.setVisibility(View.VISIBLE);
		top_view_text.setText("团购活动");
		xlistView = (XListView) findViewById(R.id.hain_list_ditel);
		xlistView.setXListViewListener(this,0);
		// Load-more starts off; OnMessageResponse turns it on when the DAO reports more pages.
		xlistView.setPullLoadEnable(false);// 是否允许加载
		xlistView.setPullRefreshEnable(true);// 是否允许刷新
		xlistView.setRefreshTime();
		xlistView.setBackgroundColor(0xFFEEEEEE);
		isHave = true;
		top_view_back.setVisibility(View.VISIBLE);
		top_view_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});

	}

	@SuppressLint("InflateParams")
	private void addcountview(ArrayList<Realty> arry) {

		// Adds ten items to header_ll from haidao.realtyList, which must hold at least ten
		// entries. Each item opens HousesmainActivity in a new task with that entry's id and url.
		for (int i = 0; i < 10; i++) {
			View coupon_home_ad_item = LayoutInflater.from(this).inflate(R.layout.home_item, null);
			ImageView icon = (ImageView) coupon_home_ad_item.findViewById(R.id.coupon_ad_iv);
			TextView text = (TextView) coupon_home_ad_item.findViewById(R.id.text_name);

			ImageLoader.getInstance().displayImage(haidao.realtyList.get(i).url, icon, ZalteZaApp.options);
			text.setText(haidao.realtyList.get(i).name);

			// f keeps the value of i for the click listener, which needs a final value.
			final int f = i;

			coupon_home_ad_item.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {

					Intent intent = new Intent(HainListActivity.this, HousesmainActivity.class);
					intent.putExtra("realty_id", haidao.realtyList.get(f).id);
					intent.putExtra("realty_url", haidao.realtyList.get(f).url);

					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(intent);
				}
			});
			header_ll.addView(coupon_home_ad_item);
		}
	}
	
	/**
	 * Wires a row's call, join and image views; the passed values are captured separately for each
	 * row.
	 */
	private void addlistners(View text_call , View text_baom , View img_big_one  ,final String mobile,String id,String img,final String titel,final String url,final String s,final String state) {
		
		text_call.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + mobile));
				// Without the CALL_PHONE permission the tap does nothing, and no permission is
				// requested here.
				if (ActivityCompat.checkSelfPermission(HainListActivity.this, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
					startActivity(intent);
				}
			}
		});
		text_baom.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
					Intent intent =new Intent(HainListActivity.this, JustJoinActivity.class);
					intent.putExtra("id", id);
					startActivity(intent);
			}
		});
		img_big_one.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// isDoubleClick from the base class filters out repeated taps, so only one detail
				// screen opens.
				if (!isDoubleClick()) {
					Intent intent = new Intent(HainListActivity.this,HainExerciseActivity.class);
//					手机 地址  标题  活动图片  活动地址 简图   和状态
					intent.putExtra("type", "0");
				intent.putExtra("id",id);
				intent.putExtra("img", img);
				intent.putExtra("mobile", mobile);
				intent.putExtra("url", url);
				intent.putExtra("simage", s);
				intent.putExtra("titel", titel);
				intent.putExtra("sate", state);
				startActivity(intent);
				}
			}
		});
	}
	

	@Override
	public void onRefresh(int id) {
		// Returns to the first page; the response then updates the existing adapter.
		page = 1;
		haidao.getHaiList(page);
	}

	@Override
	public void onLoadMore(int id) {
		// Incremented before the request; for example, after page 2 has loaded, a pull asks for
		// page 3.
		page++;
		haidao.getHaiList(page);
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Coming back to this screen reloads page 1.
		onRefresh(0);
	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
		
		// The refresh and load-more indicators stop on every response, whatever its URL.
		xlistView.setRefreshTime();
		xlistView.stopRefresh();
		xlistView.stopLoadMore();
		// An empty result gets a white background and the no-data header; otherwise the background
		// is grey and the header is removed.
		if (haidao.haiactList.size() ==0) {
			xlistView.setBackgroundColor(0xFFFFFFFF);
			if(!ishead){
				xlistView.addHeaderView(headerView);
				ishead=true;
			}

		}else {
			xlistView.setBackgroundColor(0xFFEEEEEE);
			if(ishead){
				xlistView.removeHeaderView(headerView);
				ishead=false;
			}
		}
		if (haidao.paginated!=null) {
		// An isMore of 0 disables pull-to-load, and any other value enables it; with no paging
		// data the setting is left unchanged.
		if(haidao.paginated.isMore==0){
			xlistView.setPullLoadEnable(false);
		}else{
			xlistView.setPullLoadEnable(true);
		}
		}
		// The adapter is created once over haidao.haiactList, and later responses only notify it,
		// so they rely on the DAO updating that same list object.
		if (adapter == null) {
			adapter = new CommonAdapter<HainActiveBean>(HainListActivity.this, haidao.haiactList,
					R.layout.hain_list_ditel_item) {

				@Override
				public void convert(ViewHolder holder, final HainActiveBean t) {
					 	holder.setText(R.id.status, t.state);
						holder.setText(R.id.text_titel, t.title);
						holder.setText(R.id.text_number, t.count+"");
					holder.setText(R.id.text_titel, t.title);
					holder.setText(R.id.content,"活动时间:  "+ t.activityTime);
					
					// A running activity, whose state contains "进行", hides the status label and
					// shows the "show" view; other activities do the reverse.
					if (t.state.contains("进行")) {
						holder.setVisibility(R.id.status, View.GONE);
						
					}else {
						holder.setVisibility(R.id.status, View.VISIBLE);
					}
					
					if (t.state.contains("进行")) {
						holder.setVisibility(R.id.show, View.VISIBLE);
					}else {
						holder.setVisibility(R.id.show, View.GONE);
					}
					imageView = (ImageView) holder.getConvertView().findViewById(R.id.img_big_one);
					final ImageView rowImage = imageView;
					//解决图片拉伸
					
					  viewTreeObserver = imageView.getViewTreeObserver();  
					  // Runs after layout, when the width is known. It unregisters itself first so
					  // it runs only once, then sets the height to half the width, so a 720 px
					  // wide image becomes 360 px high. The cast requires the image's parent to be
					  // a LinearLayout.
					  viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {  
				            @Override  
				            public void onGlobalLayout() {  
				                rowImage.getViewTreeObserver().removeGlobalOnLayoutListener(this);  
				                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) rowImage.getLayoutParams();  
				                params.width =  rowImage.getWidth();  // 宽度保持控件当前宽度  
				                params.height = rowImage.getWidth()/2; // 高度设为宽度的一半  
				                rowImage.setLayoutParams(params);  
				            }  
				        });  
					ImageLoader.getInstance().displayImage(t.image,
							imageView, ZalteZaApp.shareHouseMini_option3);
					
					// Rewired on every bind, since recycled row views show different items.
					addlistners(holder.getView(R.id.text_call), holder.getView(R.id.text_baom), holder.getView(R.id.img_big_one), t.mobile, t.id,t.image,t.title,t.url,t.simage,t.state);
					holder.getConvertView().setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							 // A tap on the whole row opens the same detail screen as the image
							 // and also passes the "contentcontent" extra.
							 if (!isDoubleClick()) {
	Intent intent = new Intent(HainListActivity.this,HainExerciseActivity.class);
	intent.putExtra("type", "0");
	intent.putExtra("url", t.url);
	intent.putExtra("img", t.image);
	
	intent.putExtra("simage", t.simage);
	intent.putExtra("mobile", t.mobile);
	intent.putExtra("titel", t.title);
	intent.putExtra("sate", t.state);
	intent.putExtra("contentcontent", t.content);
	intent.putExtra("id", t.id);
	startActivity(intent);
							 }
						}
					});
				}
			};
			xlistView.setAdapter(adapter);
		} else {
			adapter.notifyDataSetChanged();
		}
	}
}
