// Stand-in for com.baidu.mapapi.map.MapStatusUpdate (Baidu map SDK, not served by any registry):
// a change of the map's centre and/or zoom.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public final class MapStatusUpdate {

	private final MapStatus status;
	private final LatLng target;
	private final float zoom;
	private final float zoomBy;

	MapStatusUpdate(MapStatus status, LatLng target, float zoom, float zoomBy) {
		this.status = status;
		this.target = target;
		this.zoom = zoom;
		this.zoomBy = zoomBy;
	}

	MapStatus applyTo(MapStatus current, float minZoom, float maxZoom) {
		if (status != null) {
			current = status;
		}
		MapStatus.Builder b = new MapStatus.Builder(current);
		if (target != null) {
			b.target(target);
		}
		float z = Float.isNaN(zoom) ? current.zoom + zoomBy : zoom;
		b.zoom(Math.max(minZoom, Math.min(maxZoom, z)));
		return b.build();
	}
}
