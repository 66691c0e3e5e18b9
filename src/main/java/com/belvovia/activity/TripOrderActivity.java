/*
 * Menu of order types. Four rows start, with an empty intent each, the overseas order list, the
 * trip order list, the plan order list and the overseas plan customer screens, and the back arrow
 * closes this screen. An OverSeasDao is created in onCreate and registered with this activity as
 * its listener. No request is sent from here, and OnMessageResponse has an empty body, so any
 * reply it delivers is dropped.
 */
package com.belvovia.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ZalteZa.activity.BaseActivity;
import com.ZalteZa.model.BusinessResponse;
import com.external.androidquery.callback.AjaxStatus;
import com.soldatec.newhouse.R;
import com.belvovia.activity.overseas.MyOverseasOrderListActivity;
import com.belvovia.activity.overseas.OverSeasPlanCustomerActivity;
import com.belvovia.dao.OverSeasDao;

import org.json.JSONException;
import org.json.JSONObject;

public class TripOrderActivity extends BaseActivity implements BusinessResponse{

	private LinearLayout my_cus;
	private LinearLayout my_order;
	private LinearLayout my_oversea;
	private LinearLayout my_plane;
	private ImageView top_view_back;
	private TextView top_view_text;
	private OverSeasDao overSeasDao;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.trip_orderlist_activity);
		// The dao is built before initView runs; none of the click handlers use it.
		overSeasDao = new OverSeasDao(this);
		overSeasDao.addResponseListener(this);
		initView();
	}

	/**
	 * Each row only starts its target activity, so no data passes from this menu to those screens
	 * and nothing comes back.
	 */
	private void initView() {
		my_cus = (LinearLayout) findViewById(R.id.my_cus);
		my_oversea = (LinearLayout) findViewById(R.id.my_oversea);
		my_oversea.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(TripOrderActivity.this,MyOverseasOrderListActivity.class);
				startActivity(intent);
			}
		});
		top_view_back = (ImageView) findViewById(R.id.top_view_back);
		top_view_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				TripOrderActivity.this.finish();
			}
		});
		top_view_text = (TextView) findViewById(R.id.top_view_text);
		top_view_text.setText("订单类型");
		my_order = (LinearLayout) findViewById(R.id.my_order);
		my_plane = (LinearLayout) findViewById(R.id.my_plane);
		my_order.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(TripOrderActivity.this,OrderTripListActivity.class);
				startActivity(intent);
			}
		});
		my_plane.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(TripOrderActivity.this,PlanOrderActivity.class);
				startActivity(intent);
			}
		});
		my_cus.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(TripOrderActivity.this,OverSeasPlanCustomerActivity.class);
				startActivity(intent);
			}
		});
	}
	
	/**
	 * Nothing on this screen depends on server data, so responses change nothing.
	 */
	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
			throws JSONException {
		
	}
}
