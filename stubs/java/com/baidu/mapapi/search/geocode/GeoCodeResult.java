// Stand-in for com.baidu.mapapi.search.geocode.GeoCodeResult (Baidu map SDK, not served by any registry):
// the stand-in geocoder only answers "not found", with no address or location.
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;

public class GeoCodeResult extends SearchResult {

	private String address;
	private LatLng location;

	GeoCodeResult(ERRORNO error) {
		super(error);
	}

	public String getAddress() {
		return address;
	}

	public LatLng getLocation() {
		return location;
	}
}
