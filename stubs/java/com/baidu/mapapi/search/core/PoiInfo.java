// Stand-in for com.baidu.mapapi.search.core.PoiInfo (Baidu map SDK, not served by any registry).
package com.baidu.mapapi.search.core;

import com.baidu.mapapi.model.LatLng;

public class PoiInfo {
	public String name;
	public String uid;
	public String address;
	public String city;
	public String phoneNum;
	public String postCode;
	public LatLng location;
	public int distance;

	public void setDistance(int distance) {
		this.distance = distance;
	}
}
