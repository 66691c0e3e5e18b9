// Stand-in for com.baidu.mapapi.search.geocode.GeoCodeResult (Baidu map SDK, not served by any registry):
// the address asked and the location found for it ("not found": neither).
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;

public class GeoCodeResult extends SearchResult {

	private String address;
	private LatLng location;

	GeoCodeResult(ERRORNO error) {
		super(error);
	}

	GeoCodeResult(String address, LatLng location) {
		this.address = address;
		this.location = location;
	}

	public String getAddress() {
		return address;
	}

	public LatLng getLocation() {
		return location;
	}
}
