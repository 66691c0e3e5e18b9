// Stand-in for com.baidu.mapapi.search.route.DrivingRouteResult (Baidu map SDK, not served by any registry):
// the route lines found ("not found": none).
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.SearchResult;

import java.util.List;

public class DrivingRouteResult extends SearchResult {

	private List<DrivingRouteLine> routeLines;

	DrivingRouteResult(ERRORNO error) {
		super(error);
	}

	DrivingRouteResult(List<DrivingRouteLine> routeLines) {
		this.routeLines = routeLines;
	}

	public List<DrivingRouteLine> getRouteLines() {
		return routeLines;
	}
}
