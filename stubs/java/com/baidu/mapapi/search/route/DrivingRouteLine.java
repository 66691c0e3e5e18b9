// Stand-in for com.baidu.mapapi.search.route.DrivingRouteLine (Baidu map SDK, not served by any registry):
// a driving route (distance in metres, duration in seconds).
package com.baidu.mapapi.search.route;

public class DrivingRouteLine {
	private final String title;
	private final int distance;
	private final int duration;

	DrivingRouteLine(String title, int distance, int duration) {
		this.title = title;
		this.distance = distance;
		this.duration = duration;
	}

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
