// Stand-in for com.baidu.mapapi.search.poi.PoiNearbySearchOption (Baidu map SDK, not served by any registry).
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.model.LatLng;

public class PoiNearbySearchOption {
	String keyword;
	LatLng location;
	int radius;
	int pageNum;
	boolean radiusLimit;
	int scope;

	public PoiNearbySearchOption keyword(String keyword) {
		this.keyword = keyword;
		return this;
	}

	public PoiNearbySearchOption location(LatLng location) {
		this.location = location;
		return this;
	}

	public PoiNearbySearchOption radius(int radius) {
		this.radius = radius;
		return this;
	}

	public PoiNearbySearchOption pageNum(int pageNum) {
		this.pageNum = pageNum;
		return this;
	}

	/**
	 * PoiSearch here reads neither radiusLimit nor scope and always keeps results within the
	 * radius, where the SDK honours both.
	 */
	public PoiNearbySearchOption radiusLimit(boolean radiusLimit) {
		this.radiusLimit = radiusLimit;
		return this;
	}

	public PoiNearbySearchOption scope(int scope) {
		this.scope = scope;
		return this;
	}
}
