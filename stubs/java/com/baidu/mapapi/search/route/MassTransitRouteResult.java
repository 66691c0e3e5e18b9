// Stand-in for com.baidu.mapapi.search.route.MassTransitRouteResult (Baidu map SDK, not served by any registry).
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.SearchResult;

public class MassTransitRouteResult extends SearchResult {
}
