// Stand-in for com.baidu.mapapi.map.MarkerOptions (Baidu map SDK, not served by any registry).
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public final class MarkerOptions extends OverlayOptions {

	private LatLng position;
	private BitmapDescriptor icon;
	private float anchorX = 0.5f;
	private float anchorY = 1f;
	private int zIndex;
	private String title;
	private boolean draggable;
	private boolean visible = true;

	public MarkerOptions position(LatLng position) {
		this.position = position;
		return this;
	}

	public LatLng getPosition() {
		return position;
	}

	public MarkerOptions icon(BitmapDescriptor icon) {
		this.icon = icon;
		return this;
	}

	public MarkerOptions anchor(float anchorX, float anchorY) {
		this.anchorX = anchorX;
		this.anchorY = anchorY;
		return this;
	}

	public MarkerOptions zIndex(int zIndex) {
		this.zIndex = zIndex;
		return this;
	}

	public MarkerOptions title(String title) {
		this.title = title;
		return this;
	}

	public MarkerOptions draggable(boolean draggable) {
		this.draggable = draggable;
		return this;
	}

	public MarkerOptions visible(boolean visible) {
		this.visible = visible;
		return this;
	}

	/**
	 * Unlike the Baidu SDK, whose Marker keeps them, this stub drops anchor, draggable and visible
	 * when making the marker.
	 */
	@Override
	Overlay getOverlay() {
		Marker marker = new Marker(position, icon, title);
		marker.zIndex = zIndex;
		return marker;
	}
}
