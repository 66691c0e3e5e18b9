/*
 * Fills the top bar and the address label from the extras. It then parses the two coordinate
 * strings into one LatLng, which both places the marker and centres the camera. The MapView's
 * lifecycle is forwarded from onResume, onPause and onDestroy, as the Baidu map SDK expects.
 */
package com.belvovia.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ZalteZa.activity.BaseActivity;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.soldatec.newhouse.R;

/**
 * Shows one property on a Baidu map. The extras "lati" and "longti" are the coordinates as
 * numeric strings (callers check them first), "name" is the title and "sale_address" the sales
 * office address shown under the map.
 */
public class ProductMapActivity extends BaseActivity {
	private MapView mMapView;
	private BaiduMap mBaiduMap;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.product_map_activity);

		ImageView back = (ImageView) findViewById(R.id.top_view_back);
		back.setVisibility(View.VISIBLE);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		String name = getIntent().getStringExtra("name");
		String saleAddress = getIntent().getStringExtra("sale_address");
		TextView title = (TextView) findViewById(R.id.top_view_text);
		title.setText(name == null ? "楼盘地图" : name);
		TextView address = (TextView) findViewById(R.id.address);
		// The literal string "null" is treated like a missing value, so an address that was
		// serialised from a null field shows as an empty label rather than the word null.
		address.setText(saleAddress == null || "null".equals(saleAddress) ? "" : saleAddress);

		mMapView = (MapView) findViewById(R.id.bmapView);
		mBaiduMap = mMapView.getMap();
		mMapView.showZoomControls(false);
		// Double.valueOf parses each string; for example, "39.9" and "116.4" give LatLng(39.9,
		// 116.4). Neither extra has a default, so both must be present.
		LatLng point = new LatLng(Double.valueOf(getIntent().getStringExtra("lati")),
				Double.valueOf(getIntent().getStringExtra("longti")));
		BitmapDescriptor bitmap = BitmapDescriptorFactory.fromResource(R.mipmap.map_mark);
		mBaiduMap.addOverlay(new MarkerOptions().position(point).icon(bitmap));
		// Centres on the same point as the marker, so the pin opens in the middle of the view.
		// setMapStatus applies it in one step, without animation.
		MapStatus mMapStatus = new MapStatus.Builder().target(point).zoom(15).build();
		mBaiduMap.setMapStatus(MapStatusUpdateFactory.newMapStatus(mMapStatus));
	}

	@Override
	protected void onResume() {
		super.onResume();
		mMapView.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		mMapView.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mMapView.onDestroy();
	}
}
