// Stand-in for com.baidu.mapapi.map.MapView (Baidu map SDK, not served by any registry). The map renderer is
// not rebuilt: the view shows a plain grey placeholder with a label, and holds the BaiduMap that keeps
// what the code puts on the map.
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

public class MapView extends FrameLayout {

	private final BaiduMap map = new BaiduMap(this);

	public MapView(Context context) {
		super(context);
		init(context);
	}

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public MapView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(context);
	}

	public MapView(Context context, BaiduMapOptions options) {
		super(context);
		init(context);
	}

	private void init(Context context) {
		TextView placeholder = new TextView(context);
		placeholder.setText("地图");
		placeholder.setTextColor(Color.DKGRAY);
		placeholder.setGravity(Gravity.CENTER);
		placeholder.setBackgroundColor(0xFFE5E3DF);
		addView(placeholder, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
	}

	public BaiduMap getMap() {
		return map;
	}

	/**
	 * These lifecycle calls do nothing here; the SDK's MapView pauses, resumes and saves its
	 * renderer through them.
	 */
	public void onCreate(Context context, Bundle savedInstanceState) {
	}

	public void onResume() {
	}

	public void onPause() {
	}

	public void onDestroy() {
		map.clear();
	}

	public void onSaveInstanceState(Bundle outState) {
	}

	public void showZoomControls(boolean show) {
	}
}
