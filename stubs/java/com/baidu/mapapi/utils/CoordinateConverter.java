// Stand-in for com.baidu.mapapi.utils.CoordinateConverter (Baidu map SDK, not served by any registry):
// converts a COMMON (GCJ-02) point to Baidu's BD-09 with the published offset formula.
package com.baidu.mapapi.utils;

import com.baidu.mapapi.model.LatLng;

public class CoordinateConverter {

	public enum CoordType {
		COMMON
	}

	private static final double X_PI = Math.PI * 3000.0 / 180.0;

	private CoordType from = CoordType.COMMON;
	private LatLng coord;

	public CoordinateConverter from(CoordType from) {
		this.from = from;
		return this;
	}

	public CoordinateConverter coord(LatLng coord) {
		this.coord = coord;
		return this;
	}

	public LatLng convert() {
		if (coord == null) {
			return null;
		}
		LatLng gcj = coord;
		double x = gcj.longitude;
		double y = gcj.latitude;
		double z = Math.sqrt(x * x + y * y) + 0.00002 * Math.sin(y * X_PI);
		double theta = Math.atan2(y, x) + 0.000003 * Math.cos(x * X_PI);
		return new LatLng(z * Math.sin(theta) + 0.006, z * Math.cos(theta) + 0.0065);
	}
}
