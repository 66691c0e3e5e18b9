/*
 * Marks a place on a Baidu map: the title and address text come from extras, and the lat and longt
 * string extras are parsed into a marker that the map is centred on. The MapView is tied to the
 * activity's lifecycle by forwarding resume, pause and destroy to it.
 */
package com.veltetia.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ZalteZa.activity.BaseActivity;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.soldatec.newhouse.R;

/**
 * 房源位置：在地图上标出 extra "lat"/"longt"，并显示名称和地址
 */
public class MapLocation extends BaseActivity {

	private MapView mapView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_map_location);
		((TextView) findViewById(R.id.text_titel)).setText(getIntent().getStringExtra("name"));
		((TextView) findViewById(R.id.text_address)).setText(getIntent().getStringExtra("address"));
		findViewById(R.id.img_black).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		mapView = (MapView) findViewById(R.id.map);
		// A missing extra makes parseDouble throw a NullPointerException and non-numeric text
		// throws a NumberFormatException; the catch swallows either, so the map keeps its default
		// view with no marker.
		try {
			double lat = Double.parseDouble(getIntent().getStringExtra("lat"));
			double longt = Double.parseDouble(getIntent().getStringExtra("longt"));
			LatLng latLng = new LatLng(lat, longt);
			BaiduMap baiduMap = mapView.getMap();
			// anchor(0.5, 1) places the icon's horizontal centre and bottom edge on the
			// coordinate, so the tip of the pin marks the spot.
			baiduMap.addOverlay(new MarkerOptions().position(latLng)
					.icon(BitmapDescriptorFactory.fromResource(R.drawable.icon_gcoding)).anchor(0.5f, 1));
			baiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(latLng));
		} catch (Exception e) {
			// 没有坐标时只显示地址
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		mapView.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		mapView.onPause();
	}

	@Override
	protected void onDestroy() {
		mapView.onDestroy();
		super.onDestroy();
	}
}
