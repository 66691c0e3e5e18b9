// Stand-in for com.baidu.mapapi.search.route.DrivingRouteResult (Baidu map SDK, not served by any registry):
// the stand-in search only answers "not found", with no route lines.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.SearchResult;

import java.util.List;

public class DrivingRouteResult extends SearchResult {

	private List<DrivingRouteLine> routeLines;

	DrivingRouteResult(ERRORNO error) {
		super(error);
	}

	public List<DrivingRouteLine> getRouteLines() {
		return routeLines;
	}
}
