// Stand-in for com.baidu.mapapi.map.MapStatus (Baidu map SDK, not served by any registry): the centre and
// zoom of the map (the SDK starts on Beijing at zoom 12).
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public final class MapStatus {

	public final LatLng target;
	public final float zoom;

	MapStatus(LatLng target, float zoom) {
		this.target = target;
		this.zoom = zoom;
	}

	public static final class Builder {
		private LatLng target = new LatLng(39.914935, 116.403119);
		private float zoom = 12f;

		public Builder() {
		}

		public Builder(MapStatus status) {
			this.target = status.target;
			this.zoom = status.zoom;
		}

		public Builder target(LatLng target) {
			this.target = target;
			return this;
		}

		public Builder zoom(float zoom) {
			this.zoom = zoom;
			return this;
		}

		public MapStatus build() {
			return new MapStatus(target, zoom);
		}
	}
}
