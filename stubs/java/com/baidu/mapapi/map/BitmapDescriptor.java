// Stand-in for com.baidu.mapapi.map.BitmapDescriptor (Baidu map SDK, not served by any registry):
// a marker image, kept as a resource id or a bitmap; the placeholder map draws none.
package com.baidu.mapapi.map;

import android.graphics.Bitmap;

public class BitmapDescriptor {
	final int resourceId;
	final Bitmap bitmap;

	BitmapDescriptor(int resourceId, Bitmap bitmap) {
		this.resourceId = resourceId;
		this.bitmap = bitmap;
	}
}
