// Stand-in for com.baidu.mapapi.map.OverlayOptions (Baidu map SDK, not served by any registry):
// what to add to the map; each kind makes its Overlay.
package com.baidu.mapapi.map;

public abstract class OverlayOptions {
	abstract Overlay getOverlay();
}
