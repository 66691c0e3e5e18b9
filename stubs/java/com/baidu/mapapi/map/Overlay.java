// Stand-in for com.baidu.mapapi.map.Overlay (Baidu map SDK, not served by any registry): something on the
// map, kept as an object by the placeholder map.
package com.baidu.mapapi.map;

public abstract class Overlay {
	BaiduMap map;
	int zIndex;

	public void remove() {
		if (map != null) {
			map.removeOverlay(this);
			map = null;
		}
	}
}
