/*
 * Builds a map marker icon from an inflated layout. create inflates a fresh view and stores it and
 * its child views in static fields, the setters fill those views, and build turns the current view
 * into a BitmapDescriptor. Because this state is static and the instance is shared, each marker
 * needs the order create, setters, build, and a later create replaces the view that the setters
 * target.
 */
package com.belvovia.utils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.model.LatLng;
import com.soldatec.newhouse.R;

/**
 * 自定义覆盖物
 */
public class MyBitmapDescriptor {
	private static MyBitmapDescriptor myBitmapDescriptor;
	private static View view;
	private static LinearLayout back_map;
	private static TextView name;
	private static TextView mianji;

	private BitmapDescriptor bitmapDescriptor;
	private Context context;

	public static MyBitmapDescriptor create(Context context) {
		view = LayoutInflater.from(context).inflate(R.layout.baidumap_poi, null);
		back_map=(LinearLayout)view.findViewById(R.id.back_map);
		// This id comes from io.rong.imlib.R, not from the app's R class used for the other
		// lookups.
		name=(TextView)view.findViewById(io.rong.imlib.R.id.name);
		mianji=(TextView)view.findViewById(R.id.mianji);
		// Only the first call makes the instance; later calls reuse it and just swap in the newly
		// inflated views.
		if (myBitmapDescriptor == null) {
			myBitmapDescriptor = new MyBitmapDescriptor();

		}
		return myBitmapDescriptor;
	}
	public MyBitmapDescriptor setBackMap(int id) {
		back_map.setBackgroundResource(id);
		return myBitmapDescriptor;
	}
	public MyBitmapDescriptor setName(String names) {
		name.setText(names);
		return myBitmapDescriptor;
	}
	public MyBitmapDescriptor setMianJi(String mianjis) {
		mianji.setText(mianjis);
		return myBitmapDescriptor;
	}
	public BitmapDescriptor build(){
		// Converts whatever view the last create inflated, with the text and background set so
		// far.
		bitmapDescriptor=BitmapDescriptorFactory.fromView(view);
		return bitmapDescriptor;
	}
	public static LatLng getLatlng(double wei, double jing) {
		return new LatLng(wei, jing);
	}
}
