// Stand-in for com.baidu.mapapi.search.route.DrivingRouteLine (Baidu map SDK, not served by any registry):
// a driving route (distance in metres, duration in seconds); the stand-in search finds none.
package com.baidu.mapapi.search.route;

public class DrivingRouteLine {
	private String title;
	private int distance;
	private int duration;

	public String getTitle() {
		return title;
	}

	public int getDistance() {
		return distance;
	}

	public int getDuration() {
		return duration;
	}
}
