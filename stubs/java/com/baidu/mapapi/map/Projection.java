// Stand-in for com.baidu.mapapi.map.Projection (Baidu map SDK, not served by any registry): screen point to
// map point and back, in Web Mercator with 256-pixel tiles around the map's centre and zoom.
package com.baidu.mapapi.map;

import android.graphics.Point;

import com.baidu.mapapi.model.LatLng;

public final class Projection {

	private final MapStatus status;
	private final int width;
	private final int height;

	Projection(MapStatus status, int width, int height) {
		this.status = status;
		this.width = width;
		this.height = height;
	}

	private double scale() {
		return 256 * Math.pow(2, status.zoom);
	}

	private static double worldX(double lng) {
		return (lng + 180) / 360;
	}

	private static double worldY(double lat) {
		double s = Math.sin(Math.toRadians(Math.max(-85, Math.min(85, lat))));
		return 0.5 - Math.log((1 + s) / (1 - s)) / (4 * Math.PI);
	}

	public Point toScreenLocation(LatLng latLng) {
		double dx = (worldX(latLng.longitude) - worldX(status.target.longitude)) * scale();
		double dy = (worldY(latLng.latitude) - worldY(status.target.latitude)) * scale();
		return new Point((int) Math.round(width / 2.0 + dx), (int) Math.round(height / 2.0 + dy));
	}

	public LatLng fromScreenLocation(Point point) {
		double x = worldX(status.target.longitude) + (point.x - width / 2.0) / scale();
		double y = worldY(status.target.latitude) + (point.y - height / 2.0) / scale();
		double lng = x * 360 - 180;
		double lat = Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * y))));
		return new LatLng(lat, lng);
	}
}
