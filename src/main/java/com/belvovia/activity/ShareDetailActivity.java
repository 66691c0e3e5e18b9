/*
 * Lists the people who forwarded or viewed a share, loaded page by page through ShareDAO for the
 * id extra. The isdt extra picks getdatanews over getdata for every request. type (0 for the
 * forward tab, 1 for the view tab) is passed as the third argument, and the two tab buttons switch
 * it and reload page 1. OnMessageResponse reacts only to the two track endpoints: it sets
 * load-more from paginated.isMore, toggles the no-data header, refreshes the adapter over
 * shareDao.list, and shows the count for the current type from the response's data object.
 */
package com.belvovia.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ZalteZa.ZalteZaApp;
import com.ZalteZa.activity.BaseActivity;
import com.ZalteZa.model.BusinessResponse;
import com.external.androidquery.callback.AjaxStatus;
import com.external.maxwin.view.XListView;
import com.soldatec.newhouse.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.belvovia.base.CommonAdapter;
import com.belvovia.base.ViewHolder;
import com.belvovia.dao.ShareDAO;
import com.belvovia.model.ShareView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 分享成员列表
 */
public class ShareDetailActivity extends BaseActivity implements XListView.IXListViewListener, BusinessResponse{
	private XListView listview;
	private CommonAdapter<ShareView> adapter;
	private ShareDAO shareDao;
	private ImageView noimage;
	private TextView nodata;
	private View headview;
	/**
	 * True while the no-data header is attached, so it is never added twice or removed when
	 * absent.
	 */
	private boolean have;
	private String id;
	private int page = 1;
	private ImageView back;
	private TextView title;
	private int which = -1;
	private TextView textView, zhuanfa,chakan,zhuanfat,chakant;
	private boolean isdt;
	/**
	 * Selected tab: 0 for forwards, 1 for views. It is sent with refresh and load-more requests
	 * and picks which count is displayed.
	 */
	private int type = 0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sharedetailactivity);
		isdt = getIntent().getBooleanExtra("isdt", false);
		findview();
		// The DAO is created and its listener registered before the first request, so that
		// request's response is delivered here.
		if (shareDao == null) {
			shareDao = new ShareDAO(this);
			shareDao.addResponseListener(this);
		}
		id = getIntent().getStringExtra("id");
		if (isdt) {
			shareDao.getdatanews(page,id,0);
		}else {
			shareDao.getdata(page,id,0);
		}
	}
	private void findview(){
		headview = View.inflate(this,R.layout.listivew_nodata_header, null);
		back = (ImageView) findViewById(R.id.top_view_back);
		title = (TextView) findViewById(R.id.top_view_text);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		listview = (XListView)findViewById(R.id.sharelistview);
		listview.setPullLoadEnable(false);
		listview.setPullRefreshEnable(true);
		listview.setXListViewListener(this,0);
		chakan= (TextView) findViewById(R.id.toview);
		zhuanfa = (TextView) findViewById(R.id.toshare);
		nodata = (TextView) headview.findViewById(R.id.no_data);
		noimage = (ImageView) headview.findViewById(R.id.noimage);
		nodata.setText("暂时没有分享详情，耐心等一等吧！");
		zhuanfat= (TextView) findViewById(R.id.zhuanfa);
		chakant= (TextView) findViewById(R.id.chakan);
		title.setText("我的分享");
		zhuanfat.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				zhuanfat.setBackgroundResource(R.drawable.lanseleft);
				zhuanfat.setTextColor(Color.WHITE);
				// Switching tabs re-requests from page 1.
				page = 1;
				if (isdt) {
					shareDao.getdatanews(page,id,0);
				}else {
					shareDao.getdata(page,id,0);
				}
				type =0;
				chakant.setBackgroundResource(R.drawable.baiseright);
				chakant.setTextColor(0XFF555555);
			}
		});
		chakant.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				chakant.setBackgroundResource(R.drawable.lanseright);
				chakant.setTextColor(Color.WHITE);
				zhuanfat.setTextColor(0XFF555555);
				zhuanfat.setBackgroundResource(R.drawable.baiseleft);
				page = 1;
				if (isdt) {
					shareDao.getdatanews(page,id,1);
				}else {
					shareDao.getdata(page,id,1);
				}
				type =1;
			}
		});
	}
	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
			throws JSONException {
		listview.setRefreshTime();
		listview.stopRefresh();
		listview.stopLoadMore();
		// Responses from other endpoints only stop the refresh and load-more spinners.
		if (url.endsWith("/rs/realty/getTrack") || url.endsWith("/rs/realty/getNewsTrack")) {
			if (shareDao.paginated.isMore == 0) {
				listview.setPullLoadEnable(false);
			} else {
				listview.setPullLoadEnable(true);
			}
			if (shareDao.list.size()== 0) {
				if(!have){
					listview.addHeaderView(headview);
				}
				have = true;
			}else{
				if(have){
					listview.removeHeaderView(headview);
				}
				have = false;
			}
			initdata();
			// type 0 shows countTrack and type 1 shows countView, both read from the response's
			// data object.
			if (type == 0) {
				chakan.setText("转发量:"+jo.optJSONObject("data").optString("countTrack"));
			}else {
				chakan.setText("点击量:"+jo.optJSONObject("data").optString("countView"));
			}
		}
	}
	private void initdata(){
		if (adapter==null) {
			// Built once over shareDao.list. Later responses just notify, since the DAO refills
			// that same list.
			adapter = new CommonAdapter<ShareView>(ShareDetailActivity.this,shareDao.list,R.layout.shareitem) {
				@Override
				public void convert(ViewHolder holder, ShareView shareView) {
					ImageView imageView = (ImageView) holder.getConvertView().findViewById(R.id.id_icon);
					ImageLoader.getInstance().displayImage(shareView.headimgurl, imageView,
							ZalteZaApp.options);
					holder.setText(R.id.name, shareView.nickname);
					holder.setText(R.id.shjjian, shareView.createDate);
					// Each row's isView flag chooses between hits and countShared, independent of
					// the selected tab.
					if (shareView.isView){
						holder.setText(R.id.zhuangtai, shareView.hits+"点击");
					}else {
						holder.setText(R.id.zhuangtai, shareView.countShared+"转发");
					}
				}
			};
			listview.setAdapter(adapter);
		}else {
			adapter.notifyDataSetChanged();
		}
	}
	@Override
	public void onRefresh(int index) {
		page = 1;
		if (isdt) {
			shareDao.getdatanews(page,id,type);
		}else {
			shareDao.getdata(page,id,type);
		}
	}
	@Override
	public void onLoadMore(int index) {
		page ++;
		if (isdt) {
			shareDao.getdatanews(page,id,type);
		}else{
			shareDao.getdata(page,id,type);
		}
	}
}
