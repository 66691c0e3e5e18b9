// Stand-in for com.baidu.mapapi.overlayutil.DrivingRouteOverlay (from Baidu's map demo sources, never in a
// served artifact): keeps the route line as an object on the placeholder map; nothing is drawn.
package com.baidu.mapapi.overlayutil;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.search.route.DrivingRouteLine;

public class DrivingRouteOverlay {

	private final BaiduMap baiduMap;
	private DrivingRouteLine routeLine;

	public DrivingRouteOverlay(BaiduMap baiduMap) {
		this.baiduMap = baiduMap;
	}

	public void setData(DrivingRouteLine routeLine) {
		this.routeLine = routeLine;
	}

	public void addToMap() {
	}

	/**
	 * Leaves the map as it is; the demo's overlay zooms the map to the route.
	 */
	public void zoomToSpan() {
	}
}
