/*
 * Shows a paged, pull-to-refresh list of point records for the id passed as the intent's "id"
 * extra. onCreate builds the views, creates one RealtyDAO with this activity as its listener, and
 * asks for page 1. onRefresh resets the page to 1 and onLoadMore moves it on by one, and both call
 * the same DAO method. Each reply reaches OnMessageResponse, which reads the DAO's pointList and
 * paginated fields, turns load-more on or off, shows or hides an empty-list header, and builds the
 * adapter over pointList on the first reply.
 */
package com.belvovia.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ZalteZa.activity.BaseActivity;
import com.ZalteZa.model.BusinessResponse;
import com.external.androidquery.callback.AjaxStatus;
import com.external.maxwin.view.XListView;
import com.soldatec.newhouse.R;
import com.belvovia.base.CommonAdapter;
import com.belvovia.base.ViewHolder;
import com.belvovia.dao.RealtyDAO;
import com.belvovia.model.point;

import org.json.JSONException;
import org.json.JSONObject;

public class DianWeiDeatil extends BaseActivity implements XListView.IXListViewListener,BusinessResponse{
	private XListView xListView;
	private TextView text;
	private ImageView back;
	private CommonAdapter adapter;
	private RealtyDAO dao;
	private String id;
	private int page;
	private View view;
	/**
	 * True while the no-data header is attached, so addHeaderView and removeHeaderView are each
	 * called only when the state actually changes.
	 */
	private boolean head;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dianweideatil);
		findview();
		id=getIntent().getStringExtra("id");
		// Only one DAO is created per activity instance, so the listener is registered once.
		if (dao==null) {
			dao=new RealtyDAO(DianWeiDeatil.this);
			dao.addResponseListener(this);
		}
		// The first request asks for page 1, the same page a pull-to-refresh asks for.
		page=1;
		dao.pointdetal(page, id);
	}
	private void findview() {
		// Inflated once and kept, because the same instance must be passed to both addHeaderView
		// and removeHeaderView.
		view=LayoutInflater.from(DianWeiDeatil.this).inflate(R.layout.listivew_nodata_header, null);
		xListView=(XListView)findViewById(R.id.referral_listview);
		xListView.setXListViewListener(this,0);
		// Load-more stays off until a reply reports that more pages exist.
		xListView.setPullLoadEnable(false);
		xListView.setPullRefreshEnable(true);
		xListView.setRefreshTime();
		
		back=(ImageView)findViewById(R.id.top_view_back);
		back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		text=(TextView)findViewById(R.id.top_view_text);
		text.setText("点位详情");
	}
	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
			throws JSONException {
		xListView.stopRefresh();
		xListView.stopLoadMore();
		xListView.setRefreshTime();
		if(url.endsWith("/rs/productPoint/hisPointList")){
			// An isMore of 0 means there is no further page; any other value lets the user pull up
			// for the next page.
			if(dao.paginated.isMore ==0 ){
				xListView.setPullLoadEnable(false);
			}else{
				xListView.setPullLoadEnable(true);
			}
			// A non-empty list removes the header if it is showing; an empty one adds it if it is
			// not.
			if (dao.pointList.size()>0) {
				if(head){
					xListView.removeHeaderView(view);
					head=false;
				}
			}else{
				if(!head){
					xListView.addHeaderView(view);
					head=true;
				}
			}
			// The adapter is created only on the first reply; later replies just notify the
			// existing one.
			if (adapter==null) {
				adapter=new CommonAdapter<point>(DianWeiDeatil.this,dao.pointList,R.layout.dianweideatiem) {
					@Override
					public void convert(com.belvovia.base.ViewHolder holder,
							point item) {
						// A pointType of "1" gets the first label; any other value, including
						// null, gets the other label, because equals is called on the literal.
						if ("1".equals(item.pointType)) {
							holder.setText(R.id.type, "按套佣金");
						}else{
							holder.setText(R.id.type, "点位佣金");
						}
						holder.setText(R.id.point, item.point);
						holder.setText(R.id.date, item.effectiveDate);
						holder.setText(R.id.rmk, item.mark);
						holder.setText(R.id.time, item.modifyDate);
					}
				};
			}else{
				adapter.notifyDataSetChanged();
			}
			// This runs on every reply and attaches the same adapter again after the notify.
			xListView.setAdapter(adapter);
		}
	}
	@Override
	public void onRefresh(int id) {
		page=1;
		dao.pointdetal(page, this.id);
	}
	@Override
	public void onLoadMore(int id) {
		// For example, after the first load page is 1, so the first pull-up asks for page 2; a
		// refresh sets it back to 1.
		page=page+1;
		dao.pointdetal(page, this.id);
	}
}
