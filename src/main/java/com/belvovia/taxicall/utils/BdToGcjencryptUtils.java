/*
 * Converts a coordinate by subtracting fixed offsets, then adjusting its radius and angle with
 * small sine and cosine terms.
 */
package com.belvovia.taxicall.utils;

import com.amap.api.maps2d.model.LatLng;

public class BdToGcjencryptUtils {
	public static LatLng BdToGcj(LatLng latlng){
		
		double x = latlng.longitude -0.0065;
		double y = latlng.latitude -0.006;
		// PI * 3000 / 180
		double x_pi = 52.35987755982988;
		double z = Math.sqrt(x*x + y*y) - 0.00002 * Math.sin(y * x_pi);
		double theta = Math.atan2(y, x) - 0.000003 * Math.cos(x * x_pi);
		double templon = z * Math.cos(theta);
		double templat = z * Math.sin(theta);
		// LatLng takes latitude first, so templat comes before templon.
		return new LatLng(templat,templon);

	}

}
