// Stand-in for com.baidu.location.BDAbstractLocationListener (Baidu location SDK, not served by any registry).
package com.baidu.location;

public abstract class BDAbstractLocationListener {
	public abstract void onReceiveLocation(BDLocation location);
}
