// Stand-in for com.baidu.mapapi.map.MapStatusUpdateFactory (Baidu map SDK, not served by any registry).
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public final class MapStatusUpdateFactory {

	public static MapStatusUpdate newMapStatus(MapStatus status) {
		return new MapStatusUpdate(status, null, Float.NaN, 0f);
	}

	public static MapStatusUpdate newLatLng(LatLng latLng) {
		return new MapStatusUpdate(null, latLng, Float.NaN, 0f);
	}

	public static MapStatusUpdate zoomTo(float zoom) {
		return new MapStatusUpdate(null, null, zoom, 0f);
	}

	public static MapStatusUpdate zoomIn() {
		return new MapStatusUpdate(null, null, Float.NaN, 1f);
	}

	public static MapStatusUpdate zoomOut() {
		return new MapStatusUpdate(null, null, Float.NaN, -1f);
	}
}
