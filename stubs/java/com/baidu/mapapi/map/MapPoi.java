// Stand-in for com.baidu.mapapi.map.MapPoi (Baidu map SDK, not served by any registry): a point of interest
// tapped on the map; the placeholder map has none to tap.
package com.baidu.mapapi.map;

public final class MapPoi {
	private MapPoi() {
	}
}
